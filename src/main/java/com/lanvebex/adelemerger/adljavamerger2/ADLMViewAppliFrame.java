/*
 * Runs the merger's main window: a JFrame whose scrollable JDesktopPane holds ADLMViewMerge
 * internal frames, with menus, a toolbar and a Window menu of radio items keyed by view uid.
 * Controls that carry an action command reach the selected view's menuEvent through
 * actionPerformed, while frame-level actions such as save, close, find, go to line and help are
 * handled here. updateMenusAndToolbars disables every diff control, then re-enables those that the
 * given view, editor and diff allow. Frame bounds are read from and written back to
 * ADLMPreferencesManager statics, and the constructor must set the static desktop and
 * topLevelFrame before any static lookup runs.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.adelebase.adljbasic.ADLSmallButton;
import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTIBrowserController;
import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTIEnvironment;
import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTIErrorDialog;
import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;
import com.lanvebex.catjtoolsinfrastructure.catjtiimageservices.CATJTIImageLoader;
import com.lanvebex.catjtoolsinfrastructure.catjtithreading.CATJTIThread;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Most menu items and toolbar buttons register this frame with addActionListener(this), so they
 * all reach actionPerformed, and the command string set on each control is what the active view
 * receives.
 */
public class ADLMViewAppliFrame extends JFrame implements ActionListener {
	ADLMDebug D = new ADLMDebug("ADLMViewAppliFrame", false);

	/**
	 * Start offset of the last selection made by setSelection, read back from the text pane; -1
	 * until the first call.
	 */
	protected int m_xStart = -1;

	/**
	 * End offset of that same selection, also read back from the pane; -1 until setSelection has
	 * run.
	 */
	protected int m_xFinish = -1;

	/**
	 * Snapshot of the saved frame width taken by initSettingsValue at construction, like the three
	 * statics below; in this class only that method writes these four, while the live bounds go to
	 * ADLMPreferencesManager.
	 */
	public static int APPLI_FRAME_WIDTH;

	public static int APPLI_FRAME_HEIGHT;

	public static int APPLI_FRAME_X;

	public static int APPLI_FRAME_Y;

	protected int windowManagX, windowManagY;

	/**
	 * Static, so the static lookups (getActiveInternalFrame, getInternalFrame,
	 * showNextInternalFrame) and MainClose all scan the same pane; each construction replaces it
	 * in initFrame, and those lookups throw a NullPointerException if called before any frame has
	 * been built.
	 */
	protected static JDesktopPane desktop;

	/**
	 * Installed as the desktop's DesktopManager in initFrame, so it receives the internal frames'
	 * move, resize and iconify calls.
	 */
	protected ADLMViewModelWindowManager windowManager;

	/**
	 * Viewport subclass created in initFrame that filters scrollRectToVisible requests before they
	 * move the desktop.
	 */
	protected JViewport viewport;

	protected JScrollPane scrollPane;

	/**
	 * Merger this frame serves; it supplies the resolution-mode chooser, the info text shown in
	 * the title, the file list for External Open, and the session end called by exitAfterClosing.
	 */
	public ADLMContentsMerger _contentsMerger;

	/**
	 * Created once in the constructor and opened by both the Settings menu item and the Settings
	 * toolbar button.
	 */
	private ADLMSettingsDialog settingsDialog;

	/**
	 * Holds the most recently constructed frame; static code such as setCursorState, the resize
	 * listener that rewrites the title, and the help and run dialogs all use it.
	 */
	private static ADLMViewAppliFrame topLevelFrame;

	/**
	 * Constructor.
	 */
	public ADLMViewAppliFrame(ADLMContentsMerger __contentsMerger) {

		// The title comes from the NLS table, and the frame stays hidden while initFrame builds
		// the desktop, menus and toolbar.
		super(CATJTINLS.getText("contentsMerger", "000"));
		this.setVisible(false);


		this.setIconImage(CATJTIImageLoader
				.loadImagefromClassRoot("Resources/I_Merger.gif"));
		// topLevelFrame is set before the listeners are installed, because the resize listener
		// reads the font and the merger through this static rather than through this.
		ADLMViewAppliFrame.topLevelFrame = this;

		this._contentsMerger = __contentsMerger;

		// _isWaiting is static, so this reset applies across instances; the settings dialog is
		// created here, before initFrame builds the Settings item and button that open it.
		this._isWaiting = false;
		this.settingsDialog = new ADLMSettingsDialog(this);

		// Copies the saved geometry before initFrame validates it; because initFrame may then
		// overwrite ADLMPreferencesManager with defaults, these statics keep the values as they
		// were loaded.
		initSettingsValue();

		initFrame();

		setMainWindowListener();

		// With DO_NOTHING_ON_CLOSE the close box only reaches windowClosing, which calls
		// MainClose(true); if a view cancels its close, the frame stays open because Swing does
		// not hide it on its own.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		this.setVisible(true);
	}

	/**
	 * Only copies the four preference values into this class's statics and logs them; nothing is
	 * validated here.
	 */
	private void initSettingsValue() {
		APPLI_FRAME_WIDTH = ADLMPreferencesManager.APPLI_FRAME_WIDTH;
		APPLI_FRAME_HEIGHT = ADLMPreferencesManager.APPLI_FRAME_HEIGHT;
		APPLI_FRAME_X = ADLMPreferencesManager.APPLI_FRAME_X;
		APPLI_FRAME_Y = ADLMPreferencesManager.APPLI_FRAME_Y;

		D.deb("this.APPLI_FRAME_WIDTH=" + APPLI_FRAME_WIDTH
				+ " this.APPLI_FRAME_HEIGHT =" + APPLI_FRAME_HEIGHT
				+ "this.APPLI_FRAME_X=" + APPLI_FRAME_X
				+ " this.APPLI_FRAME_Y =" + APPLI_FRAME_Y);
	}

	/**
	 * Returns the shared static desktop, so with several frames every instance returns the pane of
	 * the last one built.
	 */
	public JDesktopPane getHandleDesktopPane() {
		return desktop;
	}

	/**
	 * Assembles the frame: the desktop inside a custom viewport inside a scroll pane in the
	 * content pane's center, the menu bar, the toolbar at NORTH, and then the size and origin
	 * checked against the screen before they are applied. menuBuild and toolBarBuild must both run
	 * here, since updateMenusAndToolbars touches the mi_ and button_ fields they assign.
	 */
	private void initFrame() {

		// Outline drag mode makes an internal-frame drag paint only an outline until the drop,
		// instead of repainting the frame at every step.
		desktop = new JDesktopPane(); // create a new desktop & background
										// color
		desktop.putClientProperty("JDesktopPane.dragMode", "outline");
		desktop.setBackground(ADLMPreferencesManager.DESKTOP_BACKGROUNG);


		scrollPane = new JScrollPane(); // add a scrollpane
		
		// The manager is built around the same desktop it is then installed on, so every
		// internal-frame move or resize on this pane passes through it.
		windowManager = new ADLMViewModelWindowManager(desktop);

		desktop.setDesktopManager(windowManager);

		// Example with an 800x600 view rectangle: a request for an 800x20 rectangle is ignored
		// (same width, nonzero height), a 300x20 request scrolls, and an 800x0 request scrolls
		// through the second test. A request with a different width and zero height passes both
		// tests and calls super twice with the same rectangle. While the view rectangle has height
		// 0, every request gets through.
		viewport = new JViewport()
		{
			// Redefinit le comportement de scrollRectToVisible, heritee de
			// JComponent : ne scrolle que si la largeur du rectangle change,
			// si la vue est vide ou si le rectangle est de hauteur nulle
			public void scrollRectToVisible(Rectangle aRect) 
			{	
				// Each request prints the current view rectangle and the requested one to standard
				// output before the filter runs.
				System.out.println("ADLMViewAppliFrame : getViewRect "+getViewRect()+" - aRect "+aRect);
			    if ( getViewRect().width != aRect.width
			    	|| getViewRect().height == 0 )
			       super.scrollRectToVisible(aRect);
			    
			    if ( aRect.height == 0 )
			       super.scrollRectToVisible(aRect);
			}
		};
		// The desktop becomes the viewport's view and this viewport replaces the scroll pane's
		// own, so scrolling moves across the desktop and its internal frames.
		viewport.setView(desktop);
		scrollPane.setViewport(viewport);

		// Added without a constraint, the scroll pane takes the CENTER of the content pane's
		// default BorderLayout, which leaves NORTH to the toolbar added below.
		getContentPane().add(scrollPane);
		setJMenuBar(menuBuild());

		getContentPane().add(toolBarBuild(), BorderLayout.NORTH);


		// Screen size and a 10-pixel tolerance bound the saved geometry; every check reads and
		// writes ADLMPreferencesManager directly, and the statics copied in initSettingsValue are
		// not consulted.
		Dimension screenSize = getToolkit().getScreenSize();
		int screenWidth = screenSize.width;
		int screenHeight = screenSize.height;
		int tolerance = 10;

		// A saved size wider or taller than the screen by more than 10 pixels, or below the
		// minimum, is replaced by the default size capped to the screen, at the default origin.
		if (ADLMPreferencesManager.APPLI_FRAME_WIDTH > screenWidth + tolerance
				|| ADLMPreferencesManager.APPLI_FRAME_HEIGHT > screenHeight
						+ tolerance
				|| ADLMPreferencesManager.APPLI_FRAME_WIDTH < ADLMConstantVariables.APPLI_FRAME_MINIMUM_WIDTH
				|| ADLMPreferencesManager.APPLI_FRAME_HEIGHT < ADLMConstantVariables.APPLI_FRAME_MINIMUM_HEIGHT) {
			// Example on a 1280x1024 screen: a saved width of 1290 passes because it is not above
			// 1280+10, while 1291 fails, so the default width capped at 1260 replaces it and the
			// origin goes back to (0,0).
			setDefaultFramePosition();
		}

		// An origin more than 10 pixels off the top or left, or past the screen's far edge, also
		// triggers the default size and origin.
		if (ADLMPreferencesManager.APPLI_FRAME_X < 0 - tolerance
				|| ADLMPreferencesManager.APPLI_FRAME_Y < 0 - tolerance
				|| ADLMPreferencesManager.APPLI_FRAME_X > screenSize.width
				|| ADLMPreferencesManager.APPLI_FRAME_Y > screenSize.height) {
			// Example on a 1280x1024 screen: X=-10 and X=1280 pass, while X=-11 or X=1281 reset
			// size and origin; the far-edge test has no tolerance, so an origin exactly on the
			// edge is kept.
			setDefaultFramePosition();
		}

		// A negative origin within the 10-pixel tolerance puts the frame at (2,2) covering the
		// screen less 4 pixels; on a 1280x1024 screen that is 1276x1020.
		if (ADLMPreferencesManager.APPLI_FRAME_X < 0
				|| ADLMPreferencesManager.APPLI_FRAME_Y < 0) {
			// Only origins from -10 to -1 reach this block, because anything lower was already
			// reset to 0 by the check above.
			ADLMPreferencesManager.APPLI_FRAME_X = 2;
			ADLMPreferencesManager.APPLI_FRAME_Y = 2;
			ADLMPreferencesManager.APPLI_FRAME_WIDTH = screenSize.width - 4;
			ADLMPreferencesManager.APPLI_FRAME_HEIGHT = screenSize.height - 4;
		}

		// Size and location come from the possibly corrected preference values, so a reset made
		// above is also what the geometry listeners store next.
		setSize(ADLMPreferencesManager.APPLI_FRAME_WIDTH,
				ADLMPreferencesManager.APPLI_FRAME_HEIGHT);
		setLocation(ADLMPreferencesManager.APPLI_FRAME_X,
				ADLMPreferencesManager.APPLI_FRAME_Y);

		setVisible(true);
	}

