/*
 * Lets Enter on the OK button act like a click: open() handles the selected merge first, then the
 * chooser is hidden.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ADLMOkKeyListener extends KeyAdapter {

    private final ADLMResolutionModeChooser modeChooser;

    ADLMOkKeyListener(ADLMResolutionModeChooser modeChooser) {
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
