/*
 * Immutable holder pairing an ad group with its one AdMedia.
 */
package unnamed;

public final class AdGroup {
    public final AdMedia media;

    public AdGroup(AdMedia media) {
        this.media = media;
    }
}
