/*
 * Holds one immutable ad snapshot as parallel arrays, where index i of states, adGroups and
 * providers describes the same entry. The uris array is filled once in the constructor from
 * adGroups. getNextAdIndexToPlay scans states forward to find the next entry whose state is 0 or
 * 1. equals and hashCode cover every stored field except uris, which is derived from adGroups.
 */
package unnamed;

import android.net.Uri;

import com.google.common.base.Preconditions;

import java.util.Arrays;

public final class AdPlaybackState {

    static {
        Utils.intKeys(0, 1, 2, 3, 4);
        Utils.intKeys(5, 6, 7, 8, 9);
        FieldKeys.fromInt(10);
        FieldKeys.fromInt(11);
    }

    public final int adGroupCount;
    public final int[] states;
    public final AdGroup[] adGroups;
    public final long[] durationsUs;
    /**
     * The uris of the media of each ad group, {@code null} where the ad group is {@code null}.
     */
    public final Uri[] uris;
    public final String[] ids;
    public final AdProvider[] providers;
    public final int removedAdGroupCount;

    public AdPlaybackState(int adGroupCount, int removedAdGroupCount, int[] states, AdGroup[] adGroups, long[] durationsUs, String[] ids, AdProvider[] providers) {
        // Only the lengths of states, adGroups and providers are checked against each other;
        // durationsUs and ids are stored as given.
        Preconditions.checkArgument(states.length == adGroups.length);
        Preconditions.checkArgument(states.length == providers.length);
        this.adGroupCount = adGroupCount;
        this.removedAdGroupCount = removedAdGroupCount;
        this.states = states;
        this.adGroups = adGroups;
        this.durationsUs = durationsUs;
        uris = new Uri[adGroups.length];
        // A null group gives a null uri; a non-null group must have a non-null media.
        for (int i = 0; i < uris.length; i++) {
            AdGroup adGroup = adGroups[i];
            uris[i] = adGroup == null ? null : adGroup.media.uri;
        }
        this.ids = ids;
        this.providers = providers;
    }

    /**
     * Returns the index of the first entry after {@code adIndexInAdGroup} whose state is 0 or 1,
     * or the number of states if there is no such entry.
     */
    public final int getNextAdIndexToPlay(int adIndexInAdGroup) {
        // The scan starts one past the given index, so passing -1 checks from index 0. For
        // example, with states {2,0,3,1} and index 0, index 1 holds state 0 and 1 is returned.
        // With states {2,3} and index 0, nothing matches and 2 is returned.
        int nextAdIndexToPlay = adIndexInAdGroup + 1;
        while (nextAdIndexToPlay < states.length) {
            int state = states[nextAdIndexToPlay];
            if (state == 0 || state == 1) {
                break;
            }
            nextAdIndexToPlay++;
        }
        return nextAdIndexToPlay;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        AdPlaybackState adPlaybackState = (AdPlaybackState) obj;
        // uris is not compared because it follows from adGroups.
        return adGroupCount == adPlaybackState.adGroupCount
                && removedAdGroupCount == adPlaybackState.removedAdGroupCount
                && Arrays.equals(adGroups, adPlaybackState.adGroups)
                && Arrays.equals(states, adPlaybackState.states)
                && Arrays.equals(durationsUs, adPlaybackState.durationsUs)
                && Arrays.equals(ids, adPlaybackState.ids)
                && Arrays.equals(providers, adPlaybackState.providers);
    }

    @Override
    public final int hashCode() {
        // Every field hashed here is also compared in equals, so equal objects get equal hashes;
        // the multipliers are powers of 31 (961 = 31², 29791 = 31³).
        int result = adGroupCount;
        result = 31 * result + removedAdGroupCount;
        result = 961 * result + Arrays.hashCode(adGroups);
        result = 31 * result + Arrays.hashCode(states);
        result = 31 * result + Arrays.hashCode(durationsUs);
        result = 29791 * result + Arrays.hashCode(ids);
        result = 31 * result + Arrays.hashCode(providers);
        return 31 * result;
    }
}
