/*
 * Presents the keys of a NavigableMap as a NavigableSet. Point queries map to the matching key
 * methods, for example ceiling to ceilingKey. Range and descending views wrap the map's own
 * sub-map in a new instance with the same owner. pollFirst and pollLast remove the element through
 * an iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedSet;

public final class NavigableMapKeySet extends AbstractSetView implements NavigableSet {
    public final Owner owner;

    public NavigableMapKeySet(Owner owner, NavigableMap map) {
        super(owner, map);
        this.owner = owner;
    }

    @Override
    public final NavigableMap map() {
        // The cast holds because the constructor accepts only a NavigableMap.
        return (NavigableMap) backingMap;
    }

    @Override
    public final Object ceiling(Object key) {
        return map().ceilingKey(key);
    }

    @Override
    public final Iterator descendingIterator() {
        return descendingSet().iterator();
    }

    @Override
    public final NavigableSet descendingSet() {
        NavigableMap descendingMap = map().descendingMap();
        // Under the NavigableMap contract, the descending map is backed by this map, so the new
        // set sees the same keys in reverse order.
        return new NavigableMapKeySet(owner, descendingMap);
    }

    @Override
    public final Object floor(Object key) {
        return map().floorKey(key);
    }

    @Override
    public final NavigableSet headSet(Object upperBound, boolean inclusive) {
        NavigableMap headMap = map().headMap(upperBound, inclusive);
        return new NavigableMapKeySet(owner, headMap);
    }

    @Override
    public final Object higher(Object key) {
        return map().higherKey(key);
    }

    @Override
    public final Object lower(Object key) {
        return map().lowerKey(key);
    }

    @Override
    public final Object pollFirst() {
        // Removal goes through the iterator, so iterator() must support remove. Returns null when
        // the set is empty.
        Iterator elementsInSortedOrder = iterator();
        if (elementsInSortedOrder.hasNext()) {
            Object element = elementsInSortedOrder.next();
            elementsInSortedOrder.remove();
            return element;
        } else {
            return null;
        }
    }

    @Override
    public final Object pollLast() {
        // Uses the descending view so that the first element it yields is the largest key.
        Iterator elementsInSortedOrder = descendingIterator();
        if (elementsInSortedOrder.hasNext()) {
            Object element = elementsInSortedOrder.next();
            elementsInSortedOrder.remove();
            return element;
        } else {
            return null;
        }
    }

    @Override
    public final NavigableSet subSet(Object lowerBound, boolean isLowerBoundInclusive, Object upperBound, boolean isUpperBoundInclusive) {
        NavigableMap subMap = map().subMap(lowerBound, isLowerBoundInclusive, upperBound, isUpperBoundInclusive);
        return new NavigableMapKeySet(owner, subMap);
    }

    @Override
    public final NavigableSet tailSet(Object lowerBound, boolean inclusive) {
        NavigableMap tailMap = map().tailMap(lowerBound, inclusive);
        return new NavigableMapKeySet(owner, tailMap);
    }

    @Override
    public final SortedSet headSet(Object upperBound) {
        // The SortedSet forms use SortedSet bounds: headSet excludes the bound, subSet is [lower,
        // upper), and tailSet includes the bound.
        return headSet(upperBound, false);
    }

    @Override
    public final SortedSet subSet(Object lowerBound, Object upperBound) {
        return subSet(lowerBound, true, upperBound, false);
    }

    @Override
    public final SortedSet tailSet(Object fromElement) {
        return tailSet(fromElement, true);
    }
}
