/*
 * Drives AudioRenderer end to end under Robolectric. A shadow extractor serves 5000 bytes of raw
 * 16 kHz mono audio, and a shadow decoder copies each input buffer to its output, so the decoded
 * bytes must equal the source bytes. A recording PcmConverter captures what the renderer's
 * MediaCodecCallbackAdapter hands it. The tests cover writes to the sink, dispatch of converted
 * buffers as AudioBufferEvents, disabled output, codec-config buffers and error capture. Each test
 * idles the main looper so the posted codec callbacks run until the stream ends.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class AudioRendererTest {
    private final MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 16000, 1);
    /**
     * setUp fills this with i × 7 cut to a byte (index 40 gives 280, stored as 24), so the bytes
     * vary and any loss or reordering shows.
     */
    private final byte[] samples = new byte[5000];
    private final Object sinkState = new Object();
    private final List<Object> events = new ArrayList<>();
    /**
     * Every dispatched event lands in events, whatever its source.
     */
    private final EventSource eventSource = new EventSource((source, event) -> events.add(event));
    private final RecordingConverter converter = new RecordingConverter();

    /** Records what the adapter hands it. */
    private final class RecordingConverter implements PcmConverter {
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        /**
         * When true, the renderer must take the convert-and-dispatch path instead of write.
         */
        boolean conversion;
        /**
         * The payload of the last codec-config buffer handed over.
         */
        byte[] consumed;

        @Override
        public void consumeBytes(byte[] data) {
            consumed = data;
        }

        @Override
        public boolean requiresConversion() {
            return conversion;
        }

        @Override
        public byte[] convert(ByteBuffer data, MediaCodec.BufferInfo info) {
            // Copies exactly info.size bytes starting at info.offset, which leaves the buffer's
            // position just after them.
            byte[] bytes = new byte[info.size];
            data.position(info.offset);
            data.get(bytes);
            return bytes;
        }

        @Override
        public void write(Object state, ByteBuffer data, MediaCodec.BufferInfo info) {
            // The renderer must pass its own sinkState on unchanged.
            assertSame(sinkState, state);
            // Reuses convert, so written holds the same bytes a dispatched event would carry.
            written.writeBytes(convert(data, info));
        }
    }

    @Before
    public void setUp() {
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) (i * 7);
        }
        // Registers the samples as the only track of the data source named audio.raw, which start
        // opens.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("audio.raw"), format, samples);
        // Input and output buffers hold 1024 bytes each, and the codec copies input straight to
        // output.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
    }

    @After
    public void tearDown() {
        // The shadow registries are static, so they are cleared after each test to keep codecs and
        // tracks from leaking into the next one.
        ShadowMediaCodec.clearCodecs();
        ShadowMediaExtractor.reset();
    }

    private AudioRenderer start(boolean outputEnabled) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource("audio.raw");
        extractor.selectTrack(0);
        MediaCodec codec = MediaCodec.createDecoderByType("audio/raw");
        // The renderer is built before configure because its constructor installs the codec
        // callback, and MediaCodec takes an asynchronous callback only before configure.
        AudioRenderer renderer = new AudioRenderer(extractor, codec, converter, sinkState, eventSource);
        // Set before start, so the first output buffer already sees the chosen setting.
        renderer.outputEnabled = outputEnabled;
        codec.configure(format, null, null, 0);
        codec.start();
        return renderer;
    }

    @Test
    public void decodedSamplesReachTheConverterInOrder() throws Exception {
        AudioRenderer renderer = start(true);
        // Runs the posted codec callbacks until the stream ends.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(samples, converter.written.toByteArray());
        assertTrue(renderer.ended);
        assertNull(renderer.error);
    }

    @Test
    public void convertedBuffersAreDispatchedAsEvents() throws Exception {
        converter.conversion = true;
        start(true);
        shadowOf(Looper.getMainLooper()).idle();
        ByteArrayOutputStream dispatched = new ByteArrayOutputStream();
        for (Object event : events) {
            dispatched.writeBytes(((AudioBufferEvent) event).data);
        }
        assertArrayEquals(samples, dispatched.toByteArray());
        // With conversion on, nothing may go through write.
        assertEquals(0, converter.written.size());
    }

    @Test
    public void disabledOutputWritesNothingAndKeepsTheFormat() throws Exception {
        AudioRenderer renderer = start(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, converter.written.size());
        assertTrue(renderer.ended);
        // Output is off, yet the codec's output format must still be recorded.
        assertEquals("audio/raw", renderer.outputFormat.getString(MediaFormat.KEY_MIME));
    }

    @Test
    public void codecConfigBytesAreConsumedAndErrorsKept() throws Exception {
        AudioRenderer renderer = start(true);
        // A second adapter over the same renderer, called by hand so the buffer and its flags can
        // be chosen.
        MediaCodecCallbackAdapter adapter = new MediaCodecCallbackAdapter(renderer);
        // A second codec, started without a callback, hands out an output buffer to pass on.
        MediaCodec codec = MediaCodec.createDecoderByType("audio/raw");
        codec.configure(format, null, null, 0);
        codec.start();
        int input = codec.dequeueInputBuffer(0);
        codec.getInputBuffer(input).put(new byte[] {1, 2, 3});
        // Three bytes are queued at time 0; the pass-through decoder returns them as one output
        // buffer.
        codec.queueInputBuffer(input, 0, 3, 0, 0);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int output;
        do {
            // The format change comes first.
            output = codec.dequeueOutputBuffer(info, 0);
        } while (output < 0);
        // Marks the buffer as codec-config data, which the adapter must hand to consumeBytes and
        // keep away from write.
        info.flags = MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
        adapter.onOutputBufferAvailable(codec, output, info);
        assertArrayEquals(new byte[] {1, 2, 3}, converter.consumed);
        assertEquals(0, converter.written.size());

        // The exception is made by reflection through a constructor taking (int, int, String),
        // with the values 1, 0 and a message.
        MediaCodec.CodecException error = ReflectionHelpers.callConstructor(MediaCodec.CodecException.class,
                ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 0), ClassParameter.from(String.class, "broken"));
        adapter.onError(codec, error);
        // The adapter must store that exact exception in renderer.error.
        assertSame(error, renderer.error);
    }
}
