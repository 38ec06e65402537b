package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Feeds the extractor's samples to the codec and takes its output through
 * MediaCodecCallbackAdapter. The caller selects the track, configures and starts the codec and
 * sets outputEnabled.
 */
public final class AudioRenderer {
    public final MediaExtractor extractor;
    public final MediaCodec codec;
    public final PcmConverter pcmConverter;
    public final Object sinkState;
    public final EventSource eventSource;
    public int inputBufferIndex;
    private boolean inputEnded;
    public boolean outputEnabled;
    public MediaFormat outputFormat;
    public Exception error;
    public boolean ended;

    public AudioRenderer(MediaExtractor extractor, MediaCodec codec, PcmConverter pcmConverter, Object sinkState, EventSource eventSource) {
        this.extractor = extractor;
        this.codec = codec;
        this.pcmConverter = pcmConverter;
        this.sinkState = sinkState;
        this.eventSource = eventSource;
        codec.setCallback(new MediaCodecCallbackAdapter(this));
    }

    /**
     * Queues the extractor's next sample into the input buffer at inputBufferIndex, or the end of
     * stream once when there is none.
     */
    public void feedInputBuffer() {
        if (inputEnded) {
            return;
        }
        ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIndex);
        int size = extractor.readSampleData(inputBuffer, 0);
        if (size < 0) {
            inputEnded = true;
            codec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } else {
            codec.queueInputBuffer(inputBufferIndex, 0, size, extractor.getSampleTime(), 0);
            extractor.advance();
        }
    }

    public void handleError(Exception error) {
        this.error = error;
        notifyStateChanged();
    }

    public void handleEndOfStream() {
        ended = true;
        notifyStateChanged();
    }

    public void notifyStateChanged() {
        synchronized (this) {
            notifyAll();
        }
    }
}
