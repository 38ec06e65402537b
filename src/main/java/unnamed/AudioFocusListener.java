/*
 * The platform focus-change callback under a local name, so lambdas can implement it.
 */
package unnamed;

import android.media.AudioManager;

public interface AudioFocusListener extends AudioManager.OnAudioFocusChangeListener {
}
