/*
 * Event carrying the bytes of one converted buffer of decoded audio.
 */
package unnamed;

public final class AudioBufferEvent {
    public final byte[] data;

    public AudioBufferEvent(byte[] data) {
        this.data = data;
    }
}
