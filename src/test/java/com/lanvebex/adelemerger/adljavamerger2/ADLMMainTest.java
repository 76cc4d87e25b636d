package com.lanvebex.adelemerger.adljavamerger2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The program's start: ADLMMain on two files opens the main window and the mode chooser. */
class ADLMMainTest {

	@TempDir
	File dir;

	@Test
	void startOnTwoFilesOpensTheWindowAndTheChooser() throws Exception {
		File v1 = new File(dir, "v1.txt");
		File v2 = new File(dir, "v2.txt");
		Files.writeString(v1.toPath(), "a\nb\nc\n");
		Files.writeString(v2.toPath(), "a\nB\nc\n");
		// The chooser is modal, so the start runs on its own thread.
		Thread start = new Thread(() -> new ADLMMain().runMerger(new String[] {"adlmerger", v1.getPath(), v2.getPath()}));
		start.start();
		for (int i = 0; i < 200 && !chooserShown(); i++)
			Thread.sleep(50);
		ADLMContentsMerger merger = ADLMMain._contentsMerger;
		assertTrue(chooserShown());
		assertTrue(merger._mainFrame.isShowing());
		assertEquals(1, merger.getMergeVector().size());
		ADLMMerge diff2 = (ADLMMerge) merger.getMergeVector().get(0);
		assertEquals(1, diff2.numDiff(diff2._parts1));
		SwingUtilities.invokeAndWait(() -> merger._resolutionModeChooser.dispose());
		start.join(5000);
		SwingUtilities.invokeAndWait(() -> merger._mainFrame.dispose());
	}

	private static boolean chooserShown() {
		ADLMContentsMerger merger = ADLMMain._contentsMerger;
		return merger != null && merger._resolutionModeChooser != null && merger._resolutionModeChooser.isShowing();
	}
}
