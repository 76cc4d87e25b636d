/*
 * A Swing text pane that serves as one numbered side of a merge editor. It offers a right-click
 * menu whose commands are forwarded to the document's shared merge view, plus two toggle buttons
 * that switch linked scrolling on or off. The constructor reads the resolution mode from the
 * chooser's merger, builds two popup menus (one per mode), creates the link buttons and installs a
 * mouse processor. popup() records the document offset under the click, and a chosen item then
 * flows through actionPerformed and menuEvent to the merge view. The geometry queries and save()
 * assume the installed document is an ADLMMergerDocument and that the root view's first child is
 * an ADLMWholeView.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;
import com.lanvebex.catjtoolsinfrastructure.catjtiimageservices.CATJTIImageLoader;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.View;

/**
 * Overridden JTextPane.
 */
public class ADLMEditor extends JTextPane implements ActionListener {

    /* ------------------------ */
    /*       Debug channel.     */
    /* ------------------------ */
    private ADLMDebug D = new ADLMDebug("ADLMEditor", true);

    /**
     * JPopupMenu associated with this editor in MODE ACCEPT_CANCEL.
     */
    private JPopupMenu _popupModeAC = null;

    /**
     * JPopupMenu associated with this editor in MODE PARTIAL_ACCEPT_CANCEL.
     */
    private JPopupMenu _popupModePC = null;

    /**
     * Popup position.
     */
    private int _popup_pos = -1;

    /**
     * Reference to the MergeChooser associated to this Editor.
     */
    public ADLMMergeChooser _merge_chooser;

    /**
     * Reference to an editor (unused).
     */
    private ADLMEditor _editor;

    /**
     * Reference to the JScrollPane where this Editor view is set.
     */
    private JScrollPane _scrollPane;

    /**
     * Resolution mode it is associeted.
     */
    public int _resolutionMode;

    /**
     * Editor number.
     */
    public int _numEditor;

    /**
     * Button for all are linked.
     */
    public ADLSmallToggleButton _editorIsLinkedButton;

    /**
     * Button for all are linked horizontally.
     */
    private ADLSmallToggleButton _editorIsLinkedHorizontallyButton;

    /**
     * Editor's margin.
     */
    private ADLMEditorMargin _editorMargin;

    /**
     * Editor's vertical scroll listener.
     */
    private ADLMVerticalScrollListener _verticalScrollListener;

    /**
     * Mouse event processor and manager.
     */
    public ADLMMouseEventProcessor _mouse_listener;

    /**
     * Public so other classes can enable or disable entries. Each item is created in
     * initPopupMenu, and the "2" variants are separate copies because a Swing component can belong
     * to only one menu at a time.
     */
    public JMenuItem leftItem;
    public JMenuItem rigthItem;
    public JMenuItem leftRigthItem;
    public JMenuItem RigthLeftItem;
    public JMenuItem middleItem;
    public JMenuItem resetItem;
    public JMenuItem resetItem2;
    public JMenuItem cutItem;
    public JMenuItem copyItem;
    public JMenuItem pasteItem;
    public JMenuItem clearItem;
    public JMenuItem cutItem2;
    public JMenuItem copyItem2;
    public JMenuItem pasteItem2;
    public JMenuItem clearItem2;
    public JMenuItem recommendItem;
    public JMenuItem integrateItem;
    public JMenuItem integrateBeforeItem;
    public JMenuItem integrateAfterItem;
    public JMenuItem applyItem;
    public JMenuItem applyItem2;
    public JMenuItem pasteToItem;
    public JMenuItem selectDiffItem;
    public JMenuItem selectDiffItem2;
    public JMenuItem cancelItem;

    /**
     * Main constructor.
     */
    ADLMEditor(ADLMMergeChooser mc, int numEditor) {
        // Order matters: _numEditor must be set before initLinkButtons, which uses it to index the
        // per-editor colour arrays, and mc together with its _merger must be non-null or reading
        // the mode throws.
        super();
        _merge_chooser = mc;
        _numEditor = numEditor;
        _resolutionMode = _merge_chooser._merger.getMode();
        setFont(ADLMConstantVariables.getEditorFont());
        initPopupMenu();
        initFloatingBars();
        initLinkButtons();
        // Uses the two-int overload rather than the overridden Dimension version, so no parent is
        // needed yet; the oversized value is later narrowed by layout calls.
        setSize(1000000, 1000000);
        setMinimumSize(new Dimension(150, 150));
        // One processor serves as both mouse and motion listener, and it receives this editor so
        // it can call back into popup() and the geometry methods.
        _mouse_listener = new ADLMMouseEventProcessor(this);
        addMouseListener(_mouse_listener);
        addMouseMotionListener(_mouse_listener);
    }


