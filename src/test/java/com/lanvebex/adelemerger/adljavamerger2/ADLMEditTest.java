package com.lanvebex.adelemerger.adljavamerger2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;

/**
 * The window jobs that move in, select, highlight, edit, search and go to lines of a merge,
 * on a common-ancestor merge of 60 lines whose differences are parts 1 ("cat", v1 "cot", v2 "cut"),
 * 3 (line 30, changed in v1) and 5 (line 58, changed in v2).
 */
class ADLMEditTest {

	@TempDir
	File dir;

	/**
	 * Set by open and released by close after each test.
	 */
	ADLMContentsMerger merger;
	ADLMViewAppliFrame frame;
	ADLMViewMerge w;

	interface Step { void run() throws Exception; }

	@AfterEach
	void close() throws Exception {
		// Disposes the frame on the Swing thread, then removes the merger's saved input copies.
		edt(() -> frame.dispose());
		merger.deleteSavedInputFiles();
	}

	private String file(String name, String a, String b, String c) throws Exception {
		StringBuilder s = new StringBuilder();
		for (int i = 1; i <= 60; i++)
			s.append(i == 2 ? a : i == 30 ? b : i == 58 ? c : "line " + i).append('\n');
		File f = new File(dir, name);
		Files.writeString(f.toPath(), s);
		return f.getPath();
	}

	/** Opens the merge the arguments build first (common ancestor, or previous with -mode 1). */
	private void open(String... mode) throws Exception {
		List<String> argv = new ArrayList<String>(List.of("adlmerger"));
		argv.addAll(List.of(mode.length > 0 ? mode : new String[] {"-mode", "3"}));
		argv.addAll(List.of("-anc", file("base", "cat", "line 30", "line 58")));
		argv.add(file("v1", "cot", "line 30 v1", "line 58"));
		argv.add(file("v2", "cut", "line 30", "line 58 v2"));
		merger = new ADLMContentsMerger();
		merger.analyseCommandLine(argv.toArray(new String[0]));
		merger.initADLMContentsMerger();
		frame = merger.getViewAppliFrame();
		// solveMerge builds the merge view, so w is read only after it has run on the Swing
		// thread.
		edt(() -> merger.getMerge(0).solveMerge());
		w = merger.getMerge(0).getViewMerge();
	}

	private static void edt(Step s) throws Exception {
		Exception[] e = new Exception[1];
		// A checked exception is kept and rethrown on the test thread so the test fails with it;
		// invokeAndWait returns only after the step has run.
		SwingUtilities.invokeAndWait(() -> { try { s.run(); } catch (Exception x) { e[0] = x; } });
		if (e[0] != null)
			throw e[0];
	}

	/**
	 * The index of the current part for the reference editor.
	 */
	private int cur() { return w._curr_diff[w._diffRef]; }

	private void cmd(String c) { w.menuEvent(new ActionEvent(this, 0, c)); }

	private ADLMPartPosition part(ADLMEditor ed, int p) throws Exception { return ((ADLMMergerDocument) ed.getDocument()).partInfo(p); }

	/**
	 * A part shows when the y of its start in the result editor lies inside the visible rectangle.
	 */
	private boolean shows(int p) {
		Rectangle r = w._editor0.getVisibleRect();
		int y = w._editor0.partToY(p, 0);
		return y >= r.y && y < r.y + r.height;
	}

	/** A left-button press on part p of the editor, as a click there. */
	private void press(ADLMEditor ed, int p) throws Exception {
		// Presses two pixels inside the box of the part's first character, so the press lands in
		// that part.
		Rectangle r = ed.modelToView(part(ed, p)._part_pos);
		ed.dispatchEvent(new MouseEvent(ed, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, r.x + 2, r.y + 2, 1, false));
	}

