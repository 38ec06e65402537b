/*
 * Tests NavigableMapKeySet as a live view of a TreeMap with keys 10 to 50 in steps of 10.
 * Navigation answers follow the map's keys, and polls remove entries from the map itself. Head,
 * tail and sub sets must honour their inclusive and exclusive bounds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.TreeMap;

import org.junit.Test;

public class NavigableMapKeySetTest {
    private final TreeMap<Integer, String> map = new TreeMap<>();
    /**
     * Built before the constructor fills the map, so the view must read the map on each call
     * instead of copying it.
     */
    private final NavigableMapKeySet keys = new NavigableMapKeySet(new Owner() {}, map);

    public NavigableMapKeySetTest() {
        for (int key = 10; key <= 50; key += 10) {
            map.put(key, "v" + key);
        }
    }

    @Test
    public void navigatesByTheMap() {
        // 15 falls between keys, so ceiling rounds up to 20 and floor rounds down to 10. On an
        // exact key, ceiling returns that key, while higher and lower step past it.
        assertEquals(20, keys.ceiling(15));
        assertEquals(20, keys.ceiling(20));
        assertEquals(10, keys.floor(15));
        assertEquals(30, keys.higher(20));
        assertEquals(10, keys.lower(20));
        // Nothing lies below the smallest key, so lower gives null.
        assertNull(keys.lower(10));
        assertEquals(Arrays.asList(50, 40, 30, 20, 10), Lists.newArrayList(keys.descendingIterator()));
    }

    @Test
    public void pollsTakeKeysOutOfTheMap() {
        assertEquals(10, keys.pollFirst());
        assertEquals(50, keys.pollLast());
        // The polls removed 10 and 50 from the backing map, not just from the view.
        assertEquals(Arrays.asList(20, 30, 40), Lists.newArrayList(map.keySet()));
        map.clear();
        // On an empty map both polls return null instead of throwing.
        assertNull(keys.pollFirst());
        assertNull(keys.pollLast());
    }

    @Test
    public void rangesFollowTheirBounds() {
        // headSet and subSet default to an inclusive lower bound and an exclusive upper bound, and
        // tailSet is inclusive. The boolean forms set each end, so subSet(20, false, 40, true)
        // gives 30 and 40.
        assertEquals(Arrays.asList(10, 20), Lists.newArrayList(keys.headSet(30)));
        assertEquals(Arrays.asList(10, 20, 30), Lists.newArrayList(keys.headSet(30, true)));
        assertEquals(Arrays.asList(30, 40, 50), Lists.newArrayList(keys.tailSet(30)));
        assertEquals(Arrays.asList(40, 50), Lists.newArrayList(keys.tailSet(30, false)));
        assertEquals(Arrays.asList(20, 30), Lists.newArrayList(keys.subSet(20, 40)));
        assertEquals(Arrays.asList(30, 40), Lists.newArrayList(keys.subSet(20, false, 40, true)));
        assertEquals(30, keys.subSet(20, false, 40, true).first());
    }
}
