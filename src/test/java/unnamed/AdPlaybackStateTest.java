/*
 * Checks AdPlaybackState built over three ad groups whose parallel arrays (states, groups,
 * durations, ids, providers) share one length. It covers the uris taken from each group's media,
 * the next ad index chosen from the states, the refusal of unequal lengths, and value equality
 * with matching hashes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPlaybackStateTest {
    private final Uri uri = Uri.parse("https://example.test/ad.mp4");
    /**
     * The second group is null and the third group's media has a null uri; both must give null in
     * uris.
     */
    private final AdGroup[] adGroups = {new AdGroup(new AdMedia(uri)), null, new AdGroup(new AdMedia(null))};
    /**
     * Only the first group has a provider.
     */
    private final AdProvider[] providers = {new AdProvider() {}, null, null};

    private AdPlaybackState state(int... states) {
        // Every array except states is equal between calls, so in the equality test the result
        // depends on the states alone.
        return new AdPlaybackState(3, 0, states, adGroups, new long[] {1, 2, 3}, new String[] {"a", "b", "c"}, providers);
    }

    @Test
    public void takesUrisAndFindsTheNextAdToPlay() {
        AdPlaybackState state = state(2, 3, 1);
        assertArrayEquals(new Uri[] {uri, null, null}, state.uris);
        // With states 2, 3, 1, the first index picked after -1 is 2. After 2 the answer is 3, the
        // group count, since no index follows.
        assertEquals(2, state.getNextAdIndexToPlay(-1));
        assertEquals(3, state.getNextAdIndexToPlay(2));
    }

    @Test
    public void refusesParallelArraysOfUnequalLengths() {
        // A count of 2 against three groups and providers, and below a provider array of length 2,
        // must each throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> new AdPlaybackState(2, 0, new int[2], adGroups, null, null, providers));
        assertThrows(IllegalArgumentException.class,
                () -> new AdPlaybackState(3, 0, new int[3], adGroups, null, null, new AdProvider[2]));
    }

    @Test
    public void equalContentsGiveEqualStatesAndHashes() {
        assertEquals(state(2, 3, 1), state(2, 3, 1));
        assertEquals(state(2, 3, 1).hashCode(), state(2, 3, 1).hashCode());
        // Changing only the last state, from 1 to 0, must break equality.
        assertNotEquals(state(2, 3, 1), state(2, 3, 0));
    }
}
