/*
 * Checks saving, closing, settings, the Window menu and linked scrolling against an ancestor whose
 * first line has a non-ASCII character, so written files are read back as ISO-8859-1. Modal
 * dialogs block the click that opens them, so answer starts a thread that polls for each new
 * dialog with top, finds the button of each label with find and clicks it later on the event
 * thread; click waits up to 15 seconds for that thread and asserts it ended. Tests that change
 * ADLMPreferencesManager statics reset and save them in finally blocks, since those values and the
 * saved preference file outlive a single test.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;

/**
 * Saving, closing, settings, the Window menu and linked scrolling, run through the window's menus
 * and buttons. Modal dialogs are answered from another thread; nothing reaches the process exit.
 */
@Timeout(60)
class ADLMWindowTest extends ADLMTestBase {

	/**
	 * The é is written as one byte in ISO-8859-1, and the read-backs below decode with the same
	 * charset, so a result file written in another encoding would not compare equal.
	 */
	static final String BASE = "caf\u00e9\ntwo\nthree\nfour\nfive\n";

	ADLMViewAppliFrame frame;
	ADLMViewMerge vm;

	/** Builds the merges from the options, on the ancestor and two versions given, and opens the first. */
	private void open(String base, String v1, String v2, String... options) throws Exception {
		List<String> argv = new ArrayList<String>(List.of("adlmerger"));
		argv.addAll(List.of(options));
		argv.addAll(List.of("-anc", file("base", base), file("v1", v1), file("v2", v2)));
		ADLMPreferencesManager.getInstance(); // loaded at the start, as ADLMMain does
		merger = new ADLMContentsMerger();
		merger.analyseCommandLine(argv.toArray(new String[0]));
		merger.initADLMContentsMerger();
		frame = merger.getViewAppliFrame();
		// Every test acts on merge 0 through vm.
		vm = show(0);
	}

	private ADLMViewMerge show(int merge) throws Exception {
		SwingUtilities.invokeAndWait(() -> merger.getMerge(merge).solveMerge());
		return merger.getMerge(merge).getViewMerge();
	}

	private void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	private void command(String command) throws Exception {
		// Sends the action command straight to the view's menuEvent on the event thread, without a
		// menu item.
		edt(() -> vm.menuEvent(new ActionEvent(this, 0, command)));
	}

	/** Clicks the item, whose dialogs the answering thread closes. */
	private void click(AbstractButton item, Thread answering) throws Exception {
		// Run with invokeAndWait, so when a modal dialog opens the call only returns once the
		// answering thread has closed it.
		edt(item::doClick);
		answering.join(15000);
		assertFalse(answering.isAlive());
	}

	private static String nls(String key) {
		return CATJTINLS.getText("contentsMerger", key);
	}

	/**
	 * On another thread, for each label in turn: waits for a new dialog on top with a button of that
	 * text, runs before on the first such dialog, clicks the button; a null label closes the new
	 * dialog with its close button.
	 */
	private Thread answer(Consumer<Window> before, String... labels) {
		Thread t = new Thread(() -> {
			try {
				// Windows present when the last button was clicked; each next label is searched
				// only in a window not in this list, so a dialog still closing is not answered
				// twice, and the first label accepts any dialog on top.
				List<Window> seen = List.of();
				for (String label : labels) {
					AbstractButton b = null;
					// Up to 200 tries 50 ms apart for each label.
					for (int i = 0; i < 200 && b == null; i++) {
						Thread.sleep(50);
						Window w = top();
						if (w != null && !seen.contains(w))
							b = find(w, AbstractButton.class, label);
					}
					Window w = SwingUtilities.getWindowAncestor(b);
					// before runs only for the first dialog, with invokeAndWait so its edits are
					// in place before the click.
					if (seen.isEmpty() && before != null)
						SwingUtilities.invokeAndWait(() -> before.accept(w));
					seen = List.of(Window.getWindows());
					// invokeLater, because the click may open another modal dialog, which would
					// block this thread; a null label sends WINDOW_CLOSING as the close button
					// does, and with find given no text, b is the dialog's first button.
					SwingUtilities.invokeLater(label == null ? () -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)) : b::doClick);
				}
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.start();
		return t;
	}

	/** The newest dialog showing. */
	private static Window top() {
		Window[] windows = Window.getWindows();
		// The scan starts from the end of getWindows, so the last showing JDialog in that array is
		// returned.
		for (int w = windows.length - 1; w >= 0; w--)
			if (windows[w] instanceof JDialog && windows[w].isShowing())
				return windows[w];
		return null;
	}

	/** The first component of that type in c, with that text if text is not null. */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			// The cast to AbstractButton happens only when a text is given, so a text must be
			// passed only with button types.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	void saveAndQuitIsOfferedWhenAllIsSolvedAndSaveWritesTheResult() throws Exception {
		// With -out, solving the last difference opens a finish prompt, which the answering thread
		// cancels; until then mi_save stays disabled.
		open(BASE, BASE.replace("two", "TWO"), BASE.replace("four", "FOUR"), "-mode", "3", "-out", dir + "/res");
		assertFalse(frame.mi_save.isEnabled());
		Thread prompt = answer(null, nls("CANCEL"));
		command("LEFT");
		command("NEXT_UNRES_DIFF");
		command("RIGHT");
		prompt.join(15000);
		assertFalse(prompt.isAlive());
		assertTrue(frame.mi_save.isEnabled());
		// save is expected to return 0 and write both taken lines into the -out file.
		edt(() -> assertEquals(0, vm.save()));
		assertEquals("caf\u00e9\nTWO\nthree\nFOUR\nfive\n", Files.readString(new File(dir, "res").toPath(), ISO_8859_1));
	}

