/*
 * Hides the resolution mode chooser when Escape is pressed; the chooser registers it on the dialog
 * itself, so the key closes the dialog without solving any merge.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ADLMEscapeKeyListener extends KeyAdapter {

    private final ADLMResolutionModeChooser modeChooser;

    ADLMEscapeKeyListener(ADLMResolutionModeChooser modeChooser) {
        this.modeChooser = modeChooser;
    }

    @Override
    public void keyPressed(KeyEvent ke) {

        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
            modeChooser.setVisible(false);
        }
    }
}
