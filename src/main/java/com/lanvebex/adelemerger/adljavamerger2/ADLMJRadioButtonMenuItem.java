package com.lanvebex.adelemerger.adljavamerger2;

import javax.swing.JRadioButtonMenuItem;

// store the index of the associated window: to match number in menubar and in title bar
class ADLMJRadioButtonMenuItem extends JRadioButtonMenuItem {

    /**
     * idx is stored as given, so the menu item and its window's title show the same number.
     */
    ADLMJRadioButtonMenuItem(int idx, String text) {
        super(text);
        _windowIdx = idx;
    }

    public int getWindowIdx() {
        return _windowIdx;
    }

    private int _windowIdx;
}
