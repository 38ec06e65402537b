package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.os.Handler;

public final class AudioFocusRequests {
    private AudioFocusRequests() {}

    /**
     * Builds the platform request. Null attributes leave the builder's default in place, as the
     * platform builder refuses null.
     */
    public static AudioFocusRequest build(int focusGain, AudioAttributes attributes, boolean willPauseWhenDucked, AudioFocusListener listener, Handler handler) {
        AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(focusGain)
                .setWillPauseWhenDucked(willPauseWhenDucked)
                .setOnAudioFocusChangeListener(listener, handler);
        if (attributes != null) {
            builder.setAudioAttributes(attributes);
        }
        return builder.build();
    }
}
