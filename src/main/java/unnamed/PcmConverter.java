package unnamed;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Takes a codec's output for the AudioRenderer; the caller hands it in.
 */
public interface PcmConverter {
    void consumeBytes(byte[] data);

    boolean requiresConversion();

    byte[] convert(ByteBuffer data, MediaCodec.BufferInfo info);

    void write(Object sinkState, ByteBuffer data, MediaCodec.BufferInfo info);
}
