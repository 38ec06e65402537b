/*
 * Declares one method that takes a KeyEvent together with a KeyCallback.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyEventHandler {
     void handleKeyEvent(KeyEvent keyEvent, KeyCallback keyCallback);
}
