/*
 * Hides the resolution mode chooser when Enter is pressed on the component it listens to, which
 * the chooser attaches to its cancel button; other keys are ignored.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ADLMCancelKeyListener extends KeyAdapter {

    private final ADLMResolutionModeChooser modeChooser;

    ADLMCancelKeyListener(ADLMResolutionModeChooser modeChooser) {
        this.modeChooser = modeChooser;
    }

    @Override
    public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            modeChooser.setVisible(false);

        }
    }
}
