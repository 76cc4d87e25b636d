package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;

import javax.swing.JDesktopPane;
import javax.swing.text.BadLocationException;

/**
 * Class used to display the content merger IHM in Diff2 version
 * compare v1 and v2 without taking care of ancestor<br>
 * Result is also editable in inserting text
 *
 */
public class ADLMDiff2ModeMerge extends ADLMViewMerge{


	/**
	 * Diff2 compares version 1 and version 2 only, so all diff counting uses part list 0 through
	 * _diffRef.
	 */
	public ADLMDiff2ModeMerge(ADLMContentsMerger contentsMerger,JDesktopPane desktop, ADLMMerge merge){

		super(contentsMerger, desktop,merge);

		_diffRef=0;
		_ndiff_to_solve = numDiff(_merge._parts[_diffRef]._parts);
		// Every difference starts unsolved, so the count to solve starts equal to the total.
		_ndiff_total = _ndiff_to_solve;
		showAncestor = ADLMPreferencesManager.DisplayAncestorInResultFile;

		_highlightDiffState=ADLMPreferencesManager.HIGHLIGHT_FOR_DIFF2_MODE;
	}



	/**
	 * Updates the display according to the current user's preferences.
	 */
	public void updateDisplayFromSettings()
	{
		// Editor headers are set up again before the superclass refresh runs.
		initEditorHeaders();
		super.updateDisplayFromSettings();
	}

	/**
	 * Gets the code for the type of change for part n° <i>partno</i>.
	 * @param partno the part number
	 * @return one of the following :
	 * 0  -> no difference
	 * 1  -> file part 1 has no line
	 * 2  -> file part 2 has no line
	 * 3  -> both file parts have lines
	 */
	public int getChangeType(int partno)
	{
		// Part numbers outside the part list report "no difference" instead of failing on the
		// index.
		if(partno < 0) return ADLMConstantVariables.CHANGE_EQUAL_TYPE;
		if(partno >= _merge._parts[_diffRef]._parts.length) return ADLMConstantVariables.CHANGE_EQUAL_TYPE;
		int ret = ADLMConstantVariables.CHANGE_EQUAL_TYPE;
		ADLMTextPart p = _merge._parts[_diffRef]._parts[partno];
		if(p.getDiff())
		{
			ADLMFilePart[] fp = p.getFiles();
			// File index 1 holds version 1 and index 2 holds version 2. A line count of 0 means
			// that side has no lines in this part.
			int n0 = fp[1].getLineNumber();
			int n1 = fp[2].getLineNumber();
			if(n0 == 0)
			{
				ret = ADLMConstantVariables.CHANGE_ADD_TYPE;
			}
			else if(n1 == 0)
			{
				ret = ADLMConstantVariables.CHANGE_REMOVE_TYPE;
			}
			else
			{
				ret = ADLMConstantVariables.CHANGE_CHANGE_TYPE;
			}
		}
		return ret;
	}





