/*
 * A growable float buffer. append doubles the capacity from 1024 when it is full, and toArray
 * returns a copy trimmed to the frames written.
 */
package unnamed;

import java.util.Arrays;

/**
 * Collects the 16 kHz mono frames that PcmOutput writes.
 */
public final class Allocator {
    private float[] frames = new float[1024];
    private int size;

    public void append(float frame) {
        if (size == frames.length) {
            frames = Arrays.copyOf(frames, size * 2);
        }
        frames[size++] = frame;
    }

    public float[] toArray() {
        return Arrays.copyOf(frames, size);
    }
}
