// Stand-in for androidx.media's AudioAttributesImplApi26. The served androidx.media comes as an
// AAR whose constructor that this project calls is package-private, so it can't serve it; this
// holds only the members the project calls, under the library's names.
package androidx.media;

import android.media.AudioAttributes;

public class AudioAttributesImplApi26 {
    private final AudioAttributes audioAttributes;

    public AudioAttributesImplApi26(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    /** Returns the platform attributes. */
    public Object getAudioAttributes() {
        return audioAttributes;
    }
}
