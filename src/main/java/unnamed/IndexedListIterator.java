/*
 * Gives a read-only, two-way ListIterator over an ImmutableList. The cursor index sits between
 * elements, from 0 to size. next reads at the cursor and then moves it forward; previous moves it
 * back and then reads. The mutating methods always throw.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class IndexedListIterator extends AbstractIterator implements ListIterator {
    /**
     * Captured once in the constructor; the list is immutable, so the bound stays correct.
     */
    public final int size;
    public int index;
    public final ImmutableList list;

    public IndexedListIterator(ImmutableList list, int position) {
        int size = list.size();
        // position may equal size, which starts the cursor after the last element; any value below
        // 0 or above size throws.
        Preconditions.checkPositionIndex(position, size);
        this.size = size;
        this.index = position;
        this.list = list;
    }

    public final Object get(int index) {
        return list.get(index);
    }

    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final boolean hasPrevious() {
        return index > 0;
    }

    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        } else {
            // Post-increment reads first and then advances, so calling next and then previous
            // returns the same element twice.
            return get(index++);
        }
    }

    @Override
    public final int nextIndex() {
        return index;
    }

    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        } else {
            // Pre-decrement moves back before reading; for example, with index 2 this returns
            // element 1 and leaves index at 1.
            return get(--index);
        }
    }

    @Override
    public final int previousIndex() {
        return index - 1;
    }

    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
}
