// Stand-in for androidx.media's AudioAttributesCompat. The served androidx.media comes as an AAR
// and has neither the members a and b that this project calls nor a public constructor, so it
// can't serve them; this holds only the members the project calls.
package androidx.media;

import android.media.AudioAttributes;

public class AudioAttributesCompat {
    public static final int b = AudioAttributes.CONTENT_TYPE_UNKNOWN;

    public final AudioAttributesImplApi26 a;

    public AudioAttributesCompat(AudioAttributesImplApi26 a) {
        this.a = a;
    }
}
