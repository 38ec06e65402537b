package unnamed;

/**
 * Brings mono source samples at rate to 16,000 frames a second. Frame k lies at source position
 * k × rate / 16000 and takes the value of the latest source sample at or before it.
 */
public final class PcmOutput {
    public final int rate;
    private final Allocator allocator;
    /** Source samples taken in, skipped ones included. */
    public long samplePosition;
    /** 16 kHz frames handed to the allocator. */
    public long framesWritten;
    /** The latest source sample, zero inside a skipped stretch. */
    private double value;

    public PcmOutput(int rate, Allocator allocator) {
        this.rate = rate;
        this.allocator = allocator;
    }

    public void writeSample(double value) {
        // Frames still owed for a skipped stretch are written first, as zeros.
        writeFramesUpToPosition();
        this.value = value;
        samplePosition++;
        writeFramesUpToPosition();
    }

    /**
     * A stretch of silence. Its frames are written by the next writeSample or by the caller.
     */
    public void skipSamples(long count) {
        value = 0;
        samplePosition += count;
    }

    public void writeFrame() {
        allocator.append((float) value);
        framesWritten++;
    }

    private void writeFramesUpToPosition() {
        // Ceiling of samplePosition × 16000 / rate, the same sum as OggPcmExtractor.outputUntil's.
        long targetFrames = (samplePosition * 16000L + rate - 1) / rate;
        while (framesWritten < targetFrames) {
            writeFrame();
        }
    }
}
