/*
 * Declares one callback that builds the InputConnection for an editor from its EditorInfo.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * Creates an {@link InputConnection} for the given {@link EditorInfo}.
 */
public interface InputConnectionFactory {
    InputConnection createInputConnection(EditorInfo editorInfo);
}
