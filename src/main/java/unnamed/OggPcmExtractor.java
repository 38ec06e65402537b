/*
 * Works in one of two modes, fixed by the constructor used. The no-argument instance scans for and
 * parses Ogg page headers: segmentSizes is an int[255] segment table and output is a
 * ParsableByteArray. The Allocator instance turns decoded PCM into a mono stream: setFormat fixes
 * the format and creates a PcmOutput, writeSamples aligns each buffer to its timestamp and writes
 * one averaged sample per frame, and outputUntil pads to a duration and writes frames. A method
 * from the other mode fails on its casts.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.MediaFormat;

import com.google.common.base.Preconditions;

import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

// The same fields hold either the PCM format and its output, or the last parsed Ogg page header.
public final class OggPcmExtractor {
    /**
     * int[255] segment table in page mode; the Allocator passed to PcmOutput in PCM mode.
     */
    public final Object segmentSizes;
    /**
     * In PCM mode this stays null until the first setFormat, and later calls read that as "format
     * not yet set".
     */
    public Object output;

    /**
     * In page mode these five fields hold, in order, the header type byte, the granule position,
     * the segment count, the header size and the body size.
     */
    public int sampleRate;
    public long sampleCount;
    public int channelCount;
    public int pcmEncoding;
    public int bytesPerSample;

    public OggPcmExtractor() {
        segmentSizes = new int[255];
        output = new ParsableByteArray(255);
    }

    public OggPcmExtractor(Allocator allocator) {
        this.segmentSizes = allocator;
    }

    public void setFormat(MediaFormat format) throws AudioExtractionException {
        int sampleRate = format.getInteger("sample-rate");
        int channelCount = format.getInteger("channel-count");
        // When the decoder gives no encoding, 16-bit PCM is assumed.
        int pcmEncoding = format.containsKey("pcm-encoding")
                    ? format.getInteger("pcm-encoding")
                    : AudioFormat.ENCODING_PCM_16BIT;
        int bytesPerSample;
        // For example, 16-bit maps to 2 bytes, 24-bit packed to 3, and float and 32-bit to 4; any
        // other encoding is rejected.
        switch (pcmEncoding) {
            case AudioFormat.ENCODING_PCM_16BIT:
                bytesPerSample = 2;
                break;
            case AudioFormat.ENCODING_PCM_8BIT:
                bytesPerSample = 1;
                break;
            case AudioFormat.ENCODING_PCM_24BIT_PACKED:
                bytesPerSample = 3;
                break;
            case AudioFormat.ENCODING_PCM_FLOAT:
            case AudioFormat.ENCODING_PCM_32BIT:
                bytesPerSample = 4;
                break;
            default:
                throw new AudioExtractionException("unsupported_pcm",
                        "解码器返回了不支持的 PCM 格式（" + pcmEncoding + "）。");
        }

        // Accepts 8000 to 384000 Hz and 1 to 32 channels.
        if (!(8000 <= sampleRate
                && sampleRate < 384001
                && 1 <= channelCount
                && channelCount < 33)) {
            throw new AudioExtractionException(
                    "unsupported_pcm",
                    "不支持此音轨的采样率或声道数（"
                            + sampleRate + " Hz，"
                            + channelCount + " 声道）。");
        }
        PcmOutput output = (PcmOutput) this.output;
        // The first call fixes the format. A later call with the same rate, channels and encoding
        // does nothing; any difference throws.
        if (output != null
                && (this.sampleRate != sampleRate
                || this.channelCount != channelCount
                || this.pcmEncoding != pcmEncoding)) {
            throw new AudioExtractionException(
                    "changing_audio_format",
                    "音轨格式中途发生变化，请转为固定采样率的 AAC 音频后导入。");
        } else {
            if (output == null) {
                this.sampleRate = sampleRate;
                this.channelCount = channelCount;
                this.pcmEncoding = pcmEncoding;
                this.bytesPerSample = bytesPerSample;
                // PcmOutput is built from the Allocator, so this path needs the Allocator
                // constructor.
                this.output = new PcmOutput(sampleRate, (Allocator) segmentSizes);
            }
        }
    }

    public void writeSamples(ByteBuffer buffer, long presentationTimeUs) throws IOException, AudioExtractionException {
        PcmOutput output = (PcmOutput) this.output;
        // setFormat must have run before samples arrive.
        if (output == null) {
            throw new AudioExtractionException("missing_pcm_format", "解码器未返回音频格式。");
        } else {
            int bytesPerFrame = channelCount * bytesPerSample;
            // The buffer must hold whole frames; for example, stereo 16-bit needs 4 bytes a frame,
            // so 10 bytes are rejected.
            if (buffer.remaining() % bytesPerFrame != 0) {
                throw new AudioExtractionException("invalid_pcm", "解码器返回了不完整的音频采样帧。");
            } else {
                int frameCount = buffer.remaining() / bytesPerFrame;
                long expectedFrames = output.samplePosition;
                // The position the timestamp implies; for example, 44100 Hz at 1,000,000 µs gives
                // 44100.
                long actualFrames = Math.round(sampleRate / 1E06 * presentationTimeUs);
                long frameDrift = actualFrames - expectedFrames;
                // A gap of up to 2 frames is tolerated; a larger gap is passed to skipSamples
                // before this buffer is written.
                if (frameDrift > 2L) {
                    output.skipSamples(frameDrift);
                }

                int framesToSkip = 0;
                // An overlap of more than 2 frames drops that many leading frames, but never more
                // than the buffer holds; for example, drift -5 with 100 frames drops 5, and drift
                // -500 drops all 100.
                if (frameDrift < -2L) {
                    framesToSkip = (int) Math.min(frameCount, -frameDrift);
                }

                ((Buffer) buffer).position(framesToSkip * bytesPerFrame + buffer.position());

                for (int frame = framesToSkip; frame < frameCount; ++frame) {
                    // Interruption is checked when the frame index is a multiple of 4096, which
                    // limits how often the thread flag is read.
                    if ((frame & 0xFFF) == 0 && Thread.currentThread().isInterrupted()) {
                        throw new AudioExtractionException("extraction_cancelled", "音频提取已中止，请重新导入。");
                    }

                    double sampleSum = 0;

                    for (int channel = 0; channel < channelCount; ++channel) {
                        double rawSample;

                        switch (pcmEncoding) {
                            case AudioFormat.ENCODING_PCM_FLOAT:
                                rawSample = buffer.getFloat();
                                // NaN and both infinities fail this test and become 0.
                                if (!(Math.abs(rawSample) <= Double.MAX_VALUE)) { // NaN guard
                                    rawSample = 0;
                                }
                                break;
                            case AudioFormat.ENCODING_PCM_8BIT:
                                // Unsigned 8-bit is centred on 128; for example, byte 0 gives -1.0
                                // and byte 255 gives 0.9921875.
                                rawSample = (buffer.get() & 0xFF) - 128;
                                rawSample = rawSample / 128;
                                break;
                            case AudioFormat.ENCODING_PCM_16BIT:
                                rawSample = buffer.getShort();
                                // Scales to [-1, 1); for example, -32768 gives -1.0.
                                rawSample = rawSample / 32768;
                                break;
                            case AudioFormat.ENCODING_PCM_24BIT_PACKED:
                                // Little-endian; the top byte is left signed, so it carries the
                                // sign. For example, bytes 00 00 80 give -8388608, which is -1.0.
                                rawSample = (buffer.get() & 0xFF)
                                        | ((buffer.get() & 0xFF) << 8)
                                        | (buffer.get() << 16);
                                rawSample = rawSample / 8388608;
                                break;
                            case AudioFormat.ENCODING_PCM_32BIT:
                            default:
                                rawSample = buffer.getInt();
                                // Divides by 2^31, mapping the int range onto [-1, 1).
                                rawSample = rawSample / 2147483648L;
                                break;
                        }

                        sampleSum += rawSample; // 多声道混为单声道 (downmixing)
                    }

                    // The sample is the mean over the channels; for example, stereo values 0.5 and
                    // -0.1 give 0.2.
                    output.writeSample(sampleSum / channelCount);
                }

                // Counts only the frames written, not the ones dropped; outputUntil reads this
                // count to detect empty audio.
                sampleCount += frameCount - framesToSkip;
            }
        }
    }

    public void outputUntil(long durationUs) throws IOException, AudioExtractionException {
        PcmOutput output = (PcmOutput) this.output;
        // Needs a format and at least one written frame; otherwise the track is reported as empty.
        if (output != null && sampleCount != 0L) {
            // Rounds up; for example, 44100 Hz at 1,500,000 µs gives 66150.
            long targetPosition = (long) Math.ceil(sampleRate / 1E06 * durationUs);
            long framesToSkip = targetPosition - output.samplePosition;
            if (framesToSkip > 0) {
                output.skipSamples(framesToSkip);
            }

            // Converts the position at output.rate to a count at 16000, rounding up; for example,
            // 66150 at 44100 gives 24000. Frames are then written until that count is reached.
            long targetFrames = (output.samplePosition * 16000L + output.rate - 1) / output.rate;
            while (output.framesWritten < targetFrames) {
                output.writeFrame();
            }
        } else {
            throw new AudioExtractionException("empty_audio", "音轨没有可解码的音频采样，请选择其他文件。");
        }
    }

    public boolean readPageHeader(ExtractorInput input, boolean quiet) throws EOFException, ParserException {
        int[] segmentSizes = (int[]) this.segmentSizes;

        // The fields are cleared so that a read that fails before the header is parsed leaves them
        // at zero.
        sampleRate = 0;
        sampleCount = 0;
        channelCount = 0;
        pcmEncoding = 0;
        bytesPerSample = 0;

        ParsableByteArray pageHeader = (ParsableByteArray) output;
        // The fixed part of a page header is 27 bytes long.
        pageHeader.reset(27);

        try {
            // With quiet set, an end of input leads to false instead of an exception; without it,
            // the EOFException propagates.
            if (input.peekFully(pageHeader.data, 0, 27, quiet)) {
                if (pageHeader.readUnsignedInt() == 0x4F676753L) {
                    int streamVersion = pageHeader.readUnsignedByte();
                    // Only version 0 is accepted; when quiet, other versions return false.
                    if (streamVersion != 0) {
                        if (!quiet) {
                            throw ParserException.createForMalformed("unsupported bit stream revision");
                        }

                        return false;
                    }

                    // Reads follow the fixed header layout: type byte, 8-byte granule position,
                    // then three 4-byte fields (serial number, sequence number, checksum) that are
                    // skipped.
                    this.sampleRate = pageHeader.readUnsignedByte();
                    this.sampleCount = pageHeader.readLittleEndianLong();
                    pageHeader.skipLittleEndianInt();
                    pageHeader.skipLittleEndianInt();
                    pageHeader.skipLittleEndianInt();
                    channelCount = pageHeader.readUnsignedByte();
                    // Header size is the fixed 27 bytes plus one byte per segment; for example, 3
                    // segments give 30.
                    pcmEncoding = channelCount + 27;
                    pageHeader.reset(channelCount);
                    if (input.peekFully(pageHeader.data, 0, channelCount, quiet)) {
                        // Each table byte is one segment length, and their sum is the body size;
                        // for example, 255, 255 and 10 give 520.
                        for (int i = 0; i < channelCount; ++i) {
                            int size = pageHeader.readUnsignedByte();
                            segmentSizes[i] = size;
                            bytesPerSample += size;
                        }

                        return true;
                    }
                }
            }
        } catch (EOFException e) {
            if (!quiet) {
                throw e;
            }
        }
        return false;
    }

    public boolean skipToPageHeader(ExtractorInput input, long limit) {
        ParsableByteArray byteStream = (ParsableByteArray)this.output;
        // No peek may be pending, because peeking starts from the read position.
        Preconditions.checkArgument(input.getPosition() == input.getPeekPosition());
        byteStream.reset(4);

        // A limit of -1 means no bound; otherwise the 4-byte window must start before limit - 4,
        // so a marker found here lies wholly before the limit.
        while (limit == -1L || input.getPosition() + 4L < limit) {
            boolean peekedIntoArray = false;

            try {
                peekedIntoArray = input.peekFully(byteStream.data, 0, 4, true);
            } catch (EOFException ignored) {
            }

            if (!peekedIntoArray) {
                break;
            }

            byteStream.setPosition(0);
            if (byteStream.readUnsignedInt() == 0x4F676753L) {
                // Moving the peek position back leaves the input positioned at the start of the
                // marker.
                input.resetPeekPosition();
                return true;
            }

            // On a mismatch the window slides forward one byte.
            input.skipFully(1);
        }

        // When no marker is found, the input is advanced to the limit or to the end, and false is
        // returned.
        while ((limit == -1L || input.getPosition() < limit) && input.skip(1) != -1) {
        }

        return false;
    }
}
