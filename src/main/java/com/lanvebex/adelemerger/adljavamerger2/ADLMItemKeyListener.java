/*
 * Lets Enter on one of the chooser's radio buttons act like OK: the selected merge is handled
 * through open(), then the dialog is hidden.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ADLMItemKeyListener extends KeyAdapter {

    private final ADLMResolutionModeChooser modeChooser;

    ADLMItemKeyListener(ADLMResolutionModeChooser modeChooser) {
        this.modeChooser = modeChooser;
    }

    @Override
    public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            modeChooser.open();
            modeChooser.setVisible(false);
        }
    }
}
