package unnamed;

/**
 * A failure of PCM extraction. code names the kind ("unsupported_pcm", "empty_audio", …).
 */
public final class AudioExtractionException extends Exception {
    public final String code;

    public AudioExtractionException(String code, String message) {
        super(message);
        this.code = code;
    }
}
