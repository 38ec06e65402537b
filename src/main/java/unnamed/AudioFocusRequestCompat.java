/*
 * Bundles the parameters of an audio focus request and builds the platform AudioFocusRequest from
 * them once, in the constructor. The compat attributes are unwrapped to framework AudioAttributes
 * before the build. equals and hashCode use the parameters only; request is left out because it is
 * derived from them.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.os.Handler;

import androidx.media.AudioAttributesCompat;
import androidx.media.AudioAttributesImplApi26;

import java.util.Objects;

public final class AudioFocusRequestCompat {
    public final AudioFocusListener listener;
    public final AudioAttributesCompat audioAttributes;
    public final Handler eventHandler;
    public final int focusGain;
    public final AudioFocusRequest request;
    public final boolean willPauseWhenDucked;
    /**
     * Built once in the static block with media usage, for callers that need attributes when none
     * are given.
     */
    public static final AudioAttributesCompat DEFAULT_AUDIO_ATTRIBUTES;

    static {
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        builder.setUsage(AudioAttributes.USAGE_MEDIA);
        AudioAttributes audioAttributesNative = builder.build();
        // The framework attributes are wrapped through the API 26 implementation before being
        // handed to AudioAttributesCompat.
        AudioAttributesImplApi26 audioAttributesImpl =
                new AudioAttributesImplApi26(audioAttributesNative);
        DEFAULT_AUDIO_ATTRIBUTES = new AudioAttributesCompat(audioAttributesImpl);
    }

    public AudioFocusRequestCompat(int focusGain, AudioFocusListener listener, Handler eventHandler, AudioAttributesCompat audioAttributes, boolean willPauseWhenDucked) {
        this.focusGain = focusGain;
        this.eventHandler = eventHandler;
        this.audioAttributes = audioAttributes;
        this.willPauseWhenDucked = willPauseWhenDucked;
        this.listener = listener;
        AudioAttributes audioAttributesFramework;
        // Null compat attributes are passed to the builder as null framework attributes.
        if (audioAttributes != null) {
            audioAttributesFramework = (AudioAttributes) audioAttributes.mImpl.getAudioAttributes();
        } else {
            audioAttributesFramework = null;
        }

        this.request = AudioFocusRequests.build(focusGain, audioAttributesFramework, willPauseWhenDucked, listener, eventHandler);
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }

        if (that instanceof AudioFocusRequestCompat thatCompat) {
            // listener and eventHandler on this instance must be non-null because their equals is
            // called directly; audioAttributes may be null on either side.
            return focusGain == thatCompat.focusGain &&
                    willPauseWhenDucked == thatCompat.willPauseWhenDucked &&
                    listener.equals(thatCompat.listener) &&
                    eventHandler.equals(thatCompat.eventHandler) &&
                    Objects.equals(audioAttributes, thatCompat.audioAttributes);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same five fields that equals compares.
        return Objects.hash(focusGain, listener, eventHandler, audioAttributes, willPauseWhenDucked);
    }
}
