/*
 * Tests the PCM path of OggPcmExtractor into an Allocator. setFormat must accept or refuse formats
 * with coded errors, and writeSamples must mix channels down to mono at 16 kHz. writeSamples must
 * also follow timestamps by padding silence or dropping overlap, and outputUntil must pad to a
 * duration. Frames are compared as floats within 1e-6, with 16-bit samples mapping to value /
 * 32768.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.media.AudioFormat;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OggPcmExtractorPcmTest {
    /**
     * The frames written are read back with toArray after each write.
     */
    private final Allocator allocator = new Allocator();
    private final OggPcmExtractor extractor = new OggPcmExtractor(allocator);

    private static MediaFormat format(int rate, int channels, Integer encoding) {
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", rate, channels);
        // With no encoding the key stays unset, and the setFormat test shows this must be treated
        // like 16-bit PCM.
        if (encoding != null) {
            format.setInteger("pcm-encoding", encoding);
        }
        return format;
    }

    private static ByteBuffer pcm16(int... samples) {
        ByteBuffer buffer = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int sample : samples) {
            buffer.putShort((short) sample);
        }
        // Flipped so the buffer is read from its start up to the samples written.
        buffer.flip();
        return buffer;
    }

    private static void assertCode(String code, ThrowingRunnable runnable) {
        assertEquals(code, assertThrows(AudioExtractionException.class, runnable).code);
    }

    private static void assertFrames(float[] expected, float[] actual) {
        assertArrayEquals(expected, actual, 1e-6f);
    }

    @Test
    public void setFormatRefusesUnsupportedAndChangingFormats() throws Exception {
        // Encoding 99, rate 7999 and 33 channels are each refused, while 384000 Hz with 32
        // channels is accepted.
        assertCode("unsupported_pcm", () -> extractor.setFormat(format(16000, 1, 99)));
        assertCode("unsupported_pcm", () -> extractor.setFormat(format(7999, 1, null)));
        assertCode("unsupported_pcm", () -> extractor.setFormat(format(16000, 33, null)));
        extractor.setFormat(format(384000, 32, AudioFormat.ENCODING_PCM_16BIT));
        // The same format again, with the encoding left out, counts as unchanged. A new rate or a
        // float encoding afterwards counts as a change.
        extractor.setFormat(format(384000, 32, null));
        assertCode("changing_audio_format", () -> extractor.setFormat(format(44100, 32, null)));
        assertCode("changing_audio_format", () -> extractor.setFormat(format(384000, 32, AudioFormat.ENCODING_PCM_FLOAT)));
    }

    @Test
    public void stereoAt48kHzBecomesMonoAt16kHz() throws Exception {
        extractor.setFormat(format(48000, 2, null));
        int[] samples = new int[96];
        for (int frame = 0; frame < 48; frame++) {
            samples[2 * frame] = frame * 100;
            samples[2 * frame + 1] = frame * 100 + 50;
        }
        extractor.writeSamples(pcm16(samples), 0);
        float[] expected = new float[16];
        for (int k = 0; k < 16; k++) {
            // Each stereo frame is averaged, so frame f gives (100f + 100f + 50) / 2 = 100f + 25.
            // Output frame k lies at source frame 48000k / 16000 = 3k, so it takes 300k + 25,
            // scaled by 1/32768.
            expected[k] = (300 * k + 25) / 32768f;
        }
        assertFrames(expected, allocator.toArray());
    }

    @Test
    public void reads24BitSamples() throws Exception {
        extractor.setFormat(format(16000, 1, 21));
        // With encoding 21, samples take three little-endian bytes: 0x800000 reads as -1 and
        // 0x400000 as 0.5 of full scale.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[] {0, 0, (byte) 0x80, 0, 0, 0x40});
        extractor.writeSamples(buffer, 0);
        assertFrames(new float[] {-1f, 0.5f}, allocator.toArray());
    }

    @Test
    public void timestampsAheadGiveSilenceAndBehindDropTheOverlap() throws Exception {
        extractor.setFormat(format(16000, 1, null));
        // Two samples of 16384 give frames 0 and 1 at 0.5.
        extractor.writeSamples(pcm16(16384, 16384), 0);
        // 500 µs is frame 8: six frames of silence come first.
        extractor.writeSamples(pcm16(-16384), 500);
        // Frame 0 again, 9 frames behind: all but the last of ten frames are dropped.
        extractor.writeSamples(pcm16(1, 2, 3, 4, 5, 6, 7, 8, 9, 8192), 0);
        // Frames 2 to 7 are the silence and frame 8 is -0.5. Frame 9 is the last of the ten
        // overlapping samples, 8192 / 32768 = 0.25.
        assertFrames(new float[] {0.5f, 0.5f, 0, 0, 0, 0, 0, 0, -0.5f, 0.25f}, allocator.toArray());
        // Within two frames the timestamp is not followed.
        extractor.writeSamples(pcm16(8192), 750);
        // 750 µs is frame 12, two past the next frame 10, so the sample simply becomes frame 10
        // and the count rises to 11.
        assertEquals(11, allocator.toArray().length);
    }

    @Test
    public void writeSamplesRefusesPartialFramesAndAMissingFormat() throws Exception {
        // Samples sent before any format are refused. With two channels, three 16-bit samples
        // leave half a frame.
        assertCode("missing_pcm_format", () -> extractor.writeSamples(pcm16(1, 2), 0));
        extractor.setFormat(format(16000, 2, null));
        assertCode("invalid_pcm", () -> extractor.writeSamples(pcm16(1, 2, 3), 0));
    }

    @Test
    public void outputUntilPadsToTheDurationOrRefusesEmptyAudio() throws Exception {
        // outputUntil refuses both with no format and with a format but no samples written.
        assertCode("empty_audio", () -> extractor.outputUntil(1000));
        extractor.setFormat(format(8000, 1, null));
        assertCode("empty_audio", () -> extractor.outputUntil(1000));
        extractor.writeSamples(pcm16(16384), 0);
        extractor.outputUntil(500);
        // One sample at 8 kHz makes two 16 kHz frames of 0.5. Padding to 500 µs, which is frame 8,
        // then adds six zeros.
        assertFrames(new float[] {0.5f, 0.5f, 0, 0, 0, 0, 0, 0}, allocator.toArray());
    }
}