	@Test
	void saveAsWritesTheChosenFileAndAsksBeforeOverwriting() throws Exception {
		open(BASE, BASE.replace("two", "TWO"), BASE.replace("four", "FOUR"), "-mode", "3");
		String path = dir + "/copy";
		// Fills the first text field of the save dialog with the target path.
		Consumer<Window> type = w -> find(w, JTextField.class, null).setText(path);
		// Nothing is resolved yet, so the saved text is the starting result, BASE.
		click(frame.mi_saveAs, answer(type, nls("OK")));
		assertEquals(BASE, Files.readString(new File(path).toPath(), ISO_8859_1));
		command("LEFT");
		// The file now exists, so a question follows the OK; No keeps the old content.
		click(frame.mi_saveAs, answer(type, nls("OK"), UIManager.getString("OptionPane.noButtonText")));
		assertEquals(BASE, Files.readString(new File(path).toPath(), ISO_8859_1));
		// Yes overwrites the file with the result that has "TWO", and the view stays open with one
		// difference left.
		click(frame.mi_saveAs, answer(type, nls("OK"), UIManager.getString("OptionPane.yesButtonText")));
		assertEquals(BASE.replace("two", "TWO"), Files.readString(new File(path).toPath(), ISO_8859_1));
		assertTrue(vm.isShowing());
		assertEquals(1, vm._ndiff_to_solve);
	}

	@Test
	void closingAsksAndCancelKeepsTheWindowOpen() throws Exception {
		open(BASE, BASE.replace("two", "TWO"), BASE, "-mode", "3", "-out", dir + "/res");
		assertEquals(1, ADLMContentsMerger._return_code);
		// LEFT solves the only difference and the finish prompt opens; this answer cancels it.
		answer(null, nls("CANCEL"));
		command("LEFT");
		boolean[] saveOffered = new boolean[1];
		// Records, before cancelling, whether the close question offers to save and close.
		Thread t = answer(w -> saveOffered[0] = find(w, AbstractButton.class, nls("SAVE_AND_CLOSE")) != null, nls("CANCEL"));
		edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		t.join(15000);
		assertTrue(saveOffered[0]);
		assertTrue(vm.isShowing());
		t = answer(null, nls("CLOSE_WITHOUT_SAVING"));
		// The internal frame is closed without saving, which must also remove its Window menu
		// entry.
		edt(() -> vm.doDefaultCloseAction());
		t.join(15000);
		assertFalse(vm.isShowing());
		assertEquals(frame.nbMenuWindowItemAtLaunch, frame.menuWindow.getItemCount());
		assertEquals(1, vm._ndiff_to_solve);
	}

	@Test
	void settingsApplyToTheOpenWindowAndAreKeptForTheNextStart() throws Exception {
		open(BASE, BASE.replace("two", "TWO"), BASE.replace("four", "FOUR"), "-mode", "3");
		try {
			// Default only fills the widgets: Cancel keeps the values in use, and OK would still ask
			// before changing the ignore options.
			ADLMPreferencesManager.ignoreBlanks = true;
			ADLMPreferencesManager.TABSET_WIDTH = 8;
			ADLMSettingsDialog settings = (ADLMSettingsDialog) frame.getSettingsDialog();
			boolean[] shown = new boolean[2];
			click(frame.mi_settings, answer(w -> {
				find(w, AbstractButton.class, nls("DEFAULT")).doClick();
				shown[0] = find(w, JCheckBox.class, nls("differenceBlanks")).isSelected();
				shown[1] = settings.lastValueForIgnoreBlanks;
			}, nls("CANCEL")));
			assertFalse(shown[0]);
			assertTrue(shown[1]);
			assertTrue(ADLMPreferencesManager.ignoreBlanks);
			assertEquals(8, ADLMPreferencesManager.TABSET_WIDTH);
			ADLMPreferencesManager.ignoreBlanks = false;
			ADLMPreferencesManager.TABSET_WIDTH = 4;
			click(frame.mi_settings, answer(w -> {
				find(w, JCheckBox.class, nls("INFO_SHOW_ANCESTOR")).setSelected(false);
				find(w, JCheckBox.class, nls("CHECK_BOX_LINES")).setSelected(false);
			}, nls("OK")));
			assertEquals("caf\u00e9\n\nthree\n\nfive\n", vm._editor0.getText());
			Properties saved = new Properties();
			// The preferences are read from SCMMerger.pref in ADL_USER_PATH, written by the OK.
			saved.load(new StringReader(Files.readString(new File(System.getenv("ADL_USER_PATH"), "SCMMerger.pref").toPath())));
			assertEquals("false", saved.getProperty("DisplayLineNumbers"));
			ADLMPreferencesManager.DisplayAncestorInResultFile = true;
			// Set true in memory just before, so reading false back proves the file holds the
			// unticked value.
			ADLMPreferencesManager.getInstance().loadPreferences();
			assertFalse(ADLMPreferencesManager.DisplayAncestorInResultFile);
		}
		finally {
			// Put back and saved, since the preference file and statics outlive this test.
			ADLMPreferencesManager.DisplayAncestorInResultFile = ADLMPreferencesManager.DisplayLineNumbers = true;
			ADLMPreferencesManager.getInstance().savePreferences();
		}
	}

