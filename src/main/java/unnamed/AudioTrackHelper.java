/*
 * Passes a Context to an AudioTrack.Builder through its setContext method.
 */
package unnamed;

import android.content.Context;
import android.media.AudioTrack;

public abstract class AudioTrackHelper {
    public static void setBuilderContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }
}
