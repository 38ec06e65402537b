// Stand-in for androidx.media's AudioAttributesImplApi26. The served androidx.media comes as an
// AAR and has neither the member a() that this project calls nor a public constructor, so it
// can't serve it; this holds only the members the project calls.
package androidx.media;

import android.media.AudioAttributes;

public class AudioAttributesImplApi26 {
    private final AudioAttributes audioAttributes;

    public AudioAttributesImplApi26(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    /** Returns the platform attributes. */
    public Object a() {
        return audioAttributes;
    }
}
