package unnamed;

/**
 * Bytes read from the front, with a read position.
 */
public final class ParsableByteArray {
    public byte[] data;
    private int position;

    public ParsableByteArray(int capacity) {
        data = new byte[capacity];
    }

    /**
     * Makes data at least length bytes long and moves the position to 0.
     */
    public void reset(int length) {
        if (data.length < length) {
            data = new byte[length];
        }
        position = 0;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    /** Four bytes, big-endian. */
    public long readUnsignedInt() {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | readUnsignedByte();
        }
        return value;
    }

    public long readLittleEndianLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value |= (long) readUnsignedByte() << (8 * i);
        }
        return value;
    }

    public void skipLittleEndianInt() {
        position += 4;
    }
}
