/*
 * Drives the merge view in previous mode, where diffs are counted and navigated over part list 2
 * (_diffRef) and the three editors run left to right as _editor1, _editor2, _editor0. Construction
 * fixes the reference list and the diff counters. fillEditors loads lists 1 and 2 into the left
 * and middle documents, and fillEditorLabels titles the panes. getChangeType classifies a part as
 * equal, add, remove or change by pairing its line with the matching two-way part, and
 * getMessageFromType turns that type into status text and editor tooltips. Divider positions and
 * the highlight state sit in static preference fields, so later instances share them.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;

import javax.swing.JDesktopPane;

public class ADLMPreviousModeMerge extends ADLMViewMerge {
    public ADLMPreviousModeMerge(ADLMContentsMerger cm, JDesktopPane dp, ADLMMerge m) {
        super(cm, dp, m);
        // Diffs are counted and indexed in part list 2, and this must be set before numDiff reads
        // _merge._parts[_diffRef] on the next line.
        _diffRef = 2;
        _ndiff_to_solve = numDiff(_merge._parts[_diffRef]._parts);
        _ndiff_total = _ndiff_to_solve;
        showAncestor = ADLMPreferencesManager.DisplayAncestorInResultFile;
        this._highlightDiffState = ADLMPreferencesManager.HIGHLIGHT_FOR_PREVIOUS_MODE;
    }


    public void updateDisplayFromSettings() {

        initEditorHeaders();
        super.updateDisplayFromSettings();

    }

    @Override
    public int getChangeType(int p) {
        int type = ADLMConstantVariables.CHANGE_EQUAL_TYPE;

        // An index past the end of the reference list counts as equal instead of throwing.
        if (p >= _merge._parts[_diffRef]._parts.length) return type;
        ADLMTextPart part = _merge._parts[_diffRef]._parts[p];
        if (part.getDiff()) {
            // The tests below treat a line number of 0 as a side with no lines.
            int l_diff_default_line = part.getFiles()[0].getLineNumber();
            int l_diff_otherfile_line = 0;
            // Only the first diff among the matching two-way parts supplies the other file's line,
            // and keep stops the loop there. If none of them is a diff, the other line stays 0 and
            // the part is reported as an addition.
            int[] correspondingParts = _merge._parts3ToParts2Tab[p].getCorrespondingParts();
            boolean keep = true;
            for (int i = 0; i < correspondingParts.length && keep; i++) {
                if (_merge._parts2[correspondingParts[i]].getDiff()) {
                    l_diff_otherfile_line = _merge._parts2[correspondingParts[i]].getFiles()[1].getLineNumber();
                    keep = false;
                }
            }

            if (l_diff_otherfile_line == 0) type = ADLMConstantVariables.CHANGE_ADD_TYPE;
            else if (l_diff_default_line == 0) type = ADLMConstantVariables.CHANGE_REMOVE_TYPE;
            else type = ADLMConstantVariables.CHANGE_CHANGE_TYPE;
        }
        return type;
    }

    @Override
    public String getMessageFromType(int p) {

        String m = "";
        int change_type = getChangeType(p);

        switch (change_type) {
            case ADLMConstantVariables.CHANGE_EQUAL_TYPE :
                m = CATJTINLS.getText("contentsMerger", "500");
                break;
            case ADLMConstantVariables.CHANGE_ADD_TYPE :
                m = CATJTINLS.getText("contentsMerger", "510") + CATJTINLS.getText("contentsMerger", "520");
                break;
            case ADLMConstantVariables.CHANGE_REMOVE_TYPE :
                m = CATJTINLS.getText("contentsMerger", "512")  + CATJTINLS.getText("contentsMerger", "520") ;
                break ;
            case ADLMConstantVariables.CHANGE_CHANGE_TYPE :
                m = CATJTINLS.getText("contentsMerger", "511")  + CATJTINLS.getText("contentsMerger", "520");
                break ;
            case ADLMConstantVariables.CHANGE_UNKNOWN_TYPE :
                m = CATJTINLS.getText("contentsMerger", "504") ;
                break ;

        }


        // Equal parts get fixed tooltips. For a diff, the right editor's tip also names the result
        // version (1, or otherwise 2), but only while the part is unsolved.
        if (change_type == ADLMConstantVariables.CHANGE_EQUAL_TYPE) {
            _editor0.setToolTipText(CATJTINLS.getText("contentsMerger", "500"));
            _editor1.setToolTipText(CATJTINLS.getText("contentsMerger", "516"));
            _editor2.setToolTipText(CATJTINLS.getText("contentsMerger", "500"));
        } else {
            if (_merge._parts[_diffRef]._parts[p].getSolved()) {
                _editor0.setToolTipText(CATJTINLS.getText("contentsMerger", "514"));
            } else {
                _editor0.setToolTipText(CATJTINLS.getText("contentsMerger", "514") + CATJTINLS.getText("contentsMerger", "521") + (_merge.getResultVersion() == 1 ? CATJTINLS.getText("contentsMerger", "VERSION1_LABEL") : CATJTINLS.getText("contentsMerger", "VERSION2_LABEL")));
            }
            _editor1.setToolTipText(CATJTINLS.getText("contentsMerger", "516"));
            _editor2.setToolTipText(m);
        }

        String current_text = "";
        // A differing part other than the current one shows its own diff number. The current part
        // shows nothing if it is equal. Every other case, including an equal part that is not
        // current, shows the current diff's number against _ndiff_total.
        if ((_curr_diff[_diffRef] != p) && (change_type != ADLMConstantVariables.CHANGE_EQUAL_TYPE))
            current_text = CATJTINLS.getText("contentsMerger", "207") + getDiffNumber(p) + CATJTINLS.getText("contentsMerger", "204") + _ndiff_total + ". ";
        else if ((_curr_diff[_diffRef] == p) && (change_type == ADLMConstantVariables.CHANGE_EQUAL_TYPE))
            current_text = "";
        else current_text = CATJTINLS.getText("contentsMerger", "203") + getDiffNumber(_curr_diff[_diffRef]) + CATJTINLS.getText("contentsMerger", "204") + _ndiff_total + ". ";

        String ndiff_to_solve = CATJTINLS.getText("contentsMerger", "205") + _ndiff_to_solve + CATJTINLS.getText("contentsMerger", "206");

        return current_text + ndiff_to_solve;
    }

    public void initResultParts(int resultVersion, int partno, boolean selecDiff) {


        // Manual insert stays off while the ancestor is reloaded into the right editor's document,
        // and it is switched back on only when no reload happens.
        ADLMMergerDocument mergerDoc = (ADLMMergerDocument) _editor0.getDocument();
        mergerDoc.setManualInsert(false);

        // partno must be below the part count.
        if (_merge._parts[_diffRef]._parts[partno].getDiff() && selecDiff) {
            D.deb("INITRESULTPARTS MODE PREC COM " + "(" + partno + ")");
            reloadAncestor(partno);
        } else {
            mergerDoc.setManualInsert(true);
        }

    }

    public void createMainPanel() {
        // This argument order puts _editor1 on the left, _editor2 in the middle and _editor0 on
        // the right, which matches getEditorLeft, getEditorMiddle and getEditorRight.
        _mainPanel = new ADLMViewMergePanel(this, _editor1, _editor2, _editor0);
    }

    public void createEditors() {
        super.createEditors();
        // _editor3 takes the same linked-button object as _editor2 instead of its own.
        _editor3 = new ADLMEditor(_merge_chooser, 2);
        _editor3._editorIsLinkedButton = _editor2.getEditorIsLinkedButton();
    }

    public void fillEditors() {

        super.fillEditors();
        // The left pane shows part list 1 and the middle pane shows the reference list 2. Each
        // document is filled before it is set on its editor, and this view becomes the margin of
        // both editors.
        ADLMMergerDocument doc = new ADLMMergerDocument(1, _editor1, this);
        doc.fill(1, _merge._parts[1]._parts, _merge.getMode(), _merge.getResultVersion());
        _editor1.setDocument(doc);
        _editor1.setEditorMargin(this);
        ADLMMergerDocument doc2 = new ADLMMergerDocument(2, _editor2, this);
        doc2.fill(0, _merge._parts[2]._parts, _merge.getMode(), _merge.getResultVersion());
        _editor2.setDocument(doc2);
        _editor2.setEditorMargin(this);
    }

    @Override
    public void fillEditorLabels() {
        String[] labels_list = _merge.getContentsMerger().getInfoFileContent();
        int num_a = labels_list.length;

        // The middle pane's title and tooltip follow the conflicting version, using info entry 3
        // for version 1 and entry 5 otherwise.
        if (_merge.getConflictingVersion() == 1) {
            _mainPanel.getTextFieldMiddle().setText(CATJTINLS.getText("contentsMerger", "VERSION1_LABEL_FOR_TITLE") + " (" + CATJTINLS.getText("contentsMerger", "VERSION1_LABEL_ADD_ON") + ")");
            _mainPanel.getTextFieldMiddle().setToolTipText(insertCariageReturn(_merge.getContentsMerger().getInfoFileContent()[3], ADLMPreferencesManager.toolTipMaxLength));
        } else {
            _mainPanel.getTextFieldMiddle().setText(CATJTINLS.getText("contentsMerger", "VERSION2_LABEL_FOR_TITLE"));
            _mainPanel.getTextFieldMiddle().setToolTipText(insertCariageReturn(_merge.getContentsMerger().getInfoFileContent()[5], ADLMPreferencesManager.toolTipMaxLength));
        }
        _mainPanel.getTextFieldLeft().setText(CATJTINLS.getText("contentsMerger", "PREVIOUS_LABEL_FOR_TITLE"));
        // Previous file 0 maps to info entry 1. Other files go in steps of two from
        // M_FIRST_PREVIOUS_INDEX, so previous file 3 gives M_FIRST_PREVIOUS_INDEX + 4.
        int index_previous = _merge.getPreviousFileIndex() == 0 ? 1 : (_merge.getPreviousFileIndex() - 1) * 2 + ADLMConstantVariables.M_FIRST_PREVIOUS_INDEX;
        // Any exception here, such as an index past the end of the info array, is swallowed and
        // leaves the left tooltip unchanged.
        try {
            _mainPanel.getTextFieldLeft().setToolTipText(insertCariageReturn(_merge.getContentsMerger().getInfoFileContent()[index_previous], ADLMPreferencesManager.toolTipMaxLength));
        } catch (Exception e) {}
        // The right pane is labelled by the result version and uses the same info entries, 3 and
        // 5, as the middle pane.
        if (_merge.getResultVersion() == 1) {
            String l_message = CATJTINLS.getText("contentsMerger", "123", new String[] { CATJTINLS.getText("contentsMerger", "VERSION1_LABEL_ADD_ON") });
            _mainPanel.getTextFieldRight().setText(l_message);
            _mainPanel.getTextFieldRight().setToolTipText(insertCariageReturn(CATJTINLS.getText("contentsMerger", "121", new String[] { CATJTINLS.getText("contentsMerger", "VERSION1_LABEL") }) + " : " + _merge.getContentsMerger().getInfoFileContent()[3], ADLMPreferencesManager.toolTipMaxLength));
        } else {
            String l_message = CATJTINLS.getText("contentsMerger", "123", new String[] { CATJTINLS.getText("contentsMerger", "VERSION2_LABEL") });
            _mainPanel.getTextFieldRight().setText(l_message);
            _mainPanel.getTextFieldRight().setToolTipText(insertCariageReturn(CATJTINLS.getText("contentsMerger", "121", new String[] { CATJTINLS.getText("contentsMerger", "VERSION2_LABEL") }) + " " + _merge.getContentsMerger().getInfoFileContent()[5], ADLMPreferencesManager.toolTipMaxLength));
        }
    }

    public void initOtherListeners() {

        D.deb("initOtherListeners() Mode PC ");

        // Each editor gets its own previous-mode listener. The listener is attached to the
        // editor's vertical scroll bar and also stored on the editor and in v0 to v2, all before
        // the parent's listener setup runs.
        this.v0 = new ADLMVerticalScrollListenerForPCMode(this, _editor0);
        this.v1 = new ADLMVerticalScrollListenerForPCMode(this, _editor1);
        this.v2 = new ADLMVerticalScrollListenerForPCMode(this, _editor2);

        _editor0.getScrollPane().getVerticalScrollBar().addAdjustmentListener(this.v0);
        _editor1.getScrollPane().getVerticalScrollBar().addAdjustmentListener(this.v1);
        _editor2.getScrollPane().getVerticalScrollBar().addAdjustmentListener(this.v2);

        _editor0.setVerticalScrollListener(this.v0);
        _editor1.setVerticalScrollListener(this.v1);
        _editor2.setVerticalScrollListener(this.v2);


        super.initOtherListeners();

    }

    public void setHighlightDiffState(int highlightDiffState) {

        D.deb("setHighlightDiffState(" + highlightDiffState);

        // The state is stored both on this instance and in the static preference, so views built
        // later start from it.
        this._highlightDiffState = highlightDiffState;

        ADLMPreferencesManager.HIGHLIGHT_FOR_PREVIOUS_MODE = this._highlightDiffState;

        // When the current position is a diff, it goes back through setDiff, which now sees the
        // new state. _curr_diff[_diffRef] must be a valid index into the reference list.
        if (this._merge._parts[_diffRef]._parts[this._curr_diff[_diffRef]].getDiff())
            this.setDiff(_curr_diff[_diffRef]);

    }

    /**
     * These four accessors read and write static previous-mode preferences, so every instance
     * shares the same divider positions.
     */
    public double getLeftDividerLocation() {

        return ADLMPreferencesManager.LEFT_DIVIDER_LOCATION_FOR_PREVIOUS_MODE;
    }

    public double getRightDividerLocation() {
        return ADLMPreferencesManager.RIGHT_DIVIDER_LOCATION_FOR_PREVIOUS_MODE;
    }


    public void setLeftDividerLocation(double newLeftDividerLocation) {

        ADLMPreferencesManager.LEFT_DIVIDER_LOCATION_FOR_PREVIOUS_MODE = newLeftDividerLocation;

    }

    public void setRightDividerLocation(double newRightDividerLocation) {

        ADLMPreferencesManager.RIGHT_DIVIDER_LOCATION_FOR_PREVIOUS_MODE = newRightDividerLocation;

    }

    public ADLMEditor getEditorLeft() {
        return _editor1;
    }

    public ADLMEditor getEditorMiddle() {
        return _editor2;
    }

    public ADLMEditor getEditorRight() {
        return _editor0;
    }

    private int lineAdditionCpt = 0;
    private int lineRemovalCpt = 0;
    
	/**
	 * Post-increment returns the count from before the step, while the log shows the count after
	 * it: from 0 it returns 0 and logs 1.
	 */
	public int IncrementLineAdditionCpt() {
		D.deb("Increment LineAdditionCpt = " + (lineAdditionCpt + 1));
		return lineAdditionCpt++;
	}
	
	public int IncrementLineRemovalCpt() {
		D.deb("Increment LineRemovalCpt = " + (lineRemovalCpt + 1));
		return lineRemovalCpt++;
	}
	
	public void proceedUpdateIfNecessary() {
		D.deb("proceedUpdateIfNecessary");
		if(lineAdditionCpt <= 3 && lineRemovalCpt > 3) {
			
		}
	}
	
	private void resetLineAdditionCpt() {
		lineAdditionCpt = 0;
	}
	
	private void resetLineRemovalCpt() {
		lineRemovalCpt = 0;
	}
	
	/**
	 * Both counters go back to 0, so the next increment returns 0 again.
	 */
	private void resetAllLineCpt() {
		D.deb("resetAllLineCpt");
		resetLineAdditionCpt();
		resetLineRemovalCpt();
	}

}