	/**
	 * Writes defaults into ADLMPreferencesManager only; the caller applies them later with setSize
	 * and setLocation. Width and height are the configured defaults capped at the screen size
	 * minus 20, so on a 1024x768 screen a default wider than 1004 becomes 1004 and one taller than
	 * 748 becomes 748.
	 */
	private void setDefaultFramePosition() {
		Dimension screenSize = getToolkit().getScreenSize();
		ADLMPreferencesManager.APPLI_FRAME_WIDTH = Math
				.min(
						ADLMConstantVariables.APPLI_FRAME_WIDTH,
						screenSize.width - 20);

		ADLMPreferencesManager.APPLI_FRAME_HEIGHT = Math
				.min(
						ADLMConstantVariables.APPLI_FRAME_HEIGHT,
						screenSize.height - 20);

		// The origin goes back to the preferences' default, the screen's top left corner.
		ADLMPreferencesManager.APPLI_FRAME_X = 0;

		ADLMPreferencesManager.APPLI_FRAME_Y = 0;
	}

	/**
	 * Installs the close, geometry-tracking and key listeners; each call adds another set, and the
	 * constructor calls it once.
	 */
	public void setMainWindowListener() {

		WindowListener l = new WindowAdapter() {

			public void windowClosing(WindowEvent e) {

				// Passing true lets MainClose end the session through exitAfterClosing once every
				// view has closed.
				MainClose(true);
			}
		};

		// componentMoved and componentResized both copy the full bounds into
		// ADLMPreferencesManager, so the preferences hold the last known size and origin whichever
		// of the two events came last.
		ComponentListener c = new ComponentListener() {

			public void componentHidden(ComponentEvent e) {

			}

			public void componentMoved(ComponentEvent e) {

				Rectangle r = e.getComponent().getBounds();

				ADLMPreferencesManager.APPLI_FRAME_HEIGHT = r.height;
				ADLMPreferencesManager.APPLI_FRAME_WIDTH = r.width;
				ADLMPreferencesManager.APPLI_FRAME_X = r.x;
				ADLMPreferencesManager.APPLI_FRAME_Y = r.y;
			}

			public void componentShown(ComponentEvent e) {

			}

			public void componentResized(ComponentEvent e) {

				Rectangle r = e.getComponent().getBounds();

				ADLMPreferencesManager.APPLI_FRAME_HEIGHT = r.height;
				ADLMPreferencesManager.APPLI_FRAME_WIDTH = r.width;
				ADLMPreferencesManager.APPLI_FRAME_X = r.x;
				ADLMPreferencesManager.APPLI_FRAME_Y = r.y;

				try {
					FontMetrics metric = ADLMViewAppliFrame.topLevelFrame
							.getFontMetrics(ADLMViewAppliFrame.topLevelFrame
									.getFont());
					String s = ADLMViewAppliFrame.topLevelFrame._contentsMerger
							.getInfoFileContent()[0];

					// A null or empty info line leaves the current title unchanged.
					if (s == null || s.equals(""))
						return;

					int width = metric.stringWidth(s);

					int nbchar = s.length();

					int singleCharwidth = metric.getMaxAdvance();
					// nbchar is at least 1 here because empty text returned above, so the average
					// character width always replaces the max-advance starting value.
					if (nbchar != 0)
						singleCharwidth = width / nbchar;

					// titre trop long : on n'affiche que la fin du nom
					if (nbchar != 0
							&& width + 200 > ADLMPreferencesManager.APPLI_FRAME_WIDTH) {

						int newlength = (ADLMPreferencesManager.APPLI_FRAME_WIDTH - 200)
								/ singleCharwidth;
						ADLMViewAppliFrame.topLevelFrame.setTitle(CATJTINLS
								.getText("contentsMerger", "000")
								+ " [.."
								+ s.substring(nbchar - newlength, nbchar) + "]");
					} else {
						ADLMViewAppliFrame.topLevelFrame.setTitle(CATJTINLS
								.getText("contentsMerger", "000")
								+ " ["
								+ s
								+ "]");
					}
				} catch (Exception ee) {
				}
			}
		};

		// All three methods are empty, so this listener changes no key handling on the frame.
		KeyListener k = new KeyListener() {

			public void keyPressed(KeyEvent e) {

			}

			public void keyReleased(KeyEvent e) {

			}

			public void keyTyped(KeyEvent e) {

			}
		};

		addKeyListener(k);

		// add a window listener for close box or system menu
		addWindowListener(l);

		addComponentListener(c);

	}

	/**
	 * Returns the document of the active view's last active editor; with no selected view it shows
	 * an information dialog and returns null, so callers have to accept null.
	 */
	public Document getDocument() {

		// renvoie le document du contenu de la fenetre active
		ADLMViewMerge currentWindow = getActiveInternalFrame();

		if (currentWindow == null) {
			JOptionPane
					.showMessageDialog(
							this,
							CATJTINLS.getText("contentsMerger", "0957"),
							CATJTINLS.getText("contentsMerger", "0956"),
							JOptionPane.INFORMATION_MESSAGE);

			return null;
		} else {

			return currentWindow.getLastActiveEditor().getDocument();
		}
	}

	/**
	 * Both bodies are empty, so calling enabled or disabled has no effect.
	 */
	public static void enabled() {
	}

	public static void disabled() {
	}

	// renvoie la fenetre de texte active d'une fenetre active
	public JTextPane getTextPane() {
		// Each call rescans the desktop; with no selected view it shows the information dialog and
		// returns null, otherwise it returns that view's last active editor.
		ADLMViewMerge currentWindow = getActiveInternalFrame();

		if (currentWindow == null) {
			JOptionPane
					.showMessageDialog(
							this,
							CATJTINLS.getText("contentsMerger", "0957"),
							CATJTINLS.getText("contentsMerger", "0956"),
							JOptionPane.INFORMATION_MESSAGE);

			return null;
		} else {

			return currentWindow.getLastActiveEditor();
		}
	}

	/**
	 * Selects xStart..xFinish in the active editor and records the resulting bounds in m_xStart
	 * and m_xFinish; with no active view only the dialog from getTextPane appears.
	 */
	public void setSelection(int xStart, int xFinish, boolean searchUp) {

		if (getTextPane() == null) {
			return;
		}

		// For an upward search the caret is placed at xFinish and then dragged to xStart, which
		// leaves the mark at the end and the caret at the start; select leaves the caret at
		// xFinish instead. Example: (10, 15, true) selects 10..15 with the caret at 10.
		if (searchUp == true) {
			getTextPane().setCaretPosition(xFinish); // fixe
			getTextPane().moveCaretPosition(xStart); // variable
		} else {

			getTextPane().select(xStart, xFinish);
		}

		// set to current selection
		m_xStart = getTextPane().getSelectionStart();
		// Both bounds are read back from the pane, so they record what the pane actually selected
		// rather than the arguments; JTextComponent.select clamps out-of-range offsets.
		m_xFinish = getTextPane().getSelectionEnd();
	}

	/**
	 * Closes views from the last desktop component to the first and stops at the first view whose
	 * closeWindow returns -1. Example with three views where the second cancels: the first visited
	 * is closed and removed, the second stays, the third is never visited, and exitAfterClosing
	 * finds components left, so the session continues. A view returning 1 stays open, but the loop
	 * goes on.
	 */
	public void MainClose(boolean exit) {
		int allOk = 1;
		// The array is a snapshot taken before any removal, so desktop.remove inside the loop does
		// not shift the indices still to visit.
		Component[] frames = desktop.getComponents();

		for (int i = frames.length - 1; i > -1 && allOk != 0; i--) {
			D.deb("mainframe close listener : closing internal frame..." + i);

			JInternalFrame f = null;
			// An iconified view appears on the desktop as its JDesktopIcon, so the icon is mapped
			// back to its internal frame, which is then closed like the others.
			if (frames[i] instanceof JInternalFrame.JDesktopIcon)
				f = ((JInternalFrame.JDesktopIcon) frames[i]).getInternalFrame();
			else if (frames[i] instanceof JInternalFrame)
				f = (JInternalFrame) frames[i];

			if (f != null) {

				// Each view is selected, restored from its icon and brought to the front before
				// closeWindow, so any prompt it shows concerns a visible window; every internal
				// frame here has to be an ADLMViewMerge or the cast fails.
				try {
					( (ADLMViewMerge) f).setSelected(true);
					if ( ( (ADLMViewMerge) f).isIcon())
						( (ADLMViewMerge) f).setIcon(false);
					( (ADLMViewMerge) f).moveToFront();
				}

				catch (java.beans.PropertyVetoException pve) {

					pve.printStackTrace();
				}
				int ok = ( (ADLMViewMerge) f).closeWindow();

				// code retour : -1=cancel, 0=Ok, 1=error
				// cancel : on arrete la fermeture des fenetres
				if (ok == -1)
					allOk = 0;

				// On success the Window menu item is removed by uid, the view is marked closed and
				// taken off the desktop, and only then is the merge told that its view has closed.
				if (ok == 0) {
					removeWindowMenuItem( ( (ADLMViewMerge) f).getViewMergeUid());

					( (ADLMViewMerge) f).setOpened(false);

					ADLMMerge merge = ( ( ADLMViewMerge) f)._merge;
					desktop.remove( (ADLMViewMerge) f);
					desktop.repaint();
					merge.closeViewMerge();

				}
			} else
				D.deb("internalFrame == null");
		}
		// exitAfterClosing is called even when the loop stopped on a cancel; it ends the session
		// only if the desktop is empty.
		if (exit)
			exitAfterClosing();

	}

	/**
	 * pour le mode reset and re-open (ie fermeture et reouverture du IA)
	 */
	public void closeWindowForResetAndReOpen() {
		// Needs a selected view, because f is used directly and a null would throw a
		// NullPointerException. The view's listeners are switched off first so no action reaches
		// it while it is torn down; the merge then outlives the removed view, has its computed
		// diffs reset and is solved again.
		ADLMViewMerge f = getActiveInternalFrame();

		// interdit les actions sur la f active
		f.activateListeners(false);

		removeWindowMenuItem( f.getViewMergeUid());

		f.setOpened(false);

		ADLMMerge merge = f._merge;
		desktop.remove(f);
		desktop.repaint();

		merge.closeViewMerge();

		merge.resetComputeDiffs();

		merge.solveMerge();
	}

	/**
	 * Termine la session si plus aucune fenetre n'est ouverte.
	 */
	public void exitAfterClosing() {
		// Icons of iconified views are desktop components too, so a session with only minimized
		// views does not end here; the code passed on is the static
		// ADLMContentsMerger._return_code.
		if (desktop.getComponents().length == 0)
			_contentsMerger.endSet(ADLMContentsMerger._return_code);
	}

