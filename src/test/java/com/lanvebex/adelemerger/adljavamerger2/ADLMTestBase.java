package com.lanvebex.adelemerger.adljavamerger2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** What the tests share: a folder for their files, and the merger a test builds, closed after it. */
abstract class ADLMTestBase {

	@TempDir
	File dir;

	ADLMContentsMerger merger;

	@AfterEach
	void close() throws Exception {
		if (merger != null) {
			merger.deleteSavedInputFiles();
			if (merger._mainFrame != null)
				SwingUtilities.invokeAndWait(() -> merger._mainFrame.dispose());
		}
	}

	/** Writes the text in ISO-8859-1 into a file of the folder, and returns its path. */
	String file(String name, String text) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		return f.getPath();
	}
}
