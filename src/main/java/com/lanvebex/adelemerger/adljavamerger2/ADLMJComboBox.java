package com.lanvebex.adelemerger.adljavamerger2;

import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;

//class to be able to temporaly inhibe contentChanged because removeAllItems() and addition of items in JComboBox call contentsChanged()
//and in contentChange when using adaptation, call update of GUI, and then updates back GUI with event contentschanges ==> dead loop
// so the 'setEnabled(false)' does not work in JComboBox
class ADLMJComboBox extends JComboBox {
    public ADLMJComboBox(Integer[] items) {
        super(items);
    }
    /**
     * Starts as true, so list changes are ignored until skipUpdate(false) is called.
     */
    private boolean _skipUpdate = true;
    public void contentsChanged(ListDataEvent e) {
        if (_skipUpdate) return;
        super.contentsChanged(e);
    }
    public void skipUpdate(boolean skipUpdate) {
        _skipUpdate = skipUpdate;
    }
}
