/*
 * Tests the command-line jobs in two ways. run starts a separate JVM on ADLMMain with the test's
 * class path and points ADL_TMP and ADL_USER_PATH at a given directory. It discards standard
 * output and returns the exit code with the full standard error. The other tests build an
 * ADLMContentsMerger in this process and call analyseCommandLine, then initADLMContentsMerger, and
 * read the merger's state. Input files come from the inherited file helper, in the inherited dir.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;

/**
 * The command-line jobs. Those that end in endSet run ADLMMain in a process of their own, as the
 * launcher does; the others run ADLMContentsMerger in this process, up to the window.
 */
class ADLMCommandLineTest extends ADLMTestBase {


	/**
	 * Reads a result file from the test directory as UTF-8, the charset Files.readString uses.
	 */
	private String read(String name) throws Exception {
		return Files.readString(new File(dir, name).toPath());
	}

	/** Runs the program in a new process with ADL_TMP and ADL_USER_PATH in tmp; returns exit code and standard error. */
	private Object[] run(File tmp, String... args) throws Exception {
		// The child gets the class path of the test JVM, so it runs the classes under test;
		// "adlmerger" goes first, as argv[0] does in the in-process tests.
		List<String> command = new ArrayList<String>(List.of("java", "-cp", System.getProperty("java.class.path"),
				ADLMMain.class.getName(), "adlmerger"));
		command.addAll(List.of(args));
		ProcessBuilder pb = new ProcessBuilder(command);
		tmp.mkdirs();
		pb.environment().put("ADL_TMP", tmp.getPath());
		pb.environment().put("ADL_USER_PATH", tmp.getPath());
		// Standard error is read to its end before waitFor, so the child cannot block on a full
		// pipe; waitFor then gives the exit code.
		Process p = pb.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		String err = new String(p.getErrorStream().readAllBytes());
		return new Object[] { p.waitFor(), err };
	}

	private String nls(String key, String... args) {
		return CATJTINLS.getText("contentsMerger", key, args);
	}

	@Test
	void helpAndUsageErrors() throws Exception {
		Object[] help = run(new File(dir, "tmp"), "-h");
		assertEquals(0, help[0]);
		assertTrue(((String) help[1]).contains(nls("USAGE")));
		// An unknown option exits with 5 and prints the "019" message with the option, then the
		// usage text, on consecutive lines.
		Object[] bad = run(new File(dir, "tmp"), "-zz", file("v1", "a\n"), file("v2", "b\n"));
		assertEquals(5, bad[0]);
		assertTrue(((String) bad[1]).contains(nls("019", "-zz") + "\n" + nls("USAGE")));
	}

	@Test
	void batchWritesBothVersionsOfAConflictAndExits2() throws Exception {
		// the ancestor's merge decides the batch also when -norecom or -mode leave it out of the list
		for (String[] options : new String[][] {{}, {"-norecom"}, {"-mode", "4"}}) {
			List<String> args = new ArrayList<String>(List.of(options));
			args.addAll(List.of("-batch", "-anc", file("base", "a\nb\nc\n"), "-out", dir + "/res", "-begcom", "/*", "-endcom", "*/",
					file("v1", "A\nb\nx\n"), file("v2", "a\nb\ny\n")));
			// For each option set, the last line conflicts (x and y against c), so the job exits
			// with 2. The result keeps v1's A and x and writes v2's y inside the -begcom/-endcom
			// block.
			Object[] r = run(new File(dir, "tmp"), args.toArray(new String[0]));
			assertEquals(2, r[0], args.toString());
			assertEquals("A\nb\nx\n/*\n---- Beginning of conflicting part.\ny\n---- End of conflicting part.\n*/\n", read("res"));
		}
	}

	@Test
	void autoRunsAsBatchWithoutConflictElseOpensTheWindow() throws Exception {
		String base = file("base", "a\nb\nc\n");
		String v1 = file("v1", "A\nb\nc\n");
		// The two versions change different lines, so -auto finishes like a batch with code 0, and
		// the result holds both changes.
		Object[] r = run(new File(dir, "tmp"), "-auto", "-anc", base, "-out", dir + "/res", v1, file("v2", "a\nb\nC\n"));
		assertEquals(0, r[0]);
		assertEquals("A\nb\nC\n", read("res"));
		merger = new ADLMContentsMerger();
		merger.analyseCommandLine(new String[] {"adlmerger", "-auto", "-anc", base, "-out", dir + "/res", v1, file("v3", "X\nb\nc\n")});
		merger.initADLMContentsMerger();
		assertEquals(2, merger.getMergeType());
		assertEquals(1, ADLMContentsMerger._return_code);
		assertTrue(merger._mainFrame.isShowing());
	}

	@Test
	void oldSyntaxWritesTheExitCodeIntoTheRcFile() throws Exception {
		// Old syntax: -adl takes base, v1, v2, the result file and the rc file as positional
		// arguments; the exit code is written into the rc file as text.
		Object[] r = run(new File(dir, "tmp"), "-adl", "-batch", file("base", "a\n"), file("v1", "a\nb\n"), file("v2", "a\n"),
				dir + "/res", dir + "/rc");
		assertEquals(0, r[0]);
		assertEquals("a\nb\n", read("res"));
		assertEquals("0", read("rc"));
	}

