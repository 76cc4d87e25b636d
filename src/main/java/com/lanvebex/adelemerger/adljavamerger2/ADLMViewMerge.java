/*
 * Shows one merge as a Swing internal frame with three editors and drives the resolution of each
 * difference in it. _editor0 holds the editable RESULT text and the other two hold VERSION_1 and
 * VERSION_2. solveMerge builds the view in a fixed order: add the frame to the desktop, create the
 * editors, let the subclass build the panel and labels, fill the result document, wire the scroll
 * and undo listeners, show the frame maximized and jump to the first unresolved difference. The
 * model in _merge holds the part arrays; _diffRef picks the array and the _curr_diff slot in use,
 * and _ndiff_to_solve counts open differences. Mode MERGE_WITH_PREVIOUS_VERSION maps indexes
 * between _parts1, _parts2 and _parts3 through correspondence tables, while other modes use one
 * index for all three editors. A close is routed through vetoableChange, which vetoes it unless
 * closeWindow returns 0.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;
import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTIPerformances;
import com.lanvebex.catjtoolsinfrastructure.catjtiimageservices.CATJTIImageLoader;
import com.lanvebex.catjtoolsinfrastructure.catjtithreading.CATJTIThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;


public abstract class ADLMViewMerge extends JInternalFrame implements VetoableChangeListener {

    public ADLMDebug D = new ADLMDebug("ADLMViewMerge", true);

    /**
     * Controller that owns this view; it supplies the application frame (window menu, menus,
     * repaint), the result and input file names, the replay flags and the native string diff used
     * by highlightDiffsInPart.
     */
    public ADLMContentsMerger _contentsMerger;
    /**
     * Merge model read everywhere: _parts indexed by diff reference, the mode-specific arrays
     * _parts1, _parts2 and _parts3 with their correspondence tables, the recommendations, titles,
     * mode and result version.
     */
    public ADLMMerge _merge;
    /**
     * Static, so every merge view holds the desktop passed to the most recent constructor;
     * saveAndClose counts its components to pick the confirmation text.
     */
    public static JDesktopPane _desktopPane;
    /**
     * Static and replaced by each new view, but each frame registers the listener instance built
     * for it, so the field only refers to the newest one.
     */
    public static InternalFrameListener internalFrameListener;
    public ADLMViewMerge _frame;
    /**
     * Per-instance id used as the key for this view's entry in the application frame's window
     * menu; vetoableChange removes the entry by it.
     */
    private int _viewMergeUid;
    /**
     * Post-incremented in each constructor, so views get ids 0, 1, 2 and so on in creation order.
     */
    public static int _globalViewMergeUid = 0;
    /**
     * Set in createEditors: _editor0 is the RESULT editor, the only one made editable, saved and
     * watched by the undo manager; _editor1 is VERSION_1 and _editor2 is VERSION_2.
     */
    public ADLMEditor _editor0;
    public ADLMEditor _editor1;
    public ADLMEditor _editor2;
    public ADLMEditor _editor3;
    /**
     * Read by showMessage, parseDocument, initEditorHeaders and getSplitPane; this class never
     * assigns it, so createMainPanel in a subclass has to.
     */
    public ADLMViewMergePanel  _mainPanel;

    /**
     * Loaded during field initialisation, before the constructor body runs;
     * setInternalFrameProperties wraps both images into the icons that updateDisplay switches
     * between.
     */
    public Image greenLightImage = CATJTIImageLoader.loadImagefromClassRoot("Resources/_greenlight.gif");
    public Image redLightImage = CATJTIImageLoader.loadImagefromClassRoot("Resources/_redlight.gif");
    public ImageIcon greenLightIcon;
    public ImageIcon redLightIcon;

    /**
     * Created in initOtherListeners and registered only on the result document, so only edits to
     * _editor0 can be undone; every resolve, reset or unsolve discards its whole history.
     */
    ADLMUndoManager _undo_manager;
    /**
     * Passed to all three editors when createEditors builds them.
     */
    public ADLMMergeChooser _merge_chooser;

    public JPopupMenu _popup;
    /**
     * Number of differences still open in the current reference. reinitializeParts recounts it,
     * each resolution lowers it by one and each reset raises it; at zero saving is allowed and the
     * frame icon turns green.
     */
    public int _ndiff_to_solve;
    public int _ndiff_total;
    public int _popup_row = -1;

    /**
     * One current part index per diff reference, read and written as _curr_diff[_diffRef], so each
     * reference keeps its own position.
     */
    public int _curr_diff[] = new int[3];

    /**
     * Cleared by every resolution, reset and unsolve, and set by save; while true, save returns 0
     * without writing and saveAndClose skips the call to save.
     */
    public boolean _saved = false;
    public Container root_pane;
    /**
     * Copied from the ancestor-display preference in reinitializeParts.
     */
    public boolean showAncestor;
    /**
     * Set only at the end of initOtherListeners; before that parseDocument refreshes just part of
     * the bars.
     */
    public boolean _initDone;
    /**
     * True from initOtherListeners until internalFrameClosed; while true, mergeAlreadyOpened
     * brings this frame forward and createEditors keeps the existing editors.
     */
    public boolean _isOpened;

    /**
     * Stores the controller, the shared desktop and the merge, takes a uid, registers itself as
     * its own vetoable listener, sets size and icons, adds the frame listener and shows the frame.
     * No editors exist yet; solveMerge must run before any method that touches them.
     */
    public ADLMViewMerge(ADLMContentsMerger mergeController, JDesktopPane desktop, ADLMMerge aMerge) {
        // The four true flags make the frame resizable, closable, maximizable and iconifiable, in
        // JInternalFrame's parameter order.
        super("Merge",
              true,
              true,
              true,
              true);
        _contentsMerger = mergeController;
        _desktopPane = desktop;
        _merge = aMerge;
        setTitle(_merge.getShortTitle());
        // Both vectors must exist before the first displayDiffParts or highlightDiffsInPart call;
        // the highlight vector starts with room for 1000 entries and grows by 100.
        selectedPartsVector = new Vector();
        highlightedPartsVector = new Vector(1000,100);
        root_pane = getContentPane();
        _initDone = false;
        _isOpened = false;
        // Reads the counter and then bumps it, so the first view gets 0.
        _viewMergeUid = _globalViewMergeUid++;
        _merge_chooser = new ADLMMergeChooser(this);
        // Closing the frame fires a vetoable isClosed change to this object, so the prompt in
        // closeWindow runs before the frame goes away.
        addVetoableChangeListener(this);
        initADLMViewMerge();
        setInternalFrameProperties();
        setInternalFrameListener(this);
        // Disposal happens only once vetoableChange has let the close through.
        setDefaultCloseOperation(javax.swing.JInternalFrame.DISPOSE_ON_CLOSE);
        setVisible(true);
    }

    /**
     * The outline drag mode makes the desktop draw only an outline while a frame is dragged; it is
     * set on the shared desktop, so it applies to every frame in it.
     */
    public void initADLMViewMerge() {
        _desktopPane.putClientProperty("JDesktopPane.dragMode", "outline");
    }

    /**
     * Minimum, preferred and current size all come from the same two constants.
     */
    public void setInternalFrameProperties() {
        setBackground(Color.lightGray);
        getContentPane().setBackground(Color.darkGray);

        setMinimumSize(new Dimension( ADLMConstantVariables.INTERNAL_FRAME_WIDTH, ADLMConstantVariables.INTERNAL_FRAME_HEIGHT));
        setPreferredSize(new Dimension( ADLMConstantVariables.INTERNAL_FRAME_WIDTH, ADLMConstantVariables.INTERNAL_FRAME_HEIGHT));
        setSize(new Dimension( ADLMConstantVariables.INTERNAL_FRAME_WIDTH, ADLMConstantVariables.INTERNAL_FRAME_HEIGHT));

        // The two icons are made once here and reused by every updateDisplay call.
        greenLightIcon = new ImageIcon(greenLightImage);
        redLightIcon = new ImageIcon(redLightImage);
    }

    /**
     * Builds the frame listener and registers it on the given frame. Activation re-parses the
     * three documents and refreshes the menus with vertical scroll synchronisation switched off,
     * then switches it back on. Deactivation and closing pass a null editor to the menu refresh,
     * and internalFrameClosed clears _isOpened.
     */
    public void setInternalFrameListener(final ADLMViewMerge thiz) {
        internalFrameListener = new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent e) {
                D.deb("internalFrameActivated  " );
                // Switched off before the re-parse and back on only after the menu refresh, so the
                // editors are not scrolled against each other in between.
                ADLMVerticalScrollListener.disable(true);
                _contentsMerger.getViewAppliFrame().setSelectedWindowMenuItem(getViewMergeUid());
                updateDisplayFromSettings();
                // getFocus falls back to a default editor when none holds focus, and the part
                // passed is the current difference of the active reference.
                updateMenusAndToolbars(getFocus(), _curr_diff[_diffRef]);
                ADLMVerticalScrollListener.disable(false);
                D.deb("internalFrameActivated  Fin" );
            }

            public void internalFrameDeiconified(InternalFrameEvent e) {
                D.deb("internalFrameDeiconified");
            }

            public void internalFrameDeactivated(InternalFrameEvent e) {
                D.deb("internalFrameDeactivated");
                // A null editor asks for the menus of a view with no focused editor; in
                // MERGE_WITH_PREVIOUS_VERSION updateMenusAndToolbars still replaces it by
                // _editor2.
                updateMenusAndToolbars(null, _curr_diff[_diffRef]);
            }

            public void internalFrameOpened(InternalFrameEvent e) {
                CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### MERGER DOCUMENT# internalFrameOpened ### BEGIN ### ");
                D.deb("internalFrameOpened     " );
                CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### MERGER DOCUMENT# internalFrameOpened ### END   ### ");
            }

            public void internalFrameIconified(InternalFrameEvent e) {
                D.deb("internalFrameIconified  " );
            }

            public void internalFrameClosing(InternalFrameEvent e) {
                D.deb("internalFrameClosing    " );
                updateMenusAndToolbars(null, _curr_diff[_diffRef]);
            }

            public void internalFrameClosed(InternalFrameEvent e) {
                D.deb("internalFrameClosed");
                // After this, mergeAlreadyOpened returns false, so the next solveMerge builds new
                // editors.
                _isOpened = false;
            }
        };
        thiz.addInternalFrameListener(internalFrameListener);
    }

    /**
     * When the view is already open, mergeAlreadyOpened has just brought it forward and the
     * current editors are kept. Otherwise a window menu entry is added and three new editors
     * replace any earlier ones.
     */
    public  void createEditors() {
        if ( mergeAlreadyOpened() == true ) {
            return;
        }
        D.deb("createEditors()");
        // The window menu entry is keyed by this view; vetoableChange removes it by uid when the
        // close is accepted.
        _contentsMerger.getViewAppliFrame().addWindowMenuItem(_merge.getShortTitle(), this);
        _editor0 = new ADLMEditor(_merge_chooser, ADLMConstantVariables.RESULT);
        _editor1 = new ADLMEditor(_merge_chooser, ADLMConstantVariables.VERSION_1);
        _editor2 = new ADLMEditor(_merge_chooser, ADLMConstantVariables.VERSION_2);
    }

    /**
     * Gives the result editor a new document filled from _merge._parts[0]._parts with the merge
     * mode and result version. The editor is made editable first and gets its margin only after
     * the document is set. createEditors must have run.
     */
    public void fillEditors() {
        D.deb("fillEditors() D\u00e9but");

        _editor0.setEditable(true);
        // The document receives its index 0, the editor and this view; its content comes from the
        // fill call that follows.
        ADLMMergerDocument doc = new ADLMMergerDocument(0, _editor0, this);
        doc.fill(0, _merge._parts[0]._parts, _merge.getMode(), _merge.getResultVersion());
        _editor0.setDocument(doc);

        _editor0.setEditorMargin(this);
        D.deb("fillEditors() Fin");
    }

    /**
     * Wires the horizontal scroll listeners and the undo manager, then sets _initDone and
     * _isOpened, which marks the view ready.
     */
    public void initOtherListeners() {
        D.deb("initOtherListeners()");
        // Each listener gets its own editor first and the other two after, so scrolling any editor
        // can drive the other two.
        ADLMHorizontalScrollListener h0 = new ADLMHorizontalScrollListener(this, _editor0, _editor1, _editor2);
        ADLMHorizontalScrollListener h1 = new ADLMHorizontalScrollListener(this, _editor1, _editor0, _editor2);
        ADLMHorizontalScrollListener h2 = new ADLMHorizontalScrollListener(this, _editor2, _editor1, _editor0);
        _editor0.getScrollPane().getHorizontalScrollBar().addAdjustmentListener(h0);
        _editor1.getScrollPane().getHorizontalScrollBar().addAdjustmentListener(h1);
        _editor2.getScrollPane().getHorizontalScrollBar().addAdjustmentListener(h2);

        // These casts need all three editors to already hold ADLMMergerDocument instances; any
        // other document type throws ClassCastException here.
        ADLMMergerDocument Doc0 = (ADLMMergerDocument) _editor0.getDocument();
        ADLMMergerDocument Doc1 = (ADLMMergerDocument) _editor1.getDocument();
        ADLMMergerDocument Doc2 = (ADLMMergerDocument) _editor2.getDocument();

        // A new manager on each call, fed only by the result document, so earlier undo history is
        // dropped.
        _undo_manager = new ADLMUndoManager();
        Doc0.addUndoableEditListener(_undo_manager);

        // parseDocument tests this flag to choose between the partial and the full bar refresh.
        _initDone = true;
        _isOpened = true;
    }

    /**
     * Builds and shows the view in dependency order: editors before the panel and labels, the
     * result document before the listeners that cast the documents, and the first jump last, since
     * it needs the panel, the documents and a visible frame. When the view is already open,
     * createEditors returns early but the later steps still run.
     */
    public void solveMerge() {
        D.deb("solveMerge()");

        // Vertical scroll listener events are skipped for the whole build and turned back on only
        // after the first difference has been scrolled into view.
        activateListeners(false);

        // Adds the frame to the shared desktop on each call.
        _desktopPane.add(this);
        _desktopPane.repaint();

        createEditors();
        createMainPanel();
        fillEditorLabels();
        fillEditors();
        initOtherListeners();
        displayWindow();
        // Selects and scrolls to the first open difference of the current reference; with none
        // open, nothing is selected.
        searchFirstUnresolvedDiff();

        // Turned back on as the last step, so any later scrolling is synchronised again.
        activateListeners(true);
    }

    /**
     * Hooks the subclass supplies: createMainPanel must assign _mainPanel; getEditorLeft,
     * getEditorMiddle and getEditorRight map screen positions to the three editors; the divider
     * methods move the split panes.
     */
    public abstract void createMainPanel();
    public abstract void fillEditorLabels();
    public abstract int getChangeType(int part);
    public abstract String getMessageFromType(int type);
    /**
     * Rebuilds one result part; reset passes true as its last flag and initAllResultParts passes
     * false.
     */
    public abstract void initResultParts(int resultVersion, int partno, boolean showAncestor);
    public abstract ADLMEditor getEditorLeft();
    public abstract ADLMEditor getEditorMiddle();
    public abstract ADLMEditor getEditorRight();
    public abstract void setHighlightDiffState(int newState);
    public abstract double getLeftDividerLocation();
    public abstract double getRightDividerLocation();
    public abstract void setLeftDividerLocation(double d);
    public abstract void setRightDividerLocation(double d);

    /**
     * Runs on each frame activation; passing null asks each of the three documents to re-parse as
     * a whole.
     */
    public void updateDisplayFromSettings() {
        D.deb("updateDisplayFromSettings");
        ((ADLMMergerDocument)_editor0.getDocument()).parseDocument(null);
        ((ADLMMergerDocument)_editor1.getDocument()).parseDocument(null);
        ((ADLMMergerDocument)_editor2.getDocument()).parseDocument(null);
    }

    /**
     * Refreshes the bars on a new CATJTIThread, so this returns before the refresh is done;
     * doTestAndSet and resetSem bracket the updates. After init, every bar is redrawn and the
     * application frame repainted. Before init, the result document (editor number 3) refreshes
     * vertical bar 3 only, and any other or null document refreshes the remaining bars.
     */
    public void parseDocument(final ADLMMergerDocument docUpdated) {
        // The bar updates run on a new thread, bracketed by the semaphore, so callers must not
        // rely on the bars being current when this method returns.
        CATJTIThread updateGui = new CATJTIThread() {

            public void run() {
                if (_initDone == true) {
                    ADLMSemaphore.semaphoreUpdateDisplay.doTestAndSet();
                    _mainPanel.updateDisplayOfVBar(3);
                    _mainPanel.updateDisplayOfVBar(1);
                    _mainPanel.updateDisplayOfVBar(2);
                    _mainPanel.updateDisplayOfHBar(3);
                    _mainPanel.updateDisplayOfHBar(1);
                    _mainPanel.updateDisplayOfHBar(2);

                    // Only the path taken after init repaints the whole application frame once the
                    // bars are updated.
                    _contentsMerger.getViewAppliFrame().repaint();
                    ADLMSemaphore.semaphoreUpdateDisplay.resetSem();
                } else {
                    ADLMSemaphore.semaphoreUpdateDisplay.doTestAndSet();
                    // The null check comes first, so a null document falls through to the else
                    // branch and refreshes the remaining bars.
                    if (docUpdated != null  &&  docUpdated.getEditor().getEditorNumber() == ADLMConstantVariables.RESULT) {
                        _mainPanel.updateDisplayOfVBar(3);
                    } else {
                        _mainPanel.updateDisplayOfVBar(1);
                        _mainPanel.updateDisplayOfVBar(2);
                        _mainPanel.updateDisplayOfHBar(3);
                        _mainPanel.updateDisplayOfHBar(1);
                        _mainPanel.updateDisplayOfHBar(2);
                    }
                    ADLMSemaphore.semaphoreUpdateDisplay.resetSem();
                }
            }
        };
        updateGui.start();
    }

    /**
     * Checks result, version 1 and version 2 in that order and returns the first that holds
     * keyboard focus; it returns an editor whenever the three editors are set.
     */
    public ADLMEditor getFocus() {
        if (_editor0.hasFocus()) {
            return _editor0;
        } else if (_editor1.hasFocus()) {
            return _editor1;
        } else if (_editor2.hasFocus()) {
            return _editor2;
        } else {
            // With no focus, MERGE_WITH_PREVIOUS_VERSION falls back to _editor2, whose part
            // indexes are the ones stored in _curr_diff in that mode; other modes fall back to the
            // result editor.
            if (_merge.getMode() == ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION) {
                return _editor2;
            } else {
                return _editor0;
            }
        }
    }

    /**
     * Set by setLastActiveEditor and read by getLastActiveEditor, which menuEvent uses to pick the
     * editor for SELECTDIFF.
     */
    protected ADLMEditor _lastFocusedEditor;
    /**
     * Chooses the editor pair compared by highlightDiffsInPart: left with middle, left with right,
     * or middle with right; any other value turns the highlighting off.
     */
    protected int _highlightDiffState;

    /**
     * Defaults lazily to the same editor getFocus picks when no editor has focus; once set, the
     * value stays until setLastActiveEditor replaces it.
     */
    public ADLMEditor getLastActiveEditor() {
        if (_lastFocusedEditor == null) {
            switch (getMode()) {
                case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:
                    _lastFocusedEditor = _editor2;
                    break;
                default:
                    _lastFocusedEditor = _editor0;
                    break;
            }

        }
        return _lastFocusedEditor;
    }

    public void setLastActiveEditor(ADLMEditor editor) {
        _lastFocusedEditor = editor;
    }


    /**
     * Marks every part of the current reference unsolved and recounts _ndiff_to_solve from the
     * diff flags. Only the model changes here; the documents keep their text and marks.
     */
    public void reinitializeParts() {
        for (int i = 0; i < _merge._parts[_diffRef]._parts.length; i++) {
            _merge._parts[_diffRef]._parts[i].setSolved(false);
        }
        // Counts every part flagged as a difference; parts flagged diff, common, diff, diff give
        // 3.
        _ndiff_to_solve = numDiff(_merge._parts[_diffRef]._parts);
        // Reads the ancestor-display preference again, so a changed preference applies the next
        // time the view is built.
        showAncestor = ADLMPreferencesManager.DisplayAncestorInResultFile;
    }

    /**
     * Returns 0 when the frame may close and -1 to keep it open. The save option appears only when
     * no difference is left and a result file is set. The chosen button is found by its label text
     * and then shifted, so option 0 always means save, 1 close without saving and 2 cancel.
     */
    public int closeWindow() {
        int option = 0;

        String[] buttonLabels = new String[]{};

        // Same condition as the message choice and the index shift below; all three must stay in
        // step, or the labels, the message and the actions would no longer match.
        if (_ndiff_to_solve == 0  &&  _merge.getContentsMerger().getResultFile() != null) {
            buttonLabels = new String[]{
                CATJTINLS.getText("contentsMerger", "SAVE_AND_CLOSE"),
                CATJTINLS.getText("contentsMerger", "CLOSE_WITHOUT_SAVING"),
                CATJTINLS.getText("contentsMerger", "CANCEL")
            };
        } else {
            buttonLabels = new String[]{
                CATJTINLS.getText("contentsMerger", "CLOSE_WITHOUT_SAVING"),
                CATJTINLS.getText("contentsMerger", "CANCEL")
            };
        }

        JPanel panel = new JPanel(new BorderLayout());
        if (_ndiff_to_solve == 0  &&  _merge.getContentsMerger().getResultFile() != null) {
            panel.add(new JLabel(CATJTINLS.getText("contentsMerger", "SAVE_CLOSE_CANCEL_DIALOG_MESSAGE")), BorderLayout.CENTER);
        } else {
            panel.add(new JLabel(CATJTINLS.getText("contentsMerger", "CLOSE_CANCEL_DIALOG_MESSAGE")), BorderLayout.CENTER);
        }

        JOptionPane pane = new JOptionPane();
        pane.setMessage(panel);
        pane.setMessageType(JOptionPane.QUESTION_MESSAGE);
        pane.setOptions(buttonLabels);

        // The dialog is parented to this frame and titled with the close label followed by the
        // merge title.
        JDialog dialog = pane.createDialog(this, CATJTINLS.getText("contentsMerger", "CLOSE") + ": " + _merge.getTitle());
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = dialog.getSize();
        // Centred on the whole screen, not over the frame.
        dialog.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);

        // The dialog from createDialog is modal, so show blocks until a button is pressed or the
        // dialog is closed, and getValue then holds the choice.
        dialog.show();
        Object selectedValue = pane.getValue();
        int result = -1;
        // Closing the dialog by its window box leaves a value that matches no label, so result
        // stays -1.
        for (int i = 0; i < buttonLabels.length; i++) {
            if (buttonLabels[i].equals(selectedValue)) {
                result = i;
            }
        }
        // No button matched, so the frame stays open.
        if (result == -1) {
            return -1;
        }

        // Without the save option the button indexes are shifted by one
        if (_ndiff_to_solve == 0  &&  _merge.getContentsMerger().getResultFile() != null) {
            // With all three buttons the index is used as it is; Save and close gives 0.
            option = result;
        } else {
            // With two buttons, Cancel has index 1 and becomes option 2, which returns -1.
            option = result + 1;
        }
        switch (option) {
            case 0:
                // saveAndClose returns -1 when a confirmation is cancelled or the write fails,
                // which keeps the frame open.
                return saveAndClose();
            case 1:
                // Discarding resets the model parts, so a view opened again for this merge starts
                // with every difference open; 0 lets the close go ahead.
                reinitializeParts();
                return 0;
            case 2:
                return -1;
        }
        return -1;
    }

    /**
     * Returns 0 after the result is saved and the controller has been told through endSet(0), -1
     * on cancel or write failure. With differences left it shows a notice and returns whatever
     * closeWindow returns. The confirmation depends on how many components the shared desktop
     * holds, and with only one it is skipped while replay is active in the controller.
     */
    public int saveAndClose() {
        // Reached from closeWindow only when the count is already zero, so this branch matters for
        // callers such as automaticFinishPopup's replay path.
        if (_ndiff_to_solve > 0) {
            JOptionPane.showMessageDialog(this, CATJTINLS.getText("contentsMerger", "INFO_DIFF_LEFT"), CATJTINLS.getText("contentsMerger", "INFO_DIFF"), JOptionPane.INFORMATION_MESSAGE);
            return closeWindow();
        }
        // More than one component means other frames share the desktop, which selects the other
        // confirmation message.
        if (_desktopPane.getComponents().length > 1) {
            Object[] options = {CATJTINLS.getText("contentsMerger", "OK"), CATJTINLS.getText("contentsMerger", "CANCEL")};
            // showOptionDialog returns the index of the pressed option, or CLOSED_OPTION when the
            // dialog is closed; closing and Cancel both keep the frame open.
            switch (JOptionPane.showOptionDialog(this,
                    CATJTINLS.getText("contentsMerger", "CONFIRM_SAVE"),
                    CATJTINLS.getText("contentsMerger", "CONFIRM"),
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0])) {
                case 0:
                    break;
                case JOptionPane.CLOSED_OPTION:
                case 1:
                    return -1;
            }
        } else if(_contentsMerger._replayOdtActivated == false) {
            Object[] options = {CATJTINLS.getText("contentsMerger", "OK"), CATJTINLS.getText("contentsMerger", "CANCEL")};
            switch (JOptionPane.showOptionDialog(this,
                    CATJTINLS.getText("contentsMerger", "CONFIRM_SAVE_ONE_OPENED_WINDOW"),
                    CATJTINLS.getText("contentsMerger", "CONFIRM"),
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0])) {
                case 0:
                    break;
                case JOptionPane.CLOSED_OPTION:
                case 1:
                    return -1;
            }
        }
        // An earlier save already wrote the file, so it is not written again.
        if (!_saved) {
            if (save() < 0) {
                return -1;
            }
        }
        // Reached only after a successful save or when the result was already saved.
        _contentsMerger.endSet(0);

        return 0;
    }


    /**
     * Vertical scroll listeners returned by the three getters and set to null by close.
     */
    ADLMVerticalScrollListener v0;
    ADLMVerticalScrollListener v1;
    ADLMVerticalScrollListener v2;
    ADLMVerticalScrollListener v2bis;

    /**
     * Selects which entry of _merge._parts and which slot of _curr_diff navigation, resolution and
     * counting use; it starts at 0 and changes only through setDiffReference.
     */
    int _diffRef;


    /**
     * Holds the (editor, part) pairs marked as current: displayDiffParts fills it after
     * unDisplayDiffParts has unmarked and emptied the old ones, and highlightDiffsInPart reads it
     * to find each compared editor's part.
     */
    Vector selectedPartsVector;
    /**
     * Character ranges currently highlighted; unHighlightDiffsInPart removes them from their
     * documents and empties the vector before new ranges are added.
     */
    Vector highlightedPartsVector;

    /**
     * The two editors compared by highlightDiffsInPart, chosen from _highlightDiffState on each
     * call.
     */
    public ADLMEditor firstEditor;
    public ADLMEditor secondEditor;


    /**
     * Part index of each compared editor, taken from selectedPartsVector; if an editor has no pair
     * there, the value from an earlier call stays.
     */
    public int firstEditorPart;
    public int secondEditorPart;
    /**
     * Document offsets added by addHighlightedPart to ranges measured inside firstEditorText and
     * secondEditorText; highlightDiffsInPart resets both to 0 before computing them.
     */
    public int firstEditorOffset;
    public int secondEditorOffset;
    public int firstEditorFirstVisiblePosition;
    public int firstEditorLastVisiblePosition;
    public int secondEditorFirstVisiblePosition;
    public int secondEditorLastVisiblePosition;
    /**
     * Texts compared for the character-level highlight; both are reset to empty strings and then
     * filled per mode and state.
     */
    public String firstEditorText;
    public String secondEditorText;


    public boolean firstTime = true;

    /**
     * Only a change of isClosed to true is examined. When closeWindow returns 0, the window menu
     * entry is removed and the merge closes its view; otherwise the thrown PropertyVetoException
     * makes JInternalFrame keep the frame open.
     */
    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
        // Other vetoable properties, such as selection or icon changes, pass without a check.
        if (evt.getPropertyName().equals(JInternalFrame.IS_CLOSED_PROPERTY)) {
            if (((Boolean) evt.getNewValue()).booleanValue() == true) {
                if (closeWindow() == 0) {
                    _contentsMerger.getViewAppliFrame().removeWindowMenuItem(getViewMergeUid());
                    _merge.closeViewMerge();
                } else {
                    // Any result other than 0, including -1 from a cancel or a failed save, vetoes
                    // the close.
                    throw new PropertyVetoException("Cancelled", evt);
                }
            }
        }
    }


    /**
     * Asks for a target path prefilled with the result file name, or the first input file name,
     * under ADL_TMP, and offers OK, Cancel and Browse. Returns 0 on success and on any cancel, and
     * -1 when an overwrite is refused or the write fails. Browse opens a file chooser whose last
     * directory is kept in a static field shared by all views.
     */
    public int saveAs() {
        int res = -1;

        // With no result file the default name comes from input file 0.
        String fileName = _merge.getContentsMerger().getResultFile();
        if (fileName == null) {
            fileName = _merge.getContentsMerger().getInputFiles(0);
        }

        // Keeps the part after the last separator; with no separator lastIndexOf gives -1 and the
        // +1 keeps the whole name.
        String shortFileName = fileName.substring(fileName.lastIndexOf(ADLMConstantVariables.getFileSeparator()) + 1);
        File f = null;
        try {
            f = new File(ADLMConstantVariables.ADL_TMP, shortFileName);
        } catch (NullPointerException e) {
            D.deb("WARNING, ADL_TMP variable is not set !");
            f = new File("");
        }

        boolean jfc = false;


        String[] buttonLabels = new String[]{CATJTINLS.getText("contentsMerger", "OK"), CATJTINLS.getText("contentsMerger", "CANCEL"), CATJTINLS.getText("contentsMerger", "BROWSE")};
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(CATJTINLS.getText("contentsMerger", "1000")), BorderLayout.NORTH);

        // Prefilled with the default target path built above, which the user can edit.
        final JTextField field = new JTextField(f.getPath());
        panel.add(field, BorderLayout.CENTER);

        final JOptionPane pane = new JOptionPane();
        pane.setMessage(panel);
        pane.setMessageType(JOptionPane.QUESTION_MESSAGE);
        pane.setOptions(buttonLabels);

        // Escape, Enter and Tab set the pane value to the Cancel, OK or Browse label, which ends
        // the dialog as if that button had been pressed.
        field.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    pane.setValue(CATJTINLS.getText("contentsMerger", "CANCEL"));
                }
                else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    pane.setValue(CATJTINLS.getText("contentsMerger", "OK"));
                }
                else if (e.getKeyCode() == KeyEvent.VK_TAB) {
                    pane.setValue(CATJTINLS.getText("contentsMerger", "BROWSE"));
                }

            }
        });

        // Parented to the application frame; the modal show blocks until a value is set.
        pane.createDialog(_contentsMerger.getViewAppliFrame(), CATJTINLS.getText("contentsMerger", "1001")).show();
        Object selectedValue = pane.getValue();
        int result = -1;
        for (int i = 0; i < buttonLabels.length; i++) {
            if (buttonLabels[i].equals(selectedValue)) {
                result = i;
            }
        }

        // Only OK reads the text field; the file built from the default path is replaced by the
        // typed one.
        if (result == 0) {
            try {
                f = new File(field.getText());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
        else if (result == 1) {
            // Cancel returns 0, the same as a success, so callers cannot tell the two apart by the
            // result.
            return 0;
        }
        else if (result == 2) {
            jfc = true;
        }
        else {
            return 0;
        }

        // Browse replaces the typed path with the chooser's selection.
        if (jfc) {
            // A new chooser on each Browse; only the directory in fileChooserPath carries over
            // between calls.
            chooser = new JFileChooser();
            try {
                // A null fileChooserPath makes the File constructor throw NullPointerException,
                // and the chooser then starts at new File("").
                chooser.setCurrentDirectory(new File(fileChooserPath));
                chooser.setSelectedFile(new File(fileChooserPath, shortFileName));
            } catch (NullPointerException e) {
                D.deb("WARNING, ADL_TMP variable is not set !");
                chooser.setCurrentDirectory(new File(""));
            }
            chooser.setVisible(true);
            // Only an approved choice updates the file and the remembered directory; cancelling
            // the chooser returns 0.
            if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                f = chooser.getSelectedFile();
                fileChooserPath = chooser.getCurrentDirectory().getAbsolutePath();
            } else {
                return 0;
            }
        }

        // Refusing to overwrite returns -1, unlike the cancels above, which return 0.
        if (f.exists()) {
            if (JOptionPane.showConfirmDialog(null, CATJTINLS.getText("contentsMerger", "1002"),
                    CATJTINLS.getText("contentsMerger", "WARNING"), JOptionPane.YES_NO_OPTION)
                    != JOptionPane.YES_OPTION) {
                return -1;
            }
        }

        try {
            // Writes the result editor only; unlike save, this does not change _saved.
            _editor0.save(f);
            res = 0;
        } catch (IOException exc) {
            JOptionPane.showConfirmDialog(this, CATJTINLS.getText("contentsMerger", "WRITE_ERROR"),
                    CATJTINLS.getText("contentsMerger", "SAVE"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            exc.printStackTrace();
            res = -1;
        }
        return res;
    }

    /**
     * Static, so every view shares them; the path starts as ADL_TMP and follows the last approved
     * chooser directory.
     */
    private static JFileChooser chooser = null;
    private static String fileChooserPath = ADLMConstantVariables.ADL_TMP;

    /**
     * Writes the result editor to the given path with no check for open differences or an existing
     * file; 0 on success, -1 after an error dialog.
     */
    public int saveAs(String fileName) {
        File f = new File(fileName);

        try {
            _editor0.save(f);
            return 0;
        } catch (IOException exc) {
            JOptionPane.showConfirmDialog(this, CATJTINLS.getText("contentsMerger", "WRITE_ERROR"),
                    CATJTINLS.getText("contentsMerger", "SAVE"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            exc.printStackTrace();
            return -1;
        }
    }


    /**
     * Writes the result editor to the controller's result file. Returns -1 with a warning while
     * any difference is open, 0 at once when already saved, 0 after a successful write and -1
     * after a write error.
     */
    public int save() {
        if (_ndiff_to_solve > 0) {
            JOptionPane.showConfirmDialog(this, CATJTINLS.getText("contentsMerger", "DIFF_FORM"),
                    CATJTINLS.getText("contentsMerger", "WARNING"), JOptionPane.DEFAULT_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            return -1;
        }
        // _saved stays true until the next resolution, reset or unsolve clears it, so repeated
        // saves in between do nothing.
        if (_saved) {
            return 0;
        }
        try {
            // The result file name comes from the controller on every call.
            File f = new File(_merge.getContentsMerger().getResultFile());
            _editor0.save(f);
            _saved = true;
            return 0;
        } catch (IOException exc) {
            JOptionPane.showConfirmDialog(this, CATJTINLS.getText("contentsMerger", "WRITE_ERROR"),
                    CATJTINLS.getText("contentsMerger", "SAVE"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            exc.printStackTrace();
        }
        return -1;
    }

    /**
     * Maps a menu action command to an operation. Single-difference commands act on
     * _curr_diff[_diffRef], clipboard commands on getFocus, and SELECTDIFF on the last active
     * editor. Unknown commands are printed, and every command ends with a repaint.
     */
    public void menuEvent(ActionEvent evt) {

        String command = evt.getActionCommand();
        D.deb("MENU_EVENT " + command);

        if (command.equals("SAVE")) {
            save();
        } else if (command.equals("UNDO")) {
            // An empty history throws CannotUndoException, which is ignored, so the command then
            // does nothing.
            try {
                _undo_manager.undo();
            } catch (CannotUndoException e) {
            } finally {
            }
        } else if (command.equals("REDO")) {
            try {
                _undo_manager.redo();
            } catch (CannotRedoException e) {
            } finally {
            }
        } else if (command.equals("CUT")) {
            // getFocus returns an editor whenever the editors exist, so the null check only
            // matters after close.
            ADLMEditor editor = getFocus();
            if (editor != null) {
                editor.cut();
            }
        } else if (command.equals("COPY")) {
            ADLMEditor editor = getFocus();
            if (editor != null) {
                editor.copy();
            }
        } else if (command.equals("PASTE")) {
            ADLMEditor editor = getFocus();
            if (editor != null) {
                editor.paste();
            }
        } else if (command.equals("CLEAR")) {
            ADLMEditor editor = getFocus();
            if (editor != null) {
                editor.replaceSelection("");
            }
        } else if (command.equals("LEFT_ALL")) {
            leftAll();
        } else if (command.equals("RIGHT_ALL")) {
            rightAll();
        } else if (command.equals("MIDDLE_ALL")) {
            middleAll();
        } else if (command.equals("LEFT_RIGHT_ALL")) {
            leftRightAll();
        } else if (command.equals("RIGHT_LEFT_ALL")) {
            rightLeftAll();
        } else if (command.equals("RESET_ALL")) {
            resetAll();
        } else if (command.equals("RECOM_ALL")) {
            recommendAll();
        } else if (command.equals("INTEGRATE_ALL")) {
            integrateAll();
        } else if (command.equals("APPLY_ALL")) {
            applyAll();
        } else if (command.equals("LEFT")) {
            left(_curr_diff[_diffRef]);
        } else if (command.equals("RIGHT")) {
            right(_curr_diff[_diffRef]);
        } else if (command.equals("MIDDLE")) {
            middle(_curr_diff[_diffRef]);
        } else if (command.equals("LEFT_RIGHT")) {
            leftRight(_curr_diff[_diffRef]);
        } else if (command.equals("INTEGRATE_BEFORE")) {
            integrateBefore(_curr_diff[_diffRef]);
        } else if (command.equals("INTEGRATE_AFTER")) {
            integrateAfter(_curr_diff[_diffRef]);
        } else if (command.equals("RIGHT_LEFT")) {
            rightLeft(_curr_diff[_diffRef]);
        } else if (command.equals("RESET")) {
            reset(_curr_diff[_diffRef]);
        } else if (command.equals("RECOM")) {
            recommend(_curr_diff[_diffRef]);
        } else if (command.equals("INTEGRATE")) {
            integrate(_curr_diff[_diffRef]);
        } else if (command.equals("SELECTDIFF")) {
            // Uses the last active editor, not the focused one, since menu use can move focus away
            // from the editors.
            ADLMEditor editor = getLastActiveEditor();
            if (editor != null) {
                selectDiff(editor, _curr_diff[_diffRef]);
            }
        } else if (command.equals("APPLY")) {
            apply(_curr_diff[_diffRef]);
        } else if (command.equals("NEXT_DIFF")) {
            // The NEXT_DIFF and PREV_DIFF commands pass true and include solved differences; the
            // UNRES variants pass false and skip them.
            nextDiff(true);
        } else if (command.equals("PREV_DIFF")) {
            prevDiff(true);
        } else if (command.equals("NEXT_UNRES_DIFF")) {
            nextDiff(false);
        } else if (command.equals("PREV_UNRES_DIFF")) {
            prevDiff(false);
        } else if (command.equals("CENTER_DIFF")) {
            centerDiff();
        } else {
            // Unknown commands are only printed, and the repaint below still runs.
            System.out.println("Unknown command " + command);
        }
        repaint();
    }


    /**
     * Ctrl+C, Ctrl+V and Ctrl+X map to the default editor kit's copy, paste and cut actions.
     * Ctrl+Tab and Shift+Tab map to the action names NEXT_WINDOW and PREV_WINDOW, which bind only
     * if the editor's actions include actions with those names.
     */
    static final JTextComponent.KeyBinding[] bindings = {new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_C,
            InputEvent.CTRL_MASK), DefaultEditorKit.copyAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_V,
                    InputEvent.CTRL_MASK), DefaultEditorKit.pasteAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_X,
                    InputEvent.CTRL_MASK), DefaultEditorKit.cutAction),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
                    InputEvent.CTRL_MASK), "NEXT_WINDOW"),
            new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
                    InputEvent.SHIFT_MASK), "PREV_WINDOW"),};

    /**
     * Adds the shared bindings to the editor's own keymap; loadKeymap looks up each action name in
     * editor.getActions() and skips names it cannot find.
     */
    public static void setKeyBindings(ADLMEditor editor) {
        JTextPane.loadKeymap(editor.getKeymap(), bindings, editor.getActions());
    }


    /**
     * Counts parts flagged as differences, solved or not.
     */
    public int numDiff(ADLMTextPart[] parts) {
        int total = 0;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].getDiff()) {
                total++;
            }
        }
        return total;
    }

    /**
     * Gives the 1-based rank of the difference at part among all difference parts: the count of
     * differences before it plus one. With parts diff, common, diff, part 2 gives 2. Only a part
     * above the array length returns -1; part equal to the length gives the total plus one.
     */
    public int getDiffNumber(final int part) {
        if (part > _merge._parts[_diffRef]._parts.length) {
            return -1;
        }
        int diff = 1;
        for (int i = 0; i < part; i++) {
            if (_merge._parts[_diffRef]._parts[i].getDiff()) {
                diff++;
            }
        }
        return diff++;
    }


    /**
     * In MERGE_WITH_PREVIOUS_VERSION the index is a _parts3 index and goes through _editor2; in
     * other modes it is the shared index and goes through the focused editor.
     */
    public void setCurrentDiff(int part, boolean scrollTo) {
        switch (_merge.getMode()) {
            case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:
                setCurrentDiff(_editor2, part, scrollTo);
                break;
            default:
                setCurrentDiff(getFocus(), part, scrollTo);
                break;
        }
    }

    /**
     * Marks the parts in all editors, recomputes the highlight, updates the message and icon,
     * optionally scrolls, repaints and refreshes the menus. displayDiffParts may rewrite
     * _curr_diff[_diffRef], so the later steps read the field rather than part.
     */
    public void setCurrentDiff(ADLMEditor ed, int part, boolean doScrollTo) {
        D.deb("setCurrentDiff(ed=" + ed.getEditorNumber() + ",part=" + part + ", " + doScrollTo + ")");

        // Must run before highlightDiffsInPart, which reads the pairs this call leaves in
        // selectedPartsVector.
        displayDiffParts(ed, part);
        highlightDiffsInPart();
        updateDisplay(_curr_diff[_diffRef]);
        if (doScrollTo) {
            // Scrolls to the current difference as displayDiffParts left it, which in
            // MERGE_WITH_PREVIOUS_VERSION may differ from the index passed in.
            toY(ed, _curr_diff[_diffRef]);
        }
        repaint();
        // getFocus rather than ed, so the menus follow the focused editor; the previous-version
        // mode replaces it by _editor2 anyway.
        updateMenusAndToolbars(getFocus(), _curr_diff[_diffRef]);
    }

    /**
     * True when no difference follows part in the current reference; only later indexes are
     * checked.
     */
    public boolean isLastDiff(int part) {
        for (int i = part + 1; i < _merge._parts[_diffRef]._parts.length; i++) {
            if (isDiff(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same as isLastDiff but solved differences after part are ignored.
     */
    public boolean isLastUnresolvedDiff(int part) {
        for (int i = part + 1; i < _merge._parts[_diffRef]._parts.length; i++) {
            if (isDiff(i) && !isSolved(i))
                return false;
        }
        return true;
    }

    public boolean isFirstDiff(int part) {
        // The loop decrements before it tests, so it visits part - 1 down to 0; for part 0 it
        // visits nothing and the result is true.
        for (int i = part; --i >= 0;) {
            if (isDiff(i)) {
                return false;
            }
        }
        return true;
    }

    public boolean isFirstUnresolvedDiff(int part) {
        for (int i = part; --i >= 0;) {
            if (isDiff(i) && !isSolved(i))
                return false;
        }
        return true;
    }

    /**
     * part is not used; the answer depends only on whether any difference is still open.
     */
    public boolean cannotCenterOnDiff(int part) {
        return (_ndiff_to_solve == 0);
    }

    /**
     * Only negative indexes and an empty part array are guarded; the callers in this class keep i
     * below the length.
     */
    public boolean isDiff(int i) {
        if (i < 0) {
            return false;
        }
        if (_merge._parts[_diffRef]._parts.length == 0) {
            return false;
        }
        return _merge._parts[_diffRef]._parts[i].getDiff();
    }

    /**
     * Same guards as isDiff, reading the solved flag instead.
     */
    public boolean isSolved(int i) {
        if (i < 0) {
            return false;
        }
        if (_merge._parts[_diffRef]._parts.length == 0) {
            return false;
        }
        return _merge._parts[_diffRef]._parts[i].getSolved();
    }


    /**
     * Unmarks the previous current parts, then fills selectedPartsVector with one (editor, part)
     * pair per editor for the difference and asks each document to mark its part. Outside
     * MERGE_WITH_PREVIOUS_VERSION all three editors use partIndex. In that mode partIndex indexes
     * the selected editor's own array (_parts2 for _editor1, _parts3 for _editor2, _parts1 for
     * _editor0), the other two parts come from the correspondence tables, and any value stored in
     * _curr_diff[_diffRef] is a _parts3 index.
     */
    public void displayDiffParts(ADLMEditor selectedEditor, int partIndex) {
        unDisplayDiffParts();

        int selectedEditorPart = partIndex;
        int[] correspondingParts;

        // A selected editor that is none of the three adds no pair and leaves _curr_diff as it
        // was.
        switch (_merge.getMode()) {
            case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:
                int correspondingIndex = 0;
                if (selectedEditor == _editor1) {
                    // An out-of-range index returns with nothing marked, since the old marks were
                    // already removed.
                    if (partIndex >= _merge._parts2.length) {
                        return;
                    }

                    // A common version 1 part makes the first common right-hand part mapped to it
                    // current and marks nothing; if none is common, _curr_diff keeps its value.
                    if (!_merge._parts2[partIndex].getDiff()) {

                        boolean searching = true;
                        correspondingParts = _merge._parts2ToParts3Tab[partIndex].getCorrespondingParts();
                        for (int i = 0; i < correspondingParts.length && searching == true; i++) {
                            if (_merge._parts3[correspondingParts[i]].getDiff() == false) {
                                correspondingIndex = correspondingParts[i];
                                _curr_diff[_diffRef] = correspondingParts[i];
                                searching = false;
                            }
                        }
                        return;
                    }

                    // partIndex is a _parts2 index here and marks _editor1's own part.
                    selectedEditorPart = partIndex;
                    selectedPartsVector.addElement(new ADLMSelectedPart(_editor1, selectedEditorPart));

                    // Rule used by every scan of this kind: keep the last mapped part that is a
                    // difference, but stop at the first open one, so an open difference wins. With
                    // mapped parts 4, 5 and 6, where 4 is common, 5 a solved difference and 6 an
                    // open one, 6 is picked; if 6 were common, 5 would be. With no difference the
                    // index stays 0.
                    boolean searching = true;
                    correspondingParts = _merge._parts2ToParts3Tab[selectedEditorPart].getCorrespondingParts();
                    for (int i = 0; i < correspondingParts.length && searching == true; i++) {
                        if (_merge._parts3[correspondingParts[i]].getDiff() == true) {
                            correspondingIndex = correspondingParts[i];
                            _curr_diff[_diffRef] = correspondingParts[i];
                            if (_merge._parts3[correspondingParts[i]].getSolved() == false) {
                                searching = false;
                            }
                        }
                    }
                    // The chosen right-hand part becomes the current difference and is marked in
                    // _editor2.
                    selectedEditorPart = correspondingIndex;
                    selectedPartsVector.addElement(new ADLMSelectedPart(_editor2, selectedEditorPart));

                    // The left part is found from the version 1 part through its own table, not
                    // from the right-hand part just chosen, and the index from the previous scan
                    // carries over if no left part differs.
                    correspondingParts = _merge._parts2ToParts1Tab[partIndex].getCorrespondingParts();
                    searching = true;
                    for (int i = 0; i < correspondingParts.length && searching == true; i++) {
                        if (_merge._parts1[correspondingParts[i]].getDiff() == true) {
                            correspondingIndex = correspondingParts[i];
                            if (_merge._parts1[correspondingParts[i]].getSolved() == false) {
                                searching = false;
                            }
                        }
                    }
                    selectedEditorPart = correspondingIndex;
                    selectedPartsVector.addElement(new ADLMSelectedPart(_editor0, selectedEditorPart));
                } else if (selectedEditor == _editor2)
                {
                    // partIndex indexes _parts3 here, which is the space _curr_diff uses in this
                    // mode, so it is stored as it is.
                    if (partIndex >= _merge._parts3.length) {
                        return;
                    }
                    // A common right-hand part becomes current with nothing marked.
                    if (!_merge._parts3[partIndex].getDiff()) {
                        _curr_diff[_diffRef] = partIndex;
                        return;
                    }
                    // The right-hand index is stored before the other two parts are looked up.
                    _curr_diff[_diffRef] = partIndex;
                    selectedPartsVector.addElement(new ADLMSelectedPart(_editor2, partIndex));

                    correspondingIndex = 0;
                    // The version 1 part is found through the table from _parts3 to _parts2, with
                    // the rule described for the version 1 branch.
                    correspondingParts = _merge._parts3ToParts2Tab[partIndex].getCorrespondingParts();
                    boolean searching = true;
                    for (int i = 0; i < correspondingParts.length && searching == true; i++) {
                        if (_merge._parts2[correspondingParts[i]].getDiff()) {
                            correspondingIndex = correspondingParts[i];
                            if (!_merge._parts2[correspondingParts[i]].getSolved()) {
                                searching = false;
                            }
                        }
                    }
                    selectedEditorPart = correspondingIndex;
                    selectedPartsVector.addElement(new ADLMSelectedPart(_editor1, selectedEditorPart));
                    // Keeps the previous index when no left part differs
                    correspondingParts = _merge._parts3ToParts1Tab[partIndex].getCorrespondingParts();
                    searching = true;
                    for (int i = 0; i < correspondingParts.length && searching == true; i++) {
                        if (_merge._parts1[correspondingParts[i]].getDiff()) {
                            correspondingIndex = correspondingParts[i];
                            if (!_merge._parts1[correspondingParts[i]].getSolved()) {
                                searching = false;
                            }
                        }
                    }
                    selectedEditorPart = correspondingIndex;
                    selectedPartsVector.addElement(new ADLMSelectedPart(_editor0, selectedEditorPart));
                } else if (selectedEditor == _editor0)
                {
                    // partIndex indexes _parts1 here, the parts of the result document.
                    if (partIndex >= _merge._parts1.length) {
                        return;
                    }
                    // A common result part makes the first common right-hand part mapped to it
                    // current and marks nothing, as in the version 1 branch.
                    if (!_merge._parts1[partIndex].getDiff()) {
                        correspondingIndex = 0;
                        boolean searching = true;
                        correspondingParts = _merge._parts1ToParts3Tab[partIndex].getCorrespondingParts();
                        for (int i = 0; i < correspondingParts.length && searching == true; i++) {
                            if (_merge._parts3[correspondingParts[i]].getDiff() == false) {
                                correspondingIndex = correspondingParts[i];
                                _curr_diff[_diffRef] = correspondingParts[i];
                                searching = false;
                            }
                        }
                        return;
                    }
                    selectedEditorPart = partIndex;
                    selectedPartsVector.addElement(new ADLMSelectedPart(_editor0, selectedEditorPart));

                    correspondingIndex = 0;
                    // The right-hand part found here also becomes the current difference.
                    correspondingParts = _merge._parts1ToParts3Tab[partIndex].getCorrespondingParts();
                    boolean searching = true;
                    for (int i = 0; i < correspondingParts.length && searching == true; i++) {
                        if (_merge._parts3[correspondingParts[i]].getDiff()) {
                            correspondingIndex = correspondingParts[i];
                            _curr_diff[_diffRef] = correspondingParts[i];
                            if (!_merge._parts3[correspondingParts[i]].getSolved()) {
                                searching = false;
                            }
                        }
                    }
                    selectedEditorPart = correspondingIndex;
                    selectedPartsVector.addElement(new ADLMSelectedPart(_editor2, selectedEditorPart));

                    // The version 1 part is looked up from the same result part with the same
                    // rule.
                    int correspondingParts2[] = _merge._parts1ToParts2Tab[partIndex].getCorrespondingParts();
                    boolean searching2 = true;
                    for (int j = 0; j < correspondingParts2.length && searching2 == true; j++) {
                        if (_merge._parts2[correspondingParts2[j]].getDiff()) {
                            correspondingIndex = correspondingParts2[j];
                            if (!_merge._parts2[correspondingParts2[j]].getSolved()) {
                                searching2 = false;
                            }
                        }
                    }
                    selectedEditorPart = correspondingIndex;
                    selectedPartsVector.addElement(new ADLMSelectedPart(_editor1, selectedEditorPart));
                }
                break;
            default:
                // Outside the previous-version mode the bounds and the diff flag are checked
                // against _parts1 only, and the same index marks all three editors.
                if (selectedEditorPart >= _merge._parts1.length) {
                    return;
                }

                // Stored before the diff check, so a common part becomes current without being
                // marked.
                _curr_diff[_diffRef] = partIndex;
                if (!_merge._parts1[partIndex].getDiff()) {
                    return;
                }

                // One pair per editor, so three documents mark the same index.
                selectedPartsVector.addElement(new ADLMSelectedPart(_editor0, selectedEditorPart));
                selectedPartsVector.addElement(new ADLMSelectedPart(_editor1, selectedEditorPart));
                selectedPartsVector.addElement(new ADLMSelectedPart(_editor2, selectedEditorPart));

                break;
        }
        D.deb("################ V\u00e9rif selected parts");
        for (int i = 0 ; i < selectedPartsVector.size(); i++) {
            D.deb("selectedPartsVector(" + i + ")");
            ((ADLMSelectedPart)(selectedPartsVector.elementAt(i))).dump();
        }
        // Each document marks its own part; unDisplayDiffParts unmarks exactly these pairs, so the
        // vector must not change between the two calls.
        for (int i = 0; i < selectedPartsVector.size(); i++) {
            ((ADLMMergerDocument)((ADLMSelectedPart)(selectedPartsVector.elementAt(i)))._ed.getDocument()).
                    setCurrentDiff( ((ADLMSelectedPart)(selectedPartsVector.elementAt(i)))._partIndex);
        }
    }

    /**
     * Asks each document in the stored pairs to unmark its part, then empties the vector; called
     * first by displayDiffParts.
     */
    public void unDisplayDiffParts() {
        for (int i = 0 ; i < selectedPartsVector.size(); i++) {
            ((ADLMMergerDocument)((ADLMSelectedPart)(selectedPartsVector.elementAt(i)))._ed.getDocument()).
                    unSetCurrentDiff(((ADLMSelectedPart)(selectedPartsVector.elementAt(i)))._partIndex);
        }
        // Emptied only after every document has been unmarked, since the loop reads the pairs.
        selectedPartsVector.removeAllElements();
    }

    /**
     * Highlights character-level changes between the two editors chosen by _highlightDiffState
     * within the current difference. It does nothing when the preference is off, while
     * _skipDiffHighlight is set, or for an unknown state; for a solved difference it only removes
     * old highlights unless the even-if-solved preference is on. It collects both texts with their
     * document offsets, fills highlightedPartsVector and asks each document to highlight its
     * ranges.
     */
    public void highlightDiffsInPart() {
        if (ADLMPreferencesManager.DisplayDifferencesBeetweenVersion1And2 == false) {
            return;
        }
        if (_skipDiffHighlight == true) {
            return;
        }
        // Old ranges are removed before the solved check, so a solved difference keeps no
        // highlight from earlier.
        unHighlightDiffsInPart();
        // The solved check reads the current part of the active reference.
        if (_merge._parts[_diffRef]._parts[_curr_diff[_diffRef]].getSolved()
                &&  ADLMPreferencesManager.DisplayDifferencesEvenIfSolved == false) {
            return;
        }
        // Offsets and texts start empty on each call; the state and mode branches below fill them.
        firstEditorOffset = 0;
        secondEditorOffset = 0;
        firstEditorText = "";
        secondEditorText = "";

        // Each state fixes which screen-position editor is first and which is second; offsets from
        // addHighlightedPart option 1 go to the first, option 2 to the second.
        switch (_highlightDiffState) {
            case ADLMConstantVariables.HIGHLIGHT_LEFT_MIDDLE:
                firstEditor = getEditorLeft();
                secondEditor = getEditorMiddle();
                break;
            case ADLMConstantVariables.HIGHLIGHT_LEFT_RIGHT:
                firstEditor = getEditorLeft();
                secondEditor = getEditorRight();
                break;
            case ADLMConstantVariables.HIGHLIGHT_MIDDLE_RIGHT:
                firstEditor = getEditorMiddle();
                secondEditor = getEditorRight();
                break;
            default:
                return;
        }
        // With no current pairs, for example after a common part was selected, nothing is
        // highlighted.
        int selectedPartsVectorNbElements = selectedPartsVector.size();
        D.deb("selectedPartsVectorNbElements =" + selectedPartsVectorNbElements);
        if (selectedPartsVectorNbElements == 0) {
            return;
        }
        // If an editor appears in more than one pair, the last one wins; if it is missing, its
        // part field keeps the value from an earlier call.
        for (int i = 0; i < selectedPartsVectorNbElements; i++) {
            ADLMEditor ed = ((ADLMSelectedPart)(selectedPartsVector.elementAt(i)))._ed;
            if (ed == firstEditor) {
                firstEditorPart = ((ADLMSelectedPart)(selectedPartsVector.elementAt(i)))._partIndex;
            }
            if (ed == secondEditor) {
                secondEditorPart = ((ADLMSelectedPart)(selectedPartsVector.elementAt(i)))._partIndex;
            }
        }

        // partInfo takes a part index and returns its position and index in the document, as used
        // below.
        ADLMMergerDocument firstEditorDoc = (ADLMMergerDocument)(firstEditor.getDocument());
        ADLMMergerDocument secondEditorDoc = (ADLMMergerDocument)(secondEditor.getDocument());
        try {
            ADLMPartPosition firstPartPos = firstEditorDoc.partInfo(firstEditorPart);
            ADLMPartPosition secondPartPos = secondEditorDoc.partInfo(secondEditorPart);
            // Only MERGE_WITH_PREVIOUS_VERSION needs the mapping below, since in other modes both
            // editors share part indexes.
            switch (_merge.getMode()) {
                case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:
                    switch (_highlightDiffState) {
                        // The first text is the first editor's part, read from its document.
                        case ADLMConstantVariables.HIGHLIGHT_LEFT_MIDDLE:

                            firstEditorOffset = firstPartPos._part_pos;
                            firstEditorText = firstEditorDoc.getText(firstPartPos._part_index);
                            // The second text is taken from the model, not the second document:
                            // file slot 2 of the _parts2 entry with the first part's index.
                            secondEditorText = _merge._parts2[firstPartPos._part_index].getFiles()[2].getText();

                            int firstEditorLine = _merge._parts2[firstPartPos._part_index].getFiles()[2].getFirstLine();
                            // Offset of that text is the length of the earlier _parts2 slot 2
                            // texts, with empty ones counted as one, corrected by the empty parts
                            // in _parts3 slot 0 before the line minus those in _parts2 slot 2.
                            // With earlier lengths 10 and 0 and no empty parts, the offset is 11.
                            secondEditorOffset = getPartOffsetInPart(_merge._parts2, 2, firstPartPos._part_index)
                                + getNbEmptyPartsInPart(_merge._parts3, 0, firstEditorLine)
                                - getNbEmptyPartsInPart(_merge._parts2, 2, firstEditorLine);
                            D.deb("\nfirstEditorLine=" + firstEditorLine
                                  + "\nfirstEditorOffset=" + firstEditorOffset
                                  + "\n getNbEmptyPartsInPart1=" + getNbEmptyPartsInPart(_merge._parts3, 0, firstEditorLine)
                                  + "\n getNbEmptyPartsInPart2=" + getNbEmptyPartsInPart(_merge._parts1, 2, firstEditorLine));

                            break;

                        // The two selected parts map to a range of middle parts. Its pixel extent
                        // in the middle editor gives first and last line numbers, and the left and
                        // right texts are cut to those lines: lines before the range are dropped
                        // from the first part and lines after it from the last. The offsets count
                        // the dropped leading characters.
                        case ADLMConstantVariables.HIGHLIGHT_LEFT_RIGHT:
                            int currentOffset = 0;
                            // Line height comes from the middle editor's font, so the line numbers
                            // below assume one line per height step.
                            FontMetrics metrics1 = getEditorMiddle().getFontMetrics(getEditorMiddle().getFont());
                            int height = metrics1.getHeight();
                            int descent = metrics1.getDescent();

                            int firstPartInRef3 = 0;
                            int lastPartInRef3 = 0;

                            // Range of middle parts covered by both the left and the right selected parts
                            int[] correspondingParts = _merge._parts2ToParts3Tab[firstPartPos._part_index].getCorrespondingParts();
                            firstPartInRef3 = correspondingParts[0];
                            lastPartInRef3 = correspondingParts[correspondingParts.length - 1];
                            D.deb("STEP1 : L->M : part " + firstPartInRef3 + " to " + lastPartInRef3);

                            // Widens the range with the middle parts mapped from the second
                            // editor's part, taking the smaller first and the larger last index.
                            correspondingParts = _merge._parts1ToParts3Tab[secondPartPos._part_index].getCorrespondingParts();
                            firstPartInRef3 = Math.min(correspondingParts[0], firstPartInRef3);
                            lastPartInRef3 = Math.max(correspondingParts[correspondingParts.length - 1], lastPartInRef3);
                            D.deb("STEP2 : M<-R MIXED with STEP1 : part " + firstPartInRef3 + " to " + lastPartInRef3);

                            // Top of the first middle part and bottom of the last one, both in the
                            // middle editor's pixel space.
                            int y = getEditorMiddle().partToY(firstPartInRef3, 0);
                            int endOfLastPart = getEditorMiddle().partToY(lastPartInRef3, 0) + getEditorMiddle().partHeight(lastPartInRef3);

                            int firstLineNumber = (int) ((float)y / (float)height) + 1;
                            int lastLineNumber = (int) ((float)endOfLastPart / (float)height);
                            D.deb("--------------IN MIDDLE EDITOR firstPartInRef3=" + firstPartInRef3 + " y=" + y + " ligne=" + firstLineNumber);
                            D.deb("--------------IN MIDDLE EDITOR lastPartInRef3=" + lastPartInRef3 + " y=" + endOfLastPart + " ligne=" + lastLineNumber);

                            // Union of all _parts2 indexes mapped from the middle range; the first
                            // flag seeds both bounds with the first index seen.
                            int firstIndexOfCorrespondingPart = 0;
                            int lastIndexOfCorrespondingPart = 0;
                            boolean first = true;
                            for (int j = firstPartInRef3; j < lastPartInRef3 + 1 ; j++) {
                                correspondingParts =
                                        _merge._parts3ToParts2Tab[j].getCorrespondingParts();
                                D.deb("\npartsLeft[" + j + "]=");
                                for (int i = 0; i < correspondingParts.length; i++) {
                                    D.print(correspondingParts[i] + ", ");
                                }
                                for (int i = 0; i < correspondingParts.length ; i++) {
                                    if (first) {
                                        first = false;
                                        firstIndexOfCorrespondingPart =
                                                correspondingParts[i];
                                        lastIndexOfCorrespondingPart =
                                                correspondingParts[i];
                                    }
                                    firstIndexOfCorrespondingPart =
                                            Math.min(firstIndexOfCorrespondingPart, correspondingParts[i]);
                                    lastIndexOfCorrespondingPart =
                                            Math.max(lastIndexOfCorrespondingPart, correspondingParts[i]);

                                }
                            }

                            D.deb("firstIndexOfCorrespondingPart=" + firstIndexOfCorrespondingPart + " lastIndexOfCorrespondingPart=" + lastIndexOfCorrespondingPart);
                            // The first part is cut at the front, the last at the back, and parts
                            // in between are taken whole, all from file slot 0 of _parts2.
                            for (int i = firstIndexOfCorrespondingPart; i <= lastIndexOfCorrespondingPart; i++) {
                                if (i == firstIndexOfCorrespondingPart) {
                                    int firstLineInPart =
                                            _merge._parts2[i].getFiles()[2].getFirstLine();
                                    int lastLineInPart = _merge._parts2[i].getFiles()[2].getLastLine();
                                    int nbLines =
                                            lastLineInPart - firstLineInPart + 1;
                                    int delta = firstLineNumber - firstLineInPart +
                                            1;
                                    D.deb("GAUCHE 1 firstLineInPart=" +
                                          firstLineInPart + " lastLineInPart =" +
                                          lastLineInPart + " nbLinesInPart = " +
                                          nbLines + " lineNumberInPart =" +
                                          delta);
                                    String txt = _merge._parts2[i].getFiles()[0].getText();
                                    int index = 0;
                                    // Each pass moves index just past the next newline; when no
                                    // newline remains, indexOf gives -1 and index falls back to 0.
                                    for (int j = 0; j < delta - 1; j++) {
                                        index = txt.indexOf("\n", index);
                                        index++;
                                    }
                                    // Keeps the text from the first line in range onward.
                                    txt = txt.substring(index);
                                    firstEditorText += txt;
                                    // Counts the dropped characters so the highlight offset lands
                                    // on the first kept one.
                                    currentOffset += index;

                                } else if (i == lastIndexOfCorrespondingPart) {
                                    // Here delta counts the lines to keep from the start of the
                                    // last part, up to the last line of the range.
                                    int firstLineInPart =
                                            _merge._parts2[i].getFiles()[2].getFirstLine();
                                    int lastLineInPart = _merge._parts2[i].getFiles()[2].getLastLine();
                                    int nbLines =
                                            lastLineInPart - firstLineInPart + 1;
                                    int delta = lastLineNumber - firstLineInPart +
                                            1;
                                    D.deb("GAUCHE 2 firstLineInPart=" +
                                          firstLineInPart + " lastLineInPart =" +
                                          lastLineInPart + " nbLinesInPart = " +
                                          nbLines + " lineNumberInPart =" +
                                          delta);

                                    // An empty last part adds nothing.
                                    String txt = _merge._parts2[i].getFiles()[0].getText();
                                    if (txt.length() == 0) {
                                        D.deb("Derni\u00e8re Partie vide !");
                                    } else {
                                        int index = 0;
                                        // Keeps delta lines without the final newline: delta 2 on
                                        // "a\nb\nc" stops with index 4 and keeps "a\nb".
                                        for (int j = 0; j < delta; j++) {
                                            index = txt.indexOf("\n", index);
                                            index++;
                                        }
                                        // When the last search finds no newline, index falls back
                                        // to 0 and the whole text is added.
                                        if (index <= 0) {
                                            firstEditorText += txt;
                                        } else {
                                            firstEditorText +=
                                                    txt.substring(0, index - 1);
                                        }
                                    }
                                } else {
                                    if (i == firstIndexOfCorrespondingPart  && _merge._parts2[i].getDiff() && _merge._parts2[i].getFiles()[0].getLineNumber() == 0) {
                                        currentOffset ++;
                                    }
                                    // Parts between the first and the last are added whole, from
                                    // the model's slot 0 text.
                                    firstEditorText += _merge._parts2[i].getFiles()[0].getText();
                                }
                            }
                            // The first editor's offset is the start of the first left part in its
                            // document plus the characters dropped from its front.
                            ADLMPartPosition tmpPartPos = firstEditorDoc.partInfo(firstIndexOfCorrespondingPart);
                            firstEditorOffset = tmpPartPos._part_pos + currentOffset;
                            D.deb("firstPartPos =" + tmpPartPos._part_index + " firstEditorOffset =" + firstEditorOffset);

                            // Same gathering for the second editor, over the _parts1 indexes
                            // mapped from the same middle range.
                            firstIndexOfCorrespondingPart = 0;
                            lastIndexOfCorrespondingPart = 0;
                            first = true;
                            for (int j = firstPartInRef3; j < lastPartInRef3 + 1 ; j++) {
                                correspondingParts =
                                        _merge._parts3ToParts1Tab[j].getCorrespondingParts();
                                D.deb("\npartsRight[" + j + "]=");
                                for (int i = 0; i < correspondingParts.length; i++) {
                                    D.print(correspondingParts[i] + ", ");
                                }
                                for (int i = 0; i < correspondingParts.length ; i++) {
                                    if (first) {
                                        first = false;
                                        firstIndexOfCorrespondingPart =
                                                correspondingParts[i];
                                        lastIndexOfCorrespondingPart =
                                                correspondingParts[i];
                                    }
                                    firstIndexOfCorrespondingPart =
                                            Math.min(firstIndexOfCorrespondingPart, correspondingParts[i]);
                                    lastIndexOfCorrespondingPart =
                                            Math.max(lastIndexOfCorrespondingPart, correspondingParts[i]);

                                }
                            }

                            D.deb("firstIndexOfCorrespondingPart=" + firstIndexOfCorrespondingPart + " lastIndexOfCorrespondingPart=" + lastIndexOfCorrespondingPart);
                            // Characters dropped from the front of the first right-hand part,
                            // added to its document position below.
                            int deltaSDeb = 0;
                            for (int i = firstIndexOfCorrespondingPart; i <= lastIndexOfCorrespondingPart; i++) {

                                if (i == firstIndexOfCorrespondingPart) {
                                    int firstLineInPart =
                                            _merge._parts1[i].getFiles()[2].getFirstLine();
                                    int lastLineInPart = _merge._parts1[i].getFiles()[2].getLastLine();
                                    int nbLines =
                                            lastLineInPart - firstLineInPart + 1;
                                    int delta = firstLineNumber - firstLineInPart +
                                            1;
                                    D.deb("DROITE 1 firstLineInPart=" +
                                          firstLineInPart + " lastLineInPart =" +
                                          lastLineInPart + " nbLinesInPart = " +
                                          nbLines + " lineNumberInPart =" +
                                          delta);

                                    // Unlike the left side, the right texts are read from the
                                    // second editor's document, while line numbers still come from
                                    // file slot 2 of _parts1.
                                    String txt = secondEditorDoc.getText(i);
                                    int index = 0;
                                    for (int j = 0; j < delta - 1; j++) {
                                        index = txt.indexOf("\n", index);
                                        index++;
                                    }
                                    txt = txt.substring(index);
                                    secondEditorText += txt;
                                    deltaSDeb += index;


                                } else if (i == lastIndexOfCorrespondingPart) {
                                    int firstLineInPart =
                                            _merge._parts1[i].getFiles()[2].getFirstLine();
                                    int lastLineInPart = _merge._parts1[i].getFiles()[2].getLastLine();
                                    int nbLines =
                                            lastLineInPart - firstLineInPart + 1;
                                    int delta = lastLineNumber - firstLineInPart +
                                            1;


                                    D.deb("DROITE 2 firstLineInPart=" +
                                          firstLineInPart + " lastLineInPart =" +
                                          lastLineInPart + " nbLinesInPart = " +
                                          nbLines + " lineNumberInPart =" +
                                          delta);
                                    String txt = secondEditorDoc.getText(i);

                                    if (txt.length() == 0) {
                                        D.deb("Derni\u00e8re Partie vide !");
                                    } else {

                                        int index = 0;
                                        for (int j = 0; j < delta; j++) {
                                            index = txt.indexOf("\n", index);
                                            index++;
                                        }
                                        if (index <= 0) {
                                            secondEditorText += txt;
                                        } else {
                                            secondEditorText +=
                                                    txt.substring(0, index - 1);
                                        }
                                    }
                                } else {
                                    if (i == firstIndexOfCorrespondingPart  && _merge._parts1[i].getDiff() && secondEditorDoc.isEmpty(secondEditorDoc.partInfo(i))) {
                                        deltaSDeb ++;
                                    }
                                    secondEditorText += secondEditorDoc.getText(i);
                                }
                            }
                            // The second editor's offset is the start of its first gathered part
                            // plus the dropped characters.
                            tmpPartPos = secondEditorDoc.partInfo(firstIndexOfCorrespondingPart);
                            secondEditorOffset = tmpPartPos._part_pos + deltaSDeb;
                            D.deb("secondPartPos =" + tmpPartPos._part_index + " secondEditorOffset =" + secondEditorOffset);

                            break;
                        // Mirror of the left/middle case: the second text comes from the second
                        // document and the first from the model.
                        case ADLMConstantVariables.HIGHLIGHT_MIDDLE_RIGHT:
                            secondEditorOffset = secondPartPos._part_pos;
                            secondEditorText = secondEditorDoc.getText(secondPartPos._part_index);
                            // Slot 2 of the _parts1 entry with the second part's index gives the
                            // first editor's text.
                            firstEditorText = _merge._parts1[secondPartPos._part_index].getFiles()[2].getText();

                            int secondEditorLine = _merge._parts1[secondPartPos._part_index].getFiles()[2].getFirstLine();
                            // Same offset formula as the left/middle case, using _parts1 instead
                            // of _parts2.
                            firstEditorOffset = getPartOffsetInPart(_merge._parts1, 2, secondPartPos._part_index)
                                    + getNbEmptyPartsInPart(_merge._parts3, 0, secondEditorLine)
                                    - getNbEmptyPartsInPart(_merge._parts1, 2, secondEditorLine);

                            D.deb("\nfirstEditorLine=" + secondEditorLine
                                  + "\nfirstEditorOffset=" + firstEditorOffset
                                  + "\n getNbEmptyPartsInPart1=" + getNbEmptyPartsInPart(_merge._parts3, 0, secondEditorLine)
                                  + "\n getNbEmptyPartsInPart2=" + getNbEmptyPartsInPart(_merge._parts1, 2, secondEditorLine));
                            break;
                        default:
                            return;
                    }
                    break;
                default:
                    // Outside the previous-version mode both texts are the selected parts of their
                    // own documents, at their own positions.
                    firstEditorOffset = firstPartPos._part_pos;
                    secondEditorOffset = secondPartPos._part_pos;
                    firstEditorText = firstEditorDoc.getText(firstPartPos._part_index);
                    secondEditorText = secondEditorDoc.getText(secondPartPos._part_index);
            }


            D.deb("\n------------------ firstEditorText=\n" + firstEditorText
                  + "\n------------------ secondEditorText=\n" + secondEditorText);
            int firstTextLength = firstEditorText.length();
            int secondTextLength = secondEditorText.length();
            D.deb("length1 =" + firstTextLength + " length2 =" + secondTextLength);
            // With one text empty, the whole other text is highlighted: an empty first and a
            // 12-character second give one range of 12 in the second editor. Two empty texts give
            // one range of length 0.
            if (firstTextLength == 0  ||  secondTextLength == 0) {
                if (firstTextLength == 0) {
                    addHighlightedPart(2, 0, secondTextLength);
                }
                else {
                    addHighlightedPart(1, 0, firstTextLength);
                }
            }
            else if (firstTextLength > ADLMConstantVariables.MAX_STRING_LENGTH_FOR_DIFF  ||  secondTextLength > ADLMConstantVariables.MAX_STRING_LENGTH_FOR_DIFF) {
                D.deb("String too long to be displayed ! => length1=" + firstTextLength + " length2=" + secondTextLength);
                makeSimpleStringDiffHighligth(firstEditorText, secondEditorText);
            }
            else {
                // Texts within the limit go to the controller's native stringdiff2, first text
                // then second.
                _contentsMerger.getContentsMergerJNI().stringdiff2(firstEditorText, secondEditorText);
            }
        } catch (BadLocationException ex) {
            ex.printStackTrace();
            System.out.println("Bad Location Exception");
        }

        for (int i=0; i < highlightedPartsVector.size(); i++ ) {
            ((ADLMHighlightedPart)(highlightedPartsVector.elementAt(i))).dump();
        }

        // Each stored range is applied to the document of its editor with a false flag.
        for (int i=0; i < highlightedPartsVector.size(); i++ ) {
            ((ADLMMergerDocument)(((ADLMHighlightedPart)(highlightedPartsVector.elementAt(i)))._ed.getDocument())).
                    highlightDiffsInPart(
                        ((ADLMHighlightedPart)(highlightedPartsVector.elementAt(i)))._pos,
                        ((ADLMHighlightedPart)(highlightedPartsVector.elementAt(i)))._len,
                        false);
        }


    }

    /**
     * Sums the lengths of file slot docstart for the parts before partIndex, counting empty texts
     * as one; lengths 5, 0 and 3 with partIndex 3 give 9. An index above the length returns 0, and
     * an index equal to it sums all parts.
     */
    public int getPartOffsetInPart(ADLMTextPart[] _parts, int docstart, int partIndex) {
        int offset = 0;
        int length = 0;
        if (partIndex > _parts.length) {
            D.deb("ASSERT partIndex > nbPart");
            return 0;
        }
        // Empty parts still count for one character
        for (int i = 0; i < partIndex; i++) {
            length = _parts[i].getFiles()[docstart].getText().length();
            offset += (length == 0 ? 1 : length);
        }
        return offset;
    }

    /**
     * Adds up the line counts of file slot docstart part by part and counts the parts with zero
     * lines until the running total passes lineNumber. Counts 3, 0, 2, 0 with lineNumber 4 give 1:
     * the total reaches 3, then stays at 3 with one empty part, then 5 passes 4.
     */
    public int getNbEmptyPartsInPart( ADLMTextPart[] _parts, int docstart, int lineNumber) {
        int count = 0;
        int numLines = 0;
        int lineNum = 0;
        for (int i = 0; i < _parts.length; i++) {
            lineNum = _parts[i].getFiles()[docstart].getLineNumber();
            numLines += lineNum;
            // Tested before the empty check, so the part whose lines cross lineNumber is never
            // counted.
            if (numLines > lineNumber) {
                return count;
            }
            // A part with no lines counts as empty here, whatever its text holds.
            if (lineNum == 0) {
                count ++;
            }
        }
        return count;
    }

    /**
     * Highlights the middle that remains after removing the common prefix and common suffix of the
     * two texts. With "abc" and "abXc" the prefix is 2 and the suffix 1, so nothing is highlighted
     * in the first and "X" at 2 in the second. It always returns 0.
     */
    public int makeSimpleStringDiffHighligth(String s1, String s2) {
        int firstDiff = findFirstDiffIndex(s1, s2);
        int lastDiff = findLastDiffIndex(s1, s2);
        // Prefix and suffix can overlap when one text repeats the other: "aa" and "aaa" give
        // prefix 2 and suffix 2, so d1 = -2 and d2 = -1.
        int d1 = s1.length() - lastDiff - firstDiff;
        int d2 = s2.length() - lastDiff - firstDiff;
        // A negative length is moved to the other side: in that example d2 becomes 1 and d1 0,
        // which highlights the extra "a" at offset 2.
        if (d1 < 0) {
            d2 = d2  -  d1;
            d1 = 0;
        }
        if (d2 < 0) {
            d1 = d1  -  d2;
            d2 = 0;
        }
        addHighlightedPart(1, firstDiff, d1);
        addHighlightedPart(2, firstDiff, d2);
        return 0;
    }

    /**
     * Option 1 records the range in the first editor and option 2 in the second, each shifted by
     * that editor's offset; any other option is ignored.
     */
    public void addHighlightedPart(int option, int offset, int len) {
        switch (option) {
            case 1:
                D.deb("addHighlightedPart(" + option + ", " + offset +", " + len);
                // The offset is relative to firstEditorText, so firstEditorOffset turns it into a
                // document position.
                highlightedPartsVector.addElement(new ADLMHighlightedPart(firstEditor, firstEditorPart, offset + firstEditorOffset, len, true));
                break;
            case 2:
                D.deb("addHighlightedPart(" + option + ", " + offset +", " + len);
                highlightedPartsVector.addElement(new ADLMHighlightedPart(secondEditor, secondEditorPart, offset + secondEditorOffset, len, true));
                break;
            default:
        }
    }

    /**
     * Removes every stored range from its document and empties the vector; does nothing while
     * _skipDiffHighlight is set.
     */
    public void unHighlightDiffsInPart()
    {
        // While skipping, the vector keeps its ranges, so a later call can still remove them.
        if (_skipDiffHighlight == true) {
            return;
        }
        for (int i = 0; i < highlightedPartsVector.size(); i++) {
            ADLMMergerDocument mdoc = (ADLMMergerDocument) (((ADLMHighlightedPart) (highlightedPartsVector.elementAt(i)))._ed.getDocument());
            int pos = ((ADLMHighlightedPart) (highlightedPartsVector.elementAt(i)))._pos;
            int len = ((ADLMHighlightedPart) (highlightedPartsVector.elementAt(i)))._len;


            // A failure on one range is logged and the loop goes on to the rest.
            try {
                mdoc.unHighlightDiffsInPart(pos, len, false);
            } catch (Exception ex) {
                D.deb("Exception in doc.unHighlightDiffsInPart(" + pos + ", " + len + ", true);");
            }
        }

        // Emptied even if some removals failed, so failed ranges are not retried.
        highlightedPartsVector.removeAllElements();
    }

    /**
     * Length of the common prefix, at most the shorter length: "abc" and "abd" give 2, and "ab"
     * and "abc" give 2.
     */
    public int findFirstDiffIndex(String  str1, String  str2) {
        int firstIndex = 0;
        int maxLen = Math.min(str1.length(), str2.length());
        for (; firstIndex < maxLen; firstIndex++ ) {
            if (str1.charAt(firstIndex) != str2.charAt(firstIndex)) {
                return firstIndex;
            }
        }
        return firstIndex;
    }

    /**
     * Length of the common suffix, at most the shorter length: "xbc" and "abc" give 2.
     */
    public int findLastDiffIndex(String  str1, String  str2) {
        int lastIndex = 0;
        int maxLen = Math.min(str1.length(), str2.length());
        int pos1 = str1.length();
        int pos2 = str2.length();
        for (; lastIndex < maxLen; lastIndex++ ) {
            // Compares from the end of each string, one character further in on each pass.
            if (str1.charAt(pos1 - lastIndex - 1) != str2.charAt(pos2 - lastIndex - 1)) {
                return lastIndex;
            }
        }
        return lastIndex;
    }

    /**
     * With no difference left, message 200 and the green icon; otherwise the red icon and the
     * subclass's message for the value passed.
     */
    public void updateDisplay(int part) {
        if (_ndiff_to_solve == 0) {
            showMessage(CATJTINLS.getText("contentsMerger", "200"));
            setFrameIcon(greenLightIcon);
        } else {
            setFrameIcon(redLightIcon);
            // getMessageFromType is called with the value passed in, which callers here supply as
            // a part index.
            showMessage(getMessageFromType(part));
        }
    }

    /**
     * In MERGE_WITH_PREVIOUS_VERSION an index from _editor1 or _editor0 is first mapped to a
     * right-hand part by the usual scan, preferring open differences; an index from _editor2, or
     * any index in other modes, is used as it is.
     */
    public void updateDisplay(ADLMEditor selectedEditor, int partIndex) {
        switch (_merge.getMode()) {
            case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:
                if (selectedEditor == _editor1) {
                    boolean searching = true;
                    int[] correspondingParts = _merge._parts2ToParts3Tab[partIndex].getCorrespondingParts();
                    for (int i = 0; i <correspondingParts.length && searching == true; i++) {
                        if (_merge._parts3[correspondingParts[i]].getDiff()) {
                            partIndex = correspondingParts[i];
                            if (_merge._parts3[correspondingParts[i]].getSolved() == false) {
                                partIndex = correspondingParts[i];
                                searching = false;
                            }
                        }
                    }
                } else if (selectedEditor == _editor0) {
                    boolean searching = true;
                    int[] correspondingParts = _merge._parts1ToParts3Tab[partIndex].getCorrespondingParts();

                    for (int i = 0; i < correspondingParts.length && searching == true; i++) {
                        if (_merge._parts3[correspondingParts[i]].getDiff()) {
                            partIndex = correspondingParts[i];
                            if (_merge._parts3[correspondingParts[i]].getSolved() == false) {
                                partIndex = correspondingParts[i];
                                searching = false;
                            }
                        }
                    }
                }
                // If no mapped part is a difference, the editor's own index is passed on
                // unchanged.
                updateDisplay(partIndex);
                break;
            default:
                updateDisplay(partIndex);
                break;
        }
    }

    /**
     * Hands the view, editor and part to the application frame, which updates its menus and
     * toolbars.
     */
    public void updateMenusAndToolbars(ADLMEditor editor, int part) {
        if (_skipUpdateMenusAndToolbars == true) {
            return;
        }
        if (_merge.getMode() == ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION) {
            // The previous-version mode always reports _editor2, whose part indexes match
            // _curr_diff in that mode.
            editor = _editor2;
        }
        _contentsMerger.getViewAppliFrame().updateMenusAndToolbars(this, editor, part);
    }

    /**
     * includeSolved true accepts any diff, false only unresolved ones. When nothing is found, message 200
     * is shown if no diff is left, otherwise 300 or 302 depending on includeSolved.
     */
    public void searchNextDiff(int i0, boolean includeSolved) {
        // Starts at i0 itself; nextDiff passes the current index plus one so the current part is
        // not found again.
        for (int i = i0; i < _merge._parts[_diffRef]._parts.length; i++) {
            if (_merge._parts[_diffRef]._parts[i].getDiff()
                    && (includeSolved || !_merge._parts[_diffRef]._parts[i].getSolved())) {
                setCurrentDiff(i, true);
                return;
            }
        }
        // Message 200 when nothing is open; otherwise message 300 or 302 depending on
        // includeSolved.
        if (_ndiff_to_solve == 0) {
            DspError(CATJTINLS.getText("contentsMerger", "200"));
        } else {
            if (includeSolved) {
                DspError(CATJTINLS.getText("contentsMerger", "300"));
            } else {
                DspError(CATJTINLS.getText("contentsMerger", "302"));
            }
        }
    }

    /**
     * Searches backwards from i0 - 1 down to 0; with nothing found it shows message 200 when
     * nothing is open, otherwise 301 or 303.
     */
    public void searchPrevDiff(int i0, boolean includeSolved) {
        // Decrementing before the test skips i0 itself, so prevDiff can pass the current index
        // directly.
        for (int i = i0; --i >= 0;) {
            if (_merge._parts[_diffRef]._parts[i].getDiff()
                    && (includeSolved || !_merge._parts[_diffRef]._parts[i].getSolved())) {
                setCurrentDiff(i, true);
                return;
            }
        }
        if (_ndiff_to_solve == 0) {
            DspError(CATJTINLS.getText("contentsMerger", "200"));
        } else {
            if (includeSolved) {
                DspError(CATJTINLS.getText("contentsMerger", "301"));
            } else {
                DspError(CATJTINLS.getText("contentsMerger", "303"));
            }
        }
    }

    /**
     * Selects and scrolls to the first open difference and returns its index.
     */
    public int searchFirstUnresolvedDiff() {
        for (int i = 0; i < _merge._parts[_diffRef]._parts.length; i++) {
            if (_merge._parts[_diffRef]._parts[i].getDiff()
                    && !_merge._parts[_diffRef]._parts[i].getSolved()) {
                setCurrentDiff(i, true);
                return i;
            }
        }
        // With no open difference nothing is selected and 0 is returned, the same value as a
        // difference found at index 0.
        return 0;
    }

    /**
     * Same as setCurrentDiff(p, true).
     */
    public void setDiff(int p) {
        switch (_merge.getMode()) {
            case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:
                setCurrentDiff(_editor2, p, true);
                break;
            default:
                setCurrentDiff(getFocus(), p, true);
                break;
        }
    }

    /**
     * Searches forward from the part after the current one.
     */
    public void nextDiff(boolean includeSolved) {
        searchNextDiff(_curr_diff[_diffRef] + 1, includeSolved);
    }

    /**
     * Searches backward from the part before the current one.
     */
    public void prevDiff(boolean includeSolved) {
        searchPrevDiff(_curr_diff[_diffRef], includeSolved);
    }

    /**
     * On a common part it jumps to the first open difference; on a difference it selects it again
     * and scrolls it into view.
     */
    public void centerDiff() {
        if (!_merge._parts[_diffRef]._parts[_curr_diff[_diffRef]].getDiff()) {
            searchFirstUnresolvedDiff();
            return;
        }
        setDiff(_curr_diff[_diffRef]);
    }

    /**
     * Scrolls all three editors to difference p and moves each caret into its part. In
     * MERGE_WITH_PREVIOUS_VERSION p is a _parts3 index, and the other editors use the first mapped
     * part that is a difference. If the reference editor's part top is outside its view, the
     * editors scroll so their parts sit a quarter of the view height below the top; otherwise they
     * keep the reference part's distance from the top. Vertical scroll sync is off meanwhile.
     */
    public void toY(ADLMEditor refEditor, int p) {
        if (_skipToY == true) {
            return;
        }

        D.deb("ADLMViewMerge : toY(refEditor=" + refEditor.getEditorNumber() + ",p=" + p + ")");

        // -1 means no current difference, so nothing scrolls.
        if (p == -1) {
            return;
        }
        int y0 = 0, y1 = 0, y2 = 0;
        int refY = 0, ph = 0;
        int firstIndexOfCorrespondingPart = 0;
        int[] correspondingParts = null;
        boolean searching = false;
        Rectangle rect0 = null;
        Rectangle rect1 = null;
        Rectangle rect2 = null;
        Rectangle rect = null;
        try {
            switch (_merge.getMode()) {
                case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION: {
                    // Indexes beyond _parts3 and common parts do not scroll.
                    if (p >= _merge._parts3.length) {
                        return;
                    }

                    if (!_merge._parts3[p].getDiff()) {
                        D.deb("Common part n\u00b0" + p);
                        return;
                    }

                    y2 = _editor2.partToY(p, 0);
                    int ph2 = _editor2.partHeight(p);
                    ADLMMergerDocument doc2 = (ADLMMergerDocument) _editor2.getDocument();
                    ADLMPartPosition pp2 = doc2.partInfo(p);

                    // This scan stops at the first difference, solved or not, unlike the scans
                    // that prefer open ones.
                    correspondingParts = _merge._parts3ToParts2Tab[p].getCorrespondingParts();
                    searching = true;
                    for (int i = 0; i < correspondingParts.length && searching == true; i++) {
                        if (_merge._parts2[correspondingParts[i]].getDiff()) {
                            firstIndexOfCorrespondingPart = correspondingParts[i];
                            searching = false;
                        }
                    }
                    y1 = _editor1.partToY(firstIndexOfCorrespondingPart, 0);
                    int ph1 = _editor1.partHeight(firstIndexOfCorrespondingPart);
                    ADLMMergerDocument doc1 = (ADLMMergerDocument) _editor1.getDocument();
                    ADLMPartPosition pp1 = doc1.partInfo(firstIndexOfCorrespondingPart);

                    // If no left part is a difference, the index found for version 1 is kept and
                    // used for _editor0 too.
                    correspondingParts = _merge._parts3ToParts1Tab[p].getCorrespondingParts();
                    searching = true;
                    for (int i = 0; i < correspondingParts.length && searching == true; i++) {
                        if (_merge._parts1[correspondingParts[i]].getDiff()) {
                            firstIndexOfCorrespondingPart = correspondingParts[i];
                            searching = false;
                        }
                    }
                    y0 = _editor0.partToY(firstIndexOfCorrespondingPart, 0);
                    int ph0 = _editor0.partHeight(firstIndexOfCorrespondingPart);
                    ADLMMergerDocument doc0 = (ADLMMergerDocument) _editor0.getDocument();
                    ADLMPartPosition pp0 = doc0.partInfo(firstIndexOfCorrespondingPart);

                    // The reference height and top come from the editor that asked for the scroll.
                    if (refEditor == _editor0) {
                        refY = y0;
                        ph = ph0;
                    } else if (refEditor == _editor1) {
                        refY = y1;
                        ph = ph1;
                    } else
                    {
                        refY = y2;
                        ph = ph2;
                    }
                    rect0 = _editor0.getVisibleRect();
                    rect1 = _editor1.getVisibleRect();
                    rect2 = _editor2.getVisibleRect();
                    rect = refEditor.getVisibleRect();

                    // A caret already inside its part stays; only editors whose caret lies in
                    // another part move to the part's start.
                    ADLMPartPosition pos0 = doc0.posToPart(_editor0.getCaret().getDot());
                    ADLMPartPosition pos1 = doc1.posToPart(_editor1.getCaret().getDot());
                    ADLMPartPosition pos2 = doc2.posToPart(_editor2.getCaret().getDot());
                    if (pos0._part_index != pp0._part_index) {
                        _editor0.setCaretPosition(pp0._part_pos);
                    }
                    if (pos1._part_index != pp1._part_index) {
                        _editor1.setCaretPosition(pp1._part_pos);
                    }
                    if (pos2._part_index != pp2._part_index) {
                        _editor2.setCaretPosition(pp2._part_pos);
                    }
                }
                break;
                default: {
                    // Outside the previous-version mode, p indexes all three editors and only
                    // _parts1 decides whether it is a difference.
                    if (!_merge._parts1[p].getDiff()) {
                        D.deb("Common part n\u00b0" + p);
                        return;
                    }

                    // The reference position is computed from the same p in the reference editor.
                    y0 = _editor0.partToY(p, 0);
                    y1 = _editor1.partToY(p, 0);
                    y2 = _editor2.partToY(p, 0);
                    refY = refEditor.partToY(p, 0);
                    ph = refEditor.partHeight(p);
                    rect0 = _editor0.getVisibleRect();
                    rect1 = _editor1.getVisibleRect();
                    rect2 = _editor2.getVisibleRect();
                    rect = refEditor.getVisibleRect();

                    ADLMMergerDocument doc0 = (ADLMMergerDocument) _editor0.getDocument();
                    ADLMMergerDocument doc1 = (ADLMMergerDocument) _editor1.getDocument();
                    ADLMMergerDocument doc2 = (ADLMMergerDocument) _editor2.getDocument();

                    ADLMPartPosition pp0 = doc0.partInfo(p);
                    ADLMPartPosition pp1 = doc1.partInfo(p);
                    ADLMPartPosition pp2 = doc2.partInfo(p);
                    ADLMPartPosition pos0 = doc0.posToPart(_editor0.getCaret().getDot());
                    ADLMPartPosition pos1 = doc1.posToPart(_editor1.getCaret().getDot());
                    ADLMPartPosition pos2 = doc2.posToPart(_editor2.getCaret().getDot());
                    if (pos0._part_index != pp0._part_index) {
                        _editor0.setCaretPosition(pp0._part_pos);
                    }
                    if (pos1._part_index != pp1._part_index) {
                        _editor1.setCaretPosition(pp1._part_pos);
                    }
                    if (pos2._part_index != pp2._part_index) {
                        _editor2.setCaretPosition(pp2._part_pos);
                    }
                    break;
                }
            }
        } catch (BadLocationException ex) {
            ex.printStackTrace();
            System.out.println("Bad Location Exception");
        }

        // Disabled so that setting one scroll bar does not make the listeners move the others too.
        ADLMVerticalScrollListener.disable(true);
        // Visible means between the view top and its bottom minus BOTTOM_OFFSET. With a top of 100
        // and a height of 400, a part top at 700 is outside, so each editor scrolls to its part's
        // y minus 100.
        if (refY < rect.y || refY > (rect.y + rect.height - ADLMConstantVariables.BOTTOM_OFFSET)) {
            D.deb("refEditor=" + refEditor.getEditorNumber() + " part n\u00b0" + p + " NOT visible => scroll part n\u00b0" + p + " of all editors to 1/4 of screen");
            // A part that starts above the view but reaches into it leaves the reference editor
            // where it is and moves only the other two.
            if (refY < rect.y  &&  refY + ph > rect.y) {
                D.deb("Moving all except ed " + refEditor.getEditorNumber());
                if (_editor1 != refEditor) {
                    _editor1.getScrollPane().getVerticalScrollBar().setValue(y1 - rect.height / 4);
                }
                if (_editor0 != refEditor) {
                    _editor0.getScrollPane().getVerticalScrollBar().setValue(y0 - rect.height / 4);
                }
                if (_editor2 != refEditor) {
                    _editor2.getScrollPane().getVerticalScrollBar().setValue(y2 - rect.height / 4);
                }
            }
            else {
                // Otherwise all three move, including the reference editor.
                D.deb("Moving all ed ");
                _editor1.getScrollPane().getVerticalScrollBar().setValue(y1 - rect.height / 4);
                _editor0.getScrollPane().getVerticalScrollBar().setValue(y0 - rect.height / 4);
                _editor2.getScrollPane().getVerticalScrollBar().setValue(y2 - rect.height / 4);
            }
        }
        else {
            D.deb("refEditor=" + refEditor.getEditorNumber() + " visible => scroll other editors to match refEditor");
            // A visible reference part at 250 with a view top of 100 sits 150 down, so each editor
            // scrolls to its part's y minus 150.
            _editor0.getScrollPane().getVerticalScrollBar().setValue(y0 - (refY - rect.y));
            _editor1.getScrollPane().getVerticalScrollBar().setValue(y1 - (refY - rect.y));
            _editor2.getScrollPane().getVerticalScrollBar().setValue(y2 - (refY - rect.y));
        }

        // Re-enabled after every bar has been set.
        ADLMVerticalScrollListener.disable(false);
    }


    /**
     * left, middle, right, leftRight and rightLeft all go through defaultModeActionPerformed with
     * their command, so p is a shared part index.
     */
    public void left(int p) {
        defaultModeActionPerformed(p, ADLMConstantVariables.LEFT_CMD);
    }

    public void middle(int p) {
        defaultModeActionPerformed(p, ADLMConstantVariables.MIDDLE_CMD);
    }

    /**
     * Replaces the result part with the ancestor text from file slot 0, tagged ANCESTOR; common
     * parts are skipped and errors are only printed.
     */
    public void reloadAncestor(int diffIndex) {
        if (!_merge._parts[_diffRef]._parts[diffIndex].getDiff())
            return;

        D.deb("Reloadancestor(" + diffIndex + ") ");
        ADLMMergerDocument mdoc = (ADLMMergerDocument) _editor0.getDocument();
        try {
            String text = _merge._parts[_diffRef]._parts[diffIndex].getFiles()[0].getText();
            // Manual-insert mode is turned off around this rewrite and back on after it, as in the
            // other rewrites in this class.
            mdoc.setManualInsert(false);
            mdoc.replace(diffIndex, text, ADLMConstantVariables.ANCESTOR, false);
            mdoc.setManualInsert(true);
        } catch (Exception ex) {
            System.out.println("EXCEPTION in reloadAncestor");
            ex.printStackTrace();
        }
    }

    /**
     * Takes the version 2 text for the part.
     */
    public void right(int p) {
        defaultModeActionPerformed(p, ADLMConstantVariables.RIGHT_CMD);
    }

    public void leftRight(int p) {
        defaultModeActionPerformed(p, ADLMConstantVariables.LEFT_RIGHT_CMD);
    }

    public void rightLeft(int p) {
        defaultModeActionPerformed(p, ADLMConstantVariables.RIGHT_LEFT_CMD);
    }


    /**
     * Resolves one difference in modes where a single index addresses all three documents.
     * Negative, common and already solved parts are left alone. LEFT copies the version 1 text
     * into the result, RIGHT the version 2 text and MIDDLE the result's own text; LEFT_RIGHT
     * replaces with version 1 and then inserts version 2, RIGHT_LEFT does the reverse. setSolved
     * then marks the part in all three documents.
     */
    public void defaultModeActionPerformed(int DiffIndex, int command) {
        if (DiffIndex < 0) {
            return;
        }
        if (!_merge._parts[_diffRef]._parts[DiffIndex].getDiff()) {
            return;
        }
        // A solved part is not resolved twice; the message appears only while debug output is on.
        if (_merge._parts[_diffRef]._parts[DiffIndex].getSolved()) {
            if (D.isEnabled()) {
                DspError("DIFFERENCE DEJA RESOLUE");
            }
            return;
        }

        // Old highlights are removed before the text changes.
        unHighlightDiffsInPart();

        ADLMMergerDocument doc0 = (ADLMMergerDocument) _editor0.getDocument();
        ADLMMergerDocument doc1 = (ADLMMergerDocument) _editor1.getDocument();
        ADLMMergerDocument doc2 = (ADLMMergerDocument) _editor2.getDocument();
        try {
            Element elem1 = doc1.getDefaultRootElement().getElement(DiffIndex);
            MutableAttributeSet attr1 = (MutableAttributeSet) elem1.getAttributes();
            Element elem2 = doc2.getDefaultRootElement().getElement(DiffIndex);
            MutableAttributeSet attr2 = (MutableAttributeSet) elem1.getAttributes();
            // All three texts are read before any change, so MIDDLE writes back the result part's
            // current text.
            String str0 = doc0.getText(DiffIndex);
            String str1 = doc1.getText(DiffIndex);
            String str2 = doc2.getText(DiffIndex);

            // Off during the programmatic replace and insert, and on again before the part is
            // marked solved.
            doc0.setManualInsert(false);
            // A command outside these five changes no text but still marks the part solved.
            switch (command) {
                case ADLMConstantVariables.LEFT_CMD:
                    doc0.replace(DiffIndex, str1, ADLMConstantVariables.VERSION_1, true);
                    break;
                case ADLMConstantVariables.MIDDLE_CMD:
                    doc0.replace(DiffIndex, str0, ADLMConstantVariables.RESULT, true);
                    break;
                case ADLMConstantVariables.RIGHT_CMD:
                    doc0.replace(DiffIndex, str2, ADLMConstantVariables.VERSION_2, true);
                    break;
                // The replace tags the text as VERSION_1 and the insert tags the second text as
                // VERSION_2, with a false flag.
                case ADLMConstantVariables.LEFT_RIGHT_CMD:
                    if (str1 == "")
                    {
                        doc0.replace(DiffIndex, str2, ADLMConstantVariables.VERSION_2, true);
                    } else {
                        doc0.replace(DiffIndex, str1, ADLMConstantVariables.VERSION_1, true);
                        if (str2 != "") {
                            doc0.insert(DiffIndex, str2, false, ADLMConstantVariables.VERSION_2);
                        }
                    }
                    break;
                // Same as LEFT_RIGHT with the two versions swapped.
                case ADLMConstantVariables.RIGHT_LEFT_CMD:

                    if (str2 == "")
                    {
                        doc0.replace(DiffIndex, str1, ADLMConstantVariables.VERSION_1, true);
                    } else {
                        doc0.replace(DiffIndex, str2, ADLMConstantVariables.VERSION_2, true);
                        if (str1 != "") {
                            doc0.insert(DiffIndex, str1, false, ADLMConstantVariables.VERSION_1);
                        }
                    }
                    break;
            }
            doc0.setManualInsert(true);
            // Reached only when no exception was thrown, so a failed rewrite leaves the difference
            // open.
            setSolved(DiffIndex);
        } catch (Exception ex) {
            System.out.println("EXCEPTION in LEFT/RIGHT");
            ex.printStackTrace();
        }
    }


    /**
     * integrateBefore, integrateAfter and integrate pass a _parts3 index to
     * previousModeActionPerformed in any mode.
     */
    public void integrateBefore(int p) {
        previousModeActionPerformed(p, ADLMConstantVariables.INTEGRATE_BEFORE_CMD);
    }


    public void integrateAfter(int p) {
        previousModeActionPerformed(p, ADLMConstantVariables.INTEGRATE_AFTER_CMD);
    }


    public void integrate(int p) {
        previousModeActionPerformed(p, ADLMConstantVariables.INTEGRATE_CMD);
    }

    /**
     * In MERGE_WITH_PREVIOUS_VERSION the result text is applied to the left part; in other modes
     * this is the same as middle.
     */
    public void apply(int p) {
        switch (_merge.getMode()) {
            case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:
                previousModeActionPerformed(p, ADLMConstantVariables.APPLY_CMD);
                break;
            default:
                middle(p);
        }
    }


    /**
     * Resolves a right-hand difference in MERGE_WITH_PREVIOUS_VERSION by rewriting the result part
     * it maps to. The version 1 and result parts are found by the usual scan, preferring open
     * differences. The right part is marked solved, while the version 1 and result parts are
     * marked solved only once every right-hand difference mapped to them is. Undo history is
     * dropped, and the finish popup appears when the count reaches zero.
     */
    private void previousModeActionPerformed(int DiffIndex, int command) {
        if (!_merge._parts[_diffRef]._parts[DiffIndex].getDiff()) {
            return;
        }
        if (_merge._parts[_diffRef]._parts[DiffIndex].getSolved()) {
            if (D.isEnabled()) {
                DspError("DIFFERENCE DEJA RESOLUE");
            }
            return;
        }

        unHighlightDiffsInPart();

        ADLMMergerDocument doc0 = (ADLMMergerDocument) _editor0.getDocument();
        ADLMMergerDocument doc1 = (ADLMMergerDocument) _editor1.getDocument();
        ADLMMergerDocument doc2 = (ADLMMergerDocument) _editor2.getDocument();
        int correspondingIndex = 0;

        // Finds the version 1 part for the right-hand part, falling back to index 0 when none is a
        // difference.
        int[] correspondingParts = _merge._parts3ToParts2Tab[DiffIndex].getCorrespondingParts();
        boolean searching = true;
        for (int i = 0; i < correspondingParts.length && searching == true; i++) {
            if (_merge._parts2[correspondingParts[i]].getDiff()) {
                correspondingIndex = correspondingParts[i];
                if (!_merge._parts2[correspondingParts[i]].getSolved()) {
                    searching = false;
                }
            }
        }
        int partMiddle = correspondingIndex;

        correspondingIndex = 0;
        // The index is reset to 0 before the left search, so nothing carries over from the version
        // 1 scan.
        correspondingParts = _merge._parts3ToParts1Tab[DiffIndex].getCorrespondingParts();
        searching = true;
        for (int i = 0; i < correspondingParts.length && searching == true; i++) {
            if (_merge._parts1[correspondingParts[i]].getDiff()) {
                correspondingIndex = correspondingParts[i];
                if (!_merge._parts1[correspondingParts[i]].getSolved()) {
                    searching = false;
                }
            }
        }
        int partLeft = correspondingIndex;


        try {
            MutableAttributeSet attr2 = (MutableAttributeSet) doc2.getDefaultRootElement().getElement(DiffIndex).getAttributes();
            MutableAttributeSet attr0 = (MutableAttributeSet) doc0.getDefaultRootElement().getElement(partLeft).getAttributes();
            // s0 is the result document's current left part and s1 the version 2 document's
            // right-hand part.
            String s0 = doc0.getText(partLeft);
            String s1 = doc2.getText(DiffIndex);
            doc0.setManualInsert(false);

            int horizontalPosition = _editor0.getScrollPane().getHorizontalScrollBar().getValue();
            D.deb("horizontalPosition =" + horizontalPosition);

            // INTEGRATE_BEFORE replaces the left part with s1 and then inserts s0; INTEGRATE_AFTER
            // replaces it with s0 and then inserts s1.
            switch (command) {
                case ADLMConstantVariables.INTEGRATE_BEFORE_CMD:
                    if (s1 == "") {
                        doc0.replace(partLeft, s0, ADLMConstantVariables.RESULT, false);
                    } else {
                        doc0.replace(partLeft, s1, ADLMConstantVariables.VERSION_2, false);
                        if (s0 != "") {
                            doc0.insert(partLeft, s0, false, ADLMConstantVariables.RESULT);
                        }
                    }
                    break;
                case ADLMConstantVariables.INTEGRATE_AFTER_CMD:
                    if (s0 == "") {
                        doc0.replace(partLeft, s1, ADLMConstantVariables.VERSION_2, false);
                    } else {
                        doc0.replace(partLeft, s0, ADLMConstantVariables.RESULT, false);
                        if (s1 != "") {
                            doc0.insert(partLeft, s1, false, ADLMConstantVariables.VERSION_2);
                        }
                    }
                    break;
                // The version 2 text replaces the left part.
                case ADLMConstantVariables.INTEGRATE_CMD:
                    doc0.replace(partLeft, s1, ADLMConstantVariables.VERSION_2, false);
                    break;
                // Writes the left part back with its current text, so only the solved marks
                // change.
                case ADLMConstantVariables.APPLY_CMD:
                    doc0.replace(partLeft, s0, ADLMConstantVariables.RESULT, false);
                    break;
            }

            // The caret moves to the start of the rewritten left part.
            _editor0.setCaretPosition(doc0.partInfo(partLeft)._part_pos);
            doc0.setManualInsert(true);

            // One right-hand difference was resolved, so the count drops by one even when the
            // version 1 and result parts also become solved below.
            _ndiff_to_solve--;
            _saved = false;
            // Solved in the version 2 document and in the model of the active reference.
            doc2.setSolved(DiffIndex, true);
            _merge._parts[_diffRef]._parts[DiffIndex].setSolved(true);
            boolean solved = true;
            // A version 1 part mapped to right-hand differences 7 and 8 stays open after only 7 is
            // solved, and closes once 8 is solved too.
            correspondingParts = _merge._parts2ToParts3Tab[partMiddle].getCorrespondingParts();
            for (int i = 0; i < correspondingParts.length; i++) {
                if (_merge._parts3[correspondingParts[i]].getDiff()
                        && !_merge._parts3[correspondingParts[i]].getSolved()) {
                    solved = false;
                }
            }
            if (solved) {
                doc1.setSolved(partMiddle, true);
                _merge._parts[1]._parts[partMiddle].setSolved(true);
            }

            // The same test for the result part, through its table to _parts3.
            solved = true;
            correspondingParts = _merge._parts1ToParts3Tab[partLeft].getCorrespondingParts();
            for (int i = 0; i < correspondingParts.length; i++) {
                if (_merge._parts3[correspondingParts[i]].getDiff()
                        && !_merge._parts3[correspondingParts[i]].getSolved()) {
                    solved = false;
                }
            }
            if (solved) {
                doc0.setSolved(partLeft, true);
                _merge._parts[0]._parts[partLeft].setSolved(true);
            }
        } catch (Exception ex) {
            System.out.println("EXCEPTION in INTEGRATE BEFORE");
            ex.printStackTrace();
        }
        // Selects the same difference again without scrolling, which refreshes marks, highlight,
        // message and menus.
        setCurrentDiff(DiffIndex, false);
        // Clears the undo history, since undoing past a resolution would leave the solved marks
        // out of step with the text.
        getUndoManager().discardAllEdits();

        // The finish popup appears only when this resolution brought the count to zero.
        if (true && _ndiff_to_solve == 0) {
            automaticFinishPopup();
        }
    }

    /**
     * Runs after an edit typed into result part part. It finds the first open right-hand
     * difference and version 1 part mapped to it, and marks them solved only when exactly one open
     * right-hand difference maps to the result part. The version 1 part closes once all its
     * right-hand differences are solved.
     */
    public void setSolvedAfterManualInsert(int part, boolean saveCurrentDiff) {
        D.deb("setSolvedAfterManualInsert (" + part);
        // Uses _parts[0], the result side, not the active reference.
        if (!_merge._parts[0]._parts[part].getDiff()) {
            return;
        }
        if (_merge._parts[0]._parts[part].getSolved()) {
            if (D.isEnabled()) {
                DspError("DIFFERENCE DEJA RESOLUE");
            }
            return;
        }

        ADLMMergerDocument doc0 = (ADLMMergerDocument) _editor0.getDocument();
        ADLMMergerDocument doc1 = (ADLMMergerDocument) _editor1.getDocument();
        ADLMMergerDocument doc2 = (ADLMMergerDocument) _editor2.getDocument();

        int partMiddle = 0;
        int partRight = 0;
        // partMiddle holds a _parts3 index despite its name, found with the scan that prefers open
        // differences.
        int[] correspondingParts = _merge._parts1ToParts3Tab[part].getCorrespondingParts();
        boolean searching = true;
        for (int i = 0; i < correspondingParts.length && searching == true; i++) {
            if (_merge._parts3[correspondingParts[i]].getDiff()) {
                partMiddle = correspondingParts[i];
                if (!_merge._parts3[correspondingParts[i]].getSolved()) {
                    searching = false;
                }
            }
        }

        // partRight holds a _parts2 index, the version 1 side.
        correspondingParts = _merge._parts1ToParts2Tab[part].getCorrespondingParts();
        searching = true;
        for (int i = 0; i < correspondingParts.length && searching == true; i++) {
            if (_merge._parts2[correspondingParts[i]].getDiff()) {
                partRight = correspondingParts[i];
                if (!_merge._parts2[correspondingParts[i]].getSolved()) {
                    searching = false;
                }
            }
        }

        try {
            MutableAttributeSet attr2 = (MutableAttributeSet) doc2.getDefaultRootElement().getElement(partMiddle).getAttributes();
            MutableAttributeSet attr0 = (MutableAttributeSet) doc0.getDefaultRootElement().getElement(part).getAttributes();
            int nbUnResolvedLeftDiff = 0;
            // Counts the open right-hand differences mapped to this result part.
            correspondingParts = _merge._parts1ToParts3Tab[part].getCorrespondingParts();
            for (int i = 0; i < correspondingParts.length; i++) {
                if (_merge._parts3[correspondingParts[i]].getDiff()
                        && (!_merge._parts3[correspondingParts[i]].getSolved())) {
                    nbUnResolvedLeftDiff++;
                }
            }
            // With two open differences mapped, for example right parts 5 and 6, the method
            // returns and nothing is marked, so typing in such a part resolves neither.
            if (nbUnResolvedLeftDiff == 0) {
                System.out.println("ASSERT There should be at leat one part left to solve !");
            } else if (nbUnResolvedLeftDiff == 1) {
                doc0.setSolved(part, true);
                _merge._parts[0]._parts[part].setSolved(true);
            } else {
                return;
            }

            // Reached for one open difference, which is now resolved.
            _ndiff_to_solve--;
            _saved = false;
            doc2.setSolved(partMiddle, true);
            _merge._parts[_diffRef]._parts[partMiddle].setSolved(true);

            // The version 1 part closes only when none of its right-hand differences remain open.
            boolean solved = true;
            correspondingParts = _merge._parts2ToParts3Tab[partRight].getCorrespondingParts();
            for (int i = 0; i < correspondingParts.length; i++) {
                if (_merge._parts3[correspondingParts[i]].getDiff()
                        && !_merge._parts3[correspondingParts[i]].getSolved()) {
                    solved = false;
                }
            }
            if (solved) {
                doc1.setSolved(partRight, true);
                _merge._parts[1]._parts[partRight].setSolved(true);
            }
        } catch (Exception ex) {
            System.out.println("EXCEPTION in INTEGRATE BEFORE");
            ex.printStackTrace();
        }

        // Selects the resolved right-hand difference without scrolling.
        setCurrentDiff(partMiddle, false);

        // The finish popup is shown only when the caller asks for it and the count is zero.
        if (saveCurrentDiff && _ndiff_to_solve == 0) {
            automaticFinishPopup();
        }
    }

    /**
     * Undoes a resolution. Common parts are ignored, but an open difference is reset too. The
     * previous-version mode delegates to previousModeReset; other modes let the subclass rebuild
     * the result part, put the caret at its start and reopen the part through setUnsolved.
     */
    public void reset(int DiffIndex) {
        if (!_merge._parts[_diffRef]._parts[DiffIndex].getDiff()) {
            return;
        }
        unHighlightDiffsInPart();

        // Old highlights are already removed in both branches before any text changes.
        switch (_merge.getMode()) {
            case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:
                previousModeReset(DiffIndex);
                break;
            default:
                ADLMMergerDocument mdoc = (ADLMMergerDocument) _editor0.getDocument();
                try {
                    mdoc.setManualInsert(false);
                    // The true flag is the one passed for a single-part reset; initAllResultParts
                    // passes false.
                    initResultParts(_merge.getResultVersion(), DiffIndex, true);
                    mdoc.getEditor().setCaretPosition(mdoc.partInfo(DiffIndex)._part_pos);
                    mdoc.setManualInsert(true);
                    // setUnsolved raises the count only if the part was solved, so resetting an
                    // open part leaves it as it is.
                    setUnsolved(DiffIndex);
                } catch (Exception ex) {
                    System.out.println("EXCEPTION in RESET");
                    ex.printStackTrace();
                }
        }
    }

    /**
     * Resets the result part that a right-hand difference maps to. It restores the ancestor text,
     * marks that part unsolved, reopens every solved right-hand difference mapped to it and
     * reopens the matching version 1 parts. A result part covering solved differences 3 and 4
     * raises the count by 2.
     */
    public void previousModeReset(int DiffIndex) {

        ADLMMergerDocument doc0 = (ADLMMergerDocument) _editor0.getDocument();
        ADLMMergerDocument doc1 = (ADLMMergerDocument) _editor1.getDocument();
        ADLMMergerDocument doc2 = (ADLMMergerDocument) _editor2.getDocument();

        int correspondingIndex = 0;

        // Same lookup as in previousModeActionPerformed, so a reset finds the same parts that
        // resolving did.
        int[] correspondingParts = _merge._parts3ToParts2Tab[DiffIndex].getCorrespondingParts();
        boolean searching = true;
        for (int i = 0; i < correspondingParts.length && searching == true; i++) {
            if (_merge._parts2[correspondingParts[i]].getDiff()) {
                correspondingIndex = correspondingParts[i];
                if (!_merge._parts2[correspondingParts[i]].getSolved()) {
                    searching = false;
                }
            }
        }
        int partMiddle = correspondingIndex;

        correspondingIndex = 0;
        correspondingParts = _merge._parts3ToParts1Tab[DiffIndex].getCorrespondingParts();
        searching = true;
        for (int i = 0; i < correspondingParts.length && searching == true; i++) {
            if (_merge._parts1[correspondingParts[i]].getDiff()) {
                correspondingIndex = correspondingParts[i];
                if (!_merge._parts1[correspondingParts[i]].getSolved()) {
                    searching = false;
                }
            }
        }
        int partLeft = correspondingIndex;


        try {

            doc0.setManualInsert(false);
            // Ancestor text comes from file slot 0 of the result part in _parts[0].
            doc0.replace(partLeft, _merge._parts[0]._parts[partLeft].getFiles()[0].getText(), ADLMConstantVariables.ANCESTOR, false);

            _editor0.setCaretPosition(doc0.partInfo(partLeft)._part_pos);
            doc0.setManualInsert(true);
            _saved = false;

            doc0.setSolved(partLeft, false);
            _merge._parts[0]._parts[partLeft].setSolved(false);

            // Every solved right-hand difference mapped to the result part reopens, not only
            // DiffIndex, and each adds one to the count.
            correspondingParts = _merge._parts1ToParts3Tab[partLeft].getCorrespondingParts();
            for (int i = 0; i < correspondingParts.length; i++) {
                if (_merge._parts3[correspondingParts[i]].getDiff()
                        && _merge._parts3[correspondingParts[i]].getSolved()) {
                    _ndiff_to_solve++;
                    doc2.setSolved(correspondingParts[i], false);
                    _merge._parts[_diffRef]._parts[correspondingParts[i]].setSolved(false);
                }
            }

            // Version 1 parts are reopened without touching the count, which tracks only
            // right-hand differences.
            correspondingParts = _merge._parts1ToParts2Tab[partLeft].getCorrespondingParts();
            for (int i = 0; i < correspondingParts.length; i++) {
                if (_merge._parts2[correspondingParts[i]].getDiff()
                        && _merge._parts2[correspondingParts[i]].getSolved()) {
                    doc1.setSolved(correspondingParts[i], false);
                    _merge._parts[1]._parts[correspondingParts[i]].setSolved(false);
                }
            }
        } catch (Exception ex) {
            System.out.println("EXCEPTION in RESET");
            ex.printStackTrace();
        }

        // Selects the difference again without scrolling, and the undo history is cleared as after
        // a resolution.
        setCurrentDiff(DiffIndex, false);
        getUndoManager().discardAllEdits();
    }

    /**
     * Selects a whole part in the given editor; a null editor does nothing.
     */
    public void selectDiff(ADLMEditor editor, int partIndex) {
        ADLMPartPosition position;
        try {
            if (editor == null) {
                return;
            }
            switch (getMode()) {
                case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:
                    ADLMMergerDocument mdoc = (ADLMMergerDocument) editor.getDocument();
                    // In the previous-version mode partIndex is ignored and the part under the
                    // editor's caret is selected.
                    position = mdoc.posToPart(editor.getCaretPosition());

                    editor.select(position._part_pos, position._part_pos + position._part_size);
                    break;
                default:
                    mdoc = (ADLMMergerDocument) editor.getDocument();
                    // In other modes part partIndex of that editor's document is selected, from
                    // its start through its size.
                    position = mdoc.partInfo(partIndex);
                    editor.select(position._part_pos, position._part_pos + position._part_size);
                    break;
            }
        } catch (BadLocationException ex) {
            ex.printStackTrace();
            System.out.println("Bad Location Exception");
        }
    }

    /**
     * Applies an automatic recommendation to one part, only in MERGE_WITH_COMMON_ANCESTOR;
     * negative indexes are ignored.
     */
    public void recommend(int part_int_reel_du_diff) {
        if (part_int_reel_du_diff < 0) {
            return;
        }

        // Other modes only log and return, so the caret is left visible.
        if (_merge.getMode() != ADLMConstantVariables.MERGE_WITH_COMMON_ANCESTOR) {
            D.deb("Recommendations non actives dans ce mode de r\u00e9solution de fusion !");
            return;
        }
        // The result caret is hidden before any change and nothing here shows it again.
        _editor0.getCaret().setVisible(false);

        ADLMRecommend r = _merge._recom[part_int_reel_du_diff];
        // Only AUTO recommendations act, choosing left for VERSION_1 and right for VERSION_2;
        // other types leave the part open.
        if (r.getType() == ADLMRecommend.AUTO) {
            switch (r.getVersion()) {
                case ADLMConstantVariables.VERSION_1:
                    left(part_int_reel_du_diff);
                    break;
                case ADLMConstantVariables.VERSION_2:
                    right(part_int_reel_du_diff);
                    break;
                default:
                    System.out.println("WRONG VERSION INDEX " + r.getVersion());
                    break;
            }
        }
    }

    public void printRecom() {
        for (int i = 0; i < _merge._parts[_diffRef]._parts.length; i++) {
            ADLMRecommend r = _merge._recom[i];
            String s = " ";
            if (r.getType() == ADLMRecommend.AUTO) {
                s = "AUTO";
            } else if (r.getType() == ADLMRecommend.EQUAL) {
                s = "EQUAL";
            } else {
                s = "UNKNOWN";
            }
        }
    }

    /**
     * left and right skip common or solved parts, so running over every index applies only what is
     * still open.
     */
    public void recommendAll() {
        for (int i = 0; i < _merge._parts[_diffRef]._parts.length; i++) {
            recommend(i);
        }
        // After the pass the view jumps to the first difference still open.
        searchFirstUnresolvedDiff();
    }

    /**
     * Calls integrate on every index of the current reference; common and solved parts return
     * early inside it, and the finish popup can appear in the middle of the loop when the last
     * difference closes.
     */
    public void integrateAll() {
        for (int i = 0; i < _merge._parts[_diffRef]._parts.length; i++) {
            integrate(i);
        }
    }

    /**
     * apply per index, so its branch depends on the mode as for a single part.
     */
    public void applyAll() {
        for (int i = 0; i < _merge._parts[_diffRef]._parts.length; i++) {
            apply(i);
        }
    }

    /**
     * Each call on an open difference resolves it through setSolved, which can show the finish
     * popup as soon as the last one closes, before the loop ends.
     */
    public void leftAll() {
        for (int i = 0; i < _merge._parts[_diffRef]._parts.length; i++) {
            left(i);
        }
    }

    public void rightAll() {
        for (int i = 0; i < _merge._parts[_diffRef]._parts.length; i++) {
            right(i);
        }
    }

    public void middleAll() {
        for (int i = 0; i < _merge._parts[_diffRef]._parts.length; i++) {
            middle(i);
        }
    }

    public void leftRightAll() {
        for (int i = 0; i < _merge._parts[_diffRef]._parts.length; i++) {
            leftRight(i);
        }
    }

    public void rightLeftAll() {
        for (int i = 0; i < _merge._parts[_diffRef]._parts.length; i++) {
            rightLeft(i);
        }
    }

    /**
     * Left to the application frame, which closes this view and opens it again.
     */
    public void resetAll() {
        _contentsMerger.getViewAppliFrame().closeWindowForResetAndReOpen();
    }

    /**
     * Rebuilds every result part through the subclass, after the highlights are removed and before
     * a repaint.
     */
    public void initAllResultParts() {
        unHighlightDiffsInPart();
        for (int i = 0; i < _merge._parts[_diffRef]._parts.length; i++) {
            // Loops over the active reference's parts, passing false as the last flag, unlike a
            // single reset.
            initResultParts(_merge.getResultVersion(), i, false);
        }
        repaint();
    }

    /**
     * Marks the part solved with scrolling and a possible finish popup.
     */
    public void setSolved(int DiffIndex) {
        setSolved(DiffIndex, true);
    }

    /**
     * Marks DiffIndex solved in the model and in all three documents, using the same index in
     * each, as the modes with shared indexes do. The count drops by one and _saved is cleared;
     * callers check beforehand that the part is an open difference.
     */
    public void setSolved(int DiffIndex, boolean scrollTo) {
        // No check here that the part was open; calling this twice would lower the count twice.
        _merge._parts[_diffRef]._parts[DiffIndex].setSolved(true);
        _ndiff_to_solve--;
        _saved = false;
        ADLMMergerDocument doc0 = (ADLMMergerDocument) _editor0.getDocument();
        ADLMMergerDocument doc1 = (ADLMMergerDocument) _editor1.getDocument();
        ADLMMergerDocument doc2 = (ADLMMergerDocument) _editor2.getDocument();
        try {
            // All three documents are marked at the same index.
            doc0.setSolved(DiffIndex, true);
            doc1.setSolved(DiffIndex, true);
            doc2.setSolved(DiffIndex, true);
            // Only the scrolling variant moves the result caret to the part's start.
            if (scrollTo) {
                _editor0.setCaretPosition(doc0.partInfo(DiffIndex)._part_pos);
            }
        } catch (Exception ex) {
            System.out.println("EXCEPTION in setSolved");
            ex.printStackTrace();
        }

        // Selects the part again without scrolling and drops the undo history, so the resolution
        // cannot be undone.
        setCurrentDiff(DiffIndex, false);
        getUndoManager().discardAllEdits();
        // The finish popup is also tied to scrollTo.
        if (scrollTo  && _ndiff_to_solve == 0) {
            automaticFinishPopup();
        }
    }

    /**
     * Reopens a part: the count rises only if it was solved, and the version 1 and version 2
     * documents drop their solved marks. A caret on the last character of the part moves to its
     * start: with the part at 40 and size 10, a caret at 49 moves to 40.
     */
    public void setUnsolved(int DiffIndex) {
        // Checked before the flag is cleared, so reopening an open part leaves the count as it is.
        if (_merge._parts[_diffRef]._parts[DiffIndex].getSolved()) {
            _ndiff_to_solve++;
        }
        _merge._parts[_diffRef]._parts[DiffIndex].setSolved(false);
        _saved = false;

        ADLMMergerDocument doc1 = (ADLMMergerDocument) _editor1.getDocument();
        ADLMMergerDocument doc2 = (ADLMMergerDocument) _editor2.getDocument();
        try {
            // Only documents 1 and 2 are unmarked here; the result document is not.
            doc1.setSolved(DiffIndex, false);
            doc2.setSolved(DiffIndex, false);
            int posCursor = _editor0.getCaretPosition();
            int pos = ((ADLMMergerDocument) _editor0.getDocument()).partInfo(DiffIndex)._part_pos;

            int size = ((ADLMMergerDocument) _editor0.getDocument()).partInfo(DiffIndex)._part_size;
            D.deb("setUnsolved : posCursor =" + posCursor + " pos =" + pos + " size = "+size);
            // pos + size - 1 is the part's last character position.
            if (pos + size - 1 == posCursor) {
                _editor0.setCaretPosition(pos);
            }
        } catch (Exception ex) {
            System.out.println("EXCEPTION in setUnsolved");
            ex.printStackTrace();
        }
        setCurrentDiff(DiffIndex, false);
        getUndoManager().discardAllEdits();
    }

    /**
     * Scrolls all three editors to the left edge with horizontal sync disabled, so the three bar
     * changes do not trigger each other.
     */
    public void scrollToLeft() {
        ADLMHorizontalScrollListener.disable(true);
        _editor0.getScrollPane().getHorizontalScrollBar().setValue(0);
        _editor1.getScrollPane().getHorizontalScrollBar().setValue(0);
        _editor2.getScrollPane().getHorizontalScrollBar().setValue(0);
        ADLMHorizontalScrollListener.disable(false);
    }

    /**
     * Colours the headers, editors, scroll corners, top panels and bars for each screen position
     * from its editor's number. DIFF_BACKGROUND colours the header fields and bars,
     * DIFF_CURR_BACKGROUND the corners and top panels. The editor background uses the result
     * colour only for the RESULT editor.
     */
    public void initEditorHeaders() {
        _mainPanel.getTextFieldLeft().setBackground(ADLMPreferencesManager.DIFF_BACKGROUND[getEditorLeft().getEditorNumber()]);
        _mainPanel.getTextFieldMiddle().setBackground(ADLMPreferencesManager.DIFF_BACKGROUND[getEditorMiddle().getEditorNumber()]);
        _mainPanel.getTextFieldRight().setBackground(ADLMPreferencesManager.DIFF_BACKGROUND[getEditorRight().getEditorNumber()]);

        // The result colour follows the RESULT editor to whichever position the subclass puts it.
        getEditorLeft().setBackground(getEditorLeft().getEditorNumber() == ADLMConstantVariables.RESULT
                ? ADLMPreferencesManager.RESULT_EDITOR_BACKGROUND_COLOR: ADLMPreferencesManager.EDITOR_BACKGROUND_COLOR);
        getEditorMiddle().setBackground(getEditorMiddle().getEditorNumber() == ADLMConstantVariables.RESULT
                ? ADLMPreferencesManager.RESULT_EDITOR_BACKGROUND_COLOR: ADLMPreferencesManager.EDITOR_BACKGROUND_COLOR);
        getEditorRight().setBackground(getEditorRight().getEditorNumber() == ADLMConstantVariables.RESULT
                ? ADLMPreferencesManager.RESULT_EDITOR_BACKGROUND_COLOR: ADLMPreferencesManager.EDITOR_BACKGROUND_COLOR);

        // Both lower corners of each scroll pane get the editor's current-difference colour.
        getEditorLeft().getScrollPane().getCorner(JScrollPane.LOWER_LEFT_CORNER).setBackground(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[getEditorLeft().getEditorNumber()]);
        getEditorMiddle().getScrollPane().getCorner(JScrollPane.LOWER_LEFT_CORNER).setBackground(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[getEditorMiddle().getEditorNumber()]);
        getEditorRight().getScrollPane().getCorner(JScrollPane.LOWER_LEFT_CORNER).setBackground(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[getEditorRight().getEditorNumber()]);

        getEditorLeft().getScrollPane().getCorner(JScrollPane.LOWER_RIGHT_CORNER).setBackground(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[getEditorLeft().getEditorNumber()]);
        getEditorMiddle().getScrollPane().getCorner(JScrollPane.LOWER_RIGHT_CORNER).setBackground(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[getEditorMiddle().getEditorNumber()]);
        getEditorRight().getScrollPane().getCorner(JScrollPane.LOWER_RIGHT_CORNER).setBackground(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[getEditorRight().getEditorNumber()]);

        // The top panels also use the current-difference colour.
        _mainPanel.getPanelTopLeft().setBackground(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[getEditorLeft().getEditorNumber()]);
        _mainPanel.getPanelTopMiddle().setBackground(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[getEditorMiddle().getEditorNumber()]);
        _mainPanel.getPanelTopRight().setBackground(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[getEditorRight().getEditorNumber()]);

        _mainPanel.getVBarLeft().setBackground(ADLMPreferencesManager.DIFF_BACKGROUND[getEditorLeft().getEditorNumber()]);
        _mainPanel.getVBarMiddle().setBackground(ADLMPreferencesManager.DIFF_BACKGROUND[getEditorMiddle().getEditorNumber()]);
        _mainPanel.getVBarRight().setBackground(ADLMPreferencesManager.DIFF_BACKGROUND[getEditorRight().getEditorNumber()]);

        _mainPanel.getHBarLeft().setBackground(ADLMPreferencesManager.DIFF_BACKGROUND[getEditorLeft().getEditorNumber()]);
        _mainPanel.getHBarMiddle().setBackground(ADLMPreferencesManager.DIFF_BACKGROUND[getEditorMiddle().getEditorNumber()]);
        _mainPanel.getHBarRight().setBackground(ADLMPreferencesManager.DIFF_BACKGROUND[getEditorRight().getEditorNumber()]);
    }

    /**
     * Applies the tab size to all three documents; only the result document has manual-insert mode
     * switched off around the change.
     */
    public void updateTabSet(int tabSet) {
        D.deb("updateTabSet(" + tabSet);
        ADLMMergerDocument doc0 = (ADLMMergerDocument) _editor0.getDocument();
        ADLMMergerDocument doc1 = (ADLMMergerDocument) _editor1.getDocument();
        ADLMMergerDocument doc2 = (ADLMMergerDocument) _editor2.getDocument();
        // Off only on the result document, the one whose edits are tracked.
        doc0.setManualInsert(false);
        doc0.updateTabSet(tabSet);
        doc1.updateTabSet(tabSet);
        doc2.updateTabSet(tabSet);
        doc0.setManualInsert(true);
    }

    /**
     * Shows a modal message over this frame and repaints it once the message is closed.
     */
    public void DspError(String errMessage) {
        JOptionPane.showMessageDialog(this, errMessage);
        repaint();
    }

    /**
     * Requires _mainPanel, so it works only once createMainPanel has run.
     */
    public void showMessage(String value) {
        _mainPanel.showMessage(value);
    }


    public ADLMEditor getEditor0() {
        return _editor0;
    }

    public ADLMEditor getEditor1() {
        return _editor1;
    }

    public ADLMEditor getEditor2() {
        return _editor2;
    }

    public void nextWindow() {
        _contentsMerger.getViewAppliFrame().nextWindow();
    }

    public void prevWindow() {
        _contentsMerger.getViewAppliFrame().prevWindow();
    }

    public ADLMViewAppliFrame getViewAppliFrame() {
        return _contentsMerger.getViewAppliFrame();
    }

    public int getMode() {
        return _merge.getMode();
    }

    public ADLMUndoManager getUndoManager() {
        return _undo_manager;
    }

    /**
     * Returns _ndiff_total, which nothing in this class sets.
     */
    public int getNbDiff() {
        return _ndiff_total;
    }

    public int getDiffReference() {
        return _diffRef;
    }

    /**
     * Switches navigation, resolution and counting to another part array of _merge; _curr_diff
     * keeps a separate position for each reference.
     */
    public void setDiffReference(int diff) {
        _diffRef = diff;
    }

    /**
     * Selects the tab in the panel's tabbed pane; the reference itself changes only through
     * setDiffReference.
     */
    public void setDiffReferenceTab(int selectedIndex) {
        _mainPanel.tp.setSelectedIndex(selectedIndex);
    }

    /**
     * When the view is open it is reopened, selected, de-iconified, brought forward and made
     * closable, and true is returned; otherwise false. A vetoed change is printed and the method
     * still returns true.
     */
    public boolean mergeAlreadyOpened() {
        if (_isOpened) {
            D.deb("MERGE " + _merge.getTitle() + " ALREADY OPENED !");
            try {
                // setClosed(false) on an open frame changes nothing, while setSelected(true) can
                // be vetoed.
                setClosed(false);
                setSelected(true);
                if (isIcon()) {
                    setIcon(false);
                }
                moveToFront();
                setVisible(true);
                setClosable(true);
            } catch (PropertyVetoException ex) {
                ex.printStackTrace();
            }
            return true;
        }
        D.deb("MERGE " + _merge.getTitle() + " NOT OPENED !");
        return false;
    }

    /**
     * Reopens, selects, de-iconifies, brings forward, shows, makes closable, maximizes and
     * repaints the frame, with elapsed-time marks around each step. A vetoed change stops the
     * remaining steps and is printed.
     */
    public void displayWindow() {
        D.deb("displayWindow D\u00e9but");
        try {
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMViewMerge # displayWindow.setSelected ### BEGIN ### ");
            setClosed(false);
            setSelected(true);
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMViewMerge # displayWindow.setSelected ### END   ### ");
            setClosed(false);
            if (isIcon()) {
                CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMViewMerge # displayWindow.setIcon     ### BEGIN ### ");
                setIcon(false);
                CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMViewMerge # displayWindow.setIcon     ### END   ### ");
            }
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMViewMerge # displayWindow.moveToFront ### BEGIN ### ");
            moveToFront();
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMViewMerge # displayWindow.moveToFront ### END   ### ");
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMViewMerge # displayWindow.setVisible  ### BEGIN ### ");
            setVisible(true);
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMViewMerge # displayWindow.setVisible  ### END   ### ");
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMViewMerge # displayWindow.setClosable ### BEGIN ### ");
            setClosable(true);
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMViewMerge # displayWindow.setClosable ### END   ### ");
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMViewMerge # displayWindow.setMaximum  ### BEGIN ### ");
            // Maximizing fills the desktop, which the scroll positions in the first jump of
            // solveMerge then use.
            setMaximum(true);
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMViewMerge # displayWindow.setMaximum  ### END   ### ");
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMViewMerge # displayWindow.repaint     ### BEGIN ### ");
            repaint();
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMViewMerge # displayWindow.repaint     ### END   ### ");
        } catch (PropertyVetoException ex) {
            ex.printStackTrace();
        }
        D.deb("displayWindow Fin");
    }

    /**
     * Sets _isOpened directly, which also changes what mergeAlreadyOpened and createEditors do.
     */
    public void setOpened(boolean isOpened) {
        _isOpened = isOpened;
    }

    public int getViewMergeUid() {
        return _viewMergeUid;
    }

    public int getHighlightDiffState() {
        return _highlightDiffState;
    }

    /**
     * While set, highlightDiffsInPart and unHighlightDiffsInPart return at once and leave the
     * stored ranges as they are.
     */
    protected boolean _skipDiffHighlight = false;
    public void skipDiffHighlight(boolean b) {
        _skipDiffHighlight = b;
    }

    /**
     * While set, toY returns at once, so selections do not scroll or move carets.
     */
    protected boolean _skipToY = false;
    public void skipToY(boolean b) {
        _skipToY = b;
    }

    /**
     * While set, updateMenusAndToolbars returns at once.
     */
    protected boolean _skipUpdateMenusAndToolbars = false;
    public void skipUpdateMenusAndToolbars(boolean b) {
        _skipUpdateMenusAndToolbars = b;
    }
    public ADLMVerticalScrollListener getVerticalScrollListener0() {
        return v0;
    }
    public ADLMVerticalScrollListener getVerticalScrollListener1() {
        return v1;
    }

    public ADLMVerticalScrollListener getVerticalScrollListener2() {
        return v2;
    }

    /**
     * 0 gives splitPaneG, and any other number gives splitPaneD.
     */
    public ADLMSplitPane getSplitPane(int number) {
        if (number == 0)
            return _mainPanel.splitPaneG;
        return _mainPanel.splitPaneD;
    }

    /**
     * Releases the chooser, the panel, the split panes, the editors and the scroll listeners. Any
     * later call that reads the editors or _mainPanel throws NullPointerException, so this must be
     * the last call on the view.
     */
    public void close() {
        // The split panes are cleared on the panel before the panel reference itself is dropped.
        _merge_chooser = null;
        _mainPanel.splitPaneG = null;
        _mainPanel.splitPaneD = null;
        _mainPanel = null;
        _editor0.close();
        _editor1.close();
        _editor2.close();
        _editor0 = null;
        _editor1 = null;
        _editor2 = null;
        v0 = null;
        v1 = null;
        v2 = null;
    }


    /**
     * Runs when the last difference closes. With no result file it does nothing. With replay
     * active it saves and closes without asking only when the replay choice is 0. Otherwise it
     * asks Save or Cancel, and Save calls saveAndClose, whose result is ignored.
     */
    public void automaticFinishPopup() {
        // Without a result file there is nowhere to save, so nothing is offered.
        if (_merge.getContentsMerger().getResultFile() == null ) {
            return;
        }

        // During replay the stored choice replaces the dialog.
        if ( _merge.getContentsMerger()._replayOdtActivated) {
            if( _merge.getContentsMerger()._replayOdtChoice == 0 ) {
                saveAndClose();
            }
            return;
        }

        Object[] options = {CATJTINLS.getText("contentsMerger", "SAVE"), CATJTINLS.getText("contentsMerger", "CANCEL")};
        // Any answer other than the first option, including closing the dialog, leaves the view
        // open.
        switch(JOptionPane.showOptionDialog(this,
                                            CATJTINLS.getText("contentsMerger", "200") ,
                                            CATJTINLS.getText("contentsMerger", "SAVE"),
                                            JOptionPane.OK_CANCEL_OPTION,
                                            JOptionPane.QUESTION_MESSAGE,
                                            null,
                                            options,
                                            options[0])) {
            case 0:
                saveAndClose();
                break;
            default:
                break;
        }
    }

    /**
     * Classifies input file 0 by the text after its last dot: c, cpp or h give 1, java 0, sql 2,
     * sh 3, and any other extension or a name without a dot gives 5.
     */
    public int getFileType() {

        String fileName = _contentsMerger.getInputFiles(0);
        // The search covers the whole path, so a dot in a directory name with none in the file
        // name yields an extension containing a separator, which falls through to 5.
        int fti = fileName.lastIndexOf(".");
        if (fti != -1) {
            String fileextension = fileName.substring(fti + 1);
            D.deb("fileextension=" + fileextension);
            if (fileextension.equals("c") || fileextension.equals("cpp") || fileextension.equals("h")) {
                return 1;
            } else if (fileextension.equals("java")) {
                return 0;
            } else if (fileextension.equals("sql") || fileextension.equals("cpp") || fileextension.equals("h")) {
                return 2;
            } else if (fileextension.equals("sh") || fileextension.equals("cpp") || fileextension.equals("h")) {
                return 3;
            }
        }
        return 5;
    }

    /**
     * Wraps s into lines of about w characters. Each break goes at the first space, slash or
     * backslash at or after i + w if that lies within 15 characters of it, and at exactly i + w
     * otherwise. A null input returns null and an exception returns the text built so far.
     */
    public static String insertCariageReturn(String s, int iDesiredWideSizeForCariageReturn) {
        // null in, null out.
        if (s == null) {
            return null;
        }
        String buf = "";
        try {
            int imax = s.length();
            int i = 0;
            while (i < imax) {
            // The rest fits within w characters, so it is appended without a newline and returned.
            if (i + iDesiredWideSizeForCariageReturn > imax) {
                return buf += s.substring(i, imax);
            }
            // Break at the next space or path separator, if not too far away
            int nextCarriageReturnIndice = s.indexOf(" ", i + iDesiredWideSizeForCariageReturn);
            int nextBackSlashIndex = s.indexOf("\\", i + iDesiredWideSizeForCariageReturn);
            int nextSlashIndex = s.indexOf("/", i + iDesiredWideSizeForCariageReturn);
            int ii;
            // With no separator ahead the cut is made at exactly w characters, but the rest is
            // taken whole when fewer than 15 characters would follow the cut: with w 10 and 22
            // characters left, one line of 22 followed by a newline.
            if (nextCarriageReturnIndice == -1  && nextSlashIndex == -1  && nextBackSlashIndex == -1) {
                ii = i + iDesiredWideSizeForCariageReturn;
                // Taking the whole rest makes ii equal the length, so the loop ends after this
                // line with a trailing newline.
                if (i + iDesiredWideSizeForCariageReturn + 15 > imax) {
                    ii = imax;
                }
            }
            else {
                // Substituting i + 2w for each missing separator keeps any real one as the
                // minimum.
                if(nextCarriageReturnIndice == -1) {
                    nextCarriageReturnIndice = i + 2 * iDesiredWideSizeForCariageReturn;
                }
                if(nextSlashIndex == -1) {
                    nextSlashIndex = i + 2 * iDesiredWideSizeForCariageReturn;
                }
                if(nextBackSlashIndex == -1) {
                    nextBackSlashIndex = i + 2 * iDesiredWideSizeForCariageReturn;
                }
                // Missing separators were set to i + 2w so that any real one wins. Example: w = 10
                // and a first space after index 10 at index 12 give a line of characters 0 to 11.
                // The space is skipped, and the next line starts at 13; a slash would start it.
                ii = Math.min(Math.min(nextCarriageReturnIndice, nextSlashIndex), nextBackSlashIndex);
                // A separator more than 15 characters past the target gives way to a cut at
                // exactly w characters.
                if(ii > i + iDesiredWideSizeForCariageReturn + 15) {
                    ii = i + iDesiredWideSizeForCariageReturn;
                }
            }

            // Each line ends with a newline, even the last one when it was taken whole.
            buf += s.substring(i, ii) + "\n";
            // A space at the break is dropped; any other character starts the next line.
            i = ii > i && ii < imax && s.charAt(ii) != ' ' ? ii : ii + 1;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return buf;
    }

    /**
     * Only vertical scroll listener events are switched: false makes them skipped and true handles
     * them again.
     */
    public void activateListeners(boolean b) {
        D.deb("ACTIVATE LISTENERS !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        ADLMVerticalScrollListener.skipEvent(!b);
    }

  }
