/*
 * Tests the comparison engine through ADLMMerge.computeDiffs. merger parses a command line in this
 * process, with ADL_TMP pointed at the temporary directory. computed calls ADLMMerge.initialize
 * and builds the merge for a mode, with result version 1 for mode 1 and 2 otherwise, then requires
 * computeDiffs to return 0. layout checks each part and renders it for comparison with the
 * expected string.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.StringJoiner;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The comparison engine ADLMContentsMergerJNI, through the merges that use it. A layout lists each
 * part as its recommendation (E equal, A auto, U unknown, then the version), '*' when it is a
 * difference, then the texts of slots 0, 1 and 2 with '/' for a line end.
 */
class ADLMContentsMergerJNITest extends ADLMTestBase {

	private static final String ADL_TMP = ADLMConstantVariables.ADL_TMP;

	@AfterEach
	void restoreTmp() {
		// ADL_TMP is static, and merger changes it, so the saved value is put back after every
		// test.
		ADLMConstantVariables.ADL_TMP = ADL_TMP;
	}

	@Test
	void commonAncestorModeTakesTheChangedSide() throws Exception {
		ADLMMerge m = computed(merger("-anc", file("a", "a\nb\nc\nd\ne\n"), file("v1", "a\nB\nc\nd\ne\n"), file("v2", "a\nb\nc\nD\ne\n")), 0, 0);
		// The base lines a, c and e match in both versions and act as anchors. Each of the chunks
		// b and d is changed on one side only, so it is auto on the changed version: 1 for B, 2
		// for D.
		assertEquals("E0 a/|a/|a/ ; A1* b/|B/|b/ ; E0 c/|c/|c/ ; A2* d/|d/|D/ ; E0 e/|e/|e/", layout(m._parts1, m._recom));
	}

	@Test
	void previousModeComparesThePreviousFileWithTheConflictingVersion() throws Exception {
		ADLMMerge m = computed(merger(file("v1", "a\nb\nc\n"), file("v2", "a\nX\n"), "-prev", file("p", "a\nb\n")), 1, 1);
		// Only the second version replaced b, with X, so the single difference in this list is
		// auto on version 2.
		assertEquals("E0 a/|a/|a/ ; A2* b/|b/|X/", layout(m._parts2, ADLMRecommends.getRecommends()));
	}

	@Test
	void diff2ModeComparesTheTwoVersions() throws Exception {
		ADLMMerge m = computed(merger(file("v1", "a\nb\n"), file("v2", "a\nc\nd\n")), 2, 0);
		// With no ancestor, slot 0 holds v1's text, so v1 looks unchanged and v2's c and d
		// replacing b are recommended.
		assertEquals("E0 a/|a/|a/ ; A2* b/|b/|c/d/", layout(m._parts1, m._recom));
	}

	@Test
	void sameChangeOnBothSidesIsCommon() throws Exception {
		ADLMMerge m = computed(merger("-anc", file("a", "a\nb\nc\n"), file("v1", "a\nX\nY\nc\n"), file("v2", "a\nX\nY\nc\n")), 0, 0);
		// Both versions replace b with the same X and Y, so the chunk is recommended EQUAL and not
		// marked '*', because diffn marks a part as a difference only for types other than EQUAL.
		assertEquals("E0 a/|a/|a/ ; E0 b/|X/Y/|X/Y/ ; E0 c/|c/|c/", layout(m._parts1, m._recom));
	}

	@Test
	void conflictIsUnknown() throws Exception {
		ADLMMerge m = computed(merger("-anc", file("a", "a\nb\nc\n"), file("v1", "a\nX\nc\n"), file("v2", "a\nY\nc\n")), 0, 0);
		// Different changes to the same chunk give UNKNOWN with version 0.
		assertEquals("E0 a/|a/|a/ ; U0* b/|X/|Y/ ; E0 c/|c/|c/", layout(m._parts1, m._recom));
	}

	@Test
	void insertionsAndDeletionsAtTheStartAndTheEnd() throws Exception {
		ADLMContentsMerger cm = merger("-anc", file("a", "a\nb\nc\n"), file("v1", "x\na\nb\n"), file("v2", "a\nb\nc\n"));
		ADLMMerge m = computed(cm, 0, 0);
		// x is inserted before the first anchor and c is removed after the last. In mode 2, slot 0
		// is v1, so the same edits count as version 2's deletion of x and addition of c.
		assertEquals("A1* |x/| ; E0 a/b/|a/b/|a/b/ ; A1* c/||c/", layout(m._parts1, m._recom));
		m = computed(cm, 2, 0);
		assertEquals("A2* x/|x/| ; E0 a/b/|a/b/|a/b/ ; A2* ||c/", layout(m._parts1, m._recom));
	}

	@Test
	void emptyFilesGiveEmptySlotsAndOnePartWhenAllAreEmpty() throws Exception {
		ADLMMerge m = computed(merger("-anc", file("a", ""), file("v1", ""), file("v2", "a\n")), 0, 0);
		// An empty file has no lines and no anchors, so the whole text is one chunk, closed at the
		// end, with empty slots for the empty files.
		assertEquals("A2* ||a/", layout(m._parts1, m._recom));
		m = computed(merger("-anc", file("a", ""), file("v1", ""), file("v2", "")), 0, 0);
		// With all three files empty, nothing differs, and diffn still adds one common part when
		// its list would be empty.
		assertEquals("E0 ||", layout(m._parts1, m._recom));
	}

