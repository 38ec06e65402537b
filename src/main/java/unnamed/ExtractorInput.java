package unnamed;

import java.io.EOFException;

/**
 * Bytes held in memory, with a read position and a peek position at or ahead of it.
 */
public final class ExtractorInput {
    private final byte[] data;
    private int position;
    private int peekPosition;

    public ExtractorInput(byte[] data) {
        this.data = data;
    }

    /**
     * Copies the bytes at the peek position and moves only the peek position. Short of bytes it
     * returns false where allowEndOfInput, else throws EOFException.
     */
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws EOFException {
        if (data.length - peekPosition < length) {
            if (allowEndOfInput) {
                return false;
            }
            throw new EOFException();
        }
        System.arraycopy(data, peekPosition, target, offset, length);
        peekPosition += length;
        return true;
    }

    public long getPosition() {
        return position;
    }

    public long getPeekPosition() {
        return peekPosition;
    }

    public void resetPeekPosition() {
        peekPosition = position;
    }

    public void skipFully(int length) {
        position = Math.min(position + length, data.length);
        peekPosition = position;
    }

    /**
     * Returns -1 at the end, else how many bytes were skipped.
     */
    public int skip(int length) {
        if (position == data.length) {
            return -1;
        }
        int skipped = Math.min(length, data.length - position);
        skipFully(skipped);
        return skipped;
    }
}
