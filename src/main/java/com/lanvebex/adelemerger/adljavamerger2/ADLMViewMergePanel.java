/*
 * Builds a three-column merge view: two nested horizontal split panes put editor_1 on the left,
 * editor_2 in the middle and editor_3 on the right. Each editor sits in a scroll pane below a
 * header strip, which holds a read-only text field and the editor's linked button. Colours are
 * read from ADLMPreferencesManager arrays indexed by each editor's getEditorNumber(), and the
 * RESULT editor gets its own background. At the end, the constructor replaces everything in
 * viewMerge's content pane with this panel in the center and a status bar in the south. Getters
 * hand the scroll bars, header fields and header panels to other classes, while showMessage and
 * updateDisplayOfBar apply later changes on the Swing thread.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;
import com.lanvebex.catjtoolsinfrastructure.catjtithreading.CATJTIThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

public class ADLMViewMergePanel extends JPanel{

	private ADLMDebug D = new ADLMDebug("ADLMViewMergePanel", false);
	
	private ADLMViewMerge _viewMerge;
	private JPanel _subPanel;
	/**
	 * Package-private status label, placed in the status bar by the constructor; showMessage later
	 * replaces its text.
	 */
	JLabel _label_Status;
	
	/**
	 * Content pane of the owning view, emptied and refilled at the end of the constructor.
	 */
	private Container root_pane;
	
	/**
	 * Outer split: leftPanel goes on its left and splitPaneD on its right, which makes three
	 * columns.
	 */
	public ADLMSplitPane splitPaneG;
	public ADLMSplitPane splitPaneD;

	private JScrollPane _scrollMiddle;
	private JScrollPane _scrollLeft;
	private JScrollPane _scrollRight;
	
	/**
	 * Vertical bars cached from the three scroll panes; the getters return these same objects.
	 */
	private JScrollBar _vbarMiddle;
	private JScrollBar _vbarLeft;
	private JScrollBar _vbarRight;

	/**
	 * Despite the _vbarH prefix, these hold the horizontal scroll bars.
	 */
	private JScrollBar _vbarHMiddle;
	private JScrollBar _vbarHLeft;
	private JScrollBar _vbarHRight;

	private JTextField _textFieldMiddle;
	private JTextField _textFieldLeft;
	private JTextField _textFieldRight;

	/**
	 * Header strips: _panelTop0 belongs to the middle column, _panelTop1 to the left and
	 * _panelTop2 to the right, as the getPanelTop* getters show.
	 */
	public JPanel _panelTop0;
	public JPanel _panelTop1;
	public JPanel _panelTop2;
	
	public JTabbedPane tp;

	/**
	 * Each editor's getEditorNumber() is used as an index into the ADLMPreferencesManager colour
	 * arrays, so a number outside their range throws ArrayIndexOutOfBoundsException here.
	 */
	public ADLMViewMergePanel(ADLMViewMerge viewMerge, ADLMEditor editor_1, ADLMEditor editor_2, ADLMEditor editor_3) {
		super();
		_viewMerge = viewMerge;

		root_pane = _viewMerge.getContentPane();;
		setLayout(new BorderLayout());
		setBackground(Color.white);
		// editor_2 is passed to both split panes, since it borders both dividers; the last
		// argument is 0 for the outer pane and 1 for the inner one.
		splitPaneG = new ADLMSplitPane(_viewMerge,JSplitPane.HORIZONTAL_SPLIT, editor_1, editor_2,0);
		splitPaneD = new ADLMSplitPane(_viewMerge,JSplitPane.HORIZONTAL_SPLIT, editor_2, editor_3,1);
		splitPaneG.setAlignmentY(CENTER_ALIGNMENT);
		splitPaneG.setAlignmentY(CENTER_ALIGNMENT);

		splitPaneG.setRightComponent(splitPaneD);
		// Both divider positions are read from viewMerge, not computed here.
		splitPaneG.setDividerLocation(_viewMerge.getLeftDividerLocation());
		splitPaneD.setDividerLocation(_viewMerge.getRightDividerLocation());
		add(splitPaneG,"Center");
		
		// Panels 1
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());
		// JSplitPane respects its children's minimum sizes, so a divider cannot squeeze this
		// column below the label dimensions.
		leftPanel.setMinimumSize(new Dimension(ADLMConstantVariables.editorLabelWidth,ADLMConstantVariables.editorLabelHeight));
		
		// textField 1
		_panelTop1 = new JPanel();
		_panelTop1.setLayout(new BorderLayout());
		// The header strip uses DIFF_CURR_BACKGROUND, while the text field and scroll bars use
		// DIFF_BACKGROUND, both at the same editor index.
		_panelTop1.setBackground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_1.getEditorNumber()]));
		_panelTop1.setBorder(new EmptyBorder(1,1,1,1));
		// Overriding createToolTip makes this field show its tooltip in an ADLMMultiLineToolTip;
		// setComponent binds the tip to the field.
		_textFieldLeft = new JTextField() {
			public JToolTip createToolTip() {
				ADLMMultiLineToolTip tip = new ADLMMultiLineToolTip();
				tip.setComponent(this);
				return tip;
			}
		};
		_textFieldLeft.setEditable(false);
		_textFieldLeft.setBackground((ADLMPreferencesManager.DIFF_BACKGROUND[editor_1.getEditorNumber()]));
		_textFieldLeft.setMargin(new Insets(0,5,0,5));

		editor_1.setEditorKit(new ADLMKit());
		editor_1.setBorder(new EmptyBorder(0,0,0,0));
		editor_1.setEditable(false);
		// The editor whose number equals RESULT gets RESULT_EDITOR_BACKGROUND_COLOR, and every
		// other editor gets EDITOR_BACKGROUND_COLOR.
		editor_1.setBackground((editor_1.getEditorNumber()== ADLMConstantVariables.RESULT) ? ADLMPreferencesManager.RESULT_EDITOR_BACKGROUND_COLOR : ADLMPreferencesManager.EDITOR_BACKGROUND_COLOR);
		
		
		_scrollLeft = new JScrollPane(editor_1);
		// The editor is handed back its own scroll pane, so the editor can reach the pane that
		// wraps it.
		editor_1.setScrollPane(_scrollLeft);
		_scrollLeft.setMinimumSize(new Dimension(ADLMConstantVariables.scrollPaneMinimumWidth,ADLMConstantVariables.scrollPaneMinimumHeight));
		_scrollLeft.setBorder(new EmptyBorder(0,0,0,0));
		_vbarLeft = _scrollLeft.getVerticalScrollBar();
		_vbarLeft.setBackground((ADLMPreferencesManager.DIFF_BACKGROUND[editor_1.getEditorNumber()]));
		// Each arrow click or wheel notch moves the view by scrollBarUnitIncrement pixels.
		_vbarLeft.setUnitIncrement(ADLMConstantVariables.scrollBarUnitIncrement);
		_vbarHLeft = _scrollLeft.getHorizontalScrollBar();
		_vbarHLeft.setBackground((ADLMPreferencesManager.DIFF_BACKGROUND[editor_1.getEditorNumber()]));
		_vbarHLeft.setForeground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_1.getEditorNumber()]));
		
		// panel0 fills the lower-right corner. panel1 fills the lower-left corner and carries the
		// horizontal-link button at its east edge.
		JPanel panel0 = new JPanel(); panel0.setBackground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_1.getEditorNumber()]));
		JPanel panel1 = new JPanel(); panel1.setLayout(new BorderLayout()); panel1.setBorder(new EmptyBorder(0,0,0,0)); panel1.setBackground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_1.getEditorNumber()]));	
		panel1.add(editor_1.getEditorIsLinkedHorizontallyButton(), BorderLayout.EAST);
		
		_scrollLeft.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, panel0);
		_scrollLeft.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, panel1);
		_scrollLeft.getCorner(ScrollPaneConstants.LOWER_LEFT_CORNER).setBackground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_1.getEditorNumber()]));		
		_scrollLeft.getCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER).setBackground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_1.getEditorNumber()]));		

		_panelTop1.add(_textFieldLeft, BorderLayout.CENTER);
		// BorderLayout gives the text field all the width left over after the linked button takes
		// its preferred size on the east.
		_panelTop1.add(editor_1.getEditorIsLinkedButton(),BorderLayout.EAST);
		
		leftPanel.add(_panelTop1, BorderLayout.NORTH);
		leftPanel.add(_scrollLeft, BorderLayout.CENTER);
		leftPanel.setBackground((editor_1.getEditorNumber()== ADLMConstantVariables.RESULT) ? ADLMPreferencesManager.RESULT_EDITOR_BACKGROUND_COLOR : ADLMPreferencesManager.EDITOR_BACKGROUND_COLOR);
		splitPaneG.setLeftComponent(leftPanel);

		
		
		// Panels 2
		JPanel middlePanel = new JPanel();
		middlePanel.setMinimumSize(new Dimension(ADLMConstantVariables.editorLabelWidth,ADLMConstantVariables.editorLabelHeight));
		middlePanel.setLayout(new BorderLayout());
		
		
		// TextField 2
		_panelTop0 = new JPanel();
		_panelTop0.setLayout(new BorderLayout());
		_panelTop0.setBackground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_2.getEditorNumber()]));
		_panelTop0.setBorder(new EmptyBorder(1,1,1,1));
		_textFieldMiddle = new JTextField() {
			public JToolTip createToolTip() {
				ADLMMultiLineToolTip tip = new ADLMMultiLineToolTip();
				tip.setComponent(this);
				return tip;
			}
		};
		_textFieldMiddle.setEditable(false);
		_textFieldMiddle.setBackground((ADLMPreferencesManager.DIFF_BACKGROUND[editor_2.getEditorNumber()]));
		_textFieldMiddle.setMargin(new Insets(0,5,0,5));
		
		editor_2.setEditorKit(new ADLMKit());
		editor_2.setBorder(new EmptyBorder(0,0,0,0));
		editor_2.setEditable(false);
		editor_2.setBackground((editor_2.getEditorNumber()== ADLMConstantVariables.RESULT) ? ADLMPreferencesManager.RESULT_EDITOR_BACKGROUND_COLOR : ADLMPreferencesManager.EDITOR_BACKGROUND_COLOR);

		
		_scrollMiddle = new JScrollPane(editor_2) ;
		editor_2.setScrollPane(_scrollMiddle);
		_scrollMiddle.setBorder(new EmptyBorder(0,0,0,0));
		_scrollMiddle.setMinimumSize(new Dimension(ADLMConstantVariables.scrollPaneMinimumWidth,ADLMConstantVariables.scrollPaneMinimumHeight));
		_scrollMiddle.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, editor_2.getEditorIsLinkedHorizontallyButton());
		_vbarMiddle = _scrollMiddle.getVerticalScrollBar();
		_vbarMiddle.setBackground((ADLMPreferencesManager.DIFF_BACKGROUND[editor_2.getEditorNumber()]));
		_vbarMiddle.setUnitIncrement(ADLMConstantVariables.scrollBarUnitIncrement);
		_vbarHMiddle = _scrollMiddle.getHorizontalScrollBar();
		_vbarHMiddle.setBackground((ADLMPreferencesManager.DIFF_BACKGROUND[editor_2.getEditorNumber()]));
		
		JPanel panel2 = new JPanel(); panel2.setBackground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_2.getEditorNumber()]));
		JPanel panel3 = new JPanel(); panel3.setLayout(new BorderLayout()); panel3.setBorder(new EmptyBorder(0,0,0,0)); panel3.setBackground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_2.getEditorNumber()]));	
		panel3.add(editor_2.getEditorIsLinkedHorizontallyButton(), BorderLayout.EAST);
		
		_scrollMiddle.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, panel2);
		_scrollMiddle.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, panel3);
		_scrollMiddle.getCorner(ScrollPaneConstants.LOWER_LEFT_CORNER).setBackground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_2.getEditorNumber()]));		
		_scrollMiddle.getCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER).setBackground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_2.getEditorNumber()]));		
	
		_panelTop0.add(_textFieldMiddle, BorderLayout.CENTER);
		_panelTop0.add(editor_2.getEditorIsLinkedButton(),BorderLayout.EAST);
		
		middlePanel.add(_panelTop0, BorderLayout.NORTH);
		
		// Among the three editors, only the middle one gets an explicit 50x50 minimum size.
		editor_2.setMinimumSize(new Dimension(50,50));
		middlePanel.add(_scrollMiddle, BorderLayout.CENTER);
		middlePanel.setBackground((editor_2.getEditorNumber()== ADLMConstantVariables.RESULT) ? ADLMPreferencesManager.RESULT_EDITOR_BACKGROUND_COLOR : ADLMPreferencesManager.EDITOR_BACKGROUND_COLOR);
		// The middle column becomes the left side of the inner split.
		splitPaneD.setLeftComponent(middlePanel);

		
		
		
		// Panels 3
		JPanel rightPanel = new JPanel();
		rightPanel.setMinimumSize(new Dimension(ADLMConstantVariables.editorLabelWidth,ADLMConstantVariables.editorLabelHeight));
		rightPanel.setLayout(new BorderLayout());
		
		// TextField 3
		_panelTop2 = new JPanel();
		_panelTop2.setLayout(new BorderLayout());
		_panelTop2.setBackground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_3.getEditorNumber()]));
		_panelTop2.setBorder(new EmptyBorder(1,1,1,1));
		_textFieldRight = new JTextField() {
			public JToolTip createToolTip() {
				ADLMMultiLineToolTip tip = new ADLMMultiLineToolTip();
				tip.setComponent(this);
				return tip;
			}
		};
		_textFieldRight.setEditable(false);
		_textFieldRight.setBackground((ADLMPreferencesManager.DIFF_BACKGROUND[editor_3.getEditorNumber()]));
		_textFieldRight.setMargin(new Insets(0,5,0,5));

		editor_3.setEditorKit(new ADLMKit());
		editor_3.setBorder(new EmptyBorder(0,0,0,0));
		editor_3.setEditable(false);
		editor_3.setBackground((editor_3.getEditorNumber()== ADLMConstantVariables.RESULT) ? ADLMPreferencesManager.RESULT_EDITOR_BACKGROUND_COLOR : ADLMPreferencesManager.EDITOR_BACKGROUND_COLOR);
		
		_scrollRight = new JScrollPane(editor_3);
		_scrollRight.setBorder(new EmptyBorder(0,0,0,0));
		_scrollRight.setMinimumSize(new Dimension(ADLMConstantVariables.scrollPaneMinimumWidth,ADLMConstantVariables.scrollPaneMinimumHeight));

		editor_3.setScrollPane(_scrollRight);
		_vbarRight = _scrollRight.getVerticalScrollBar();
		_vbarRight.setBackground((ADLMPreferencesManager.DIFF_BACKGROUND[editor_3.getEditorNumber()]));
		_vbarRight.setUnitIncrement(ADLMConstantVariables.scrollBarUnitIncrement);
		_vbarHRight = _scrollRight.getHorizontalScrollBar();
		_vbarHRight.setBackground((ADLMPreferencesManager.DIFF_BACKGROUND[editor_3.getEditorNumber()]));

		JPanel panel4 = new JPanel(); panel4.setBackground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_3.getEditorNumber()]));
		JPanel panel5 = new JPanel(); panel5.setLayout(new BorderLayout()); panel5.setBorder(new EmptyBorder(0,0,0,0)); panel5.setBackground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_3.getEditorNumber()]));	
		panel5.add(editor_3.getEditorIsLinkedHorizontallyButton(), BorderLayout.EAST);
		
		_scrollRight.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, panel4);
		_scrollRight.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, panel5);
		_scrollRight.getCorner(ScrollPaneConstants.LOWER_LEFT_CORNER).setBackground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_3.getEditorNumber()]));		
		_scrollRight.getCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER).setBackground((ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor_3.getEditorNumber()]));		

		_panelTop2.add(_textFieldRight, BorderLayout.CENTER);
		_panelTop2.add(editor_3.getEditorIsLinkedButton(),BorderLayout.EAST);
		
		rightPanel.add(_panelTop2, BorderLayout.NORTH);
		rightPanel.add(_scrollRight, BorderLayout.CENTER);
		rightPanel.setBackground((editor_3.getEditorNumber()== ADLMConstantVariables.RESULT) ? ADLMPreferencesManager.RESULT_EDITOR_BACKGROUND_COLOR : ADLMPreferencesManager.EDITOR_BACKGROUND_COLOR);
		// The right column fills the right side of the inner split, which completes the three
		// columns.
		splitPaneD.setRightComponent(rightPanel);

		add(splitPaneG,"Center");
		
		

		////// Status bar
		_subPanel = new JPanel();
		_label_Status = new JLabel();
		_subPanel.setLayout(new BorderLayout());
		_subPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

		// The initial text is looked up through CATJTINLS under "contentsMerger" and "READY".
		_label_Status.setText(CATJTINLS.getText("contentsMerger", "READY")); 
		_label_Status.setFont(ADLMConstantVariables.getMenusFont()); 
		_label_Status.setForeground(Color.black);
		_subPanel.add(_label_Status, BorderLayout.WEST);
		_label_Status.setIcon(new ImageIcon(ADLMConstantVariables.getUnResolvedSymbol()));
		_label_Status.setIcon(new ImageIcon(ADLMConstantVariables.getResolvedSymbol()));
		_label_Status.setIcon(new ImageIcon(ADLMConstantVariables.getResolvedSymbol2()));
		_label_Status.setIcon(null);

		///// GLOBALS
		// removeAll discards whatever the content pane held before. This panel then fills the
		// center, and the status bar sits in the south.
		root_pane.setLayout(new BorderLayout());
		root_pane.removeAll();
		root_pane.add(this, BorderLayout.CENTER);
		root_pane.add(_subPanel, BorderLayout.SOUTH);
		// The shared ToolTipManager is application-wide, so a zero initial delay applies to the
		// tooltips of every component, not only to this panel.
		ToolTipManager.sharedInstance().setInitialDelay(0);
	}

	
	/**
	 * Each call creates and starts a new CATJTIThread whose finished() sets the label text on the
	 * Swing thread. s is final so the anonymous class can capture it. construct() has no work.
	 */
	public void showMessage (final String s) {
		CATJTIThread thread = new CATJTIThread() {
			public Object construct() {
				return null;
			}
			public void finished() {
				_label_Status.setText(s);
			}
		};
		thread.start();
	}
	
	/**
	 * Colours the vertical scroll bar of the editor with that number again from the preferences.
	 */
	public void updateDisplayOfVBar (int editorNumber) {
		updateDisplayOfBar(editorNumber, false);
	}

	/**
	 * Colours the horizontal scroll bar of the editor with that number again from the preferences.
	 */
	public void updateDisplayOfHBar (int editorNumber) {
		updateDisplayOfBar(editorNumber, true);
	}

	/**
	 * The three scroll panes are read into the array when this method is called, and the colouring
	 * itself runs later on the Swing thread through invokeLater. Each pane's viewport view is cast
	 * to ADLMEditor and matched by its number. For example, updateDisplayOfHBar(n) with n equal to
	 * editor_3's number skips the left and middle panes and recolours only the right pane's
	 * horizontal bar. If no editor carries that number, nothing changes.
	 */
	private void updateDisplayOfBar (final int editorNumber, final boolean horizontal) {
		final JScrollPane[] scrolls = { _scrollLeft, _scrollMiddle, _scrollRight };
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (int i = 0; i < scrolls.length; i++) {
					if (((ADLMEditor)scrolls[i].getViewport().getView()).getEditorNumber() != editorNumber)
						continue;
					JScrollBar bar = horizontal ? scrolls[i].getHorizontalScrollBar() : scrolls[i].getVerticalScrollBar();
					bar.setBackground(ADLMPreferencesManager.DIFF_BACKGROUND[editorNumber]);
					// Only horizontal bars also get a foreground, taken from DIFF_CURR_BACKGROUND.
					if (horizontal)
						bar.setForeground(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editorNumber]);
					// Revalidate and repaint make the new colours appear without waiting for
					// another layout pass.
					bar.revalidate();
					bar.repaint();
				}
			}
		});
	}

	public JScrollBar getVBarMiddle () {
		return _vbarMiddle;
	}
	
	public JScrollBar getVBarLeft () {
		return _vbarLeft;
	}
	
	public JScrollBar getVBarRight () {
		return _vbarRight;
	}
	
	/**
	 * The getHBar* getters return the horizontal bars kept in the _vbarH* fields.
	 */
	public JScrollBar getHBarMiddle () {
		return _vbarHMiddle;
	}
	
	public JScrollBar getHBarLeft () {
		return _vbarHLeft;
	}
	
	public JScrollBar getHBarRight () {
		return _vbarHRight;
	}
	
	public JTextField getTextFieldMiddle () {
		return _textFieldMiddle;
	}

	public JTextField getTextFieldLeft () {
		return _textFieldLeft;
	}

	public JTextField getTextFieldRight () {
		return _textFieldRight;
	}

	public JPanel getPanelTopMiddle () {
		return _panelTop0;
	}

	public JPanel getPanelTopLeft () {
		return _panelTop1;
	}

	public JPanel getPanelTopRight () {
		return _panelTop2;
	}




}
