/*
 * Routes asynchronous MediaCodec callbacks into an AudioRenderer. An input buffer index is stored
 * on the renderer before it is asked to feed input. An output buffer is handled in one of three
 * ways: it is copied out as codec config bytes, converted and dispatched as an AudioBufferEvent,
 * or written to the sink. The buffer is then released, and end of stream is signalled. Any
 * exception raised on the output path is passed to the renderer's handleError, the same as codec
 * errors.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class MediaCodecCallbackAdapter extends MediaCodec.Callback {
    public final AudioRenderer renderer;

    public MediaCodecCallbackAdapter(AudioRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void onError(MediaCodec mediaCodec, MediaCodec.CodecException codecException) {
        renderer.handleError(codecException);
    }

    @Override
    public final void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
        // The index must be set first because feedInputBuffer takes it from the renderer.
        renderer.inputBufferIndex = index;
        renderer.feedInputBuffer();
    }

    @Override
    public final void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo bufferInfo) {
        byte[] data;
        try {
            // With no converter or an empty buffer, nothing is read and the buffer is only
            // released below.
            if (renderer.pcmConverter != null && bufferInfo.size != 0) {
                // Codec config buffers are copied whole into consumeBytes instead of being
                // written as audio.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(index);
                    if (outputBuffer != null) {
                        ((Buffer) outputBuffer).position(bufferInfo.offset);
                        ((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);
                        data = new byte[bufferInfo.size];
                        outputBuffer.get(data);
                    } else {
                        // A missing buffer still reaches consumeBytes, as null.
                        data = null;
                    }

                    renderer.pcmConverter.consumeBytes(data);
                    renderer.notifyStateChanged();
                } else {
                    ByteBuffer originalData = mediaCodec.getOutputBuffer(index);
                    // While output is disabled, audio buffers are dropped, but they are still
                    // released below.
                    if (originalData != null && renderer.outputEnabled) {
                        if (renderer.pcmConverter.requiresConversion()) {
                            EventSource eventSource = renderer.eventSource;
                            byte[] converted = renderer.pcmConverter.convert(originalData, bufferInfo);
                            eventSource.dispatcher.dispatch(eventSource, new AudioBufferEvent(converted));
                        } else {
                            renderer.pcmConverter.write(renderer.sinkState, originalData, bufferInfo);
                        }
                    }
                }
            }

            mediaCodec.releaseOutputBuffer(index, false);
            // The end of stream is handled after the last buffer has been released.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                renderer.handleEndOfStream();
            }

        } catch (Exception e) {
            // This also catches failures from releaseOutputBuffer and handleEndOfStream.
            renderer.handleError(e);
        }

    }

    @Override
    public final void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        // The format is recorded only while output is disabled; once output is enabled, later
        // format changes are ignored here.
        if (!renderer.outputEnabled) {
            renderer.outputFormat = mediaFormat;
            renderer.notifyStateChanged();
        }

    }
}
