/*
 * Presents the keys of a SortedMap as a SortedSet without copying them. Size, ordering, first,
 * last and iteration are all answered by the map, so later changes to the map show through the
 * view at once.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.SortedSet;

/**
 * SortedSet view of a SortedMap's keys. Removing through the iterator removes from the map.
 */
public abstract class AbstractSetView extends AbstractSet implements SortedSet {
    public final SortedMap backingMap;

    public AbstractSetView(Owner owner, SortedMap backingMap) {
        this.backingMap = backingMap;
    }

    /**
     * Every other method here reads the map through this call rather than the field, so a subclass
     * overriding it redirects the whole view.
     */
    public SortedMap map() {
        return backingMap;
    }

    @Override
    public Iterator iterator() {
        return map().keySet().iterator();
    }

    @Override
    public int size() {
        return map().size();
    }

    @Override
    public Comparator comparator() {
        return map().comparator();
    }

    @Override
    public Object first() {
        // On an empty map this throws NoSuchElementException, as SortedMap.firstKey does; last
        // behaves the same way.
        return map().firstKey();
    }

    @Override
    public Object last() {
        return map().lastKey();
    }
}
