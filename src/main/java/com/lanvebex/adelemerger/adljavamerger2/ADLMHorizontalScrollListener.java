/*
 * Keeps the horizontal scroll positions of three editors in step: when the reference editor is
 * linked horizontally, a change to its scroll bar is copied to each of the other two editors that
 * is also linked. A flag shared by every instance is set while the copy runs, so the adjustment
 * events those setValue calls raise in the other listeners return at once instead of copying back.
 * In MERGE_WITH_PREVIOUS_VERSION mode, the middle editor's viewport is repainted immediately with
 * ADLMSplitPane updates suspended, and the divider of split pane 1 is repainted after the copy.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

public class ADLMHorizontalScrollListener implements AdjustmentListener {
    private ADLMDebug D=new ADLMDebug("ADLMHorizontalScrollListener",false);
    private ADLMEditor      _refEditor    = null;
    private ADLMEditor      _otherEditor1   = null;
    private ADLMEditor      _otherEditor2   = null;
    private ADLMViewMerge   _viewMerge    = null; // used to get the mode and the splitpane
    private static boolean    _isDisabled = false; // static, not local: all listeners share one 'disabled' flag so that only one of them does the matching

    public ADLMHorizontalScrollListener(ADLMViewMerge viewMerge, ADLMEditor refEditor, ADLMEditor otherEditor1, ADLMEditor otherEditor2) {
        _viewMerge = viewMerge;
        _refEditor = refEditor;
        _otherEditor1 = otherEditor1;
        _otherEditor2 = otherEditor2;
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        if (isDisabled()) return;
        if (!_refEditor.editorIsLinkedHorizontally())
            return;
        // The guard is only set here; a direct call to matchCoupleEditors runs without it, so its
        // setValue calls reach the other listeners.
        disable(true);
        matchCoupleEditors((JScrollBar)e.getAdjustable());
        disable(false);
    }
    public void matchCoupleEditors(JScrollBar jsb) {
        if (_viewMerge.getMode()==ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION) {
            ADLMSplitPane.skipUpdate(true);
            _viewMerge.getEditorMiddle().getScrollPane().getViewport().paintImmediately(0,0,_viewMerge.getEditorMiddle().getScrollPane().getViewport().getWidth(),_viewMerge.getEditorMiddle().getScrollPane().getViewport().getHeight());
            ADLMSplitPane.skipUpdate(false);
        }
        if (_otherEditor1.editorIsLinkedHorizontally()) {
            _otherEditor1.getScrollPane().getHorizontalScrollBar().setValue(jsb.getValue());
        }
        if (_otherEditor2.editorIsLinkedHorizontally())
            _otherEditor2.getScrollPane().getHorizontalScrollBar().setValue(jsb.getValue());
        if (_viewMerge.getMode()==ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION) {
            // force a repaint of divider splitpane that is out of date for labels associated to editor in the middle
            _viewMerge.getSplitPane(1).doPaintDivider(null);
        }
    }
    public static boolean isDisabled() {
        return _isDisabled;
    }
    public static void disable(boolean disabled) {
        _isDisabled = disabled;
    }
}
