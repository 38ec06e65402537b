/*
 * A filtered view of unfiltered, built on PredicateFilterIterator, which is given this collection.
 * Nothing is stored beyond the two collections, so each pass filters again from the start.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * The elements of unfiltered that filter contains, in unfiltered's order.
 */
public final class FilteredCollection extends AbstractCollection {
    public final Collection unfiltered;
    public final Collection filter;

    public FilteredCollection(Collection unfiltered, Collection filter) {
        this.unfiltered = unfiltered;
        this.filter = filter;
    }

    @Override
    public final Iterator iterator() {
        return new PredicateFilterIterator(this);
    }

    @Override
    public final int size() {
        int size = 0;
        // Counts by walking the filtered iterator, so each call takes a full pass over unfiltered.
        // For example, d, a, c, b filtered by b, c, d, z counts 3.
        for (Iterator iterator = iterator(); iterator.hasNext(); iterator.next()) {
            size++;
        }
        return size;
    }
}
