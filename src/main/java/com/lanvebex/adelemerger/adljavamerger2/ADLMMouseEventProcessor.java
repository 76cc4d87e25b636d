/*
 * Mouse listener for an ADLMEditor or its margin. Presses refresh which popup items are enabled,
 * using the selection and the document part under the pointer; a right press then shows the popup.
 * Moves set a hand or default cursor, depending on whether that part is a diff, and ask the view
 * merge to update its display. Both paths turn the point into a document offset with the text UI
 * and map it to an ADLMPartPosition through posToPart. A margin listener first shifts x left by
 * MARGIN_WIDTH.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.BadLocationException;

public class ADLMMouseEventProcessor extends MouseInputAdapter
{
private ADLMDebug D = new ADLMDebug( "ADLMMouseEventProcessor", false );

/**
 * The editor whose caret, cursor, popup items and document every handler reads and changes.
 */
private ADLMEditor _editor;

private boolean _disconnectMode = false;


// true when the events come from the editor margin (x is shifted by the margin width)
private boolean _isAMargin = false;



/** 
 *	It instantiates a class
 */	
ADLMMouseEventProcessor( ADLMEditor editor )
{
	// The margin flag keeps its default of false, so x coordinates are used unshifted.
	_editor = editor;
	
} // EO ADLMMouseEventProcessor

/** 
 *	It instantiates a class
 */	
ADLMMouseEventProcessor( ADLMEditor editor, boolean isMargin )
{
	_editor = editor;
	// When isMargin is true, x coordinates are reduced by 24 before use, in both popups and moves.
	_isAMargin = isMargin;
	
} // EO ADLMMouseEventProcessor

/**
 *  Handles clicks
 */
public void mouseClicked(MouseEvent e)
{
	D.deb("MOUSE CLICKED");
	
	e.getSource();
	int mod = e.getModifiers();
	int nbclick = e.getClickCount();
	                           
	// The switch matches the whole modifier mask exactly, and every branch only breaks, so a click
	// has no effect beyond the debug line.
	switch(mod) 
 	{
  		case MouseEvent.BUTTON1_MASK:
    		switch (nbclick) 
    		{
    			case 1:
   					break;
    			default:
    	   				break;
   			}
    		break;
    	default:
    		break;
  		}

 } // EO mouseClicked

/**
 *  Handles pressed mouse
 */
public void mousePressed(MouseEvent e)
{
	D.deb("PRESSED " + e);
	
	e.getSource();
	int mod = e.getModifiers();
	// The caret is made visible on every press, before the buttons are told apart.
	_editor.getCaret().setVisible( true );
	try {
		// Only an exact BUTTON3_MASK opens the popup. A right press with Shift held has extra
		// modifier bits, so it falls to default and only refreshes the items.
		switch(mod) 
		{
			case MouseEvent.BUTTON1_MASK:
			D.deb("PRESSED + MouseEvent.BUTTON1_MASK");
				try {
					updatePopups(e);
				} catch(BadLocationException exc) { System.out.println("Buton1 exception"); }
			break;
		    case MouseEvent.BUTTON3_MASK:
		    	D.deb("PRESSED + MouseEvent.BUTTON3_MASK");
			    	try {
					// The items are refreshed before the popup is shown, so its enabled states and
					// integrate label match the part under this point.
					updatePopups(e);
			} catch(BadLocationException exc) { System.out.println("Buton3 exception"); }

		    	int popPosX = e.getX();
		    	// The same MARGIN_WIDTH shift as in mouseMoved and updatePopups, so a margin press
		    	// places the popup in the editor's coordinates.
		    	if ( _isAMargin ) popPosX = popPosX - ADLMConstantVariables.MARGIN_WIDTH;
		    	_editor.popup(popPosX, e.getY());
		    	break;
		    default:
			D.deb("PRESSED + MouseEvent.BUTTON1_MASK");
			try {
				updatePopups(e);
			} catch(BadLocationException exc) { System.out.println("Buton1 exception"); }
			break;
		    }
  	}
	catch ( Exception ex )
	{
		D.deb("Exception caught in ADLMMouseEventProcessor");
		ex.printStackTrace();
	}
	
}

    /*
     * @see MouseInputListener#mouseReleased
     */
    public void mouseReleased(MouseEvent e) 
	{
		D.deb("RELEASED"); 
    }







/*
 * @see MouseInputListener#mouseDragged
 */
public void mouseDragged (MouseEvent e)
{
	D.deb("DRAGGED");

}



/*
 * @see MouseListener#mouseEntered
 */
public void mouseEntered( MouseEvent e )
{
	D.deb("MOUSE ENTERED ed " + _editor.getEditorNumber()); 
} // EO mouseEntered


/*
 * @see MouseListener#mouseExited
 */