	@Test
	void lastLineWithoutLineEndGetsOne() throws Exception {
		ADLMMerge m = computed(merger("-anc", file("a", "a\nb\n"), file("v1", "a\nb"), file("v2", "a\nc")), 0, 0);
		// Reading adds the missing final '\n', so v1's last b matches the base's b/ and only v2's
		// c differs.
		assertEquals("E0 a/|a/|a/ ; A2* b/|b/|c/", layout(m._parts1, m._recom));
	}

	@Test
	void ignoredBlanksAndTabsMakeLinesEqual() throws Exception {
		// These static preferences make blanks and tabs ignored, so "a b" matches "a\tb", while
		// the slots keep each file's own text; the finally block resets them for the other tests.
		ADLMPreferencesManager.ignoreBlanks = true;
		ADLMPreferencesManager.ignoreTabs = true;
		try {
			ADLMMerge m = computed(merger(file("v1", "a b\nc\n"), file("v2", "a\tb\nd\n")), 2, 0);
			assertEquals("E0 a b/|a b/|a\tb/ ; A2* c/|c/|d/", layout(m._parts1, m._recom));
		} finally {
			ADLMPreferencesManager.ignoreBlanks = false;
			ADLMPreferencesManager.ignoreTabs = false;
		}
	}

	@Test
	void unreadableFileFailsWithAReportedMessage() throws Exception {
		File notAFile = new File(dir, "d");
		notAFile.mkdir();
		ADLMContentsMerger cm = merger("-batch", "-anc", notAFile.getPath(), "-out", new File(dir, "r").getPath(), file("v1", "a\n"), file("v2", "b\n"));
		ADLMMerge.initialize();
		// A directory cannot be read as a file, so computeDiffs returns -1 and the error report
		// names the path.
		assertEquals(-1, new ADLMMerge(cm, 0, 2, 0).computeDiffs());
		assertTrue(Files.readString(new File(cm.getErrorReportFile()).toPath()).contains(notAFile.getPath()));
	}

	/** Needs a display: the view is a real window. */
	@Test
	void characterDifferencesAreReportedToTheCallingView() throws Exception {
		ADLMPreferencesManager.getInstance();
		ADLMContentsMerger cm = merger(file("v1", "a\n"), file("v2", "b\n"));
		cm.initADLMContentsMerger();
		ADLMMerge m = (ADLMMerge) cm.getMergeVector().get(0);
		StringBuilder found = new StringBuilder();
		SwingUtilities.invokeAndWait(() -> {
			m.solveMerge();
			ADLMViewMerge view = m.getViewMerge();
			// findView compares firstEditorText and secondEditorText by identity, so stringdiff2
			// gets the very strings stored in the view.
			view.highlightedPartsVector.clear();
			view.firstEditorOffset = 0;
			view.secondEditorOffset = 0;
			view.firstEditorText = "abcXdef";
			view.secondEditorText = "abYYcdef";
			cm.getContentsMergerJNI().stringdiff2(view.firstEditorText, view.secondEditorText);
			for (Object o : view.highlightedPartsVector) {
				ADLMHighlightedPart h = (ADLMHighlightedPart) o;
				found.append(h._ed == view.firstEditor ? 1 : 2).append(':').append(h._pos).append('+').append(h._len).append(' ');
			}
			cm._mainFrame.dispose();
		});
		// The common prefix is ab and the common suffix is def. Between them, cX is compared with
		// YYc, whose common subsequence is c. That leaves X at 3 with length 1 in the first text
		// and YY at 2 with length 2 in the second.
		assertEquals("1:3+1 2:2+2 ", found.toString());
	}

	private ADLMContentsMerger merger(String... args) {
		ADLMConstantVariables.ADL_TMP = dir.getPath();
		ADLMContentsMerger cm = new ADLMContentsMerger();
		String[] argv = new String[args.length + 1];
		argv[0] = "adlmerger";
		System.arraycopy(args, 0, argv, 1, args.length);
		assertEquals(1, cm.analyseCommandLine(argv));
		return cm;
	}

	private static ADLMMerge computed(ADLMContentsMerger cm, int mode, int previousFileIndex) {
		ADLMMerge.initialize();
		// Result version 1 goes with mode 1 and 2 with the other modes; initialize runs before
		// each merge is built.
		ADLMMerge m = new ADLMMerge(cm, mode, mode == 1 ? 1 : 2, previousFileIndex);
		assertEquals(0, m.computeDiffs());
		return m;
	}

	/** The layout of the parts, after checking each part against the contract. */
	private static String layout(ADLMTextPart[] parts, ADLMRecommend[] recom) {
		assertEquals(parts.length, recom.length);
		StringJoiner all = new StringJoiner(" ; ");
		for (int i = 0; i < parts.length; i++) {
			assertEquals(false, parts[i].getSolved());
			// The type indexes "EAU", so types 0, 1 and 2 print as E, A and U, followed by the
			// version and '*' for a difference.
			String s = "EAU".charAt(recom[i].getType()) + "" + recom[i].getVersion() + (parts[i].getDiff() ? "*" : "");
			StringJoiner slots = new StringJoiner("|", s + " ", "");
			for (ADLMFilePart f : parts[i].getFiles()) {
				// A slot's line count must equal its number of '\n', which holds because every
				// line read ends with one.
				assertEquals(f.getText().chars().filter(c -> c == '\n').count(), f.getLineNumber());
				slots.add(f.getText().replace('\n', '/'));
			}
			all.add(slots.toString());
		}
		return all.toString();
	}
}
