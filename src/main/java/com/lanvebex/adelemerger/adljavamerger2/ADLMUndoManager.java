package com.lanvebex.adelemerger.adljavamerger2;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;

/**
 * Undo history of the result document. Edits are recorded only while the manager is enabled,
 * which the document does around the user's own typing; changes made by the program are not kept.
 */
public class ADLMUndoManager extends UndoManager {

    private boolean _enabled = false;

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }

    public void undoableEditHappened(UndoableEditEvent e) {
        if (_enabled)
            super.undoableEditHappened(e);
    }
}
