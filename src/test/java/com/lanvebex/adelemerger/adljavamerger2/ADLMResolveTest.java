/*
 * Drives each resolving command of the merge window through real menu items, tool bar buttons and
 * popup items, and checks the result editor text and the count of unresolved differences after
 * each. Every test calls open, which rebuilds the merger from four written files; show solves one
 * merge and keeps its view in vm, on which click, popup, next and check then act. Actions run with
 * invokeAndWait so the checks see their effect, except in the chooser test, where a modal dialog
 * would block and invokeLater is paired with waitFor.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The resolving jobs of the merge window, each run through the menus, tool bar or popup of the
 * window as a user runs them, on an ancestor, a previous version and two versions. No -out is
 * given, so no finish prompt opens.
 */
class ADLMResolveTest extends ADLMTestBase {

	static final String BASE = "one\ntwo\nthree\nfour\nfive\nsix\nseven\n";
	static final String V1 = "one\nTWO\nthree\nfour\nFIVE\nsix\nseven\n";
	static final String V2 = "one\ntwo\nthree\n4\nfive\nsix\nSEVEN\n";

	ADLMViewAppliFrame frame;
	ADLMViewMerge vm;

	/** Builds the merges of the given modes (1 to 4) and opens merge number merge, if not negative. */
	private void open(int merge, String... modes) throws Exception {
		// A test may call open twice, and @AfterEach only closes the last merger, so the previous
		// one is closed here first.
		close();
		// The modes follow -mode, then -prev and -anc each take their file, and the two versions
		// come last.
		List<String> argv = new ArrayList<String>(List.of("adlmerger", "-mode"));
		argv.addAll(List.of(modes));
		argv.addAll(List.of("-prev", file("p1", V1.replace("FIVE", "five")), "-anc", file("base", BASE), file("v1", V1), file("v2", V2)));
		merger = new ADLMContentsMerger();
		merger.analyseCommandLine(argv.toArray(new String[0]));
		merger.initADLMContentsMerger();
		frame = merger.getViewAppliFrame();
		// A negative number opens no merge, leaving the choice to the mode chooser.
		if (merge >= 0)
			show(merge);
	}

	private void show(int merge) throws Exception {
		// solveMerge runs on the event thread, as Swing code must; the view is read after the call
		// has returned.
		SwingUtilities.invokeAndWait(() -> merger.getMerge(merge).solveMerge());
		vm = merger.getMerge(merge).getViewMerge();
	}

	/** Clicks each item or button in turn, as a user does. */
	private void click(AbstractButton... items) throws Exception {
		for (AbstractButton item : items)
			SwingUtilities.invokeAndWait(() -> item.doClick());
	}

