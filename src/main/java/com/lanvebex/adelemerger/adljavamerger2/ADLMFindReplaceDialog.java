/*
 * Provides a modeless find and find-and-replace dialog over the owner frame's text pane, laid out
 * as two tabs that share one search-text document and the same whole-word, case and direction
 * button models, so switching tabs keeps the entered text and options. The buttons, Enter in a
 * field and Replace All all go through findNext. After a reset, findNext first snapshots the
 * document text on one side of the caret, then searches that snapshot and maps each hit back to
 * document offsets before selecting it. m_searchIndex marks whether the snapshot is valid: showing
 * the dialog, activating its window, changing direction or case, and any replacement all set it
 * back to -1 so the next search takes a fresh snapshot.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
* Non-modal dialog with 2 tabs to provide 'find' and 'find and replace' function.
*/
public class ADLMFindReplaceDialog extends JDialog {
    /** Editor.*/
    protected ADLMViewAppliFrame	m_owner;
    /** Tabs.*/
    protected JTabbedPane	m_tb;
    /** Search string field.*/
    public JTextField	m_txtFind1;
    /** Search string field.*/
    public JTextField	m_txtFind2;
    /** Search string data.*/
    protected Document	m_docFind;
    /** Search replacement data.*/
    protected Document	m_docReplace;
    /** Whole words only toggle state.*/
    protected ButtonModel	m_modelWord;
    /** Case sensitive toggle state.*/
    protected ButtonModel	m_modelCase;
    /** Search direction toggle state.*/
    protected ButtonModel	m_modelUp;
    /** Search direction toggle state.*/
    protected ButtonModel	m_modelDown;

    /** Last search position on textpane.*/
    protected int	m_searchIndex = -1;
    /** Last search direction.*/
    protected boolean	m_searchUp = false;
    /** Case sensitivity of the last search.*/
    protected boolean	m_searchCase = false;
    /** Initial text from current document position.*/
    protected String	m_searchData;

