package com.lanvebex.adelemerger.adljavamerger2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The program's start: ADLMMain on two files opens the main window and the mode chooser. */
class ADLMMainTest extends ADLMTestBase {

	@Test
	void startOnTwoFilesOpensTheWindowAndTheChooser() throws Exception {
		String v1 = file("v1.txt", "a\nb\nc\n");
		String v2 = file("v2.txt", "a\nB\nc\n");
		// a saved origin past the screen's right edge puts the window back on the screen
		ADLMPreferencesManager.getInstance();
		ADLMPreferencesManager.APPLI_FRAME_X = Toolkit.getDefaultToolkit().getScreenSize().width + 100;
		// The chooser is modal, so the start runs on its own thread.
		Thread start = new Thread(() -> new ADLMMain().runMerger(new String[] {"adlmerger", v1, v2}));
		start.start();
		for (int i = 0; i < 200 && !chooserShown(); i++)
			Thread.sleep(50);
		merger = ADLMMain._contentsMerger;
		assertTrue(chooserShown());
		assertTrue(merger._mainFrame.isShowing());
		assertEquals(0, merger._mainFrame.getX());
		assertEquals(1, merger.getMergeVector().size());
		ADLMMerge diff2 = (ADLMMerge) merger.getMergeVector().get(0);
		assertEquals(1, diff2.numDiff(diff2._parts1));
		SwingUtilities.invokeAndWait(() -> merger._resolutionModeChooser.dispose());
		start.join(5000);
	}

	private static boolean chooserShown() {
		ADLMContentsMerger m = ADLMMain._contentsMerger;
		return m != null && m._resolutionModeChooser != null && m._resolutionModeChooser.isShowing();
	}
}
