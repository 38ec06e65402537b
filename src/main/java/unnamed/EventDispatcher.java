/*
 * Receives each event together with the EventSource it came from.
 */
package unnamed;

public interface EventDispatcher {
    void dispatch(EventSource source, Object event);
}
