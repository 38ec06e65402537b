/*
 * Tests page scanning and header reading in OggPcmExtractor on hand-built headers.
 * skipToPageHeader must stop at the OggS marker, at a byte limit or at the end of input.
 * readPageHeader must read the header fields, refuse a nonzero version, and on a short header
 * either return false or throw EOFException, according to its flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;

public class OggPageTest {
    private final OggPcmExtractor extractor = new OggPcmExtractor();

    /** A page header with three segments of 255, 255 and 10 bytes, behind the given noise. */
    private static byte[] page(int noise, int version) {
        // Little-endian layout: the marker, the version, a byte 2, an 8-byte value, ints 7, 1 and
        // 0, the segment count 3 and its table. That is 27 fixed bytes plus 3, making 30.
        ByteBuffer page = ByteBuffer.allocate(noise + 30).order(ByteOrder.LITTLE_ENDIAN);
        page.position(noise);
        page.put("OggS".getBytes()).put((byte) version).put((byte) 2).putLong(0x0102030405060708L);
        page.putInt(7).putInt(1).putInt(0).put((byte) 3).put((byte) 255).put((byte) 255).put((byte) 10);
        return page.array();
    }

    @Test
    public void skipToPageHeaderStopsAtTheMarker() {
        // Three zero bytes come before OggS.
        ExtractorInput input = new ExtractorInput(page(3, 0));
        assertTrue(extractor.skipToPageHeader(input, -1));
        // Both the read and peek positions must end on the marker's first byte, not past it.
        assertEquals(3, input.getPosition());
        assertEquals(3, input.getPeekPosition());
    }

    @Test
    public void skipToPageHeaderWithoutAMarkerStopsAtTheLimitOrTheEnd() {
        ExtractorInput input = new ExtractorInput(new byte[20]);
        // With no marker in 20 zero bytes, limit 9 stops the search at position 9. A limit of -1
        // sets no limit, so the search runs to the end.
        assertFalse(extractor.skipToPageHeader(input, 9));
        assertEquals(9, input.getPosition());
        assertFalse(extractor.skipToPageHeader(input, -1));
        assertEquals(20, input.getPosition());
    }

    @Test
    public void readPageHeaderReadsTheFields() throws Exception {
        assertTrue(extractor.readPageHeader(new ExtractorInput(page(0, 0)), false));
        // The fields are expected to hold, in order: the byte after the version (2), the 8-byte
        // value, the segment count (3), the header length 27 + 3 = 30 and the table sum 255 + 255
        // + 10 = 520.
        assertEquals(2, extractor.sampleRate);
        assertEquals(0x0102030405060708L, extractor.sampleCount);
        assertEquals(3, extractor.channelCount);
        assertEquals(30, extractor.pcmEncoding);
        assertEquals(520, extractor.bytesPerSample);
    }

    @Test
    public void readPageHeaderRefusesOtherVersionsAndTruncatedHeaders() throws Exception {
        // Version 1 is thrown as ParserException when the flag is false, and reported as false
        // when it is true.
        assertThrows(ParserException.class, () -> extractor.readPageHeader(new ExtractorInput(page(0, 1)), false));
        assertFalse(extractor.readPageHeader(new ExtractorInput(page(0, 1)), true));
        // 28 bytes cut the segment table off after its first entry.
        byte[] truncated = Arrays.copyOf(page(0, 0), 28);
        assertFalse(extractor.readPageHeader(new ExtractorInput(truncated), true));
        assertThrows(EOFException.class, () -> extractor.readPageHeader(new ExtractorInput(truncated), false));
    }
}
