/*
 * Immutable holder of an ad's media Uri, which may be null.
 */
package unnamed;

import android.net.Uri;

public final class AdMedia {
    public final Uri uri;

    public AdMedia(Uri uri) {
        this.uri = uri;
    }
}
