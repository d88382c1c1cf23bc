/* The soft keyboard's connection to ScreenView: committed text, key presses and deletions go to the host. */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

import com.veldevan.screen.ScreenView;

public final class InputConnectionImpl extends BaseInputConnection {
    public final ScreenView view;

    public InputConnectionImpl(ScreenView view) {
        // Passing false tells BaseInputConnection that the view is not a full text editor.
        super(view, false);
        this.view = view;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // The whole committed text goes to the view in one call; newCursorPosition is not used.
        view.text(text.toString());
        return true;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Only key-down events reach the view; key-up events are consumed, and true is returned in
        // both cases.
        if (event.getAction() == KeyEvent.ACTION_DOWN) view.hard(event);
        return true;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Each character to delete before the cursor becomes one key 51 press; afterLength is not
        // used.
        for (int i = 0; i < beforeLength; i++) view.key(51, view.touches.held);
        return true;
    }
}
