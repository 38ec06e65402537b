/*
 * Reports whether the receiver handled a key event.
 */
package unnamed;

public interface KeyCallback {
    void onKeyEventHandled(boolean handled);
}