	// Renvoie true si reste au moins une fen de merger ouverte
	public boolean oneOpenedMode() {
		// Same emptiness test as exitAfterClosing: true while any component, including a view's
		// icon, remains on the desktop.
		if (desktop.getComponents().length == 0)
			return false;
		else
			return true;
	}

	/**
	 * With a selected view, saving and closing are handed to its saveAndClose; otherwise a warning
	 * is shown and its return value is ignored.
	 */
	public void closeActiveWindowAndQuit() {
		ADLMViewMerge f = getActiveInternalFrame();

		if (f == null)
			JOptionPane.showConfirmDialog(null, CATJTINLS.getText(
					"contentsMerger", "NO_ACTIVE_FRAME"), CATJTINLS.getText(
					"contentsMerger", "WARNING"), JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE);
		else
			f.saveAndClose();
	}

	/**
	 * enregistre le merge actif (issu de la sauvegarde sous...) comme resultat
	 */
	private void saveAsActiveWindow() {
		// Hands the work to the selected view's saveAs, or shows the same no-active-view warning
		// when there is none.
		ADLMViewMerge f = getActiveInternalFrame();

		if (f == null)
			JOptionPane.showConfirmDialog(null, CATJTINLS.getText(
					"contentsMerger", "NO_ACTIVE_FRAME"), CATJTINLS.getText(
					"contentsMerger", "WARNING"), JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE);
		else
			f.saveAs();
	}

	/**
	 * Rend active la f suivante dans le menu Window
	 */
	public void nextWindow() {
		// Finds the selected radio item among the view items, which start at
		// nbMenuWindowItemAtLaunch (0, since the Window menu is empty when that count is taken),
		// and clicks the next one, wrapping to the first. Example with items 0..2 and item 2
		// selected: idx becomes -1 and item 0 is clicked. doClick fires that item's listener,
		// which selects and raises its view; nothing happens when no item is selected or the menu
		// is empty.
		boolean b = true;
		int idx = nbMenuWindowItemAtLaunch;
		int nb = menuWindow.getItemCount();
		while (idx < nb && b) {
			if ( ( (JRadioButtonMenuItem) menuWindow.getItem(idx)).isSelected()) {
				b = false;
				if (idx == nb - 1)
					idx = nbMenuWindowItemAtLaunch - 1;
				( (JRadioButtonMenuItem) menuWindow.getItem(idx + 1)).doClick();
			}
			idx++;
		}
	}

	public void prevWindow() {
		// Mirror of nextWindow: with the first view item selected idx is set to nb, so item nb-1
		// is clicked. Example with items 0..2: item 0 selected clicks item 2, and item 1 selected
		// clicks item 0.
		boolean b = true;
		int idx = nbMenuWindowItemAtLaunch;
		int nb = menuWindow.getItemCount();
		while (idx < nb && b) {
			if ( ( (JRadioButtonMenuItem) menuWindow.getItem(idx)).isSelected()) {
				b = false;
				if (idx == nbMenuWindowItemAtLaunch)
					idx = nb;
				( (JRadioButtonMenuItem) menuWindow.getItem(idx - 1)).doClick();
			}
			idx++;
		}
	}