	/**
	 * Returns a info message in relation to part <i>partno</i>.
	 * @param partno the part number.
	 * @return a message for the information zone.
	 */
	public String getMessageFromType(int partno)
	{
		String label1 = "";
		String label2 = "";
		int ctype = getChangeType(partno);
		switch(ctype)
		{
		case ADLMConstantVariables.CHANGE_EQUAL_TYPE:
			label1 = CATJTINLS.getText("contentsMerger", "500");
			label2 = CATJTINLS.getText("contentsMerger", "500");
			break;
		case ADLMConstantVariables.CHANGE_ADD_TYPE:
			label1 = CATJTINLS.getText("contentsMerger", "505");
			label2=new StringBuffer().append(CATJTINLS.getText("contentsMerger", "517")).append(CATJTINLS.getText("contentsMerger", "VERSION2_LABEL")).toString();
			break;
		case ADLMConstantVariables.CHANGE_REMOVE_TYPE:
			label1 = new StringBuffer().append(CATJTINLS.getText("contentsMerger", "517")).append(CATJTINLS.getText("contentsMerger", "VERSION1_LABEL")).toString();
			label2 = CATJTINLS.getText("contentsMerger", "505");
			break;
		case ADLMConstantVariables.CHANGE_CHANGE_TYPE:
			label1 = CATJTINLS.getText("contentsMerger", "518");
			label2 = CATJTINLS.getText("contentsMerger", "518");
			break;
		case ADLMConstantVariables.CHANGE_UNKNOWN_TYPE:
			label1 = CATJTINLS.getText("contentsMerger", "504");
			label2 = CATJTINLS.getText("contentsMerger", "504");
			break;
		default:
			break;
		}
		// The result editor always gets the same tooltip. Parts with no change give both version
		// editors the neutral text instead of the per-type labels.
		if(ctype == ADLMConstantVariables.CHANGE_EQUAL_TYPE)
		{
			_editor0.setToolTipText(CATJTINLS.getText("contentsMerger", "514"));
			_editor1.setToolTipText(CATJTINLS.getText("contentsMerger", "500"));
			_editor2.setToolTipText(CATJTINLS.getText("contentsMerger", "500"));
		}
		else
		{
			_editor0.setToolTipText(CATJTINLS.getText("contentsMerger", "514"));
			_editor1.setToolTipText(label1);
			_editor2.setToolTipText(label2);
		}
		String mess = "";
		// A hovered change other than the current one is described by its own number. Otherwise
		// the current difference is described. When the current part itself has no change, the
		// message holds only the remaining-count suffix.
		if(_curr_diff[_diffRef] != partno && ctype != ADLMConstantVariables.CHANGE_EQUAL_TYPE)
		{
			mess=new StringBuffer().append(CATJTINLS.getText("contentsMerger", "207")).append(getDiffNumber(partno)).append(CATJTINLS.getText("contentsMerger", "204")).append(_ndiff_total).append(". ").toString();
		}
		else if(_curr_diff[_diffRef] == partno && ctype == ADLMConstantVariables.CHANGE_EQUAL_TYPE)
		{
			mess = "";
		}
		else
		{
			mess = new StringBuffer().append(CATJTINLS.getText("contentsMerger", "203")).append(getDiffNumber(_curr_diff[_diffRef])).append(CATJTINLS.getText("contentsMerger", "204")).append(_ndiff_total).append(". ").toString();
		}
		// The count of differences left to solve is always appended, whichever branch ran.
		mess+=new StringBuffer().append(CATJTINLS.getText("contentsMerger", "205")).append(_ndiff_to_solve).append(CATJTINLS.getText("contentsMerger", "206")).toString();
		return mess;
	}

	/**
	 * Empties part number <i>partno</i> of the result document when it is a difference and <i>init</i> is set.
	 * @param partno the part number.
	 * @param init true to empty the part.
	 */
	public void initResultParts(int resultVersion,int partno, boolean init)
	{
		ADLMMergerDocument doc = (ADLMMergerDocument)_editor0.getDocument();
		// Manual-insert tracking is switched off while the part is emptied programmatically. It is
		// switched back on even when emptying fails.
		doc.setManualInsert(false);
		// Only difference parts are emptied, and only when init is set. Other parts keep their
		// result text.
		if(_merge._parts[_diffRef]._parts[partno].getDiff() && init)
		{
			D.deb(new StringBuffer().append("DIFF2 INIT PART n° ").append(partno).toString());
			try
			{
				doc.empty(doc.partInfo(partno)._part_pos);
			}
			catch(BadLocationException e)
			{
				e.printStackTrace();
				System.out.println("Bad Location Exception");
			}
		}
		doc.setManualInsert(true);
	}

















	public void createMainPanel(){
		// The panel layout is version 1 on the left, the result (_editor0) in the middle and
		// version 2 on the right.
		_mainPanel=new ADLMViewMergePanel(this,_editor1,_editor0,_editor2);
	}


	public void fillEditors(){
		// The superclass fills the result editor first. The two version editors are then built
		// here from the same part list, because _diffRef is 0.
		super.fillEditors();


		// Adds the V1 Editor in Diff2 Mode
		ADLMMergerDocument doc1 = new ADLMMergerDocument(1, _editor1, this);
		doc1.fill(1, _merge._parts[_diffRef]._parts, _merge.getMode(), _merge.getResultVersion());
		_editor1.setDocument(doc1);
		_editor1.setEditorMargin(this);


		// Adds the V2 Editor in Diff2 Mode
		ADLMMergerDocument doc2 = new ADLMMergerDocument(2, _editor2, this);
		doc2.fill(2, _merge._parts[0]._parts, _merge.getMode(), _merge.getResultVersion());
		_editor2.setDocument(doc2);
		_editor2.setEditorMargin(this);
	}


