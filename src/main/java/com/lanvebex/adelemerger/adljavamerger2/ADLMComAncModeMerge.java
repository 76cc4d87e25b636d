/*
 * Drives the three-editor merge view in common-ancestor mode: the middle editor holds the result,
 * while the left and right editors are filled as versions 1 and 2 from _merge._parts[_diffRef],
 * which is always part list 0. The constructor counts the differing parts, and the other methods
 * use that list to classify a position, build status text and per-editor tooltips, and reset
 * unsolved result parts to the ancestor text or to empty. Highlight and divider settings are read
 * from and written to static ADLMPreferencesManager fields, so every view in this mode shares
 * them. updateDisplayFromSettings compares the cached ancestor flag with the current preference to
 * decide whether the result parts must be rebuilt.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;

import javax.swing.JDesktopPane;
import javax.swing.text.BadLocationException;

public class ADLMComAncModeMerge extends ADLMViewMerge
{
  public ADLMComAncModeMerge(ADLMContentsMerger vm, JDesktopPane dp, ADLMMerge me)
  {
    super(vm,dp,me);

    // With _diffRef fixed at 0, every lookup in this class uses the first part list; both counters
    // start at the number of differing parts that numDiff finds.
    _diffRef = 0;
    _ndiff_to_solve = numDiff(_merge._parts[_diffRef]._parts);
    _ndiff_total = _ndiff_to_solve;

    // The preference is cached so updateDisplayFromSettings can detect a later change of that
    // setting.
    showAncestor=ADLMPreferencesManager.DisplayAncestorInResultFile;
    _highlightDiffState=ADLMPreferencesManager.HIGHLIGHT_FOR_COMMON_ANCESTOR_MODE;
  }
  

  public void updateDisplayFromSettings()
  {
    initEditorHeaders();

    // A changed ancestor setting rebuilds all result parts before the base class refreshes the
    // display.
    if( showAncestor != ADLMPreferencesManager.DisplayAncestorInResultFile )
    {
      showAncestor=ADLMPreferencesManager.DisplayAncestorInResultFile;
      initAllResultParts();
    }
    super.updateDisplayFromSettings();
  }
  
  /**
   * Indices outside the part list count as equal: with 5 parts, both -1 and 5 give
   * CHANGE_EQUAL_TYPE, and only a part flagged as different gives CHANGE_UNKNOWN_TYPE.
   */
  public int getChangeType(int curr_diff)
  {
    if( curr_diff < 0 ) return ADLMConstantVariables.CHANGE_EQUAL_TYPE;
    
    if( curr_diff >= _merge._parts[_diffRef]._parts.length) return ADLMConstantVariables.CHANGE_EQUAL_TYPE;

    if(_merge._parts[_diffRef]._parts[curr_diff].getDiff())
      return ADLMConstantVariables.CHANGE_UNKNOWN_TYPE;

    return ADLMConstantVariables.CHANGE_EQUAL_TYPE;
  }

  /**
   * Returns the status text and, as a side effect, sets the tooltips of all three editors for the
   * given position.
   */
  public String getMessageFromType(int curr_diff)
  {
    int type= getChangeType(curr_diff);
    
    String message_change_diff = "";
    // A different, still-differing target gets text 207 with its own number; the current position
    // turning equal gets no position text; any other case reports the current position's number
    // with text 203.
    if( ( _curr_diff[_diffRef]!=curr_diff) && (type!=ADLMConstantVariables.CHANGE_EQUAL_TYPE) )
    { // You are just changing "the current diff"
      message_change_diff =   CATJTINLS.getText("contentsMerger","207")
                            + getDiffNumber(curr_diff)
                            + CATJTINLS.getText("contentsMerger","204") 
                            + _ndiff_total
                            + ". ";
    }
    else { // This message indicates automatically the position in true diff number
      if( ( _curr_diff[_diffRef]==curr_diff) && (type==ADLMConstantVariables.CHANGE_EQUAL_TYPE) )
      { // The current diff has just been solved !
      }
      else
      { 
        message_change_diff =    CATJTINLS.getText("contentsMerger","203")
                               + getDiffNumber( _curr_diff[_diffRef] )
                               + CATJTINLS.getText("contentsMerger","204") 
                               + _ndiff_total
                               + ". ";
      }
    }

    String message_difftosolve =  CATJTINLS.getText("contentsMerger","205")
                                + _ndiff_to_solve
                                + CATJTINLS.getText("contentsMerger","206") ;
     
    // -1 is handled before the arrays are indexed, because it is not a valid part index.
    if( curr_diff == -1)
    {
      _editor0. setToolTipText(CATJTINLS.getText("contentsMerger","500"));
      _editor1. setToolTipText(CATJTINLS.getText("contentsMerger","500"));
      _editor2. setToolTipText(CATJTINLS.getText("contentsMerger","500"));

      return message_change_diff + message_difftosolve;
    }

    ADLMTextPart     textpart = _merge._parts[_diffRef]._parts[curr_diff];
    ADLMFilePart[]   fp       = textpart.getFiles();
    // The recommendation array is indexed by the same position as the part list, so both must have
    // the same length.
    ADLMRecommend    rc       = _merge._recom[curr_diff];

    String message_result=""; 
    String message_leftversion="";
    String message_rightversion="";

    switch(rc.getType())
    {
      case ADLMRecommend.EQUAL:
        message_result = CATJTINLS.getText("contentsMerger","500");
        message_leftversion = CATJTINLS.getText("contentsMerger","500");
        message_rightversion = CATJTINLS.getText("contentsMerger","500");
        break;

      case ADLMRecommend.AUTO:
        // Defines the kind of sentence according the version choice.
        int version = rc.getVersion();
        // The text depends on whether the chosen version and fp[0] have lines: chosen non-zero
        // with fp[0] zero gives 510, both non-zero give 511, chosen zero with fp[0] non-zero gives
        // 512, and both zero give ERROR.
        int lineNumber = fp[version].getLineNumber();

        String newModif="";
        if( lineNumber != 0)  // Version selected is not the common ancestor
        {
          if( fp[0].getLineNumber() == 0)   // But lines added
            newModif = CATJTINLS.getText("contentsMerger","510")+ CATJTINLS.getText("contentsMerger","519");
          else                              // But modification
            newModif = CATJTINLS.getText("contentsMerger","511")+ CATJTINLS.getText("contentsMerger","519");
        }
        else                   // Version selected is the common ancestor
        {
          if( fp[0].getLineNumber() == 0)   // But lines deleted
          {
            newModif =  CATJTINLS.getText("contentsMerger","ERROR");
          }
          else                              // But modification
            newModif = CATJTINLS.getText("contentsMerger","512")+ CATJTINLS.getText("contentsMerger","519");
        }

        // Only the side matching the chosen version gets that text; the other side gets 515, and a
        // chosen version of 0 gives 515 on both sides.
        if( version == 1 )
          message_leftversion =  newModif;
        else
          message_leftversion =  CATJTINLS.getText("contentsMerger","515")+ CATJTINLS.getText("contentsMerger","519");

        if( version == 2 )
        {
          message_rightversion = newModif;
        }
        else
          message_rightversion = CATJTINLS.getText("contentsMerger","515")+ CATJTINLS.getText("contentsMerger","519");

        // The result tooltip is 514 once the part is solved; otherwise it is 513 if the ancestor
        // is shown, and empty if not.
        if( textpart.getSolved() ) message_result = CATJTINLS.getText("contentsMerger","514");
        else
        {
          if(ADLMPreferencesManager.DisplayAncestorInResultFile)message_result = CATJTINLS.getText("contentsMerger","513"); 
        }
        break;

      // Each side is judged alone by its own line count against fp[0]'s, so the left and right
      // tooltips can differ.
      case ADLMRecommend.UNKNOWN:
        // Defines the kind of sentence according the line numbers of each version.

        if( fp[0].getLineNumber() == 0) // No part selected in the common ancestor
        {
          if( fp[1].getLineNumber() == 0)
            message_leftversion +=  CATJTINLS.getText("contentsMerger","ERROR");
          else
            message_leftversion += CATJTINLS.getText("contentsMerger","510")+ CATJTINLS.getText("contentsMerger","519");
          if( fp[2].getLineNumber() == 0)
            message_rightversion += CATJTINLS.getText("contentsMerger","ERROR");
          else
            message_rightversion += CATJTINLS.getText("contentsMerger","510")+CATJTINLS.getText("contentsMerger","519");
        }
        else // The common ancestor has been selected
        {
          if( fp[1].getLineNumber() == 0) // common ancestor deleted
            message_leftversion += CATJTINLS.getText("contentsMerger","512")+ CATJTINLS.getText("contentsMerger","519");
          else
            message_leftversion += CATJTINLS.getText("contentsMerger","511")+ CATJTINLS.getText("contentsMerger","519");
          if( fp[2].getLineNumber() == 0) // common ancestor deleted
            message_rightversion += CATJTINLS.getText("contentsMerger","512")+CATJTINLS.getText("contentsMerger","519");
          else
            message_rightversion += CATJTINLS.getText("contentsMerger","511")+CATJTINLS.getText("contentsMerger","519");
        }

        if( textpart.getSolved() ) message_result += CATJTINLS.getText("contentsMerger","514");
        else {
          if(ADLMPreferencesManager.DisplayAncestorInResultFile) message_result += CATJTINLS.getText("contentsMerger","513"); 
        }

        break;
    }

    _editor0.setToolTipText(message_result);
    _editor1.setToolTipText(message_leftversion);
    _editor2.setToolTipText(message_rightversion);
    
    return message_change_diff + message_difftosolve;
  }
  
  // force is true when initializing only, in order not to use current position of 
  // _curr_diff which may be erroneous.
  public void initResultParts(int resultVersion, int partno, boolean forceAncestor)
  {
    // Manual insert is switched off while the code edits the document and switched back on at the
    // end, after the try block, so it is restored even when a BadLocationException is caught.
    ADLMMergerDocument doc = (ADLMMergerDocument)_editor0.getDocument();
    doc.setManualInsert(false);
    
    // Only differing parts are reset, and a solved part is kept unless forceAncestor is true.
    if(_merge._parts[_diffRef]._parts[partno].getDiff())
    {
      if( (!_merge._parts[_diffRef]._parts[partno].getSolved()) || forceAncestor)
      {
        D.deb("INITRESULTPARTS COMANC ("+partno+")");
        try
        {
          if(ADLMPreferencesManager.DisplayAncestorInResultFile)
          {
            reloadAncestor(partno);
          }
          else
          {
            // When the ancestor is hidden, the result part is emptied at the document position
            // recorded for this part.
            doc.empty(doc.partInfo(partno)._part_pos);
          }
        }
        catch(BadLocationException ble)
        {
          ble.printStackTrace();
          System.out.println("Bad Location Exception");
        }
      }
    }
    doc.setManualInsert(true);
  }
  
  // methods creating fields
  public void createMainPanel()
  {
    // The panel takes left, middle and right editors in that order, matching getEditorLeft,
    // getEditorMiddle and getEditorRight.
    _mainPanel = new ADLMViewMergePanel(this,_editor1, _editor0, _editor2);
  }
  
  public void fillEditors()
  {
    super.fillEditors();
    
    // Set the left editor text pane document:
    ADLMMergerDocument doc = new ADLMMergerDocument(1, _editor1, this);

    // Both side documents read the same part list, because _diffRef is 0; only the version
    // argument, 1 or 2, differs between them.
    doc.fill(1, _merge._parts[_diffRef]._parts, _merge.getMode(), _merge.getResultVersion());
    _editor1.setDocument(doc);
    _editor1.setEditorMargin(this);

    // Right editor:

    // Set the right editor text pane document:
    doc = new ADLMMergerDocument(2, _editor2, this);
    doc.fill(2, _merge._parts[0]._parts, _merge.getMode(), _merge.getResultVersion());
    _editor2.setDocument(doc);
    _editor2.setEditorMargin(this);
  }

  public void fillEditorLabels()
  {
    _mainPanel.getTextFieldMiddle().setText(CATJTINLS.getText("contentsMerger","RESULT_LABEL_FOR_TITLE"));
    
    String[] param = new String[1];
    // Entries 1, 3 and 5 of the file info supply the tooltips for the middle, left and right
    // titles, each wrapped at toolTipMaxLength.
    param[0] = _merge.getContentsMerger().getInfoFileContent()[1];
    _mainPanel.getTextFieldMiddle().setToolTipText(insertCariageReturn(CATJTINLS.getText("contentsMerger","120",param), ADLMPreferencesManager.toolTipMaxLength));
    // Left panel title
    _mainPanel.getTextFieldLeft().setText(CATJTINLS.getText("contentsMerger","VERSION1_LABEL_FOR_TITLE")+" ("+CATJTINLS.getText("contentsMerger","VERSION1_LABEL_ADD_ON")+")");
    _mainPanel.getTextFieldLeft().setToolTipText(insertCariageReturn(_merge.getContentsMerger().getInfoFileContent()[3], ADLMPreferencesManager.toolTipMaxLength));
    // Right panel title
    _mainPanel.getTextFieldRight().setText(CATJTINLS.getText("contentsMerger","VERSION2_LABEL_FOR_TITLE"));
    _mainPanel.getTextFieldRight().setToolTipText(insertCariageReturn(_merge.getContentsMerger().getInfoFileContent()[5], ADLMPreferencesManager.toolTipMaxLength));
  }

  public void initOtherListeners()
  {
    D.deb("initOtherListeners() Mode PC ");
    // Each listener is built with its own editor first and the other two after it, and is then
    // attached to that editor's vertical scroll bar.
    v0 = new ADLMVerticalScrollListenerForACandD2Mode(this, _editor0, _editor1, _editor2);
    v1 = new ADLMVerticalScrollListenerForACandD2Mode(this, _editor1, _editor0, _editor2);
    v2 = new ADLMVerticalScrollListenerForACandD2Mode(this, _editor2, _editor1, _editor0);
    _editor0.getScrollPane().getVerticalScrollBar().addAdjustmentListener(v0);
    _editor1.getScrollPane().getVerticalScrollBar().addAdjustmentListener(v1);
    _editor2.getScrollPane().getVerticalScrollBar().addAdjustmentListener(v2);
    super.initOtherListeners();
  }
  
  public ADLMEditor getEditorLeft()
  {
    return _editor1;
  }
    
  public ADLMEditor getEditorMiddle()
  {
    return _editor0;
  }
    
  public ADLMEditor getEditorRight()
  {
    return _editor2;
  }
    
  /**
   * _curr_diff[_diffRef] is used unchecked, so it must be a valid part index; the highlight is
   * only redrawn when that part differs.
   */
  public void setHighlightDiffState(int s)
  {
    D.deb("setHighlightDiffState("+s);
    _highlightDiffState=s;
    ADLMPreferencesManager.HIGHLIGHT_FOR_COMMON_ANCESTOR_MODE = _highlightDiffState;
    if(_merge._parts[_diffRef]._parts[_curr_diff[_diffRef]].getDiff()) setDiff(_curr_diff[_diffRef]);
  }
  
  /**
   * Divider locations live in static preference fields, so setting them in one view changes them
   * for every view in this mode.
   */
  public double getLeftDividerLocation()
  {
    return ADLMPreferencesManager.LEFT_DIVIDER_LOCATION_FOR_COMMON_ANCESTOR_MODE;
  }
  
  public double getRightDividerLocation()
  {
    return ADLMPreferencesManager.RIGHT_DIVIDER_LOCATION_FOR_COMMON_ANCESTOR_MODE;
  }
  
  public void setLeftDividerLocation(double d)
  {
    ADLMPreferencesManager.LEFT_DIVIDER_LOCATION_FOR_COMMON_ANCESTOR_MODE = d;
  }
  
  public void setRightDividerLocation(double d)
  {
    ADLMPreferencesManager.RIGHT_DIVIDER_LOCATION_FOR_COMMON_ANCESTOR_MODE = d;
  }
  
}
