/*
 * Lets Enter on the chooser's modify button do what a click does, calling modify(), which hides
 * the chooser and opens the settings dialog.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ADLMModifyKeyListener extends KeyAdapter {

    private final ADLMResolutionModeChooser modeChooser;

    ADLMModifyKeyListener(ADLMResolutionModeChooser modeChooser) {
        this.modeChooser = modeChooser;
    }

    @Override
    public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            modeChooser.modify();
        }
    }
}