	@Test
	void enoviaMaskBuildsOnlyThePreviousMergesOnVersion1() throws Exception {
		// With -enovia_mask and -prev p1 p2 there is one merge per previous file, each in mode 1
		// on result version 1, with previous file indexes 1 and 2.
		merger = new ADLMContentsMerger();
		merger.analyseCommandLine(new String[] {"adlmerger", file("v1", "a\nb\nc\n"), file("v2", "z\na\n"), "-enovia_mask",
				"-prev", file("p1", "a\n"), file("p2", "a\nb\n")});
		merger.initADLMContentsMerger();
		assertEquals(2, merger.getMergeVector().size());
		for (int i = 0; i < 2; i++) {
			assertEquals(1, merger.getMerge(i).getMode());
			assertEquals(1, merger.getMerge(i).getResultVersion());
			assertEquals(i + 1, merger.getMerge(i).getPreviousFileIndex());
		}
	}

	@Test
	void infoFileNamesTheWindowAndTheEditors() throws Exception {
		String info = file("info", "Title\nanc name\n\nv1 name\n\nv2 name\n\n");
		// with an ancestor, then without one: the file keeps the ancestor's pair in both
		for (String[] anc : new String[][] {{"-anc", file("base", "a\n")}, {}}) {
			// Ends the previous iteration's merger before a new one is built.
			close();
			List<String> argv = new ArrayList<String>(List.of("adlmerger", "-mode", "4", "-info", info));
			argv.addAll(List.of(anc));
			argv.addAll(List.of(file("v1", "a\n"), file("v2", "b\n")));
			merger = new ADLMContentsMerger();
			merger.analyseCommandLine(argv.toArray(new String[0]));
			merger.initADLMContentsMerger();
			// The title is the "000" message followed by the info file's first line in brackets;
			// the tooltips must carry the v1 and v2 names with and without -anc.
			assertEquals(nls("000") + " [Title]", merger._mainFrame.getTitle());
			// solveMerge builds the merge view, so it runs on the Swing thread before the panel is
			// read.
			SwingUtilities.invokeAndWait(() -> merger.getMerge(0).solveMerge());
			ADLMViewMergePanel panel = merger.getMerge(0).getViewMerge()._mainPanel;
			assertTrue(panel.getTextFieldLeft().getToolTipText().contains("v1 name"));
			assertTrue(panel.getTextFieldRight().getToolTipText().contains("v2 name"));
		}
	}

	@Test
	void exitKeepsTheCopiesOnlyAfterAFailureAndSavesThePreferences() throws Exception {
		// A successful batch leaves only SCMMerger.pref in its ADL_TMP/ADL_USER_PATH directory; a
		// run that fails with 5 on a missing input leaves two entries there.
		File ok = new File(dir, "ok");
		run(ok, "-batch", "-anc", file("base", "a\n"), "-out", dir + "/res", file("v1", "a\n"), file("v2", "b\n"));
		assertTrue(new File(ok, "SCMMerger.pref").exists());
		assertEquals(1, ok.list().length);
		File failed = new File(dir, "failed");
		assertEquals(5, run(failed, file("v1", "a\n"), dir + "/missing")[0]);
		assertEquals(2, failed.list().length);
	}

	@Test
	void commandLineErrorsGiveTheirMessageAndCode5() throws Exception {
		String a = file("a", "a\n");
		// Each case lists the expected catalog key, then the arguments after argv[0]; every case
		// must make analyseCommandLine return -1 and set the return code to 5.
		String[][] cases = {
			{"011"},
			{"020", "-out"},
			{"020", "-mode", "-x", a, a},
			{"022", "-mode", "7", a, a},
			{"013", "-adl", "-anc", a, a, a, a, "rc"},
			{"014", "-begcom", "x", a, a},
			{"016", a},
			{"017", a, a, "-adl"},
			{"018", "-adl", a, a, a, "r"},
			{"013", "-enovia_mask", a, a},
			{"012", a, dir + "/missing"},
			{"021", "-batch", "-out", "r", a, a},
			{"023", "-batch", "-anc", a, a, a},
		};
		PrintStream err = System.err;
		try {
			for (String[] c : cases) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				System.setErr(new PrintStream(out, true));
				merger = new ADLMContentsMerger();
				// The static return code is reset to 1 before each case, so a 5 can only come from
				// this analysis.
				ADLMContentsMerger._return_code = 1;
				String[] argv = new String[c.length];
				argv[0] = "adlmerger";
				System.arraycopy(c, 1, argv, 1, c.length - 1);
				assertEquals(-1, merger.analyseCommandLine(argv), c[0]);
				assertEquals(5, ADLMContentsMerger._return_code, c[0]);
				// "020" takes the option after the key as argument and "022" takes the bad value
				// 7; the other messages are built with the missing path as argument.
				String key = c[0].equals("020") || c[0].equals("022") ? nls(c[0], c[0].equals("022") ? "7" : c[1]) : nls(c[0], dir + "/missing");
				assertTrue(out.toString().startsWith(key + "\n"), c[0] + ": " + out);
				// Removes the input copies that the analysis made before the next case runs.
				merger.deleteSavedInputFiles();
			}
		}
		finally {
			// Restores the real standard error even when an assertion has failed.
			System.setErr(err);
		}
	}
}