	/**
	 * Sets the titles and tooltips of the TextFields of the panel
	 */
	public void fillEditorLabels(){
		_mainPanel.getTextFieldMiddle().setText(CATJTINLS.getText("contentsMerger", "RESULT_LABEL_FOR_TITLE"));
		String[] info={_merge.getContentsMerger().getInfoFileContent()[1]};
		_mainPanel.getTextFieldMiddle().setToolTipText(insertCariageReturn(CATJTINLS.getText("contentsMerger", "122"),ADLMPreferencesManager.toolTipMaxLength));

		_mainPanel.getTextFieldLeft().setText(new StringBuffer().append(CATJTINLS.getText("contentsMerger", "VERSION1_LABEL_FOR_TITLE")).append(" (").append(CATJTINLS.getText("contentsMerger", "VERSION1_LABEL_ADD_ON")).append(")").toString());
		String nlstr=_merge.getContentsMerger().getInfoFileContent()[3];
		// Entry 3 of the info file content gives the version 1 tooltip, and entry 5 gives the
		// version 2 tooltip.
		_mainPanel.getTextFieldLeft().setToolTipText(insertCariageReturn(nlstr,ADLMPreferencesManager.toolTipMaxLength));

		_mainPanel.getTextFieldRight().setText(CATJTINLS.getText("contentsMerger", "VERSION2_LABEL_FOR_TITLE"));
		nlstr=_merge.getContentsMerger().getInfoFileContent()[5];
		_mainPanel.getTextFieldRight().setToolTipText(insertCariageReturn(nlstr,ADLMPreferencesManager.toolTipMaxLength));


		// The result is editable in this mode.
		_editor0.setEditable(true);


	}

	/**
	 * Adds the vertical scroll listeners for Diff2 Mode, then the superclass listeners
	 */
	public void initOtherListeners() {
		D.deb("initOtherListeners() Mode PC ");

		// Each listener takes the scrolled editor first, followed by the two editors it keeps in
		// step.
		v0 =new ADLMVerticalScrollListenerForACandD2Mode(this,_editor0,_editor1,_editor2);
		v1 = new ADLMVerticalScrollListenerForACandD2Mode(this,_editor1,_editor0,_editor2);
		v2 = new ADLMVerticalScrollListenerForACandD2Mode(this,_editor2,_editor1,_editor0);

		_editor0.getScrollPane().getVerticalScrollBar().addAdjustmentListener(v0);
		_editor1.getScrollPane().getVerticalScrollBar().addAdjustmentListener(v1);
		_editor2.getScrollPane().getVerticalScrollBar().addAdjustmentListener(v2);

		super.initOtherListeners();
	}


	//  GETTERS

	public ADLMEditor getEditorLeft() {
		return _editor1;
	}


	public ADLMEditor getEditorMiddle() {
		return _editor0;
	}

	public ADLMEditor getEditorRight() {
		return _editor2;
	}



	public void setHighlightDiffState(int state){
		D.deb(new StringBuffer().append("setHighlightDiffState(").append(state).toString());
		_highlightDiffState=state;
		// The new state is also stored as the Diff2 preference, so it persists for later views.
		ADLMPreferencesManager.HIGHLIGHT_FOR_DIFF2_MODE=_highlightDiffState;

		ADLMTextPart tp0=_merge._parts[_diffRef]._parts[_curr_diff[_diffRef]];
		// Highlighting is reapplied only when the current part is a difference.
		if (tp0.getDiff()) {
			setDiff(_curr_diff[_diffRef]);
		}



	}


	public double getLeftDividerLocation(){
		return ADLMPreferencesManager.LEFT_DIVIDER_LOCATION_FOR_DIFF2_MODE;
	}

	public double getRightDividerLocation(){
		return ADLMPreferencesManager.RIGHT_DIVIDER_LOCATION_FOR_DIFF2_MODE;
	}



	public void setLeftDividerLocation(double d){
		ADLMPreferencesManager.LEFT_DIVIDER_LOCATION_FOR_DIFF2_MODE=d;
	}

	public void setRightDividerLocation(double d){
		ADLMPreferencesManager.RIGHT_DIVIDER_LOCATION_FOR_DIFF2_MODE=d;
	}




}
