/*
 * Unit tests for the read-only iterators and the filtered view. They cover IndexedListIterator
 * moving both ways from a start index, along with its bounds and refused changes. They also cover
 * PredicateFilterIterator keeping only the elements its predicate accepts, FilteredCollection
 * keeping unfiltered's order and its count, and a predicate that re-enters its own iterator.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.junit.Test;

public class IteratorsTest {
    @Test
    public void indexedListIteratorWalksBothWays() {
        IndexedListIterator iterator = new IndexedListIterator(ImmutableList.of("a", "b", "c"), 1);
        // Starting at index 1, next returns b, so the cursor begins just before the start index's
        // element.
        assertEquals("b", iterator.next());
        assertEquals("c", iterator.next());
        assertThrows(NoSuchElementException.class, iterator::next);
        // After running off the end the cursor stays at 3, so previousIndex is 2.
        assertEquals(2, iterator.previousIndex());
        assertEquals("c", iterator.previous());
        assertEquals("b", iterator.previous());
        assertEquals("a", iterator.previous());
        assertFalse(iterator.hasPrevious());
        assertThrows(NoSuchElementException.class, iterator::previous);
    }

    @Test
    public void indexedListIteratorRefusesBadStartsAndChanges() {
        ImmutableList list = ImmutableList.of("a");
        // A start of 2 exceeds the size of 1. A start of 1, equal to the size, is allowed and
        // leaves nothing to the right.
        assertThrows(IndexOutOfBoundsException.class, () -> new IndexedListIterator(list, 2));
        IndexedListIterator iterator = new IndexedListIterator(list, 1);
        assertFalse(iterator.hasNext());
        // add, set and remove must each throw, so the list is never changed through the iterator.
        assertThrows(UnsupportedOperationException.class, () -> iterator.add("b"));
        assertThrows(UnsupportedOperationException.class, () -> iterator.set("b"));
        assertThrows(UnsupportedOperationException.class, iterator::remove);
    }

    @Test
    public void predicateFilterIteratorYieldsMatches() {
        Iterator<Integer> source = Arrays.asList(1, 2, 3, 4, 5).iterator();
        PredicateFilterIterator iterator = new PredicateFilterIterator(source, n -> (Integer) n % 2 == 1);
        assertEquals(Arrays.asList(1, 3, 5), Lists.newArrayList(iterator));
        // Once exhausted it stays exhausted: hasNext is false and next throws.
        assertFalse(iterator.hasNext());
        assertThrows(NoSuchElementException.class, iterator::next);
    }

    @Test
    public void filteredCollectionKeepsOrderAndCounts() {
        FilteredCollection collection = new FilteredCollection(
                Arrays.asList("d", "a", "c", "b"), Set.of("b", "c", "d", "z"));
        // The order comes from unfiltered. z, absent there, is never yielded, and a, absent from
        // the filter, is dropped.
        assertEquals(Arrays.asList("d", "c", "b"), Lists.newArrayList(collection));
        assertEquals(3, collection.size());
    }

    @Test
    public void predicateCallingHasNextOnItsOwnIteratorFails() {
        // A one-element array lets the lambda reach the iterator created on the same line.
        PredicateFilterIterator[] self = new PredicateFilterIterator[1];
        List<String> source = Arrays.asList("a", "b");
        self[0] = new PredicateFilterIterator(source.iterator(), element -> self[0].hasNext());
        // The predicate calls hasNext on the very iterator evaluating it, and that re-entry must
        // be refused with IllegalStateException.
        assertThrows(IllegalStateException.class, self[0]::hasNext);
    }
}
