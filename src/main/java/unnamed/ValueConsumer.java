/*
 * Declares one method that receives a value together with a ResultSink.
 */
package unnamed;

public interface ValueConsumer {
     void accept(Object value, ResultSink resultSink);
}