    /**
     * Overridden setSize to assure a initial aspect.
     * Title : setSize
     * Returns : void
     * @param dim
     */
    public void setSize(Dimension dim) {
        // Keeps the pane at least as wide as its parent so the text never looks narrower than the
        // viewport. For example, a request of 400 inside a 600-wide parent becomes 600, while 800
        // stays 800. The caller's Dimension object is changed in place, and a call made before the
        // pane has a parent fails on getParent().
        D.deb("setSize wanted w=" + dim.width + " h=" + dim.height);
        if (dim.width < getParent().getSize().width)
            dim.width = getParent().getSize().width;
        D.deb("setSize Real w=" + dim.width + " h=" + dim.height);

        super.setSize(dim);
    }

    /**
       * Create the popup menu associated with the editor depending of the resolution mode.
     * Returns : void
     */
    private void initPopupMenu() {
        // Builds both menus in a fixed order. ACCEPT_CANCEL gets LEFT, RIGHT, LEFT_RIGHT,
        // RIGHT_LEFT, RECOM, a separator, APPLY, RESET, a separator, then SELECTDIFF and the edit
        // commands. PARTIAL_ACCEPT_CANCEL gets the three INTEGRATE commands, a separator, APPLY,
        // RESET, a separator, then SELECTDIFF and the edit commands.
        JSeparator spacemenu;
        _popupModeAC = new JPopupMenu();
        _popupModePC = new JPopupMenu();

        // item not added to any menu
        JMenuItem nullItem = new JMenuItem(CATJTINLS.getText("contentsMerger", "EMPTY"));
        nullItem.setFont(ADLMConstantVariables.getMenusFont());
        // Action command strings are what the merge view receives. Items that appear in both menus
        // share a command, so the handler cannot tell which menu was used.
        nullItem.setActionCommand("EMPTY");
        nullItem.addActionListener(this);

        // Every item registers this editor as its listener, so all selections pass through
        // actionPerformed.
        leftItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "LEFT"),
                              getIcon("Resources/_left.gif"));
        leftItem.setFont(ADLMConstantVariables.getMenusFont());
        leftItem.setActionCommand("LEFT");
        leftItem.addActionListener(this);
        _popupModeAC.add(leftItem);

        rigthItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "RIGHT"),
                              getIcon("Resources/_right.gif"));
        rigthItem.setFont(ADLMConstantVariables.getMenusFont());
        rigthItem.setActionCommand("RIGHT");
        rigthItem.addActionListener(this);
        _popupModeAC.add(rigthItem);
        middleItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "MIDDLE"),
                              getIcon("Resources/_middle.gif"));
        middleItem.setFont(ADLMConstantVariables.getMenusFont());
        middleItem.setActionCommand("MIDDLE");
        middleItem.addActionListener(this);

        leftRigthItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "LEFT_RIGHT"),
                              getIcon("Resources/_leftright.gif"));
        leftRigthItem.setFont(ADLMConstantVariables.getMenusFont());
        leftRigthItem.setActionCommand("LEFT_RIGHT");
        leftRigthItem.addActionListener(this);
        _popupModeAC.add(leftRigthItem);
        RigthLeftItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "RIGHT_LEFT"),
                              getIcon("Resources/_rightleft.gif"));
        RigthLeftItem.setFont(ADLMConstantVariables.getMenusFont());
        RigthLeftItem.setActionCommand("RIGHT_LEFT");
        RigthLeftItem.addActionListener(this);
        _popupModeAC.add(RigthLeftItem);
        recommendItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "RECOM"),
                              getIcon("Resources/_recommend.gif"));
        recommendItem.setFont(ADLMConstantVariables.getMenusFont());
        recommendItem.setActionCommand("RECOM");
        recommendItem.addActionListener(this);
        _popupModeAC.add(recommendItem);
        spacemenu = new JSeparator();
        _popupModeAC.add(spacemenu);

        integrateBeforeItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "INTEGRATE_BEFORE"),
                              getIcon("Resources/_integrateBefore.gif"));
        integrateBeforeItem.setFont(ADLMConstantVariables.getMenusFont());
        integrateBeforeItem.setActionCommand("INTEGRATE_BEFORE");
        integrateBeforeItem.addActionListener(this);
        _popupModePC.add(integrateBeforeItem);

        integrateAfterItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "INTEGRATE_AFTER"),
                              getIcon("Resources/_integrateAfter.gif"));
        integrateAfterItem.setFont(ADLMConstantVariables.getMenusFont());
        integrateAfterItem.setActionCommand("INTEGRATE_AFTER");
        integrateAfterItem.addActionListener(this);
        _popupModePC.add(integrateAfterItem);

        integrateItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "INTEGRATE"),
                              getIcon("Resources/_integrate.gif"));
        integrateItem.setFont(ADLMConstantVariables.getMenusFont());
        integrateItem.setActionCommand("INTEGRATE");
        integrateItem.addActionListener(this);
        _popupModePC.add(integrateItem);

        // break the menu for parcial_accept_cancel mode
        spacemenu = new JSeparator();
        _popupModePC.add(spacemenu);

        applyItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "APPLY"),
                              getIcon("Resources/_resolved.gif"));
        applyItem.setFont(ADLMConstantVariables.getMenusFont());
        applyItem.setActionCommand("APPLY");
        applyItem.addActionListener(this);
        _popupModePC.add(applyItem);

        // A second APPLY item is needed because applyItem already belongs to the partial menu.
        applyItem2 =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "APPLY"),
                              getIcon("Resources/_resolved.gif"));
        applyItem2.setFont(ADLMConstantVariables.getMenusFont());
        applyItem2.setActionCommand("APPLY");
        applyItem2.addActionListener(this);
        _popupModeAC.add(applyItem2);

        resetItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "RESET"),
                              getIcon("Resources/_reset.gif"));
        resetItem.setFont(ADLMConstantVariables.getMenusFont());
        resetItem.setActionCommand("RESET");
        resetItem.addActionListener(this);
        _popupModeAC.add(resetItem);

        spacemenu = new JSeparator();
        _popupModeAC.add(spacemenu);

        resetItem2 =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "RESET"),
                              getIcon("Resources/_reset.gif"));
        resetItem2.setFont(ADLMConstantVariables.getMenusFont());
        resetItem2.setActionCommand("RESET");
        resetItem2.addActionListener(this);
        _popupModePC.add(resetItem2);
        spacemenu = new JSeparator();
        _popupModePC.add(spacemenu);

        selectDiffItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "SELECTDIFF"),
                              null);
        selectDiffItem.setFont(ADLMConstantVariables.getMenusFont());
        selectDiffItem.setActionCommand("SELECTDIFF");
        selectDiffItem.addActionListener(this);
        // Ctrl+W is set on the SELECTDIFF item in each menu, so both menus show the same shortcut.
        selectDiffItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
                                                             InputEvent.CTRL_MASK,
                                                             false));
        _popupModeAC.add(selectDiffItem);

        cutItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "CUT"),
                              getIcon("Resources/I_Cut.gif"));
        cutItem.setFont(ADLMConstantVariables.getMenusFont());
        cutItem.setActionCommand("CUT");
        cutItem.addActionListener(this);
        _popupModeAC.add(cutItem);

        copyItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "COPY"),
                              getIcon("Resources/I_Copy.gif"));
        copyItem.setFont(ADLMConstantVariables.getMenusFont());
        copyItem.setActionCommand("COPY");
        copyItem.addActionListener(this);
        _popupModeAC.add(copyItem);

        pasteItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "PASTE"),
                              getIcon("Resources/I_Paste.gif"));
        pasteItem.setFont(ADLMConstantVariables.getMenusFont());
        pasteItem.setActionCommand("PASTE");
        pasteItem.addActionListener(this);
        _popupModeAC.add(pasteItem);

        clearItem =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "CLEAR"),
                              getIcon("Resources/I_Clear.gif"));
        clearItem.setFont(ADLMConstantVariables.getMenusFont());
        clearItem.setActionCommand("CLEAR");
        clearItem.addActionListener(this);
        _popupModeAC.add(clearItem);

        selectDiffItem2 =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "SELECTDIFF"),
                              null);
        selectDiffItem2.setFont(ADLMConstantVariables.getMenusFont());
        selectDiffItem2.setActionCommand("SELECTDIFF");
        selectDiffItem2.addActionListener(this);
        selectDiffItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
                                                              InputEvent.CTRL_MASK,
                                                              false));
        _popupModePC.add(selectDiffItem2);

        cutItem2 =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "CUT"),
                              getIcon("Resources/I_Cut.gif"));
        cutItem2.setFont(ADLMConstantVariables.getMenusFont());
        cutItem2.setActionCommand("CUT");
        cutItem2.addActionListener(this);
        _popupModePC.add(cutItem2);

        copyItem2 =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "COPY"),
                              getIcon("Resources/I_Copy.gif"));
        copyItem2.setFont(ADLMConstantVariables.getMenusFont());
        copyItem2.setActionCommand("COPY");
        copyItem2.addActionListener(this);
        _popupModePC.add(copyItem2);
        pasteItem2 =
                new JMenuItem(CATJTINLS.getText("contentsMerger", "PASTE"),
                              getIcon("Resources/I_Paste.gif"));
        pasteItem2.setFont(ADLMConstantVariables.getMenusFont());
        pasteItem2.setActionCommand("PASTE");
        pasteItem2.addActionListener(this);
        _popupModePC.add(pasteItem2);

        clearItem2 = new JMenuItem(CATJTINLS.getText("contentsMerger",
                                                     "CLEAR"), getIcon("Resources/I_Clear.gif"));
        clearItem2.setFont(ADLMConstantVariables.getMenusFont());
        clearItem2.setActionCommand("CLEAR");
        clearItem2.addActionListener(this);
        _popupModePC.add(clearItem2);
    }

    private void initFloatingBars() {
    }

    /**
     * Both buttons show an open-chain icon when off and a closed chain when selected. Their
     * starting state comes from the preferences, and their background comes from per-editor colour
     * arrays indexed by _numEditor, so the index must be within those arrays.
     */
    private void initLinkButtons() {
        _editorIsLinkedButton =
                new ADLSmallToggleButton(this, new ImageIcon(CATJTIImageLoader.loadImagefromClassRoot("Resources/I16_Cadena_Open.gif")),
                                         CATJTINLS.getText("contentsMerger",
                                                           "SCROLL_LINK"),
                                         "TOGGLE");
        _editorIsLinkedButton.setEnabled(true);
        _editorIsLinkedButton.setSelectedIcon(new ImageIcon(CATJTIImageLoader.loadImagefromClassRoot("Resources/I16_Cadena.gif")));
        _editorIsLinkedButton.setSize(ADLMConstantVariables.linkEditorButtonSize,
                                      ADLMConstantVariables.linkEditorButtonSize);
        _editorIsLinkedButton.setSelected(ADLMPreferencesManager.linkEditorLeftButtonIsSelected);
        _editorIsLinkedButton.setBackground(ADLMPreferencesManager.DIFF_BACKGROUND[_numEditor]);
        _editorIsLinkedButton.setContentAreaFilled(false);

        _editorIsLinkedHorizontallyButton =
                new ADLSmallToggleButton(this, new ImageIcon(CATJTIImageLoader.loadImagefromClassRoot("Resources/I16_Cadena_Open.gif")),
                                         CATJTINLS.getText("contentsMerger",
                                                           "SCROLL_LINK"),
                                         "TOGGLE");
        _editorIsLinkedHorizontallyButton.setEnabled(true);
        _editorIsLinkedHorizontallyButton.setSelectedIcon(new ImageIcon(CATJTIImageLoader.loadImagefromClassRoot("Resources/I16_Cadena.gif")));
        // The horizontal button is sized through its preferred size, which a layout manager
        // honours, whereas the first button is given a fixed size.
        _editorIsLinkedHorizontallyButton.setPreferredSize(new Dimension(ADLMConstantVariables.linkEditorButtonSize,
                                                                         ADLMConstantVariables.linkEditorButtonSize));
        _editorIsLinkedHorizontallyButton.setSelected(ADLMPreferencesManager.horizontalLinkEditorLeftButtonIsSelected);
        _editorIsLinkedHorizontallyButton.setBackground(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[_numEditor]);
        _editorIsLinkedHorizontallyButton.setContentAreaFilled(false);
    }


    /**
     * Methods for synchronized scroll.
     */
    public void setScrollPane(JScrollPane scrollPane) {
        // Must be called before setEditorMargin, which installs the margin into this scroll pane.
        _scrollPane = scrollPane;
    }

    public JScrollPane getScrollPane() {
        return _scrollPane;
    }

    public ADLSmallToggleButton getEditorIsLinkedButton() {
        return _editorIsLinkedButton;
    }

    public ADLSmallToggleButton getEditorIsLinkedHorizontallyButton() {
        return _editorIsLinkedHorizontallyButton;
    }

    /**
     * Reads the toggle state at call time, so linked scrolling follows the user's clicks without
     * any extra notification.
     */
    public boolean editorIsLinked() {
        return _editorIsLinkedButton.isSelected();
    }

    public boolean editorIsLinkedHorizontally() {
        return _editorIsLinkedHorizontallyButton.isSelected();
    }
    /**
     * Method for correct viewport sizing.
     */
    public boolean getScrollableTracksViewportWidth() {
        // Returning false keeps the pane from being stretched or wrapped to the viewport width, so
        // long lines scroll horizontally; the setSize override still keeps it at least as wide as
        // the parent.
        return false;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    /**
     * Delegates to the whole view. It throws ClassCastException if the UI is not a BasicTextUI or
     * if the root's first child is not an ADLMWholeView.
     */
    public int yToPart(int[] y_point) {
        BasicTextUI btui = (BasicTextUI)getUI();
        ADLMWholeView wholeView =
            (ADLMWholeView)btui.getRootView(ADLMEditor.this).getView(0);
        return wholeView.yToPart(y_point);
    }

    public int partHeight(int part) {
        BasicTextUI btui = (BasicTextUI)getUI();
        ADLMWholeView wholeView =
            (ADLMWholeView)btui.getRootView(ADLMEditor.this).getView(0);
        return wholeView.partHeight(part);
    }

    /**
     * Same lookup as yToPart; part and which are passed through unchanged to the whole view.
     */
    public int partToY(int part, int which) {
        BasicTextUI btui = (BasicTextUI)getUI();
        ADLMWholeView wholeView =
            (ADLMWholeView)btui.getRootView(ADLMEditor.this).getView(0);
        return wholeView.partToY(part, which);
    }

    /**
     * Adds the height of every part under the whole view. For example, three parts of 40, 0 and 25
     * pixels give 65, and a view with no parts gives 0. The part count comes from getViewCount, so
     * it follows whatever children the whole view currently has.
     */
    public int getWholeHeight() {
        BasicTextUI btui = (BasicTextUI)getUI();
        View wholeView = btui.getRootView(ADLMEditor.this).getView(0);
        int num_parts = wholeView.getViewCount();
        int wholeHeight = 0;
        for (int part = 0; part < num_parts; part++)
            wholeHeight += ((ADLMWholeView)wholeView).partHeight(part);
        return wholeHeight;
    }

    /**
     * Writing is left entirely to the merger document; any IOException reaches the caller
     * unchanged.
     */
    public void save(File file) throws IOException {
        ADLMMergerDocument mdoc = (ADLMMergerDocument)getDocument();
        mdoc.save(file);
    }

    /**
     * Commands that arrive while no popup position is recorded are dropped. Otherwise the event
     * goes to the merge view, and the position is reset so each popup handles at most one command;
     * if the merge view throws, the reset is skipped and the old position stays set.
     */
    public void menuEvent(ActionEvent e) {
        D.deb("MENU_EVENT >>> " + e.getActionCommand());
        if (_popup_pos == -1)
            return;
        ADLMMergerDocument mdoc = (ADLMMergerDocument)getDocument();
        ADLMViewMerge view_merge = mdoc.getViewMerge();
        view_merge.menuEvent(e);
        _popup_pos = -1;
    }

    /**
     * Provides opening up popup menu on position (x,y)
     */
    public void popup(int x, int y) {
        // Uses viewToModel to turn the click point into a document offset, which is stored for
        // menuEvent, then takes focus so the menu's commands act on this editor.
        ADLMMergerDocument mdoc = (ADLMMergerDocument)getDocument();
        JPopupMenu pop;
        BasicTextUI btui = (BasicTextUI)getUI();
        btui.getRootView(this);
        _popup_pos = btui.viewToModel(this, new Point(x, y));
        requestFocus();

        // mode 1 uses the partial accept/cancel menu
        switch (mdoc.getViewMerge().getMode()) {
        // The menu is chosen from the merge view's live mode, not from _resolutionMode.
        case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:
            pop = _popupModePC;
            break;
        default:
            pop = _popupModeAC;
            break;
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        Dimension menuSize = pop.getPreferredSize();
        Point editorPos = getLocationOnScreen();
        int rawX = x + editorPos.x;
        int rawY = y + editorPos.y;
        // Opens the menu to the left of the click when it would pass the right edge of the screen.
        // For example, with a 1920-wide screen, the editor at screen x 1500, a click at 300 and a
        // 200-wide menu, 1800 + 200 exceeds 1920, so x becomes 100 and the menu spans screen x
        // 1600 to 1800.
        if (rawX + menuSize.width > screenSize.width)
            x -= menuSize.width;
        // Moves the menu up to leave a 50-pixel gap above the bottom of the screen. For example, a
        // screen 1080 high, rawY 900 and a 300-high menu give 900 + 300 - 1080 + 50 = 170, so y
        // moves up 170 and the menu ends at screen y 1030.
        int bottomOverflow = rawY + menuSize.height - screenSize.height + 50;
        if (bottomOverflow > 0)
            y -= bottomOverflow;
        D.deb("_popupModeAC.show(" + getEditorNumber() + "," + x + "," + y + ")");
        // Packing before show() lays the menu out at its preferred size, which is the size the
        // overflow checks used.
        pop.pack();
        pop.show(this, x, y);
    }

    /**
     * Every menu item built above lands here, so all commands reach menuEvent and its
     * pending-position check.
     */
    public void actionPerformed(ActionEvent e) {
        D.deb("ACTION " + e.getActionCommand());
        menuEvent(e);
    }

    /**
     * Load image icon.
     * Title : getIcon
     * Returns : ImageIcon
     * @param iconName needed icon name
     */
    private ImageIcon getIcon(String iconName) {
        // A null name bypasses the image loader and yields an ImageIcon built from an empty path.
        if (iconName == null)
            return new ImageIcon("");

        return new ImageIcon(CATJTIImageLoader.loadImagefromClassRoot(iconName));
    }

    /**
     * Always returns the ACCEPT_CANCEL menu, whatever the current mode is.
     */
    public JPopupMenu getPopupMenu() {
        return _popupModeAC;
    }

    public int getEditorNumber() {
        return _numEditor;
    }

    public int getResolutionMode() {
        return _resolutionMode;
    }

    /**
     * Repaints the document's shared merge view rather than just this pane.
     */
    public void repaintViewMerge() {
        ADLMMergerDocument mdoc = (ADLMMergerDocument)getDocument();
        ADLMViewMerge view_merge = mdoc.getViewMerge();
        view_merge.repaint();
    }

    /**
     * Creates a new margin on each call and installs it as the row header, replacing any earlier
     * one; getScrollPane() must already be set.
     */
    public void setEditorMargin(ADLMViewMerge viewm) {
        _editorMargin = new ADLMEditorMargin(viewm, this);
        getScrollPane().setRowHeaderView(_editorMargin);
    }

    public ADLMEditorMargin getEditorMargin() {
        return _editorMargin;
    }

    public ADLMVerticalScrollListener getVerticalScrollListener() {
        return _verticalScrollListener;
    }

    public void setVerticalScrollListener(ADLMVerticalScrollListener vsl) {
        _verticalScrollListener = vsl;
    }

    /**
     * Popup menu that can be cancelled programmatically.
     */
    static class ADLMPopupMenu extends JPopupMenu {
        private final ADLMEditor editor;

        public ADLMPopupMenu(ADLMEditor ed) {
            editor = ed;
        }

        public void cancel() {
            super.firePopupMenuCanceled();
        }
    }


    /**
     * Releases the margin and merge chooser references.
     */
    public void close() {
        // After this call the chooser reference is null, so any later code that reads
        // _merge_chooser through this editor will fail.
        _editorMargin = null;
        _merge_chooser = null;
    }

}