    /**
    * Constructor.
    * @param owner <I>ADLMViewAppliFrame</I> parent frame
    * @param index <I>int</I> index of active dialog tab
    */
    public ADLMFindReplaceDialog(ADLMViewAppliFrame owner, int index) {
	super(owner, CATJTINLS.getText("contentsMerger","0930"), false);
	m_owner = owner;
        m_tb = new JTabbedPane();

        // One key handler serves the dialog and every text field: Enter runs findNext with replace
        // false on the first tab and replace true on the second, with messages shown in both
        // cases, while Escape only hides the dialog and keeps its state for the next showing.
        KeyAdapter kl = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode()==KeyEvent.VK_ENTER) {
                        if(m_tb.getSelectedIndex() == 0) {
                            findNext(false,true);
                        }
                        else {
                            findNext(true,true);
                        }
                    }
                    if (e.getKeyCode()==KeyEvent.VK_ESCAPE) {
                            setVisible(false);
                    }
                }
        };
	addKeyListener(kl);

        // --- FIRST TAB ----------------
        JPanel pnlFind = new JPanel(new BorderLayout());

        JPanel p = new JPanel(new BorderLayout());
        JPanel cp = new JPanel();
        cp.setLayout(new BorderLayout());
        cp.setBorder(new EmptyBorder(8, 5, 8, 0));
        // p0 holds the labels and p1 the matching fields in two-row grids; the empty second-row
        // cells give the find tab the same two-row layout as the replace tab.
        JPanel p0 = new JPanel(new GridLayout(2, 1, 5, 2));
        JPanel p1 = new JPanel(new GridLayout(2, 1, 5, 2));
        p0.add(new JLabel(CATJTINLS.getText("contentsMerger","0931")));
        p0.add(new JLabel(""));
        m_txtFind1 = new JTextField();
        m_txtFind1.addKeyListener(kl);
        // The find field's document is kept so the second tab's find field can share it and
        // findNext can read the search text straight from it.
        m_docFind = m_txtFind1.getDocument();
        p1.add(m_txtFind1);
        p1.add(new JLabel(""));
        cp.add(p0, BorderLayout.WEST);
        cp.add(p1, BorderLayout.CENTER);
        p.add(cp, BorderLayout.CENTER);

        JPanel pnlOptions = new JPanel(new GridLayout(2,2,8,2));
        pnlOptions.setBorder(new TitledBorder(new EtchedBorder(), CATJTINLS.getText("contentsMerger","0932")));

        JCheckBox chkWord = new JCheckBox(CATJTINLS.getText("contentsMerger","0933"));
        // Each mnemonic is the first character of its localized string, so that string must not be
        // empty or charAt(0) throws.
        chkWord.setMnemonic(CATJTINLS.getText("contentsMerger","0934").charAt(0));
        // The models are kept so the second tab's check boxes and radio buttons can share them,
        // which makes an option set on one tab visible on the other and to findNext.
        m_modelWord = chkWord.getModel();
        pnlOptions.add(chkWord);
        ButtonGroup rdDirection = new ButtonGroup();
        JRadioButton rdUp = new JRadioButton(CATJTINLS.getText("contentsMerger","0935"));
        rdUp.setMnemonic(CATJTINLS.getText("contentsMerger","0936").charAt(0));
        m_modelUp = rdUp.getModel();
        rdDirection.add(rdUp);
        pnlOptions.add(rdUp);

        JCheckBox chkCase = new JCheckBox(CATJTINLS.getText("contentsMerger","0937"));
        chkCase.setMnemonic(CATJTINLS.getText("contentsMerger","0938").charAt(0));
        m_modelCase = chkCase.getModel();
        pnlOptions.add(chkCase);
        // Down starts selected, matching the initial false of m_searchUp, so the first search runs
        // forward from the caret.
        JRadioButton rdDown = new JRadioButton(CATJTINLS.getText("contentsMerger","0939"), true);
        rdDown.setMnemonic(CATJTINLS.getText("contentsMerger","0940").charAt(0));
        m_modelDown = rdDown.getModel();
        rdDirection.add(rdDown);
        pnlOptions.add(rdDown);

        p.add(pnlOptions, BorderLayout.SOUTH);
        pnlFind.add(p, BorderLayout.CENTER);

        JPanel pnlButtons1 = new JPanel(new FlowLayout());
        JPanel pnlButtons0 = new JPanel(new GridLayout(2,1,2,8));

        ActionListener findAct = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                findNext(false,true);
            }
        };
        JButton btFind = new JButton(CATJTINLS.getText("contentsMerger","0941"));
        btFind.addActionListener(findAct);
        btFind.setMnemonic(CATJTINLS.getText("contentsMerger","0942").charAt(0));
        pnlButtons0.add(btFind);

        ActionListener closeAct = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        };
        JButton btClose = new JButton(CATJTINLS.getText("contentsMerger","0943"));
        btClose.addActionListener(closeAct);
        btClose.setDefaultCapable(true);
        pnlButtons0.add(btClose);
        pnlButtons1.add(pnlButtons0);
        pnlFind.add(pnlButtons1, BorderLayout.EAST);
        m_tb.addTab(CATJTINLS.getText("contentsMerger","0944"), pnlFind);

        // --- SECOND TAB ----------------
        JPanel pnlRep = new JPanel(new BorderLayout());

        p = new JPanel(new BorderLayout());
        cp = new JPanel();
        cp.setLayout(new BorderLayout());
        cp.setBorder(new EmptyBorder(8, 5, 8, 0));
        p0 = new JPanel(new GridLayout(2, 1, 5, 2));
        p1 = new JPanel(new GridLayout(2, 1, 5, 2));
        p0.add(new JLabel(CATJTINLS.getText("contentsMerger","0931")));
        m_txtFind2 = new JTextField();
        m_txtFind2.addKeyListener(kl);
        // Giving the second find field the first one's document makes both fields edit the same
        // text.
        m_txtFind2.setDocument(m_docFind);
        p1.add(m_txtFind2);

        p0.add(new JLabel(CATJTINLS.getText("contentsMerger","0945")));
        JTextField txtReplace = new JTextField();
        txtReplace.addKeyListener(kl);
        m_docReplace = txtReplace.getDocument();
        p1.add(txtReplace);
        cp.add(p0, BorderLayout.WEST);
        cp.add(p1, BorderLayout.CENTER);
        p.add(cp, BorderLayout.CENTER);

        pnlOptions = new JPanel(new GridLayout(2,2,8,2));
        pnlOptions.setBorder(new TitledBorder(new EtchedBorder(), CATJTINLS.getText("contentsMerger","0932")));

        chkWord = new JCheckBox(CATJTINLS.getText("contentsMerger","0933"));
        chkWord.setMnemonic(CATJTINLS.getText("contentsMerger","0934").charAt(0));
        // setModel swaps in the first tab's model, so this box mirrors the first tab's box and its
        // own new model is discarded.
        chkWord.setModel(m_modelWord);
        pnlOptions.add(chkWord);
        rdDirection = new ButtonGroup();
        rdUp = new JRadioButton(CATJTINLS.getText("contentsMerger","0935"));
        rdUp.setMnemonic(CATJTINLS.getText("contentsMerger","0936").charAt(0));
        rdUp.setModel(m_modelUp);
        rdDirection.add(rdUp);
        pnlOptions.add(rdUp);

        chkCase = new JCheckBox(CATJTINLS.getText("contentsMerger","0937"));
        chkCase.setMnemonic(CATJTINLS.getText("contentsMerger","0938").charAt(0));
        chkCase.setModel(m_modelCase);
        pnlOptions.add(chkCase);
        // The true passed here is overridden by the setModel call below; the shared m_modelDown
        // carries the real selection.
        rdDown = new JRadioButton(CATJTINLS.getText("contentsMerger","0939"), true);
        rdDown.setMnemonic(CATJTINLS.getText("contentsMerger","0940").charAt(0));
        rdDown.setModel(m_modelDown);
        rdDirection.add(rdDown);
        pnlOptions.add(rdDown);

        p.add(pnlOptions, BorderLayout.SOUTH);
        pnlRep.add(p, BorderLayout.CENTER);

        JPanel pnlButtons2 = new JPanel(new FlowLayout());
        // This panel has three rows against two on the find tab; the find tab's button panel is
        // given this panel's preferred size below, so both tabs lay out to the same size.
        JPanel pnlButtons3 = new JPanel(new GridLayout(3,1,2,8));

        ActionListener repAct = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                findNext(true, true);
            }
        };
        JButton btReplace = new JButton(CATJTINLS.getText("contentsMerger","0945"));
        btReplace.addActionListener(repAct);
        btReplace.setMnemonic(CATJTINLS.getText("contentsMerger","0946").charAt(0));
        pnlButtons3.add(btReplace);

        ActionListener repAllAct = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Calls findNext with replacement on and no not-found message until it reports 0,
                // counting each replacement; for example three matches yield 1, 1, 1, 0 and a
                // count of 3. A result of -1 (no text pane, empty search text, a separator in
                // whole-word mode, or a snapshot error) returns without the summary, after any
                // warning findNext showed.
                int count = 0;
                while (true) {
                    int result = findNext(true, false);
                    if (result < 0)
                        return;
                    if (result == 0)
                        break;
                    count++;
                }
                // The count is placed in front of the localized message text.
                JOptionPane.showMessageDialog(m_owner, count+CATJTINLS.getText("contentsMerger","0947"), CATJTINLS.getText("contentsMerger","0948"),
                        JOptionPane.INFORMATION_MESSAGE);
            }
        };
        JButton btReplaceAll = new JButton(CATJTINLS.getText("contentsMerger","0949"));
        btReplaceAll.addActionListener(repAllAct);
        btReplaceAll.setMnemonic(CATJTINLS.getText("contentsMerger","0950").charAt(0));
        pnlButtons3.add(btReplaceAll);

        JButton btClose1 = new JButton(CATJTINLS.getText("contentsMerger","0943"));
        btClose1.addActionListener(closeAct);
        btClose1.setDefaultCapable(true);
        pnlButtons3.add(btClose1);
        pnlButtons2.add(pnlButtons3);
        pnlRep.add(pnlButtons2, BorderLayout.EAST);

	// Same size
	pnlButtons1.setPreferredSize(pnlButtons2.getPreferredSize());

        m_tb.addTab(CATJTINLS.getText("contentsMerger","0945"), pnlRep);
        // index selects the initial tab: 0 for find and 1 for replace, the same test the key
        // handler uses.
        m_tb.setSelectedIndex(index);

        getContentPane().add(m_tb, BorderLayout.CENTER);
	addWindowListener(new WindowAdapter() {
	    // Grab focus on the active tab and reset search position.
	    public void windowActivated(WindowEvent e) {
		// The caret or the text may have changed while the dialog was inactive, so the old
		// snapshot cannot be reused.
		m_searchIndex = -1;
		if(m_tb.getSelectedIndex() == 0)
		    m_txtFind1.grabFocus();
		else
		    m_txtFind2.grabFocus();
	    };

	    // Reset initial search position.
	    public void windowDeactivated(WindowEvent e) {
		m_searchData = null;
	    }
	});

        // pack sizes the dialog to its content, including the equalized button panels, and the
        // size is then fixed.
        pack();
        setResizable(false);
    }

    /**
     * Shows the dialog on tab i and discards any previous snapshot, so the next search starts from
     * the current caret.
     */
    public void setSelectedIndex(int i) {
	// Select the active tab
        m_tb.setSelectedIndex(i);
        setVisible(true);
	m_searchIndex = -1;
    }

    // Find in given direction, replace if replace==true
    // returns 1 if pattern found and processed, 0 if not found, -1 if error
    public int findNext(boolean replace, boolean msg) {
        // Without a text pane there is nothing to search, and -1 is returned without a warning.
        JTextPane textPane = m_owner.getTextPane();
        if(textPane == null) {
	    return -1;
	}

	// idx is the caret's document offset; upward snapshots start at offset 0 and so share document
	// offsets, while downward ones are reached by subtracting m_searchIndex.
	int idx = textPane.getCaretPosition();

	// The snapshot covers one side of the caret only, and is lowercased when case is ignored, so
	// a change of direction or of case must take a new snapshot.
	if (m_modelUp.isSelected() != m_searchUp || m_modelCase.isSelected() != m_searchCase){
	    m_searchUp = m_modelUp.isSelected();
	    m_searchCase = m_modelCase.isSelected();
	    m_searchIndex = -1;
	}

        if(m_searchIndex == -1) {

	    try {
		Document doc = m_owner.getDocument();

		// Searching up takes the text before the caret, so snapshot offsets equal document
		// offsets; searching down takes the text from the caret to the end, so snapshot offset 0
		// is document offset idx.
		if (m_searchUp)
		    // Get text from doc start to current position.
		    m_searchData = doc.getText(0, idx);
		else {
		    // Get text from current position to doc end.
		    m_searchData = doc.getText(idx, doc.getLength() - idx);
		}
		// Records where the snapshot was taken; later downward calls reuse the snapshot and
		// measure the current caret against this value.
		m_searchIndex = idx;
	    }
            catch(BadLocationException ex) {
                warning(ex.toString());
		return -1;
            }
        }

        String data = "";

        try {
            // The search text is read on every call, so editing it between searches takes effect
            // without a new snapshot.
            data = m_docFind.getText(0, m_docFind.getLength());
        }
        catch(BadLocationException ex) {
	    // Empty data string
	}

        // This counts as an error (-1), which also stops Replace All without its summary.
        if(data.length() == 0) {
            warning(CATJTINLS.getText("contentsMerger","0951"));
            return -1;
        }

	if(!m_modelCase.isSelected()) {
	    // Case insensitive: searched string and searched text are compared in lowercase
	    m_searchData = m_searchData.toLowerCase();
	    data = data.toLowerCase();
	}

	if (m_modelWord.isSelected()) {
	    // Check if searched string contains a word separator
	    for (int i=0; i<Utils.WORD_SEPARATORS.length ; i++) {
		if (data.indexOf(Utils.WORD_SEPARATORS[i]) >=0) {
		    warning(CATJTINLS.getText("contentsMerger","0952")+
			Utils.WORD_SEPARATORS[i]+CATJTINLS.getText("contentsMerger","0954"));
		    return -1;
		}
	    }
        }

        String replacement ="";

        if(replace) {
            try {
                replacement = m_docReplace.getText(0, m_docReplace.getLength());
            }
            catch(BadLocationException ex) {
		// Empty replacement string
	    }
        }

        // Start an infinite search loop which continues on until
        // the target word is found, then highlight it and replace it, or until
	// no more instance is found.
        int	offset = -1;
        int	end = -1;

	while (true) {
	    // Up: lastIndexOf from idx-1 finds the nearest match starting before the caret. Down:
	    // indexOf from the caret's snapshot offset; for example, a snapshot taken at 100 with the
	    // caret now at 112 searches from offset 12.
	    if (m_searchUp)
		offset = m_searchData.lastIndexOf(data, idx-1);
	    else
		offset = m_searchData.indexOf(data, idx - m_searchIndex);

	    // Returning 0 is what ends the Replace All loop; the message appears only when msg is
	    // true.
	    if (offset < 0) {
		if (msg)
		    warning(CATJTINLS.getText("contentsMerger","0955"));
		return 0;
	    }

	    // Example: offset 4 and data "abc" give end 7.
	    end = offset + data.length();

	    if (m_modelWord.isSelected()) {
		boolean bBefOK =true;
		boolean bAftOK =true;
		// Text outside the snapshot is never examined, so a match touching either edge of the
		// snapshot counts as bounded on that side.
		boolean bCheckBefore = (offset > 0);
		if (bCheckBefore) {
		    bBefOK = Utils.isSeparator(m_searchData.charAt(offset-1));
		}

		boolean bCheckAfter = (end < m_searchData.length());

		if (bCheckAfter) {
		    bAftOK = Utils.isSeparator(m_searchData.charAt(end));
		}

		// When a rejected match leaves nothing on the side being searched (offset 0 going up, or
		// ending at the snapshot end going down), no further match can exist and 0 is returned.
		if (!( ( bBefOK ) && (bAftOK) ) ) {
		    // punctuation separator found before or after, we search again
		    if (m_searchUp && (bCheckBefore))
			idx = offset;
		    else {
			// Going down, the next search restarts at the match end in document terms: end 7 with
			// m_searchIndex 100 gives idx 107, which indexOf turns back into snapshot offset 7.
			// Going up, idx = offset makes the next lastIndexOf start at offset-1.
			if ((!m_searchUp) && (bCheckAfter))
			    idx = end+m_searchIndex;
			else {
			    if (msg)
				warning(CATJTINLS.getText("contentsMerger","0955"));
			    return 0;
			}
		    }
		}
		else // good character found
		    break;
	    }
	    else // no whole word selected
		break;
	}

	// Downward offsets are relative to the snapshot; adding m_searchIndex makes them document
	// offsets, so 4..7 with m_searchIndex 100 selects 104..107.
	if (!m_searchUp) {
	    offset += m_searchIndex;
	    end += m_searchIndex;
	}
	m_owner.setSelection(offset, end, m_searchUp);

	if (replace) {
            textPane.replaceSelection(replacement);
            // After replacing, the selection covers the inserted text: offset 104 with the
            // replacement "xy" selects 104..106.
            m_owner.setSelection(offset,offset+replacement.length(), m_searchUp);
	    // The edit shifts the document text, so the snapshot no longer matches it and the next
	    // call must take a new one.
	    m_searchIndex = -1;
	}

	return 1;
    }

    /**
     * Every warning uses the same localized title and an information icon, placed over the editor
     * frame.
     */
    protected void warning(String message) {
        JOptionPane.showMessageDialog(m_owner, message,
				      CATJTINLS.getText("contentsMerger","0956"),
				      JOptionPane.INFORMATION_MESSAGE);
    }
}