	private AbstractButton item(String key) {
		// Searches menu 1 of the menu bar for the button whose text is the catalog message of the
		// key.
		return (AbstractButton) find(frame.getJMenuBar().getMenu(1).getPopupMenu(), c -> c instanceof AbstractButton && ((AbstractButton) c).getText().equals(nls(key)));
	}

	private static String nls(String key) { return CATJTINLS.getText("contentsMerger", key); }

	static final Consumer<JOptionPane> OK = p -> p.setValue(JOptionPane.OK_OPTION);

	/**
	 * Depth-first over the component tree; returns the first match or null.
	 */
	private static Component find(Container c, Predicate<Component> test) {
		for (Component k : c.getComponents()) {
			if (test.test(k))
				return k;
			Component t = k instanceof Container ? find((Container) k, test) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	/** Starts the step on the Swing thread, answers the modal option dialog it opens, and returns that dialog's pane. */
	private JOptionPane answer(Step s, Consumer<JOptionPane> reply) throws Exception {
		// invokeLater is needed because the modal dialog blocks the Swing thread until it is
		// answered; the test thread polls every 50 ms, up to 100 times, for a showing JDialog that
		// holds a JOptionPane.
		SwingUtilities.invokeLater(() -> { try { s.run(); } catch (Exception x) { throw new RuntimeException(x); } });
		JOptionPane pane = null;
		for (int i = 0; i < 100 && pane == null; i++) {
			Thread.sleep(50);
			for (Window win : Window.getWindows())
				if (win.isShowing() && win instanceof JDialog)
					pane = (JOptionPane) find((JDialog) win, c -> c instanceof JOptionPane);
		}
		JOptionPane p = pane;
		// The reply runs on the Swing thread; the empty step after it waits for the events queued
		// by closing the dialog.
		edt(() -> reply.accept(p));
		edt(() -> {});
		return pane;
	}

	@Test
	void goToMovesBetweenDifferencesScrollsAndWarnsAtTheEnd() throws Exception {
		open();
		edt(() -> {
			assertEquals(1, cur());
			frame.mi_nextDiff.doClick(0);
			// Next difference skips the common part 2 and lands on 3.
			assertEquals(3, cur());
			// LEFT solves part 3 with the left text, so the next unresolved search from part 1
			// skips 3 and reaches 5, scrolling it into view.
			cmd("LEFT");
			frame.mi_prevDiff.doClick(0);
			assertEquals(1, cur());
			frame.mi_nextUnresolved.doClick(0);
			assertEquals(5, cur());
			assertTrue(shows(5));
			frame.mi_prevUnresolved.doClick(0);
			assertEquals(1, cur());
			// Scrolling to the bottom hides part 1; center difference brings it back into view.
			w._editor0.getScrollPane().getVerticalScrollBar().setValue(w._editor0.getHeight());
			assertFalse(shows(1));
			frame.mi_centerDiff.doClick(0);
			assertTrue(shows(1));
			// A click on the common part 4 makes it current, and previous difference from there is
			// 3.
			press(w.getEditorLeft(), 4);
			assertEquals(4, cur());
			frame.mi_prevDiff.doClick(0);
			assertEquals(3, cur());
			press(w.getEditorLeft(), 5);
			assertEquals(5, cur());
		});
		// At the last difference, NEXT_DIFF shows the "300" message and part 5 stays current.
		assertEquals(nls("300"), answer(() -> cmd("NEXT_DIFF"), OK).getMessage());
		assertEquals(5, cur());
	}

	@Test
	void selectDifferenceSelectsTheCurrentPartInTheLastActiveEditor() throws Exception {
		open();
		edt(() -> {
			// Before any click, the selection goes to the result editor; after a click on part 3
			// in the left editor, it goes there.
			frame.mi_diff.doClick(0);
			assertEquals("cat\n", w._editor0.getSelectedText());
			press(w.getEditorLeft(), 3);
			frame.mi_diff.doClick(0);
			assertEquals("line 30 v1\n", w.getEditorLeft().getSelectedText());
		});
	}

	@Test
	void highlightComboMarksTheDifferingCharactersOfTheChosenEditors() throws Exception {
		open();
		String[] expected = {"L:o M:a", "L:o R:u", "M:a R:u", ""};
		for (int i = 0; i < 4; i++) {
			int state = i;
			edt(() -> {
				frame.highlightComboBox.setSelectedIndex(state);
				List<String> marks = new ArrayList<String>();
				for (Object o : w.highlightedPartsVector) {
					ADLMHighlightedPart h = (ADLMHighlightedPart) o;
					String side = h._ed == w.getEditorLeft() ? "L:" : h._ed == w.getEditorMiddle() ? "M:" : "R:";
					marks.add(side + h._ed.getDocument().getText(h._pos, h._len));
				}
				marks.sort(null);
				assertEquals(expected[state], String.join(" ", marks));
			});
		}
		edt(() -> frame.highlightComboBox.setSelectedIndex(1));
	}

	@Test
	void typingInAnUnsolvedDifferenceSolvesItAndCanBeUndone() throws Exception {
		open();
		ADLMEditor result = w._editor0;
		edt(() -> {
			// Part 2 is common, so typing there leaves the three differences 1, 3 and 5 unsolved;
			// typing in part 3 solves it.
			result.setCaretPosition(part(result, 2)._part_pos);
			result.replaceSelection("new ");
			assertEquals(3, w._ndiff_to_solve);
			result.setCaretPosition(part(result, 3)._part_pos);
			result.replaceSelection("my ");
			assertEquals(2, w._ndiff_to_solve);
			assertTrue(result.getText().contains("\nnew line 3\n") && result.getText().contains("\nmy line 30\n"));
			// Undo removes only the last typing; redo puts it back.
			frame.mi_undo.doClick(0);
			assertTrue(result.getText().contains("\nline 30\n"));
			frame.mi_redo.doClick(0);
			assertTrue(result.getText().contains("\nmy line 30\n"));
			// A resolution by the program clears the history: nothing is left to undo.
			cmd("PREV_DIFF");
			cmd("LEFT");
			frame.mi_undo.doClick(0);
			assertTrue(result.getText().startsWith("line 1\ncot\nnew line 3\n") && result.getText().contains("\nmy line 30\n"));
		});
	}

	@Test
	void cutCopyPasteAndClearActOnTheResultEditor() throws Exception {
		open();
		edt(() -> {
			ADLMEditor left = w.getEditorLeft(), result = w._editor0;
			// A selection in a side editor enables copy only; a selection in the result editor
			// enables cut, copy, paste and clear.
			left.select(0, 4);
			frame.updateMenusAndToolbars(w, left, cur());
			assertTrue(frame.mi_copy.isEnabled());
			assertFalse(frame.mi_cut.isEnabled() || frame.mi_paste.isEnabled() || frame.mi_clear.isEnabled());
			int p = part(result, 2)._part_pos;
			result.select(p, p + 7);
			frame.updateMenusAndToolbars(w, result, cur());
			assertTrue(frame.mi_cut.isEnabled() && frame.mi_copy.isEnabled() && frame.mi_paste.isEnabled() && frame.mi_clear.isEnabled());
			frame.mi_copy.doClick(0);
			result.setCaretPosition(part(result, 3)._part_pos);
			frame.mi_paste.doClick(0);
			assertTrue(result.getText().contains("\nline 3\nline 30\n"), result.getText());
			result.select(p, p + 5);
			cmd("CUT");
			result.select(p, p + 1);
			cmd("CLEAR");
			assertTrue(result.getText().startsWith("line 1\ncat\n\nline 4\n"), result.getText());
		});
	}

	@Test
	void findAndReplaceFollowWholeWordCaseAndDirection() throws Exception {
		open();
		edt(() -> item("FIND").doClick(0));
		ADLMFindReplaceDialog f = frame.mi_findReplaceDialog;
		ADLMEditor result = w._editor0;
		edt(() -> {
			result.setCaretPosition(part(result, 2)._part_pos);
			f.m_txtFind1.setText("lin");
			f.m_modelWord.setSelected(true);
			// With whole word on, "lin" is not found, because an 'e' always follows it.
			assertEquals(0, f.findNext(false, false));
			f.m_txtFind1.setText("LINE 4");
			f.m_modelWord.setSelected(false);
			f.m_modelCase.setSelected(true);
			assertEquals(0, f.findNext(false, false));
			f.m_modelCase.setSelected(false);
			assertEquals(1, f.findNext(false, false));
			assertEquals("line 4\n", result.getText(result.getSelectionStart(), 7));
			assertEquals(1, f.findNext(false, false));
			assertEquals("line 40", result.getText(result.getSelectionStart(), 7));
			f.m_txtFind1.setText("line");
			f.m_docReplace.insertString(0, "LINE", null);
			f.m_modelWord.setSelected(true);
			f.m_modelCase.setSelected(true);
			f.m_modelUp.setSelected(true);
			assertEquals(1, f.findNext(true, false));
			f.m_modelDown.setSelected(true);
		});
		assertTrue(result.getText().contains("\nline 39\nLINE 40\nline 41\n"), result.getText());
		AbstractButton all = (AbstractButton) find(f, c -> c instanceof AbstractButton && ((AbstractButton) c).getText().equals(nls("0949")));
		assertEquals(20 + nls("0947"), answer(() -> all.doClick(0), OK).getMessage());
		assertTrue(result.getText().contains("\nline 39\nLINE 40\nLINE 41\n") && result.getText().endsWith("\nLINE 60\n"));
		// ticking the case after a search that ignored it takes a new snapshot of the text
		edt(() -> {
			f.setSelectedIndex(0);
			result.setCaretPosition(0);
			f.m_txtFind1.setText("line 5");
			f.m_modelWord.setSelected(false);
			f.m_modelCase.setSelected(false);
			assertEquals(1, f.findNext(false, false));
			f.m_txtFind1.setText("LINE 5");
			f.m_modelCase.setSelected(true);
			assertEquals(1, f.findNext(false, false));
			assertEquals("LINE 50", result.getText(result.getSelectionStart(), 7));
		});
	}

	@Test
	void goToLineMovesTheCaretToTheLineTyped() throws Exception {
		open();
		String[] shown = new String[1];
		answer(() -> item("GOTOLINE").doClick(0), p -> {
			JTextField field = (JTextField) find(p, c -> c instanceof JTextField);
			shown[0] = field.getText();
			field.setText("40");
			p.setValue(p.getOptions()[0]);
		});
		assertEquals("2", shown[0]);
		edt(() -> assertEquals("line 40\n", w._editor0.getText(w._editor0.getCaretPosition(), 8)));
	}

	/** Previous mode moves through its own part list, selects at the caret and solves typing through the interdiffs. */
	@Test
	void previousModeMovesSelectsAndSolvesByTyping() throws Exception {
		open("-mode", "1", "-prev", file("prev", "cat", "line 30", "line 58"));
		edt(() -> {
			// The previous file has the ancestor's text, so two differences are left to solve;
			// next difference goes to part 5 of this mode's own part list.
			assertEquals(2, w._ndiff_to_solve);
			frame.mi_nextDiff.doClick(0);
			assertEquals(5, cur());
			frame.mi_diff.doClick(0);
			assertEquals("line 58 v2\n", w._editor2.getSelectedText());
			ADLMEditor result = w._editor0;
			result.setCaretPosition(result.getText().indexOf("line 58\n"));
			result.replaceSelection("my ");
			assertEquals(1, w._ndiff_to_solve);
			assertTrue(w._merge._parts3[5].getSolved());
		});
	}
}
