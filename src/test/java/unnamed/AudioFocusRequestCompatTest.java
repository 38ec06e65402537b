/*
 * Runs AudioFocusRequestCompat under Robolectric. The platform AudioFocusRequest it builds must
 * carry the given attributes, focus gain and duck setting, and the AudioManager must grant it. A
 * null attributes argument must still leave the request with attributes, and equal settings must
 * give equal objects and hashes. The last test checks that AudioTrackHelper stores a context in an
 * AudioTrack.Builder, read back through the builder's private mContext field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import androidx.media.AudioAttributesCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AudioFocusRequestCompatTest {
    /**
     * A no-op listener shared by every request built here, so the requests compared for equality
     * hold the same listener instance.
     */
    private final AudioFocusListener listener = focusChange -> {};
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same handler and attributes instances are reused throughout, so only the arguments a
     * test varies differ between requests.
     */
    private final AudioAttributesCompat attributes = AudioFocusRequestCompat.DEFAULT_AUDIO_ATTRIBUTES;

    @Test
    public void buildsAPlatformRequestThatIsGranted() {
        AudioFocusRequestCompat compat = new AudioFocusRequestCompat(
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, listener, handler, attributes, true);
        // The platform attributes must be the very object the compat attributes wrap, not an equal
        // copy.
        assertSame(attributes.mImpl.getAudioAttributes(), compat.request.getAudioAttributes());
        // DEFAULT_AUDIO_ATTRIBUTES must carry media usage.
        assertEquals(AudioAttributes.USAGE_MEDIA, compat.request.getAudioAttributes().getUsage());
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, compat.request.getFocusGain());
        assertTrue(compat.request.willPauseWhenDucked());
        AudioManager audioManager = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // Robolectric's AudioManager must grant the built request.
        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_GRANTED, audioManager.requestAudioFocus(compat.request));
    }

    @Test
    public void buildsWithNullAttributes() {
        AudioFocusRequestCompat compat = new AudioFocusRequestCompat(
                AudioManager.AUDIOFOCUS_GAIN, listener, handler, null, false);
        // A null attributes argument must not leave the built request without attributes.
        assertNotNull(compat.request.getAudioAttributes());
        assertFalse(compat.request.willPauseWhenDucked());
    }

    @Test
    public void equalSettingsGiveEqualRequests() {
        AudioFocusRequestCompat first = new AudioFocusRequestCompat(1, listener, handler, attributes, false);
        AudioFocusRequestCompat second = new AudioFocusRequestCompat(1, listener, handler, attributes, false);
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        // Only the focus gain differs here, 2 against 1, and that alone must break equality.
        assertNotEquals(first, new AudioFocusRequestCompat(2, listener, handler, attributes, false));
    }

    @Test
    public void builderTakesTheContext() {
        Context context = RuntimeEnvironment.getApplication();
        AudioTrack.Builder builder = new AudioTrack.Builder();
        AudioTrackHelper.setBuilderContext(builder, context);
        // The builder's private mContext field is read by reflection and must hold the same
        // context instance.
        assertSame(context, ReflectionHelpers.getField(builder, "mContext"));
    }
}
