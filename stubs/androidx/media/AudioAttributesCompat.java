// Stand-in for androidx.media's AudioAttributesCompat. The served androidx.media comes as an AAR
// whose constructor that this project calls is package-private, so it can't serve it; this holds
// only the members the project calls, under the library's names.
package androidx.media;

public class AudioAttributesCompat {
    public final AudioAttributesImplApi26 mImpl;

    public AudioAttributesCompat(AudioAttributesImplApi26 impl) {
        this.mImpl = impl;
    }
}