	/* menu Window */
	public void addWindowMenuItem(String title, JInternalFrame frame) {
		// Adds a radio item for frame, keyed by its view uid, to the shared button group and
		// selects it, which deselects the item of the view that was active before. The frame has
		// to be an ADLMViewMerge for the uid lookup.
		final JInternalFrame internalFrame = frame;
		JRadioButtonMenuItem menuItem = new ADLMJRadioButtonMenuItem(
				( (ADLMViewMerge) internalFrame).getViewMergeUid(), title);

		menuItem.setFont(ADLMConstantVariables.getMenusFont());
		menuWindowButtonGroup.add(menuItem);

		menuItem.setSelected(true);

		// Clicking the item, directly or through nextWindow and prevWindow, restores an iconified
		// view maximized, then selects, raises and shows it.
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				try {
					// setIcon first: setMaximum does nothing to a frame iconified while maximized.
					if (internalFrame.isIcon()) {
						internalFrame.setIcon(false);
						internalFrame.setMaximum(true);
					}

					// Each activation prints the view title to standard output.
					System.out.println(internalFrame.getTitle()
							+ "  _internalFrame.show()---------------------------");
					internalFrame.setSelected(true);
					internalFrame.moveToFront();
					internalFrame.show();
				} catch (PropertyVetoException pve) {
					pve.printStackTrace();
				}
			}
		});

		menuWindow.add(menuItem);
	}

	/**
	 * The body is empty; setSelectedItem is the method that actually marks a view's item.
	 */
	public void setSelectedWindowMenuItem(int windowIdx) {
	}

	/**
	 * Removes the first Window item whose uid matches and leaves the menu unchanged when none
	 * does; every item has to be an ADLMJRadioButtonMenuItem for the cast.
	 */
	public void removeWindowMenuItem(int windowIdx) {
		int nb = menuWindow.getItemCount();

		for (int i = 0; i < nb; i++) {

			if ( ( (ADLMJRadioButtonMenuItem) menuWindow.getItem(i)).getWindowIdx() == windowIdx) {
				menuWindow.remove(i);
				return;
			}
		}
	}

	// Selectionne l'item de nro windowIdx
	public void setSelectedItem(int windowIdx) {
		// Marks the matching item without firing its action listener, because setSelected does not
		// generate an ActionEvent, so updateMenusAndToolbars can call it without reactivating the
		// view.
		int nb = menuWindow.getItemCount();

		for (int i = 0; i < nb; i++) {

			if ( ( (ADLMJRadioButtonMenuItem) menuWindow.getItem(i)).getWindowIdx() == windowIdx) {
				menuWindow.getItem(i).setSelected(true);
				return;
			}
		}
	}

	// Just RElocate the appli frame to the position recorded
	public void setPosition() {
		// Moves the frame to the saved origin and leaves its size unchanged.
		setLocation(ADLMPreferencesManager.APPLI_FRAME_X,
				ADLMPreferencesManager.APPLI_FRAME_Y);
		D.deb("this.setPosition(" + ADLMPreferencesManager.APPLI_FRAME_X + ","
				+ ADLMPreferencesManager.APPLI_FRAME_Y + ")");
	}

	/* Menu "External Open" */
	// Met a jour les fichiers possibles a l'ouverture externe
	public void updateMenuExternalOpen() {
		// Rebuilt from scratch on each call: the old items are dropped and one item is added per
		// valid file name, each one launching the edit tool on that name. The vector's elements
		// have to be Strings.
		menu_extopen.removeAll();

		Vector files = _contentsMerger.getValidFileVector();

		for (int i = 0; i < files.size(); i++) {
			final String fileName = (String) files.elementAt(i);

			JMenuItem mi = new JMenuItem(fileName);
			mi.setFont(ADLMConstantVariables.getMenusFont());
			mi.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent ae) {

					runEditTool(fileName);
				}
			});
			menu_extopen.add(mi);
		}
	}

	private String checkEditTool() {
		// The tool comes from the UNIX preference only when the os string equals "UNIX" exactly;
		// any other value selects the Windows preference. A null or empty setting shows a warning
		// and yields null.
		String editTool = "";
		if (ADLMConstantVariables.os.compareTo("UNIX") == 0)
			editTool = ADLMPreferencesManager.UNIX_EDITING_TOOL;
		else
			editTool = ADLMPreferencesManager.WINDOWS_EDITING_TOOL;

		if (editTool == null || editTool.equals("")) {
			JOptionPane.showConfirmDialog(null, CATJTINLS.getText(
					"contentsMerger", "400"), CATJTINLS.getText(
					"contentsMerger", "WARNING"), JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE);

			return null;
		}
		return editTool;
	}

	private int runEditTool(String fileName) {
		String editTool = checkEditTool();
		// Returns -1 when no tool is configured, 0 once the threads are started.
		if (editTool == null) return -1;
		// The command is the tool and the file name joined by one space, with no quoting added. It
		// is handed to ADLMViewAppliFrameCommandThread, while a second thread shows the command
		// text in a message dialog.
		final String command = "" + editTool + " " + fileName;

		new ADLMViewAppliFrameCommandThread(this, command).start();
		new CATJTIThread(this) {

			public void run() {

				JOptionPane.showMessageDialog(topLevelFrame, command,
						"RUNNING", JOptionPane.WARNING_MESSAGE);
			}
		}.start();
		return 0;
	}

	/**
	 * Builds every menu. Items given an action command and this as listener are forwarded by
	 * actionPerformed to the selected view's menuEvent, and the rest carry their own listeners for
	 * frame-level actions. The mi_ fields assigned here are the ones updateMenusAndToolbars
	 * enables and disables.
	 */
	private JMenuBar menuBuild() {
		JMenuBar menuBar = new JMenuBar();

		JMenuItem mi;
		JMenu submenu;

		// File
		JMenu menu = new JMenu(CATJTINLS.getText("contentsMerger", "FILE"));

		menu.setFont(ADLMConstantVariables.getMenusFont());
		// Mnemonics take a character of the translated label, so each label used this way has to
		// be non-empty, and the Select All label needs at least three characters because it uses
		// index 2.
		menu.setMnemonic(CATJTINLS.getText("contentsMerger", "FILE").charAt(0));

		// FILE->"Resolution Mode ..."
		mi = new JMenuItem(CATJTINLS.getText("contentsMerger", "RESOLUTION_MODE"),
				getIcon("Resources/I_SelectMode.gif"));

		mi.addActionListener(new ActionListener() {

		    public void actionPerformed(ActionEvent ae)
			    {
				_contentsMerger.showResolutionModeChooser();
			}
		});
		// Ctrl+O opens the resolution-mode chooser, the same action as the toolbar's open-mode
		// button.
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK,
				false));
		mi.setMnemonic(CATJTINLS.getText("contentsMerger", "OPEN_MODE_Mnemonic")
				.charAt(0));

		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		// End session : Save and quit
		mi = mi_save = new JMenuItem(CATJTINLS.getText("contentsMerger", "SAVE_AND_QUIT"),
				getIcon("Resources/I_Save.gif"));

		mi.addActionListener(new ActionListener() {

		    public void actionPerformed(ActionEvent ae)
			{
				closeActiveWindowAndQuit();
			}
		});

		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		// end session : Save as
		mi = mi_saveAs = new JMenuItem(CATJTINLS.getText("contentsMerger", "SAVE_AS"),
				getIcon("Resources/I_Save.gif"));

		mi.addActionListener(new ActionListener() {

		    public void actionPerformed(ActionEvent ae)
			    {
				saveAsActiveWindow();
			    }
			});

		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		menu.add(new JSeparator());

		// end merge application : Exit 
		mi = new JMenuItem(CATJTINLS.getText("contentsMerger", "EXIT"));

		mi.addActionListener(new ActionListener() {

		    public void actionPerformed(ActionEvent ae)
			    {
				// Exit goes through the same MainClose(true) path as the close box.
				MainClose(true);
			    }
			});

		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Event.CTRL_MASK,
				false));

		mi.setMnemonic(CATJTINLS.getText("contentsMerger", "EXIT_Mnemonic")
				.charAt(0));

		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		menuBar.add(menu);

		// Edit
		menu = new JMenu(CATJTINLS.getText("contentsMerger", "EDIT"));
		menu.setFont(ADLMConstantVariables.getMenusFont());

		menu.setMnemonic(CATJTINLS.getText("contentsMerger", "EDIT") .charAt(0));

		// edit : Undo
		mi = mi_undo = new JMenuItem(CATJTINLS.getText("contentsMerger", "UNDO"),
				getIcon("Resources/I_Undo.gif"));
		// The command strings set from here on (UNDO, REDO, SELECTDIFF, CUT and so on) are exactly
		// what the selected view's menuEvent receives.
		mi.setActionCommand("UNDO");
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Event.CTRL_MASK,false));
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);
		// edit : Redo
		mi = mi_redo = new JMenuItem(CATJTINLS.getText("contentsMerger", "REDO"),
				getIcon("Resources/I_Redo.gif"));
		mi.setActionCommand("REDO");
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Event.CTRL_MASK,
			false));
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		menu.add(new JSeparator());

		// edit: select diff
		mi = mi_diff = new JMenuItem(CATJTINLS.getText("contentsMerger",
				"SELECTDIFF"), null);
		mi.setActionCommand("SELECTDIFF");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, Event.CTRL_MASK,
				false));
		menu.add(mi);

		// Cut
		mi = mi_cut = new JMenuItem(CATJTINLS.getText("contentsMerger", "CUT"),
				getIcon("Resources/I_Cut.gif"));

		mi.setActionCommand("CUT");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());

		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Event.CTRL_MASK,
				false));

		menu.add(mi);

		// Copy
		mi = mi_copy = new JMenuItem(CATJTINLS.getText("contentsMerger", "COPY"),
				getIcon("Resources/I_Copy.gif"));
		mi.setActionCommand("COPY");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());

		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK,
				false));
		menu.add(mi);

		// Paste
		mi = mi_paste = new JMenuItem(CATJTINLS.getText("contentsMerger", "PASTE"),
				getIcon("Resources/I_Paste.gif"));
		mi.setActionCommand("PASTE");
		mi.addActionListener(this);

		mi.setFont(ADLMConstantVariables.getMenusFont());

		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK,
				false));
		menu.add(mi);

		// Clear: Delete
		mi = mi_clear = new JMenuItem(CATJTINLS.getText("contentsMerger", "CLEAR"),
				getIcon("Resources/I_Clear.gif"));
		mi.setActionCommand("CLEAR");
		mi.addActionListener(this);

		mi.setFont(ADLMConstantVariables.getMenusFont());

		// Clear is bound to Ctrl+Delete rather than plain Delete.
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
				Event.CTRL_MASK, false));

		menu.add(mi);
		menu.add(new JSeparator());

        // find
        mi = new JMenuItem(CATJTINLS.getText("contentsMerger", "FIND"),
                getIcon("Resources/I_Find.gif"));
        mi.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent ae)
            {
                // One find/replace dialog is created lazily and reused: the first use opens it on
                // the requested tab (0 here), and later uses only switch tabs.
                repaint();

				// 0 : onglet Find
				if (mi_findReplaceDialog == null)
					mi_findReplaceDialog =
						new ADLMFindReplaceDialog(ADLMViewAppliFrame.this, 0);
				else
					mi_findReplaceDialog.setSelectedIndex(0);

				// Centers the dialog over the frame. Example: a 1000x800 frame and a 400x300
				// dialog give offsets (300, 250), which are added to the frame origin; a dialog
				// larger than the frame gets offset 0 and sits at the frame's corner.
				Dimension dialogSize = mi_findReplaceDialog.getSize();
				Dimension frameSize = getSize();
				int x = Math.max((frameSize.width - dialogSize.width) / 2, 0);
				int y = Math.max((frameSize.height - dialogSize.height) / 2, 0);

				mi_findReplaceDialog.setBounds(
					x + getBounds().x, y + getBounds().y,
					dialogSize.width, dialogSize.height);

				// Without an editor the dialog has already been placed but is not shown, and
				// getTextPane has shown its own message.
				if (getTextPane() == null) {
		          return;
				}

                String selText = getTextPane().getSelectedText();
                // A non-null editor selection becomes the search text on the Find tab.
                if (selText != null)
                    mi_findReplaceDialog.m_txtFind1.setText(selText);

                mi_findReplaceDialog.show();
            }
         });

        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Event.CTRL_MASK));

        mi.setMnemonic( CATJTINLS.getText("contentsMerger", "FIND_MNEMONIC").charAt(0));

        mi.setFont(ADLMConstantVariables.getMenusFont());
        menu.add(mi);

        // replace
        mi = new JMenuItem(CATJTINLS.getText("contentsMerger", "REPLACE"),
            null
            );
        mi.addActionListener(new ActionListener()
         {

            public void actionPerformed(ActionEvent ae)
             {
                repaint();

                // 1 : onglet Replace
                if (mi_findReplaceDialog == null)
                    mi_findReplaceDialog =
                        new ADLMFindReplaceDialog(ADLMViewAppliFrame.this, 1);
                else
                    mi_findReplaceDialog.setSelectedIndex(1);
                  Dimension dialogSize = mi_findReplaceDialog.getSize();
                  Dimension frameSize = getSize();
                  int x = Math.max((frameSize.width - dialogSize.width) / 2, 0);
                  int y = Math.max((frameSize.height - dialogSize.height) / 2, 0);

                mi_findReplaceDialog.setBounds(
                    x + getBounds().x, y + getBounds().y,
                    dialogSize.width, dialogSize.height);

                if (getTextPane() == null)
                        return;
                // add selected text to current dialog
                String selText = getTextPane().getSelectedText();
                // Here the selection fills the Replace tab's field, m_txtFind2, instead of the
                // Find tab's.
                if (selText != null)
                    mi_findReplaceDialog.m_txtFind2.setText(selText);
                mi_findReplaceDialog.show();
            }
         });

        mi.setMnemonic(
            CATJTINLS.getText(
                "contentsMerger",
                "REPLACE_MNEMONIC").charAt(
                0));

        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, Event.CTRL_MASK));

        mi.setFont(ADLMConstantVariables.getMenusFont());
        menu.add(mi);

        menu.add(new JSeparator());

        //  goto
        
        mi = new JMenuItem(CATJTINLS.getText("contentsMerger", "GOTOLINE"), null);
        mi.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent ae)
            {
                    repaint();
                    // The go-to-line dialog itself is built and handled in
                    // goToLineActionPerformed.
                    goToLineActionPerformed(ae);
                }
               });
        mi.setMnemonic( CATJTINLS.getText("contentsMerger", "GOTOLINE_MNEMONIC").charAt(0));
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Event.CTRL_MASK));
        mi.setFont(ADLMConstantVariables.getMenusFont());
        menu.add(mi);

        menu.add(new JSeparator());

		// The settings of the application
		mi = mi_settings = new JMenuItem(CATJTINLS.getText("contentsMerger",
				"SETTINGS"), getIcon("Resources/tools.gif"));
		mi.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				// Opens the same dialog as the toolbar's Settings button.
				settingsDialog.Show(true);
			}
		});

		mi.setFont(ADLMConstantVariables.getMenusFont());
		mi.setMnemonic(CATJTINLS.getText("contentsMerger", "SETTINGS_MNEMONIC").charAt(0));

		menu.add(mi);

		menuBar.add(menu);




		// View
		menu = new JMenu(CATJTINLS.getText("contentsMerger", "VIEW"));
		menu.setFont(ADLMConstantVariables.getMenusFont());

		menu.setMnemonic(CATJTINLS.getText("contentsMerger", "VIEW").charAt(0));

		menuBar.add(menu);

		// View.GOTO
		submenu = new JMenu(CATJTINLS.getText("contentsMerger", "GOTO"));
		submenu.setFont(ADLMConstantVariables.getMenusFont());

		// Next Unresolved Diff (actionCmd param)
		mi = mi_nextUnresolved = new JMenuItem(CATJTINLS.getText("contentsMerger",
				"NEXT_UNRES_DIFF"), getIcon("Resources/_nextUnresolved.gif"));
		mi.setActionCommand("NEXT_UNRES_DIFF");
		mi.addActionListener(this);

		// Ctrl+Shift+Down and Ctrl+Shift+Up jump between unresolved differences, while Ctrl+Down
		// and Ctrl+Up below move through every difference.
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, Event.CTRL_MASK | Event.SHIFT_MASK,false));
		mi.setFont(ADLMConstantVariables.getMenusFont());
		submenu.add(mi);

		// Previous Unresolved Diff (actionCmd param)
		mi = mi_prevUnresolved = new JMenuItem(CATJTINLS.getText(
				"contentsMerger", "PREV_UNRES_DIFF"), getIcon("Resources/_previousUnresolved.gif"));
		mi.setActionCommand("PREV_UNRES_DIFF");
		mi.addActionListener(this);
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, Event.CTRL_MASK | Event.SHIFT_MASK,false));
		mi.setFont(ADLMConstantVariables.getMenusFont());
		submenu.add(mi);

		// Center on current Diff (actionCmd param)
		mi = mi_centerDiff = new JMenuItem(CATJTINLS.getText("contentsMerger",
				"CENTER_DIFF"), getIcon("Resources/_center.gif"));
		mi.setActionCommand("CENTER_DIFF");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		submenu.add(mi);

		// Next Diff
		mi = mi_nextDiff = new JMenuItem(CATJTINLS.getText("contentsMerger",
				"NEXT_DIFF"), getIcon("Resources/_next.gif"));
		mi.setActionCommand("NEXT_DIFF");
		mi.addActionListener(this);
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, Event.CTRL_MASK,false));
		mi.setFont(ADLMConstantVariables.getMenusFont());
		submenu.add(mi);

		// Previous Diff (actionCmd param)
		mi = mi_prevDiff = new JMenuItem(CATJTINLS.getText("contentsMerger",
				"PREV_DIFF"), getIcon("Resources/_previous.gif"));
		mi.setActionCommand("PREV_DIFF");
		mi.addActionListener(this);
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, Event.CTRL_MASK,false));
		mi.setFont(ADLMConstantVariables.getMenusFont());
		submenu.add(mi);

		menu.add(submenu);
		menu.addSeparator();

		// menu "External Open" (vide au depart)
		menu_extopen = new JMenu(CATJTINLS.getText("contentsMerger","EXTERNAL_OPEN"));
		// Starts empty and sits in the View menu; updateMenuExternalOpen fills it with the
		// merger's valid files.
		menu_extopen.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(menu_extopen);

		// select
		menu = new JMenu(CATJTINLS.getText("contentsMerger", "SELECT"));

		menu.setMnemonic(CATJTINLS.getText("contentsMerger", "SELECT").charAt(0));

		menu.setFont(ADLMConstantVariables.getMenusFont());

		// Left (actionCmd param)
		mi = mi_left = new JMenuItem(CATJTINLS.getText("contentsMerger", "LEFT"), getIcon("Resources/_left.gif"));
		mi.setActionCommand("LEFT");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		// Right (actionCmd param)
		mi = mi_right = new JMenuItem(CATJTINLS.getText("contentsMerger", "RIGHT"), getIcon("Resources/_right.gif"));
		mi.setActionCommand("RIGHT");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		// Middle (actionCmd param), not added to the menu
		mi = mi_middle = new JMenuItem(CATJTINLS.getText("contentsMerger", "MIDDLE"), getIcon("Resources/_middle.gif"));
		// It still gets a listener and a font, so updateMenusAndToolbars can enable it even though
		// it is not shown in any menu.
		mi.setActionCommand("MIDDLE");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());

		// Left then Right (actionCmd param)
		mi = mi_leftRight = new JMenuItem(CATJTINLS.getText("contentsMerger",
				"LEFT_RIGHT"), getIcon("Resources/_leftright.gif"));

		mi.setActionCommand("LEFT_RIGHT");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		// Right then Left (actionCmd param)
		mi = mi_rightLeft = new JMenuItem(CATJTINLS.getText("contentsMerger",
				"RIGHT_LEFT"), getIcon("Resources/_rightleft.gif"));

		mi.setActionCommand("RIGHT_LEFT");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		// Recommend (actionCmd param)
		mi = mi_recom = new JMenuItem(CATJTINLS.getText("contentsMerger", "RECOM"), getIcon("Resources/_recommend.gif"));
		mi.setActionCommand("RECOM");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		// on met un separator
		menu.addSeparator();

		
		// Mettre integres
		mi = mi_integrateBefore = new JMenuItem(CATJTINLS.getText(
				"contentsMerger", "INTEGRATE_BEFORE"),
				getIcon("Resources/_integrateBefore.gif"));
		mi.setActionCommand("INTEGRATE_BEFORE");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		mi = mi_integrateAfter = new JMenuItem(CATJTINLS.getText(
				"contentsMerger", "INTEGRATE_AFTER"),
				getIcon("Resources/_integrateAfter.gif"));

		mi.setActionCommand("INTEGRATE_AFTER");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		mi = mi_integrate = new JMenuItem(CATJTINLS.getText("contentsMerger",
				"INTEGRATE"),
				getIcon("Resources/_integrate.gif"));

		mi.setActionCommand("INTEGRATE");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		menu.addSeparator();

		// Validate without rejecting (actionCmd param)
		mi = mi_apply = new JMenuItem(CATJTINLS.getText("contentsMerger", "APPLY"), getIcon("Resources/_resolved.gif"));
		mi.setActionCommand("APPLY");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		// Reset (actionCmd param)
		mi = mi_reset = new JMenuItem(CATJTINLS.getText("contentsMerger", "RESET"), getIcon("Resources/_reset.gif"));
		mi.setActionCommand("RESET");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		menuBar.add(menu);

		//menu: "Select All tous les diffs" (puis meme action que "Select X)
		menu = new JMenu(CATJTINLS.getText("contentsMerger", "SELECT_ALL"));

		menu.setMnemonic(CATJTINLS.getText("contentsMerger", "SELECT_ALL").charAt(2));
		
		menu.setFont(ADLMConstantVariables.getMenusFont());

		// Left (actionCmd param)
		mi = mi_leftAll = new JMenuItem(CATJTINLS.getText("contentsMerger", "LEFT_ALL"), getIcon("Resources/_left.gif"));
		mi.setActionCommand("LEFT_ALL");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		// Right (actionCmd param)
		mi = mi_rightAll = new JMenuItem(CATJTINLS.getText("contentsMerger", "RIGHT_ALL"), getIcon("Resources/_right.gif"));
		mi.setActionCommand("RIGHT_ALL");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		// Middle (actionCmd param), not added to the menu
		mi = mi_middleAll = new JMenuItem(CATJTINLS.getText("contentsMerger", "MIDDLE_ALL"), getIcon("Resources/_middle.gif"));
		mi.setActionCommand("MIDDLE_ALL");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());

		// Left then Right (actionCmd param)
		mi = mi_leftRightAll = new JMenuItem(CATJTINLS.getText("contentsMerger",
				"LEFT_RIGHT_ALL"), getIcon("Resources/_leftright.gif"));
		mi.setActionCommand("LEFT_RIGHT_ALL");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		// Right then Left (actionCmd param)
		mi = mi_rightLeftAll = new JMenuItem(CATJTINLS.getText("contentsMerger",
				"RIGHT_LEFT_ALL"), getIcon("Resources/_rightleft.gif"));
		mi.setActionCommand("RIGHT_LEFT_ALL");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		// Recommend (actionCmd param)
		mi = mi_recomAll = new JMenuItem(CATJTINLS.getText("contentsMerger",
				"RECOM_ALL"), getIcon("Resources/_recommend.gif"));
		mi.setActionCommand("RECOM_ALL");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		menu.addSeparator();

		// Mettre integres (action cmd param), not added to the menu
		mi = mi_integrateAll = new JMenuItem(CATJTINLS.getText("contentsMerger",
				"INTEGRATE_ALL"), getIcon("Resources/_integrate.gif"));
		mi.setActionCommand("INTEGRATE_ALL");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());

		// Apply (actionCmd param)
		mi = mi_applyAll = new JMenuItem(CATJTINLS.getText("contentsMerger",
				"APPLY_ALL"), getIcon("Resources/_resolved.gif"));
		mi.setActionCommand("APPLY_ALL");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		// Reset (actionCmd param)
		mi = mi_resetAll = new JMenuItem(CATJTINLS.getText("contentsMerger",
				"RESET_ALL"), getIcon("Resources/_reset.gif"));
		mi.setActionCommand("RESET_ALL");
		mi.addActionListener(this);
		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		menuBar.add(menu);

		//  Window [actif + suffixe sauvegarde]
		menuWindow = new JMenu(CATJTINLS.getText("contentsMerger", "WINDOW"));

		menuWindow.setMnemonic(CATJTINLS.getText("contentsMerger", "WINDOW_MNEMONIC").charAt(0));
		
		menuWindow.setFont(ADLMConstantVariables.getMenusFont());
		menuBar.add(menuWindow);
		menuWindowButtonGroup = new ButtonGroup();

		// Recorded while the Window menu is still empty, so it is 0; nextWindow and prevWindow use
		// it as the index of the first view item.
		nbMenuWindowItemAtLaunch = menuWindow.getItemCount();

		// menu Help
		menu = new JMenu(CATJTINLS.getText("contentsMerger", "HELP"));
		menu.setMnemonic(CATJTINLS.getText("contentsMerger", "HELP").charAt(0));
		menu.setFont(ADLMConstantVariables.getMenusFont());
		// The Help menu lists the HELP2 entry first and HELP1 second, each opening its page
		// through the ADL_DOC location.
		mi = new JMenuItem(CATJTINLS.getText("contentsMerger", "HELP2"), getIcon("Resources/I_ShowHelpTopic.gif"));

		mi.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {

				mergerHelp2ActionPerformed(ae);
			}
		});

		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		mi = new JMenuItem(CATJTINLS.getText("contentsMerger", "HELP1"), getIcon("Resources/I_ShowHelpTopic.gif"));

		mi.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {

				mergerHelp1ActionPerformed(ae);
			}
		});

		mi.setFont(ADLMConstantVariables.getMenusFont());
		menu.add(mi);

		menuBar.add(menu);

		return menuBar;
	}

	/**
	 * Asks for a line number and moves the caret there, converting between line numbers and pixel
	 * rows with the editor's font height, which assumes every line is one font height tall.
	 */
	private void goToLineActionPerformed(ActionEvent ae) {

		JTextPane tp = getTextPane();

		if (tp == null) {
			return;
		}

		final String cancel = CATJTINLS.getText("contentsMerger", "CANCEL");
		final String ok = CATJTINLS.getText("contentsMerger", "OK");
		final String[] options =
		{
			ok,
			cancel
		};

		JPanel msgPanel = new JPanel(new BorderLayout());
		JLabel msg = new JLabel(CATJTINLS.getText("contentsMerger", "GOTOLINE_LABEL"));
		int fontHeight = tp.getFontMetrics(tp.getFont()).getHeight();
		BasicTextUI ui = (BasicTextUI) tp.getUI();
		Rectangle rect = null;
		int index = 0;

		// numero de la ligne courante, deduit de la position du caret
		if (tp.getCaret() == null) {
			index = 1;
		} else {
			tp.grabFocus();
			tp.getCaret().setVisible(true);
			int caretPosition = tp.getCaretPosition();
			try {
				rect = ui.modelToView(tp, caretPosition);
            	index = rect.y / fontHeight + 1;
			} catch (BadLocationException e) {
			}
		}
		
		String currentLine = String.valueOf(index);
		// The whole number is preselected, so typing replaces it.
		final JTextField text = new JTextField(currentLine);
		text.setSelectionStart(0);
		text.setSelectionEnd(currentLine.length());
		text.setFont(ADLMConstantVariables.getMenusFont());

		msgPanel.add(msg, BorderLayout.NORTH);
		msgPanel.add(text, BorderLayout.CENTER);

		final JOptionPane jop = new JOptionPane();

		text.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e){
				// Entree valide la saisie
				if (e.getKeyCode() == KeyEvent.VK_ENTER){
					// Setting the pane's value to the OK label closes the dialog made by
					// createDialog, just as clicking OK would.
					jop.setValue(options[0]);
				}
			}
			
			public void keyTyped(KeyEvent e){
				// n'accepte que des chiffres
				char c = e.getKeyChar();
				// Only digits, backspace and delete pass; any other typed character beeps and is
				// consumed, so typed signs and letters are rejected.
				if (!(Character.isDigit(c) 
					|| (c == KeyEvent.VK_BACK_SPACE)
					|| (c == KeyEvent.VK_DELETE))){
							getToolkit().beep();
							e.consume();
	            }
			}
		});

		jop.setMessage(msgPanel);
		jop.setMessageType(JOptionPane.QUESTION_MESSAGE);
		jop.setOptions(options);

		// The dialog has no owner and is centered on the screen rather than on the frame; show()
		// blocks until it closes, since option-pane dialogs are modal.
		JDialog dialog = jop.createDialog(null, CATJTINLS.getText("contentsMerger", "GOTOLINE"));

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = dialog.getSize();
		dialog.setLocation((screenSize.width - dialogSize.width) / 2,
				(screenSize.height - dialogSize.height) / 2);
		dialog.setResizable(false);
		dialog.show();

		// The chosen value is matched back to its index in options; closing the dialog from its
		// window control leaves no match, so option stays -1 and nothing moves.
		Object selectedOpt = jop.getValue();
		int option = -1;
		for (int i = 0; i < options.length; i++) {
			if (options[i].equals(selectedOpt))
				option = i;
		}

		if ( option == 0){
			try {
				int ligne = Integer.parseInt(text.getText());
				int caretPosition = ui.viewToModel(tp, new Point(0, (ligne-1)*fontHeight));
				tp.grabFocus();
				tp.setCaretPosition(caretPosition);
				tp.getCaret().setVisible(true);
			} catch (NumberFormatException e) {
				// numero de ligne vide ou invalide : on ne bouge pas
			}
		}else if (option == 1)
			return;
	}

	/**
	 * Builds the help location from the ADL_DOC variable. Without ".htm" in the value it is taken
	 * as a directory, and "/../" plus the relative page is appended; otherwise everything after
	 * the last '/', or failing that the last '\', is dropped first. Example: a/b/index.htm becomes
	 * a/b/../ plus the page. A value with ".htm" but no separator, or an unset variable, shows an
	 * error dialog instead.
	 */
	private void mergerHelp1ActionPerformed(ActionEvent ae) {
		String adl_doc = CATJTIEnvironment
				.getVariable("ADL_DOC");

		String url = "CAAWsmUseCases/CAAWsmMerge.htm#";

		if (adl_doc != null) {
			CATJTIBrowserController bc = new CATJTIBrowserController();

			if (adl_doc.lastIndexOf(".htm") == -1) {
				D.deb(adl_doc + "/../" + url);
				bc.displayURL(adl_doc + "/../" + url);
			}
			else {
				int index = adl_doc.lastIndexOf("/"); // UNIX convention
				if (index == -1)
					index = adl_doc.lastIndexOf("\\"); // NT Convention

				if (index == -1)
					CATJTIErrorDialog.showMessageDialog(
									topLevelFrame,
									CATJTINLS.getText("contentsMerger", "0902"),
									CATJTINLS.getText("contentsMerger", "0901"),
									JOptionPane.ERROR_MESSAGE, true);

				else {
					D.deb(adl_doc.substring(0, index) + "/../" + url);
					bc.displayURL(adl_doc.substring(0, index) + "/../" + url);
				}
			}
		} else
			CATJTIErrorDialog.showMessageDialog(
							topLevelFrame,
							CATJTINLS.getText("contentsMerger", "0900"),
							CATJTINLS.getText("contentsMerger", "0901"),
							JOptionPane.ERROR_MESSAGE, true);
	}

	/**
	 * Identical to mergerHelp1ActionPerformed except for the relative page, so the same ADL_DOC
	 * rules and examples apply.
	 */
	private void mergerHelp2ActionPerformed(ActionEvent ae) {
		String adl_doc = CATJTIEnvironment
				.getVariable("ADL_DOC");

		String url = "CAAWsmQuickRefs/CAAWsmMerger2UI.htm#";

		if (adl_doc != null) {
			CATJTIBrowserController bc = new CATJTIBrowserController();

			if (adl_doc.lastIndexOf(".htm") == -1) {
				D.deb(adl_doc + "/../" + url);
				bc.displayURL(adl_doc + "/../" + url);
			}
			else {
				int index = adl_doc.lastIndexOf("/"); // UNIX convention
				if (index == -1)
					index = adl_doc.lastIndexOf("\\"); // NT Convention

				if (index == -1)
					CATJTIErrorDialog.showMessageDialog(
									topLevelFrame,
									CATJTINLS.getText("contentsMerger", "0902"),
									CATJTINLS.getText("contentsMerger", "0901"),
									JOptionPane.ERROR_MESSAGE, true);

				else {
					D.deb(adl_doc.substring(0, index) + "/../" + url);
					bc.displayURL(adl_doc.substring(0, index) + "/../" + url);
				}
			}
		} else
			CATJTIErrorDialog.showMessageDialog(
							topLevelFrame,
							CATJTINLS.getText("contentsMerger", "0900"),
							CATJTINLS.getText("contentsMerger", "0901"),
							JOptionPane.ERROR_MESSAGE, true);
	}

	/**
	 * Builds the toolbar: a left-aligned flow panel of small buttons, followed by the highlight
	 * combo box. The buttons' action commands match the corresponding menu items, so
	 * actionPerformed treats a button and its menu item alike.
	 */
	private JToolBar toolBarBuild() {
		JToolBar toolBar = new JToolBar();
		toolBar.setBorderPainted(true);
		JToolBar secondBar = new JToolBar(JToolBar.HORIZONTAL);
		secondBar.setBorderPainted(false);

		// Global panel
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
		panel.setBorder(new EmptyBorder(0, 0, 0, 0));
		panel.setAlignmentX(0);
		toolBar.add(panel, BorderLayout.WEST);


		// Resolution Mode
		button_open_mode = new ADLSmallButton(this,
				getIcon("Resources/I_SelectMode.gif"),
				CATJTINLS.getText("contentsMerger", "OPEN_MODE_TIP"), "OPEN_MODE");
		button_open_mode.setEnabled(false);
		// The open-mode button keeps its own listener and calls the resolution-mode chooser
		// directly, without going through actionPerformed.
		button_open_mode.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				_contentsMerger.showResolutionModeChooser();
			}
		});

		panel.add(button_open_mode);

		
		// Settings
		button_settings = new ADLSmallButton(this, getIcon("Resources/tools.gif"),  CATJTINLS.getText("contentsMerger", "SETTINGS"), "SETTINGS");
		button_settings.setEnabled(true);
		button_settings.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				// meme action que le menu des settings
				settingsDialog.Show(true);
			}
		});

		panel.add(button_settings);

		
		
		// Left (actionCmd param)
		panel.add(new JLabel(" "));

		button_left = new ADLSmallButton(this,
				getIcon("Resources/_left.gif"), CATJTINLS.getText("contentsMerger",
						"LEFT_TIP"), "LEFT");
		button_left.addActionListener(this);
		panel.add(button_left);

		ADLSmallButton secondLeftButton = new ADLSmallButton(this,
				getIcon("Resources/_left.gif"), CATJTINLS.getText("contentsMerger",
						"LEFT_TIP"), "LEFT");
		secondLeftButton.addActionListener(this);
		secondBar.add(secondLeftButton);

		button_right = new ADLSmallButton(this,
				getIcon("Resources/_right.gif"), CATJTINLS.getText("contentsMerger",
						"RIGHT_TIP"), "RIGHT");
		button_right.addActionListener(this);
		panel.add(button_right);

		
		// Middle (actionCmd param), not added to the panel
		button_middle = new ADLSmallButton(this,
				getIcon("Resources/_middle.gif"), CATJTINLS.getText("contentsMerger",
						"MIDDLE_TIP"), "MIDDLE");
		button_middle.addActionListener(this);

		// Left then right (actionCmd param)
		button_leftRight = new ADLSmallButton(this,
				getIcon("Resources/_leftright.gif"), CATJTINLS.getText(
						"contentsMerger", "LEFT_RIGHT_TIP"), "LEFT_RIGHT");
		button_leftRight.addActionListener(this);
		panel.add(button_leftRight);

		// Right then left (actionCmd param)
		button_rightLeft = new ADLSmallButton(this,
				getIcon("Resources/_rightleft.gif"), CATJTINLS.getText(
						"contentsMerger", "RIGHT_LEFT_TIP"), "RIGHT_LEFT");
		button_rightLeft.addActionListener(this);
		panel.add(button_rightLeft);

		// Recommend (actionCmd param)
		button_recom = new ADLSmallButton(this,
				getIcon("Resources/_recommend.gif"), CATJTINLS.getText("contentsMerger",
						"RECOM_TIP"), "RECOM");
		button_recom.addActionListener(this);
		panel.add(button_recom);

		// Spacer
		panel.add(new JLabel(" "));

		// Edit + Integrate
		button_integrateBefore = new ADLSmallButton(this,
				getIcon("Resources/_integrateBefore.gif"),
				CATJTINLS.getText("contentsMerger", "INTEGRATE_BEFORE_TIP"), "INTEGRATE_BEFORE");
		button_integrateBefore.addActionListener(this);
		panel.add(button_integrateBefore);

		button_integrateAfter = new ADLSmallButton(this,
				getIcon("Resources/_integrateAfter.gif"),
				CATJTINLS.getText("contentsMerger", "INTEGRATE_AFTER_TIP"), "INTEGRATE_AFTER");
		button_integrateAfter.addActionListener(this);
		panel.add(button_integrateAfter);

		button_integrate = new ADLSmallButton(this,
				getIcon("Resources/_integrate.gif"), CATJTINLS.getText("contentsMerger",
						"INTEGRATE_TIP"), "INTEGRATE");
		button_integrate.addActionListener(this);
		panel.add(button_integrate);

		// Spacer
		panel.add(new JLabel(" "));

		// Apply + Reset
		button_apply = new ADLSmallButton(this,
				getIcon("Resources/_resolved.gif"), CATJTINLS.getText("contentsMerger",
						"APPLY_TIP"), "APPLY");
		button_apply.addActionListener(this);
		panel.add(button_apply);

		button_reset = new ADLSmallButton(this,
				getIcon("Resources/_reset.gif"), CATJTINLS.getText("contentsMerger",
						"RESET_TIP"), "RESET");
		button_reset.addActionListener(this);
		panel.add(button_reset);

		// Spacer
		panel.add(new JLabel(" "));

		// GOTO
		button_nextUnresolvedDiff = new ADLSmallButton(this,
				getIcon("Resources/_nextUnresolved.gif"), CATJTINLS.getText(
						"contentsMerger", "NEXT_UNRES_TIP"), "NEXT_UNRES_DIFF");
		button_nextUnresolvedDiff.addActionListener(this);
		panel.add(button_nextUnresolvedDiff);

		button_prevUnresolvedDiff = new ADLSmallButton(this,
				getIcon("Resources/_previousUnresolved.gif"),
				CATJTINLS.getText("contentsMerger", "PREV_UNRES_TIP"),
				"PREV_UNRES_DIFF");
		button_prevUnresolvedDiff.addActionListener(this);
		panel.add(button_prevUnresolvedDiff);

		button_centerDiff = new ADLSmallButton(this,
				getIcon("Resources/_center.gif"), CATJTINLS.getText(
						"contentsMerger", "CENTER_TIP"), "CENTER_DIFF");
		button_centerDiff.addActionListener(this);
		panel.add(button_centerDiff);

		button_nextDiff = new ADLSmallButton(this,
				getIcon("Resources/_next.gif"), CATJTINLS.getText(
						"contentsMerger", "NEXT_TIP"), "NEXT_DIFF");
		button_nextDiff.addActionListener(this);
		panel.add(button_nextDiff);

		button_prevDiff = new ADLSmallButton(this,
				getIcon("Resources/_previous.gif"), CATJTINLS.getText(
						"contentsMerger", "PREV_TIP"), "PREV_DIFF");
		button_prevDiff.addActionListener(this);
		panel.add(button_prevDiff);

		// Spacer
		panel.add(new JLabel(" "));

		// Afficher les diffs : Highlight

		String[] highlightLabels = new String[4];

		highlightLabels[0] = CATJTINLS.getText("contentsMerger", "HIGHLIGHT_LEFT_MIDDLE");
		highlightLabels[1] = CATJTINLS.getText("contentsMerger", "HIGHLIGHT_LEFT_RIGHT");
		highlightLabels[2] = CATJTINLS.getText("contentsMerger", "HIGHLIGHT_MIDDLE_RIGHT");
		highlightLabels[3] = CATJTINLS.getText("contentsMerger", "HIGHLIGHT_NONE");

		// highlightStates, highlightIcons and highlightLabels are parallel arrays: index i of each
		// describes the same choice, and the renderer receives all three.
		Integer[] highlightStates = new Integer[highlightLabels.length];
		ImageIcon[] highlightIcons = new ImageIcon[]
		{
			getIcon("Resources/I_Highlight_Left_Middle.gif"),
			getIcon("Resources/I_Highlight_Left_Right.gif"),
			getIcon("Resources/I_Highlight_Middle_Right.gif"),
			getIcon("Resources/I_Highlight_None.gif")
		};

		// etats de highlight : 0 gauche/milieu, 1 gauche/droite, 2 milieu/droite, 3 aucun
		highlightStates[0] = new Integer(ADLMConstantVariables.HIGHLIGHT_LEFT_MIDDLE);
		highlightStates[1] = new Integer(ADLMConstantVariables.HIGHLIGHT_LEFT_RIGHT);
		highlightStates[2] = new Integer(ADLMConstantVariables.HIGHLIGHT_MIDDLE_RIGHT);
		highlightStates[3] = new Integer(ADLMConstantVariables.HIGHLIGHT_NONE);

		highlightIcons[0].setDescription(highlightLabels[0]);
		highlightIcons[1].setDescription(highlightLabels[1]);
		highlightIcons[2].setDescription(highlightLabels[2]);
		highlightIcons[3].setDescription(highlightLabels[3]);

		// Because updateMenusAndToolbars selects by index while the listener forwards the selected
		// Integer, a view's state shows and round-trips correctly only while each state equals its
		// position in highlightStates.
		highlightComboBox = new ADLMJComboBox(highlightStates);
		highlightComboBox.setBorder(new EmptyBorder(0, 0, 0, 0));
		ADLMComboBoxRenderer comboRenderer = new ADLMComboBoxRenderer(highlightComboBox, highlightIcons, highlightLabels);
		highlightComboBox.setRenderer(comboRenderer);
		highlightComboBox.setMaximumRowCount(highlightLabels.length);
		highlightComboBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {

				JComboBox cb = (JComboBox) ae.getSource();

				// A disabled combo, no selected view, or the guard flag set by
				// updateMenusAndToolbars each stop the change from reaching a view; the flag keeps
				// the programmatic setSelectedIndex there from writing the state straight back.
				if (!cb.isEnabled()) {
					return;
				}

				// Items are the Integers 0 to 3, passed straight to the view as its highlight
				// state; the label and icon arrays must keep the same order as highlightStates.
				Integer selectedItem = (Integer) cb.getSelectedItem();

				ADLMViewMerge window = ADLMViewAppliFrame
						.getActiveInternalFrame();

				if (window == null) {
					return;
				}

				if (diffHighlightIsDisabled()) {
					return;
				}

				// etat de l'affichage de la fen active
				window.setHighlightDiffState(selectedItem);
			}
		});

		panel.add(highlightComboBox);

		// Initial state: only the open-mode and settings buttons are usable until
		// updateMenusAndToolbars runs for an active view.
		button_open_mode.setEnabled(true);
		button_left.setEnabled(false);
		button_right.setEnabled(false);
		button_leftRight.setEnabled(false);
		button_rightLeft.setEnabled(false);
		button_middle.setEnabled(false);
		button_reset.setEnabled(false);
		button_recom.setEnabled(false);
		button_integrate.setEnabled(false);
		button_integrateBefore.setEnabled(false);
		button_integrateAfter.setEnabled(false);
		button_apply.setEnabled(false);

		button_prevUnresolvedDiff.setEnabled(false);
		button_prevDiff.setEnabled(false);
		button_centerDiff.setEnabled(false);
		button_nextDiff.setEnabled(false);
		button_nextUnresolvedDiff.setEnabled(false);

		highlightComboBox.setEnabled(false);

		return toolBar;
	}

	/**
	 * Every control registered with this as listener lands here; the whole event, command string
	 * included, goes to the selected view's menuEvent, and nothing happens when no view is
	 * selected.
	 */
	public void actionPerformed(ActionEvent ae) {


		D.deb("ACTION " + ae.getActionCommand());

		ADLMViewMerge w = getActiveInternalFrame();

		if (w == null) {
			return;
		}

		w.menuEvent(ae);
	}

	/**
	 * Loads the image from the class root through CATJTIImageLoader on every call; nothing is
	 * cached here.
	 */
	public static ImageIcon getIcon(String name) {
		if (name == null)
			return new ImageIcon("");
		
		return new ImageIcon(CATJTIImageLoader.loadImagefromClassRoot(name));
	}

	public static ADLMViewMerge getActiveInternalFrame() {

		// Scans from the last desktop component to the first and returns the first visible,
		// selected internal frame; icons are not JInternalFrames and are skipped. The result is
		// cast, so any selected internal frame has to be an ADLMViewMerge.
		Component[] frames = desktop.getComponents();

		for (int i = frames.length - 1; i > -1; i--) {

			if (frames[i].isVisible() && frames[i] instanceof JInternalFrame
					&& ( (JInternalFrame) frames[i]).isSelected()) {
				return (ADLMViewMerge) frames[i];
			}
		}

		return null;
	}

	public static ADLMViewMerge getInternalFrame(int viewIdx) {

		// Returns the internal frame whose view uid equals viewIdx, or null when none matches;
		// icons are skipped.
		Component[] frames = desktop.getComponents();

		for (int i = frames.length - 1; i > -1; i--) {

			if (frames[i] instanceof JInternalFrame
					&& ((ADLMViewMerge) frames[i]).getViewMergeUid() == viewIdx)
			{
				return (ADLMViewMerge) frames[i];
			}
		}

		return null;
	}

	// Renvoie la fenetre interne du dessus
	public static ADLMViewMerge showNextInternalFrame() {
		// Returns the internal frame at the highest component index without selecting or showing
		// it, or null when the desktop holds none.
		desktop.getAllFrames();
		Component[] f = desktop.getComponents();

		for (int i = f.length - 1; i > -1; i--) {

			if (f[i] instanceof JInternalFrame)
				return (ADLMViewMerge) f[i];
		}

		return null;
	}

	public JDialog getSettingsDialog() {
		return this.settingsDialog;
	}

	// 0 : curseur par defaut, 1 : attente, 2 : main
	public static void setCursorState(int s) {
		// Unknown states fall to default and leave the cursor unchanged; topLevelFrame has to be
		// set already.
		switch (s) {
			case ADLMConstantVariables.DEFAULT:
				topLevelFrame.setCursor(ADLMConstantVariables.DEFAULT_CURSOR);
				break;
			case ADLMConstantVariables.WAIT:
				topLevelFrame.setCursor(ADLMConstantVariables.WAIT_CURSOR);
				break;
			case ADLMConstantVariables.HAND:
				topLevelFrame.setCursor(ADLMConstantVariables.HAND_CURSOR);
				break;
			default:
				break;
		}
	}

	private boolean diffHighlightIsDisabled() {

		return _diffHighlightIsDisabled;
	}

	/**
	 * Reports the static flag, which is shared by all instances.
	 */
	public boolean isWaiting() {
		return _isWaiting;
	}

	/**
	 * Recomputes which controls are enabled for view w, its last active editor and the difference
	 * diffId. Everything is disabled first, and then each check either returns, leaving the rest
	 * disabled, or enables more. No view, no editor, text selected, no difference under diffId,
	 * and a solved difference each stop at a different point.
	 */
	public void updateMenusAndToolbars(ADLMViewMerge w, final ADLMEditor editor,
			final int diffId) {
		D.deb("updateMenusAndToolbars");

		// Original Merge Settings
		button_open_mode.setEnabled(true);

		// Differences handling
		button_left.setEnabled(false);
		// Every button and diff-related menu item is switched off here; the checks below turn back
		// on only those that apply.
		button_right.setEnabled(false);
		button_leftRight.setEnabled(false);
		button_rightLeft.setEnabled(false);
		button_middle.setEnabled(false);
		button_reset.setEnabled(false);
		button_recom.setEnabled(false);
		button_integrate.setEnabled(false);
		button_integrateBefore.setEnabled(false);
		button_integrateAfter.setEnabled(false);
		button_apply.setEnabled(false);

		button_prevUnresolvedDiff.setEnabled(false);
		button_prevDiff.setEnabled(false);
		button_centerDiff.setEnabled(false);
		button_nextDiff.setEnabled(false);
		button_nextUnresolvedDiff.setEnabled(false);

		// Highlight
		highlightComboBox.setEnabled(false);

		mi_save.setEnabled(false);
		mi_saveAs.setEnabled(false);

		// Undo Redo
		mi_undo.setEnabled(false);
		mi_redo.setEnabled(false);

		// Selection-Based Playing
		mi_cut.setEnabled(false);
		mi_copy.setEnabled(false);
		mi_paste.setEnabled(false);
		mi_clear.setEnabled(false);
		mi_diff.setEnabled(false);

		// Differences handling
		mi_left.setEnabled(false);
		mi_right.setEnabled(false);
		mi_leftRight.setEnabled(false);
		mi_rightLeft.setEnabled(false);
		mi_middle.setEnabled(false);
		mi_reset.setEnabled(false);
		mi_recom.setEnabled(false);
		mi_integrate.setEnabled(false);
		mi_integrateBefore.setEnabled(false);
		mi_integrateAfter.setEnabled(false);
		mi_apply.setEnabled(false);

		mi_leftAll.setEnabled(false);
		mi_rightAll.setEnabled(false);
		mi_leftRightAll.setEnabled(false);
		mi_rightLeftAll.setEnabled(false);
		mi_middleAll.setEnabled(false);
		mi_resetAll.setEnabled(false);
		mi_recomAll.setEnabled(false);
		mi_integrateAll.setEnabled(false);
		mi_applyAll.setEnabled(false);

		mi_nextDiff.setEnabled(false);
		mi_prevDiff.setEnabled(false);
		mi_centerDiff.setEnabled(false);
		mi_nextUnresolved.setEnabled(false);
		mi_prevUnresolved.setEnabled(false);

		if (w == null) {
			D.deb("viewMerge == null");
			return;
		}

		// active entry in windows menu
		setSelectedItem(w.getViewMergeUid());

		if (editor == null) {
			D.deb("editor == null");
			return;
		}

		D.deb("highlightComboBox.setSelectedIndex("
				+ w.getHighlightDiffState() + ")");

		// The flag makes the combo's listener ignore this programmatic selection, so the view's
		// own state is displayed without being written back to it.
		_diffHighlightIsDisabled = true;

		highlightComboBox.setSelectedIndex(w.getHighlightDiffState());

		_diffHighlightIsDisabled = false;

		// Save, Undo Redo
		mi_save.setEnabled(w._ndiff_to_solve == 0
				&& w._merge.getContentsMerger().getResultFile() != null);
		// Save As, Undo and Redo are offered once an editor exists, while Save just above needs
		// zero differences left to solve and a result file. Example: with 2 differences left, Save
		// stays disabled.
		mi_saveAs.setEnabled(true);
		mi_undo.setEnabled(true);
		mi_redo.setEnabled(true);

		// Synchro Playing (mode par defaut et synchro)
		if (w.getMode() == ADLMConstantVariables.MERGE_WITH_COMMON_ANCESTOR) {
			// Merge-all items by view mode: common ancestor enables seven items including
			// Recommend All, and two-way diff enables six with Recommend All off. Previous-version
			// mode enables only Integrate All and Apply All. Reset All is then enabled for every
			// mode by the line after these blocks.
			mi_leftAll.setEnabled(true);
			mi_rightAll.setEnabled(true);
			mi_leftRightAll.setEnabled(true);
			mi_rightLeftAll.setEnabled(true);
			mi_middleAll.setEnabled(true);
			mi_resetAll.setEnabled(true);
			mi_recomAll.setEnabled(true);
		}

		if (w.getMode() == ADLMConstantVariables.DIFF2_MERGE) {
			mi_leftAll.setEnabled(true);
			mi_rightAll.setEnabled(true);

			mi_leftRightAll.setEnabled(true);
			mi_rightLeftAll.setEnabled(true);
			mi_middleAll.setEnabled(true);
			
			mi_resetAll.setEnabled(true);

			mi_recomAll.setEnabled(false);
		}

		mi_resetAll.setEnabled(true);

		if (w.getMode() == ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION) {
			mi_integrateAll.setEnabled(true);
			mi_applyAll.setEnabled(true);
		}

		// GOTO
		if (!w.isLastDiff(diffId)) {
			// Navigation follows diffId's position: next and previous for any difference, the same
			// pair for unresolved ones, plus centering; each button is enabled together with its
			// menu item.
			button_nextDiff.setEnabled(true);
			mi_nextDiff.setEnabled(true);
		}

		if (!w.isLastUnresolvedDiff(diffId)) {
			button_nextUnresolvedDiff.setEnabled(true);
			mi_nextUnresolved.setEnabled(true);
		}

		if (!w.isFirstDiff(diffId)) {
			button_prevDiff.setEnabled(true);
			mi_prevDiff.setEnabled(true);
		}

		if (!w.isFirstUnresolvedDiff(diffId)) {
			button_prevUnresolvedDiff.setEnabled(true);
			mi_prevUnresolved.setEnabled(true);
		}

		if (!w.cannotCenterOnDiff(diffId)) {
			button_centerDiff.setEnabled(true);
			mi_centerDiff.setEnabled(true);
		}

		// A partir du dernier editeur actif
		if (editor == null) {
			D.deb("editor == null");
			return;
		}

		// From here the editor's selection decides: with text selected, only clipboard items are
		// enabled and the method ends without enabling any difference action, so difference
		// actions need an empty selection.
		if (editor.getSelectionStart() != editor.getSelectionEnd()) // Du texte
																	// est
																	// selectionne
		{

			// editeur 3 : resultat
			if (editor.getEditorNumber() == ADLMConstantVariables.RESULT) {
				// Cut, Clear and Paste change text, so they are offered only in the result editor;
				// Copy is offered in any editor.
				mi_cut.setEnabled(true);
				mi_clear.setEnabled(true);
				mi_paste.setEnabled(true);
			}

			mi_copy.setEnabled(true);
		} else {

			if (editor.getEditorNumber() == ADLMConstantVariables.RESULT) {
				mi_paste.setEnabled(true);
			}

			// SELECT DIFF
			mi_diff.setEnabled(true);

			// Could happen when active merge contains zero differences
			if (!w.isDiff(diffId)) {
				return;
			}

			// RESET
			mi_reset.setEnabled(true);
			button_reset.setEnabled(true);

			// Reset was enabled just above, before this check, so it is offered for solved and
			// unsolved differences alike; a solved difference stops here, and the highlight combo
			// and the resolution actions stay disabled.
			if (w.isSolved(diffId)) {
				return;
			}

			// Highlight
			highlightComboBox.setEnabled(true);

			// Affine l'affichage
			switch (editor.getResolutionMode()) {

			// The switch follows the editor's resolution mode, not the w.getMode() used above.
			case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:

				// Renseigne le nom du type d'interdif pour l'integration
				String typeDiffName = "";

				// The change type picks the suffix appended to the Integrate item's label; an
				// unlisted type leaves the suffix empty.
				switch (w.getChangeType(diffId)) {
				case ADLMConstantVariables.CHANGE_EQUAL_TYPE:

					typeDiffName = CATJTINLS.getText("contentsMerger", "500");
					break;

				case ADLMConstantVariables.CHANGE_ADD_TYPE:

					typeDiffName = CATJTINLS.getText("contentsMerger", "506");
					break;

				case ADLMConstantVariables.CHANGE_REMOVE_TYPE:

					typeDiffName = CATJTINLS.getText("contentsMerger", "507");
					break;

				case ADLMConstantVariables.CHANGE_CHANGE_TYPE:

					typeDiffName = CATJTINLS.getText("contentsMerger", "508");
					break;

				case ADLMConstantVariables.CHANGE_UNKNOWN_TYPE:

					typeDiffName = CATJTINLS.getText("contentsMerger", "509");
					break;

				default:
					break;
				}

				// nb de lignes affectees
				int nbline = w._merge._parts[w._diffRef]._parts[diffId]
						.getFiles()[0].getLineNumber();
				// nbline is the line count of this difference's first file in the reference part
				// set. The part shown in editor 0 comes from the last selectedPartsVector entry
				// for _editor0, or 0 when none matches. bpartnil records whether that part is
				// empty in editor 0's document and stays false if the lookup throws. A single
				// corresponding part in the three-way table sets always3wayintegration.
				int part = 0;
				boolean bpartnil = false;
				ADLMSelectedPart e;
				for (int i = 0; i < w.selectedPartsVector.size(); i++) {
					e = (ADLMSelectedPart) w.selectedPartsVector.elementAt(i);
					if (e._ed == w._editor0)
						part = e._partIndex;
				}
				ADLMMergerDocument doc0 = (ADLMMergerDocument) w._editor0
						.getDocument();
				try {
					if (doc0.isEmpty(doc0.partInfo(part)))
						bpartnil = true;
				} catch (javax.swing.text.BadLocationException ex) {
					ex.printStackTrace();
				}
				boolean always3wayintegration = false;
				if (w._merge._parts1ToParts3Tab[part]
						.getCorrespondingParts().length == 1)
					always3wayintegration = true;

				// With nbline > 0 and a non-empty part, the REPLACE_WITH label plus the type is
				// offered only when there is a single corresponding part; otherwise Integrate
				// stays disabled. With nbline > 0 and an empty part, the INTEGRATE label plus the
				// type is offered, and an nbline of 0 or less offers REMOVE. Example: 3 lines, a
				// non-empty part and two corresponding parts leave Integrate off. The label is
				// rewritten only in these branches, so otherwise it keeps an earlier text.
				if (nbline > 0) {
					if (!bpartnil) {
						if (always3wayintegration) {
							mi_integrate
									.setText(CATJTINLS.getText("contentsMerger",
											"REPLACE_WITH")
											+ typeDiffName);
							mi_integrate.setEnabled(true);
							button_integrate.setEnabled(true);
						}
					} else {
						mi_integrate.setText(CATJTINLS.getText("contentsMerger",
								"INTEGRATE") + typeDiffName);
						mi_integrate.setEnabled(true);
						button_integrate.setEnabled(true);
					}
				} else { // nbline == 0
					mi_integrate.setText(CATJTINLS.getText("contentsMerger", "REMOVE"));
					mi_integrate.setEnabled(true);
					button_integrate.setEnabled(true);
				}

				// Integrate Before and Integrate After need existing lines in a non-empty part, so
				// they are enabled exactly when nbline > 0 and bpartnil is false.
				if (nbline > 0 && !bpartnil) {
					mi_integrateBefore.setEnabled(true);
					mi_integrateAfter.setEnabled(true);
					button_integrateBefore.setEnabled(true);
					button_integrateAfter.setEnabled(true);
				}

				// Boutons cumules
				mi_apply.setEnabled(true);
				button_apply.setEnabled(true);
				break;

			// Other resolution modes offer left, right and both orders plus Apply; the Middle menu
			// item is enabled too, but button_middle is not, since it is not on the toolbar.
			default:

				// Differences
				mi_left.setEnabled(true);
				mi_right.setEnabled(true);
				mi_leftRight.setEnabled(true);
				mi_rightLeft.setEnabled(true);
				mi_middle.setEnabled(true);

				button_left.setEnabled(true);
				button_right.setEnabled(true);
				button_leftRight.setEnabled(true);
				button_rightLeft.setEnabled(true);

				mi_apply.setEnabled(true);
				button_apply.setEnabled(true);

				// RECOM ajustement du mi recom et button recom
				if (w.getMode() == ADLMConstantVariables.MERGE_WITH_COMMON_ANCESTOR
						&& w._merge._recom[diffId].getType() == ADLMRecommend.AUTO) {
					// Recommend is offered only in common-ancestor mode, and only when this
					// difference's recommendation, indexed by diffId in the merge's _recom array,
					// is of type AUTO.
					mi_recom.setEnabled(true);
					button_recom.setEnabled(true);
				} else {
					mi_recom.setEnabled(false);
					button_recom.setEnabled(false);
				}

				break;
			}
		}
	}


	// desactive les chgts "dynamiques" d'affichage des dif
	boolean _diffHighlightIsDisabled = false;

	/**
	 * Public menu items assigned in menuBuild; apart from mi_settings, all are switched on and off
	 * by updateMenusAndToolbars.
	 */
	public JMenuItem mi_save;

	public JMenuItem mi_saveAs;

	public JMenuItem mi_undo;

	public JMenuItem mi_redo;

	public JMenuItem mi_diff;

	public JMenuItem mi_cut;

	public JMenuItem mi_copy;

	public JMenuItem mi_paste;

	public JMenuItem mi_clear;

	public JMenuItem mi_left;

	public JMenuItem mi_middle;

	public JMenuItem mi_right;

	public JMenuItem mi_leftRight;

	public JMenuItem mi_rightLeft;

	public JMenuItem mi_reset;

	public JMenuItem mi_recom;

	public JMenuItem mi_integrate;

	public JMenuItem mi_integrateBefore;

	public JMenuItem mi_integrateAfter;

	public JMenuItem mi_apply;

	public JMenuItem mi_nextDiff;

	public JMenuItem mi_prevDiff;

	public JMenuItem mi_centerDiff;

	public JMenuItem mi_nextUnresolved;

	public JMenuItem mi_prevUnresolved;

	public JMenuItem mi_leftAll;

	public JMenuItem mi_middleAll;

	public JMenuItem mi_settings;
	
	public JMenuItem mi_rightAll;
	
	public JMenuItem mi_leftRightAll;

	public JMenuItem mi_rightLeftAll;

	public JMenuItem mi_resetAll;

	public JMenuItem mi_recomAll;

	public JMenuItem mi_integrateAll;

	public JMenuItem mi_applyAll;

	/**
	 * Public toolbar buttons assigned in toolBarBuild; all but button_open_mode and
	 * button_settings start disabled.
	 */
	public JButton button_open_mode;

	public JButton button_settings;
	
	public JButton button_left;

	public JButton button_middle;

	public JButton button_right;

	public JButton button_leftRight;

	public JButton button_rightLeft;

	public JButton button_reset;

	public JButton button_recom;

	public JButton button_integrate;

	public JButton button_integrateBefore;

	public JButton button_integrateAfter;

	public JButton button_apply;

	public JButton button_prevUnresolvedDiff;

	public JButton button_prevDiff;

	public JButton button_centerDiff;

	public JButton button_nextDiff;

	public JButton button_nextUnresolvedDiff;
	
	JButton button_test;

	/**
	 * Highlight selector built in toolBarBuild; its items are the Integer highlight states.
	 */
	ADLMJComboBox highlightComboBox;

	JMenu menu_extopen;

	JMenu menuWindow;

	ButtonGroup menuWindowButtonGroup;

	int nbMenuWindowItemAtLaunch;

	/**
	 * Created on the first Find or Replace and reused afterwards; null until then.
	 */
	protected ADLMFindReplaceDialog mi_findReplaceDialog;

	String[] comboStrings;

	ImageIcon[] images;

	/**
	 * Static, so it is shared by every frame; the constructor resets it to false and isWaiting
	 * reports it.
	 */
	static boolean _isWaiting;
}
