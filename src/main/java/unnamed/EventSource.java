/*
 * Holds the dispatcher that delivers events from this source.
 */
package unnamed;

public final class EventSource {
    public final EventDispatcher dispatcher;

    public EventSource(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
