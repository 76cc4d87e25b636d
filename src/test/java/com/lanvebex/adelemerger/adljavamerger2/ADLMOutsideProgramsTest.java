/*
 * Checks two jobs that hand work to outside programs by reading what those programs leave behind:
 * a new mail file in the MAIL_OUTBOX folder, and text written into the RECORD_FILE record. Both
 * tests take their paths from environment variables, so they depend on the build setting
 * RECORD_FILE, MAIL_OUTBOX and ADL_DOC. The second test polls the record, up to 100 tries 50 ms
 * apart, rather than reading it once after the clicks.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The jobs that hand work to another program: the error report to mailx (the stand-in of stubs/bin,
 * put on the tests' PATH by pom.xml), the help page and the external editor (both recorded by
 * src/test/resources/record.sh in $RECORD_FILE).
 */
class ADLMOutsideProgramsTest extends ADLMTestBase {

	/**
	 * Resolved once when the class loads; an unset RECORD_FILE gives new File(null), which throws
	 * NullPointerException and fails the whole class.
	 */
	static final File RECORD = new File(System.getenv("RECORD_FILE"));

	@Test
	void errorReportIsMailedWithItsLines() throws Exception {
		File outbox = new File(System.getenv("MAIL_OUTBOX"));
		outbox.mkdirs();
		// Names already in the outbox are remembered, so the message of this test is the one file
		// not in this list, even when earlier runs left mails behind.
		List<String> before = Arrays.asList(outbox.list());
		merger = new ADLMContentsMerger();
		// The return code is set first because the subject checked below carries it, as "rc= 0".
		ADLMContentsMerger._return_code = 0;
		Files.writeString(new File(merger.getErrorReportFile()).toPath(), "first trace\nsecond trace\n");
		merger.sendErrorReportToAdministrator();
		// Stays null if no new file appeared, and then the contains call below throws instead of
		// reporting the message.
		String message = null;
		for (File f : outbox.listFiles())
			if (!before.contains(f.getName()))
				message = Files.readString(f.toPath());
		assertTrue(message.contains("To: " + ADLMPreferencesManager.ERROR_MAIL_BOX + "\n"), message);
		assertTrue(message.contains("Subject: MERGER2 : (rc= 0) Execution succeed but error traces found !\n"), message);
		assertTrue(message.endsWith("\nfirst trace\nsecond trace\n"), message);
	}

	@Test
	void externalOpenAndHelpReachTheirPrograms() throws Exception {
		String v2 = file("v2.txt", "b\n");
		merger = new ADLMContentsMerger();
		merger.analyseCommandLine(new String[] {"adlmerger", file("v1.txt", "a\n"), v2});
		// Set before updateMenuExternalOpen rebuilds the menu, so clicking item 1 of the
		// external-open menu runs record.sh on v2's path instead of an editor.
		ADLMPreferencesManager.UNIX_EDITING_TOOL = new File("src/test/resources/record.sh").getAbsolutePath();
		ADLMViewAppliFrame frame = merger.getViewAppliFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.updateMenuExternalOpen();
			frame.menu_extopen.getItem(1).doClick();
			JMenuBar bar = frame.getJMenuBar();
			// The first item of the last menu is the help entry; its launch must write the help
			// page URL into the record.
			bar.getMenu(bar.getMenuCount() - 1).getItem(0).doClick();
		});
		// toURI of an existing folder ends with a slash, so the page path and its "#" anchor are
		// appended straight after it.
		String help = new File(System.getenv("ADL_DOC")).getParentFile().toURI() + "CAAWsmQuickRefs/CAAWsmMerger2UI.htm#";
		for (int i = 0; i < 100 && !(recorded().contains(v2) && recorded().contains(help)); i++)
			Thread.sleep(50);
		assertTrue(recorded().contains(v2), recorded());
		assertTrue(recorded().contains(help), recorded());
	}

	private static String recorded() throws Exception {
		// Gives an empty string until the first launch creates the file, so the polling checks
		// just fail instead of throwing.
		return RECORD.exists() ? Files.readString(RECORD.toPath()) : "";
	}
}