	/** Opens the result editor's popup, then clicks its item. */
	private void popup(AbstractButton item) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The popup is opened first so the item is clicked as it is from the open popup menu.
			vm.getFocus().popup(0, 0);
			item.doClick();
		});
	}

	private void next() throws Exception {
		// The command goes straight to menuEvent and moves to the next unresolved difference,
		// which the resolving commands then act on.
		SwingUtilities.invokeAndWait(() -> vm.menuEvent(new ActionEvent(this, 0, "NEXT_UNRES_DIFF")));
	}

	private void check(String result, int left) {
		assertEquals(result, vm._editor0.getText());
		// _ndiff_to_solve is the count of differences still unresolved in the view.
		assertEquals(left, vm._ndiff_to_solve);
	}

	/**
	 * Depth-first in component order, so the buttons come in the order the chooser lays them out,
	 * which the titles assertion relies on.
	 */
	private static void radios(Container c, List<JRadioButton> found) {
		for (Component child : c.getComponents()) {
			if (child instanceof JRadioButton)
				found.add((JRadioButton) child);
			else if (child instanceof Container)
				radios((Container) child, found);
		}
	}

	private static void waitFor(Component c) throws Exception {
		// Up to 200 tries 50 ms apart, about ten seconds, before asserting.
		for (int i = 0; i < 200 && !c.isShowing(); i++)
			Thread.sleep(50);
		assertTrue(c.isShowing());
	}

	@Test
	void chooserListsTheMergesOkOpensOneModifyOpensTheSettings() throws Exception {
		open(-1, "1", "2", "3", "4");
		ADLMResolutionModeChooser chooser = merger._resolutionModeChooser;
		// invokeLater, because the chooser is modal and a click run with invokeAndWait would not
		// return while it is open.
		SwingUtilities.invokeLater(() -> frame.getJMenuBar().getMenu(0).getItem(0).doClick());
		waitFor(chooser);
		List<JRadioButton> radios = new ArrayList<JRadioButton>();
		radios(chooser.getContentPane(), radios);
		List<String> titles = new ArrayList<String>();
		radios.forEach(r -> titles.add(r.getText()));
		assertEquals(List.of("Integrate the changes of version 2 into version 1 (3 differences)",
				"Integrate the changes of version 1 into version 2 (1 differences)",
				"Merge with the common ancestor, with recommendations (3 differences)",
				"Compare version 1 and version 2, without ancestor (3 differences)"), titles);
		SwingUtilities.invokeAndWait(() -> {
			// Index 2 is the third radio, mode 3, whose merge getMerge(2) then returns.
			radios.get(2).setSelected(true);
			chooser.okButton.doClick();
		});
		assertTrue(!chooser.isShowing());
		vm = merger.getMerge(2).getViewMerge();
		assertTrue(vm.isShowing());
		assertEquals(vm, ADLMViewAppliFrame.getActiveInternalFrame());
		assertEquals(V1, vm.getEditorLeft().getText());
		assertEquals(BASE, vm.getEditorMiddle().getText());
		assertEquals(V2, vm.getEditorRight().getText());
		SwingUtilities.invokeLater(() -> frame.button_open_mode.doClick());
		waitFor(chooser);
		// Modify must close the chooser and open the settings dialog, which is hidden at the end
		// so no dialog stays open after the test.
		SwingUtilities.invokeLater(() -> chooser.modifyButton.doClick());
		waitFor(frame.getSettingsDialog());
		assertTrue(!chooser.isShowing());
		SwingUtilities.invokeAndWait(() -> frame.getSettingsDialog().setVisible(false));
	}

	@Test
	void takingOneSideRewritesTheResultPart() throws Exception {
		open(0, "4");
		click(frame.mi_left);
		check("one\nTWO\nthree\n\nsix\n\n", 2);
		next();
		click(frame.button_right);
		// Taking the right side on the second difference brings V2's "4" and "five", leaving one.
		check("one\nTWO\nthree\n4\nfive\nsix\n\n", 1);
		next();
		popup(vm._editor0.leftRigthItem);
		check("one\nTWO\nthree\n4\nfive\nsix\nseven\nSEVEN\n", 0);
		open(0, "3");
		click(frame.mi_rightLeft);
		check("one\ntwo\nTWO\nthree\nfour\nfive\nsix\nseven\n", 2);
		next();
		// Applying keeps the text already in the result part, so the text stays the same while the
		// count drops.
		click(frame.button_apply);
		check("one\ntwo\nTWO\nthree\nfour\nfive\nsix\nseven\n", 1);
		next();
		click(frame.mi_apply);
		check("one\ntwo\nTWO\nthree\nfour\nfive\nsix\nseven\n", 0);
	}

	@Test
	void recommendationTakesTheChangedSide() throws Exception {
		open(0, "3");
		click(frame.mi_recom);
		check("one\nTWO\nthree\nfour\nfive\nsix\nseven\n", 2);
		next();
		// both sides changed here: no recommendation, the item and button are disabled
		click(frame.mi_recom, frame.button_recom);
		check("one\nTWO\nthree\nfour\nfive\nsix\nseven\n", 2);
		next();
		popup(vm._editor0.recommendItem);
		check("one\nTWO\nthree\nfour\nfive\nsix\nSEVEN\n", 1);
	}

	@Test
	void integratingInPreviousModeBringsTheChangesOfTheOtherVersion() throws Exception {
		// Merge 0 is mode 1, whose result starts as V1 with three differences.
		open(0, "1", "2");
		click(frame.mi_integrateBefore);
		check("one\ntwo\nTWO\nthree\nfour\nFIVE\nsix\nseven\n", 2);
		next();
		click(frame.button_integrateAfter);
		check("one\ntwo\nTWO\nthree\nfour\nFIVE\n4\nsix\nseven\n", 1);
		next();
		popup(vm._editor2.integrateItem);
		check("one\ntwo\nTWO\nthree\nfour\nFIVE\n4\nsix\nSEVEN\n", 0);
		// Merge 1 is mode 2, with a single difference; applying it leaves V2.
		show(1);
		click(frame.mi_apply);
		check(V2, 0);
	}

	@Test
	void resetPutsBackTheStartingText() throws Exception {
		open(0, "3");
		click(frame.mi_left, frame.mi_reset);
		// Reset after taking a side brings back the starting text, BASE in mode 3, with all three
		// differences unresolved again.
		check(BASE, 3);
		open(0, "1");
		click(frame.button_integrate);
		check(V1.replace("TWO", "two"), 2);
		popup(vm._editor2.resetItem2);
		check(V1, 3);
	}

	@Test
	void selectAllResolvesEveryDifference() throws Exception {
		String[] expected = {V1, V2, "one\nTWO\ntwo\nthree\nfour\nFIVE\n4\nfive\nsix\nseven\nSEVEN\n",
				"one\ntwo\nTWO\nthree\n4\nfive\nfour\nFIVE\nsix\nSEVEN\nseven\n", "one\nTWO\nthree\nfour\nfive\nsix\nSEVEN\n"};
		for (int i = 0; i < expected.length; i++) {
			open(0, "3");
			click(new AbstractButton[] {frame.mi_leftAll, frame.mi_rightAll, frame.mi_leftRightAll, frame.mi_rightLeftAll,
					frame.mi_recomAll}[i]);
			// Recommending all leaves one difference, the one both sides changed, so its result
			// part keeps the ancestor's "four" and "five".
			check(expected[i], i == 4 ? 1 : 0);
		}
		open(0, "1");
		// Mode 1 starts from V1, so applying every difference keeps V1.
		click(frame.mi_applyAll);
		check(V1, 0);
	}

	@Test
	void resetAllReopensTheWindowWithEveryDifferenceUnresolved() throws Exception {
		open(0, "3");
		ADLMViewMerge before = vm;
		click(frame.mi_leftAll, frame.mi_resetAll);
		// Reset all replaces the view, so the current one is fetched again from the merge.
		vm = merger.getMerge(0).getViewMerge();
		assertNotSame(before, vm);
		assertTrue(vm.isShowing() && !before.isShowing());
		check(BASE, 3);
		// Exactly one Window menu entry past those present at launch shows the old view's entry
		// was removed.
		assertEquals(1, frame.menuWindow.getItemCount() - frame.nbMenuWindowItemAtLaunch);
	}

	/** The result editor's parts map to _parts3 parts: "seven" is difference 3, while 1 is current. */
	@Test
	void hoveringTheResultInPreviousModeDescribesThePartUnderThePointer() throws Exception {
		open(0, "1");
		SwingUtilities.invokeAndWait(() -> {
			try {
				// modelToView gives the rectangle of the first character of "seven"; one pixel in
				// puts the pointer inside it.
				Rectangle r = vm._editor0.modelToView(vm._editor0.getText().indexOf("seven"));
				vm._editor0.dispatchEvent(new MouseEvent(vm._editor0, MouseEvent.MOUSE_MOVED, 0, 0, r.x + 1, r.y + 1, 0, false));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		String status = "Difference under the pointer: 3 of 3. Still 3 difference(s) to resolve.";
		// The status label is polled, up to 100 tries 50 ms apart, instead of read once after the
		// event.
		for (int i = 0; i < 100 && !status.equals(vm._mainPanel._label_Status.getText()); i++)
			Thread.sleep(50);
		assertEquals(status, vm._mainPanel._label_Status.getText());
	}
}