public void mouseExited( MouseEvent e )
{
	D.deb("MOUSE EXITED ed " + _editor.getEditorNumber());
	
} // EO mouseExited




	/*
	 * @see MouseInputListener#mouseMoved
	 */
	public void mouseMoved(MouseEvent e) 
	{
		int x = e.getX();
		int y = e.getY();

		ADLMPartPosition pos;

		try
		{
			// A ClassCastException here, when the document is not an ADLMMergerDocument, is caught
			// below and leaves the cursor unchanged.
			ADLMMergerDocument doc = (ADLMMergerDocument)_editor.getDocument();

			BasicTextUI textUI = ((BasicTextUI) _editor.getUI());

			textUI.getRootView( _editor );

            if ( _isAMargin ) x = x - ADLMConstantVariables.MARGIN_WIDTH;

			// viewToModel gives a character offset, and posToPart maps it to the part containing
			// that offset. It returns null when there is no such part.
			pos = doc.posToPart( textUI.viewToModel(_editor, new Point ( x, y ) ));


            // With no part under the pointer, the cursor and display stay as they were.
            if ( pos == null )
                return;
				
			// Both branches pass the same part index to updateDisplay. Only the cursor differs,
			// and the margin, when one exists, gets the same cursor as the editor.
			if (doc.isDiff(pos)) 
			{
				_editor.setCursor( ADLMConstantVariables.HAND_CURSOR );
				if ( _editor.getEditorMargin() != null )
				    _editor.getEditorMargin().setCursor( ADLMConstantVariables.HAND_CURSOR );


				((ADLMMergerDocument)_editor.getDocument()).getViewMerge().
					updateDisplay( _editor, pos._part_index );

			}
			else 
			{
				_editor.setCursor( ADLMConstantVariables.DEFAULT_CURSOR );
				if ( _editor.getEditorMargin() != null )
				    _editor.getEditorMargin().setCursor( ADLMConstantVariables.DEFAULT_CURSOR );
				((ADLMMergerDocument)_editor.getDocument()).getViewMerge().
					updateDisplay( _editor, pos._part_index );
			}
		}
		catch ( Exception ex)
		{
			// Exceptions are only logged, so one bad move never stops later moves from being
			// handled.
			D.deb("Exception in ADLMMouseEventProcessor.MouseMoved");

		}
	}


	/**
	 * Sets the enabled status of popup menu items
	 * before instantiation
	 */
	
	public void updatePopups(MouseEvent e) throws BadLocationException
	{
		// With a selection, only the clipboard items vary: the RESULT editor enables cut, copy,
		// paste and clear, while other editors enable copy alone. Every merge item is then
		// disabled, and the method returns without locating a part. Without a selection, it moves
		// the caret, grabs focus, and records the active editor and current diff. Merge items are
		// then enabled only for a diff part whose current diff is unsolved; the exception is
		// reset, which any diff part gets.
		D.deb("updatePopups");
		
		// A selection exists when its start and end offsets differ.
		if(_editor.getSelectionStart() != _editor.getSelectionEnd()) 
		{
			// editor 3 is the result editor
			if(_editor.getEditorNumber() == ADLMConstantVariables.RESULT)	
			{

				// The copy command (in the editor) is always enabled when there is a selection
				_editor.cutItem.setEnabled( true );
				_editor.copyItem.setEnabled( true );
				_editor.clearItem.setEnabled( true );
				_editor.pasteItem.setEnabled( true );
					
				_editor.cutItem2.setEnabled( true );
				_editor.copyItem2.setEnabled( true );
				_editor.clearItem2.setEnabled( true );
				_editor.pasteItem2.setEnabled( true );

			}
			else
			{
				_editor.cutItem.setEnabled( false );
				_editor.copyItem.setEnabled( true );
				_editor.pasteItem.setEnabled( false );
				_editor.clearItem.setEnabled( false );	
					
				_editor.cutItem2.setEnabled( false );
				_editor.copyItem2.setEnabled( true );
				_editor.pasteItem2.setEnabled( false );
				_editor.clearItem2.setEnabled( false );	

			}
				
            _editor.leftItem.setEnabled( false );
            _editor.rigthItem.setEnabled( false );
            _editor.leftRigthItem.setEnabled( false );
            _editor.RigthLeftItem.setEnabled( false );
            _editor.middleItem.setEnabled( false );
            _editor.resetItem.setEnabled( false );
            _editor.resetItem2.setEnabled( false );
            _editor.recommendItem.setEnabled( false );
            _editor.integrateItem.setEnabled( false );
			_editor.integrateBeforeItem.setEnabled( false );
			_editor.integrateAfterItem.setEnabled( false );
			// The label goes back to plain INTEGRATE because a previous press may have left
			// REPLACE_WITH or REMOVE text on this item.
			_editor.integrateItem.setText( CATJTINLS.getText( "contentsMerger", "INTEGRATE" ) );
            _editor.applyItem.setEnabled( false );
            _editor.applyItem2.setEnabled( false );
            _editor.selectDiffItem.setEnabled( false );
            _editor.selectDiffItem2.setEnabled( false );

            return;
		}
	        
	    _editor.cutItem.setEnabled( false );
	    _editor.copyItem.setEnabled( false );
		_editor.cutItem2.setEnabled( false );
	    _editor.copyItem2.setEnabled( false );
	    
		if(_editor.getEditorNumber() == ADLMConstantVariables.RESULT)	
		{
			_editor.pasteItem.setEnabled( true );
			_editor.pasteItem2.setEnabled( true );
		}
		else
		{
		    _editor.pasteItem.setEnabled( false );
		    _editor.pasteItem2.setEnabled( false );
		}
		
	    _editor.clearItem.setEnabled( false );
	    _editor.clearItem2.setEnabled( false );
	        
		_editor.leftItem.setEnabled( false );
		_editor.rigthItem.setEnabled( false );
		_editor.leftRigthItem.setEnabled( false );
		_editor.RigthLeftItem.setEnabled( false );
		_editor.middleItem.setEnabled( false );
		_editor.resetItem.setEnabled( false );
		_editor.resetItem2.setEnabled( false );
		_editor.recommendItem.setEnabled( false );
		_editor.integrateItem.setEnabled( false );
		_editor.integrateBeforeItem.setEnabled( false );
		_editor.integrateAfterItem.setEnabled( false );
		_editor.integrateItem.setText( CATJTINLS.getText( "contentsMerger", "INTEGRATE" ) );
		_editor.applyItem.setEnabled( false );
		_editor.applyItem2.setEnabled( false );
		// Select-diff is enabled before the part lookup, so it stays on even when no part is found
		// under the point.
		_editor.selectDiffItem.setEnabled( true );
		_editor.selectDiffItem2.setEnabled( true );

	    ADLMMergerDocument doc = (ADLMMergerDocument)_editor.getDocument();

		BasicTextUI textUI = ((BasicTextUI) _editor.getUI());

		textUI.getRootView( _editor );

		int x = e.getX();
		int y = e.getY();
		
        if ( _isAMargin ) x = x - ADLMConstantVariables.MARGIN_WIDTH;
			
			
	    int pos = textUI.viewToModel( _editor, new Point ( x, y ) );

		ADLMPartPosition partPos = doc.posToPart( pos );

		// A null part leaves only paste, on the RESULT editor, and select-diff enabled.
		if ( partPos == null )
		    return;

		D.deb("_editor" + _editor.getEditorNumber() + ".setCaretPosition(" + pos + ")");

    	// The caret goes to the pressed offset, and the view merge is told of the active editor
    	// before the current diff is set.
    	_editor.setCaretPosition( pos );
		_editor.grabFocus();

		D.deb("setLastActiveEditor(" + _editor.getEditorNumber() + ")");
		doc.getViewMerge().setLastActiveEditor(_editor);
		
		D.deb("setCurrentDiff(" + partPos._part_index + ",true)");
		doc.getViewMerge().setCurrentDiff( _editor, partPos._part_index, true);
		
		// For a part that is not a diff, every merge item stays disabled.
		if ( !doc.isDiff(partPos) )
		    return;

		// Reset is enabled for any diff part, even a solved one. The solved check below only
		// blocks the other actions.
		_editor.resetItem.setEnabled( true );
		_editor.resetItem2.setEnabled( true );
		int currentSide = doc.getViewMerge()._diffRef;
		// The diff index comes from the view merge's _diffRef side and its _curr_diff entry, not
		// from partPos._part_index.
		int currentDiffIdx = doc.getViewMerge()._curr_diff[currentSide];
		if ( doc.getViewMerge()._merge._parts[currentSide]._parts[currentDiffIdx].getSolved() ) 
		{
			return;
		}
    	
		// MERGE_WITH_PREVIOUS_VERSION enables the integrate family and applyItem. Every other mode
		// enables the left/right family and applyItem2.
		switch(_editor.getResolutionMode()) 
		{
			case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:

			    // The label is appended to the integrate text. It stays empty when the change type
			    // matches none of the cases.
			    String changeLabel = "";

				// label of the change type shown in the integrate item
				switch( doc.getViewMerge().getChangeType(currentDiffIdx) )
				{
				    case ADLMConstantVariables.CHANGE_EQUAL_TYPE :
				        changeLabel = CATJTINLS.getText( "contentsMerger", "500" );
						break;
					case ADLMConstantVariables.CHANGE_ADD_TYPE :
					    changeLabel = CATJTINLS.getText( "contentsMerger", "506" );
						break;
					case ADLMConstantVariables.CHANGE_REMOVE_TYPE :
					    changeLabel = CATJTINLS.getText( "contentsMerger", "507" );
						break;
					case ADLMConstantVariables.CHANGE_CHANGE_TYPE :
					    changeLabel = CATJTINLS.getText( "contentsMerger", "508" );
						break;
					case ADLMConstantVariables.CHANGE_UNKNOWN_TYPE :
					    changeLabel = CATJTINLS.getText( "contentsMerger", "509" );
						break;
					default : break;
				}
				
				// The line number of the diff's first file decides the choice: above 0 offers
				// replace or integrate, and 0 or less offers REMOVE.
				int lNum = doc.getViewMerge()._merge._parts[currentSide]._parts[currentDiffIdx].getFiles()[0].getLineNumber();
			    boolean hasCorrespondingContent = false;
				int c0part_ind = 0;
				// Finds the part index selected in _editor0. The last matching entry wins, and the
				// index stays 0 when none matches.
				for (int i=0;i<doc.getViewMerge().selectedPartsVector.size();i++)
				{
					if ((doc.getViewMerge()._editor0) == ((ADLMSelectedPart)(doc.getViewMerge().selectedPartsVector.elementAt(i)))._ed )
						c0part_ind = ((ADLMSelectedPart)(doc.getViewMerge().selectedPartsVector.elementAt(i)))._partIndex;
				}

				ADLMMergerDocument doc0 = (ADLMMergerDocument)doc.getViewMerge()._editor0.getDocument();
				ADLMPartPosition pos0 = doc0.partInfo(c0part_ind);
				// There is corresponding content when _editor0's selected part is not empty.
				if ( doc0.isEmpty( pos0 ) )
				    hasCorrespondingContent = false;
				else
				    hasCorrespondingContent = true;
				   
				boolean correspondingIsUnique = false;
				// The correspondence is unique when _parts1ToParts3Tab lists exactly one
				// corresponding part for that index.
				if (doc.getViewMerge()._merge._parts1ToParts3Tab[c0part_ind].getCorrespondingParts().length == 1 )
				    correspondingIsUnique = true;
                    
				// Example: with lNum 12 and a non-empty _editor0 part that has two corresponding
				// parts, integrate stays disabled under its plain INTEGRATE label. With one
				// corresponding part, it reads REPLACE_WITH plus the change label. With an empty
				// part, it reads INTEGRATE plus the label. With lNum 0, it reads REMOVE.
				if (lNum > 0) 
				{
				    if ( hasCorrespondingContent )
				    {
    					if( correspondingIsUnique )
    					{
        					_editor.integrateItem.setText( CATJTINLS.getText ( "contentsMerger", "REPLACE_WITH" ) + changeLabel );
        					_editor.integrateItem.setEnabled( true );				
				    }
					}
					else
					{
				        _editor.integrateItem.setText( CATJTINLS.getText ( "contentsMerger", "INTEGRATE" ) + changeLabel );
				        _editor.integrateItem.setEnabled( true );				
					}
				} 
				else 
				{
				    _editor.integrateItem.setText( CATJTINLS.getText( "contentsMerger", "REMOVE" ) );
				    _editor.integrateItem.setEnabled( true );				
				}
				
				// Before and after insertion need content and a positive line number, but not a
				// unique correspondence. In the two-part example above, they are enabled even
				// though integrate is not.
				if( hasCorrespondingContent && (lNum > 0) )
				{
				    _editor.integrateBeforeItem.setEnabled( true );
					_editor.integrateAfterItem.setEnabled( true );
				}				

				_editor.applyItem.setEnabled( true );
				break;



			default:
	         	// Select-diff is already enabled above and is set again here. Reset stays enabled
	         	// from the diff check.
	         	_editor.leftItem.setEnabled( true );
	         	_editor.rigthItem.setEnabled( true );
	         	_editor.leftRigthItem.setEnabled( true );
	         	_editor.RigthLeftItem.setEnabled( true );
	         	_editor.applyItem2.setEnabled( true );

                _editor.selectDiffItem.setEnabled( true );
				_editor.selectDiffItem2.setEnabled( true );

			 	// Recommend needs the common-ancestor mode and an AUTO recommendation. The
			 	// recommendation is looked up by the pressed part index, not by currentDiffIdx.
			 	if ( (_editor.getResolutionMode() == ADLMConstantVariables.MERGE_WITH_COMMON_ANCESTOR) && (_editor._merge_chooser._merger._merge._recom[partPos._part_index].getType() == ADLMRecommend.AUTO) )
         		_editor.recommendItem.setEnabled( true );
		 	else
		 		_editor.recommendItem.setEnabled( false ); 
		 		
		 	break;
		 }
 	}
}
