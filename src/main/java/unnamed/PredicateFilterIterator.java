/*
 * Lazily yields the elements of an underlying iterator that pass a test. In mode 0 the test is a
 * Predicate; in mode 1 it is membership in a FilteredCollection's filter. hasNext searches ahead
 * and caches the next match, and next hands out that match and clears the cache. The state field
 * is what records whether a value is ready, so a null element that passes the test is still
 * returned.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class PredicateFilterIterator extends AbstractIterator {
    public Iterator iterator;
    public Object source;
    /**
     * Selects how source is read: 0 means a Predicate, 1 means a FilteredCollection.
     */
    public int mode;
    // 1: next value ready, 2: not yet computed, 3: exhausted, 4: computing
    public int state = 2;
    public Object nextValue;

    public PredicateFilterIterator(Iterator unfiltered, Predicate predicate) {
        mode = 0;
        iterator = unfiltered;
        source = predicate;
    }

    public PredicateFilterIterator(FilteredCollection filteredCollection) {
        mode = 1;
        source = filteredCollection;
        iterator = filteredCollection.unfiltered.iterator();
    }

    public PredicateFilterIterator() {}

    @Override
    public final boolean hasNext() {
        // State 4 means a search is already running, for example when the test itself calls
        // hasNext; such a call is rejected.
        Preconditions.checkState(state != 4);
        switch (state) {
            case 1:
                return true;

            case 3:
                return false;

            default:
                // Set before the test runs, so that a call back into this iterator is caught by
                // the check above.
                state = 4;
                Object foundValue = null;
                loop:
                switch (mode) {
                    case 0:
                        Predicate predicate = (Predicate) source;

                        while(iterator.hasNext()) {
                            Object next = iterator.next();
                            if (predicate.apply(next)) {
                                foundValue = next;
                                break loop;
                            }
                        }

                        state = 3;
                        break;

                    default:
                        FilteredCollection filteredSource = (FilteredCollection) source;

                        while(iterator.hasNext()) {
                            Object next = iterator.next();
                            if (filteredSource.filter.contains(next)) {
                                foundValue = next;
                                break loop;
                            }
                        }
                        state = 3;
                        break;
                }

                nextValue = foundValue;
                // Once the state is 3 it stays 3, and later calls return false without touching
                // the underlying iterator.
                if (state != 3) {
                    state = 1;
                    return true;
                }

                return false;
        }
    }

    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        } else {
            // Resetting to 2 makes the next hasNext search again; clearing nextValue drops the
            // returned reference.
            state = 2;
            Object value = nextValue;
            nextValue = null;
            return value;
        }
    }
}
