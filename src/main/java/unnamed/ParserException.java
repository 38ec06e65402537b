/*
 * An IOException for malformed input. createForMalformed only wraps the message in a new instance.
 */
package unnamed;

import java.io.IOException;

public final class ParserException extends IOException {
    public ParserException(String message) {
        super(message);
    }

    public static ParserException createForMalformed(String message) {
        return new ParserException(message);
    }
}