	@Test
	void ignoringBlanksRecomputesTheMerges() throws Exception {
		open("a b\nmid\nx\n", "a  b\nmid\nx\n", "a b\nmid\ny\n", "-mode", "3");
		assertEquals(2, vm._ndiff_to_solve);
		try {
			// closing the warning with its close button cancels like its Cancel button
			SwingUtilities.invokeLater(frame.mi_settings::doClick);
			// OK raises a warning; the null label closes it with its close button.
			answer(w -> find(w, JCheckBox.class, nls("differenceBlanks")).setSelected(true), nls("OK"), null).join(15000);
			// An empty task run with invokeAndWait lets events already queued finish first.
			edt(() -> {});
			// The settings dialog is back on top; Cancel closes it, so the option stays off and
			// the view stays open.
			Thread cancel = answer(null, nls("CANCEL"));
			cancel.join(15000);
			edt(() -> {});
			assertFalse(cancel.isAlive());
			assertFalse(ADLMPreferencesManager.ignoreBlanks);
			assertTrue(vm.isShowing());
			// This time both OKs are taken, the open merge is closed without saving and a last
			// dialog is cancelled; recomputed, merge 0 has one difference, as the blank-only
			// change no longer counts.
			click(frame.mi_settings, answer(w -> find(w, JCheckBox.class, nls("differenceBlanks")).setSelected(true),
					nls("OK"), nls("OK"), nls("CLOSE_WITHOUT_SAVING"), nls("CANCEL")));
			assertEquals(1, show(0)._ndiff_to_solve);
		}
		finally {
			ADLMPreferencesManager.ignoreBlanks = false;
			ADLMPreferencesManager.getInstance().savePreferences();
		}
	}

	@Test
	void theWindowMenuBringsBackTheMergeChosen() throws Exception {
		open(BASE, BASE.replace("two", "TWO"), BASE.replace("four", "FOUR"), "-mode", "3", "4");
		ADLMViewMerge first = vm;
		ADLMViewMerge second = show(1);
		// Each opened merge adds one entry after the launch items, in the order opened.
		assertEquals(2, frame.menuWindow.getItemCount() - frame.nbMenuWindowItemAtLaunch);
		edt(() -> {
			try {
				first.setIcon(true);
			}
			catch (PropertyVetoException e) {
				throw new RuntimeException(e);
			}
			// The first entry must restore the iconified view and make it active.
			frame.menuWindow.getItem(frame.nbMenuWindowItemAtLaunch).doClick();
		});
		assertFalse(first.isIcon());
		assertSame(first, ADLMViewAppliFrame.getActiveInternalFrame());
		edt(() -> frame.menuWindow.getItem(frame.nbMenuWindowItemAtLaunch + 1).doClick());
		assertSame(second, ADLMViewAppliFrame.getActiveInternalFrame());
	}

	@Test
	void chainButtonsLinkAndUnlinkTheScrolling() throws Exception {
		StringBuilder base = new StringBuilder();
		// 150 lines of about 200 characters each give both scroll bars enough range for the values
		// used.
		for (int i = 0; i < 150; i++)
			base.append("line " + i + " " + "word ".repeat(40) + "\n");
		String text = base.toString();
		open(text, text.replace("line 10 ", "LINE 10 "), text.replace("line 100 ", "LINE 100 "), "-mode", "3");
		linked(vm._editor1.getScrollPane().getVerticalScrollBar(), vm._editor0.getScrollPane().getVerticalScrollBar(),
				vm._editor1.getEditorIsLinkedButton(), 300);
		linked(vm._editor1.getScrollPane().getHorizontalScrollBar(), vm._editor0.getScrollPane().getHorizontalScrollBar(),
				vm._editor1.getEditorIsLinkedHorizontallyButton(), 100);
	}

	/** Moving bar moves the result's bar too, until the chain button is clicked. */
	private void linked(JScrollBar bar, JScrollBar result, AbstractButton chain, int value) throws Exception {
		// Moving a version editor's bar must move the result editor's bar to the same value.
		edt(() -> bar.setValue(value));
		assertEquals(value, result.getValue());
		edt(() -> {
			chain.doClick();
			// After the chain button unlinks them, doubling this bar leaves the result's bar at
			// the first value.
			bar.setValue(2 * value);
		});
		assertEquals(value, result.getValue());
	}
}
