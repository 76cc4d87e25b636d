package com.lanvebex.adelemerger.adljavamerger2jni;

import com.github.difflib.DiffUtils;
import com.github.difflib.algorithm.myers.MyersDiffWithLinearSpace;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.Patch;
import com.lanvebex.adelemerger.adljavamerger2.ADLMContentsMerger;
import com.lanvebex.adelemerger.adljavamerger2.ADLMErrorReporter;
import com.lanvebex.adelemerger.adljavamerger2.ADLMFilePart;
import com.lanvebex.adelemerger.adljavamerger2.ADLMMerge;
import com.lanvebex.adelemerger.adljavamerger2.ADLMRecommend;
import com.lanvebex.adelemerger.adljavamerger2.ADLMRecommends;
import com.lanvebex.adelemerger.adljavamerger2.ADLMTextPart;
import com.lanvebex.adelemerger.adljavamerger2.ADLMTextParts;
import com.lanvebex.adelemerger.adljavamerger2.ADLMViewAppliFrame;
import com.lanvebex.adelemerger.adljavamerger2.ADLMViewMerge;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The comparison engine, written in Java.
 * <br>diffn compares a base file with two versions line by line, in the manner of diff3, and
 * publishes the parts through ADLMTextParts and the recommendations through ADLMRecommends.
 * <br>stringdiff2 compares two texts character by character and reports the differing ranges to
 * the calling view.
 */
public class ADLMContentsMergerJNI
{
	/**
	 * Does nothing: the object is built before the ADLMContentsMerger singleton is set.
	 */
	public ADLMContentsMergerJNI()
	{
	}

	/**
	 * Three-way line comparison of base (slot 0) with files[0] (slot 1) and files[1] (slot 2).
	 * Files are read as ISO-8859-1; each line keeps its '\n' (one is added to an unterminated
	 * last line). The characters of chars are removed from the lines before they are compared.
	 * @param base the base file.
	 * @param nb the number of files, 2.
	 * @param files the two versions.
	 * @param updateLogical always true: the results are published.
	 * @param chars the characters to ignore.
	 * @return 0, or -1 when the arguments are wrong or a file cannot be read.
	 */
	public int diffn(String base, int nb, String[] files, boolean updateLogical, char[] chars)
	{
		try
		{
			if (base == null || files == null || nb != 2 || files.length != 2)
			{
				ADLMErrorReporter.append("diffn(" + base + ", " + nb + ", " + Arrays.toString(files) + "): bad arguments");
				return -1;
			}
			String[][] lines = { readLines(base), readLines(files[0]), readLines(files[1]) };
			String ignored = new String(chars);
			String[][] keys = { ignore(lines[0], ignored), ignore(lines[1], ignored), ignore(lines[2], ignored) };
			int[] m1 = match(keys[0], keys[1]);
			int[] m2 = match(keys[0], keys[2]);

			List<ADLMTextPart> parts = new ArrayList<ADLMTextPart>();
			List<ADLMRecommend> recoms = new ArrayList<ADLMRecommend>();
			int[] done = { 0, 0, 0 };	// lines already in a part
			int[] from = { 0, 0, 0 };	// first line after the last anchor
			int nBase = lines[0].length;
			// Base lines matched in both versions are anchors; the lines between two anchors form
			// one chunk. A chunk equal in the three files stays in the common run.
			for (int i = 0; i <= nBase; i++)
			{
				if (i < nBase && (m1[i] < 0 || m2[i] < 0))
					continue;
				int[] to = i < nBase ? new int[] { i, m1[i], m2[i] }
						: new int[] { nBase, lines[1].length, lines[2].length };
				boolean eq1 = same(keys, 0, 1, from, to);
				boolean eq2 = same(keys, 0, 2, from, to);
				if (!eq1 || !eq2)
				{
					if (done[0] < from[0] || done[1] < from[1] || done[2] < from[2])
					{
						parts.add(part(false, lines, done, from));
						recoms.add(new ADLMRecommend(ADLMRecommend.EQUAL, 0));
					}
					int type = ADLMRecommend.UNKNOWN;
					int version = 0;
					if (eq1 || eq2)
					{
						// Only one side changed: that side is recommended.
						type = ADLMRecommend.AUTO;
						version = eq1 ? 2 : 1;
					}
					else if (same(keys, 1, 2, from, to))
						type = ADLMRecommend.EQUAL;	// the same change on both sides
					parts.add(part(type != ADLMRecommend.EQUAL, lines, from, to));
					recoms.add(new ADLMRecommend(type, version));
					done = to;
				}
				from = new int[] { to[0] + 1, to[1] + 1, to[2] + 1 };
			}
			int[] end = { nBase, lines[1].length, lines[2].length };
			if (parts.isEmpty() || done[0] < end[0] || done[1] < end[1] || done[2] < end[2])
			{
				parts.add(part(false, lines, done, end));
				recoms.add(new ADLMRecommend(ADLMRecommend.EQUAL, 0));
			}
			ADLMTextParts.setTextParts(parts.toArray(new ADLMTextPart[0]));
			ADLMRecommends.setRecommends(recoms.toArray(new ADLMRecommend[0]));
			return 0;
		}
		catch (Exception e)
		{
			ADLMErrorReporter.append("diffn(" + base + ", " + Arrays.toString(files) + ") failed: " + e);
			return -1;
		}
	}

	/**
	 * Used under -enovia_mask; compares as diffn does.
	 */
	public int enoviadiffn(String base, int nb, String[] files, boolean updateLogical, char[] chars)
	{
		return diffn(base, nb, files, updateLogical, chars);
	}

	/**
	 * Character comparison of two texts. Before returning, each maximal run of characters of s1
	 * outside their longest common subsequence is reported with addHighlightedPart(1, offset, len)
	 * and each such run of s2 with addHighlightedPart(2, offset, len), on the view whose
	 * firstEditorText and secondEditorText are s1 and s2.
	 * @return 0, or -1 when no view is found.
	 */
	public int stringdiff2(String s1, String s2)
	{
		ADLMViewMerge view = findView(s1, s2);
		if (view == null)
			return -1;
		// The common prefix and suffix are left out of the comparison.
		int pre = 0;
		int min = Math.min(s1.length(), s2.length());
		while (pre < min && s1.charAt(pre) == s2.charAt(pre))
			pre++;
		int suf = 0;
		while (suf < min - pre && s1.charAt(s1.length() - 1 - suf) == s2.charAt(s2.length() - 1 - suf))
			suf++;
		int[] run1 = { 0, 0 };
		int[] run2 = { 0, 0 };
		for (AbstractDelta<Character> d : diff(chars(s1, pre, s1.length() - suf), chars(s2, pre, s2.length() - suf)).getDeltas())
		{
			run1 = extend(view, 1, run1, pre + d.getSource().getPosition(), d.getSource().size());
			run2 = extend(view, 2, run2, pre + d.getTarget().getPosition(), d.getTarget().size());
		}
		extend(view, 1, run1, -1, 0);
		extend(view, 2, run2, -1, 0);
		return 0;
	}

	/**
	 * Adds the range (pos, len) to the current run of the option, when it follows it; otherwise
	 * reports the run and starts a new one. A position of -1 reports the run.
	 * @return the current run {offset, len}.
	 */
	private static int[] extend(ADLMViewMerge view, int option, int[] run, int pos, int len)
	{
		if (len == 0 && pos >= 0)
			return run;
		if (run[1] > 0 && run[0] + run[1] == pos)
			return new int[] { run[0], run[1] + len };
		if (run[1] > 0)
			view.addHighlightedPart(option, run[0], run[1]);
		return new int[] { pos, len };
	}

	/**
	 * @return the view that called stringdiff2 with s1 and s2, else the active internal frame.
	 */
	private static ADLMViewMerge findView(String s1, String s2)
	{
		ADLMContentsMerger cm = ADLMContentsMerger.getContentsMerger();
		if (cm != null && cm.getMergeVector() != null)
		{
			for (Object o : cm.getMergeVector())
			{
				ADLMViewMerge view = ((ADLMMerge) o).getViewMerge();
				if (view != null && view.firstEditorText == s1 && view.secondEditorText == s2)
					return view;
			}
		}
		return ADLMViewAppliFrame.getActiveInternalFrame();
	}

	/**
	 * @return the lines of the file, each ending with '\n'.
	 */
	private static String[] readLines(String name) throws IOException
	{
		String text = new String(Files.readAllBytes(Paths.get(name)), StandardCharsets.ISO_8859_1);
		if (text.isEmpty())
			return new String[0];
		if (!text.endsWith("\n"))
			text += "\n";
		return text.split("(?<=\n)");
	}

	/**
	 * @return the lines without the characters of ignored.
	 */
	private static String[] ignore(String[] lines, String ignored)
	{
		if (ignored.isEmpty())
			return lines;
		String[] keys = new String[lines.length];
		for (int i = 0; i < lines.length; i++)
		{
			StringBuilder key = new StringBuilder(lines[i].length());
			for (char c : lines[i].toCharArray())
				if (ignored.indexOf(c) < 0)
					key.append(c);
			keys[i] = key.toString();
		}
		return keys;
	}

	/**
	 * @return for each base line, the index of the matching line of other, or -1.
	 */
	private static int[] match(String[] base, String[] other)
	{
		int[] m = new int[base.length];
		Arrays.fill(m, -1);
		int i = 0;
		int j = 0;
		for (AbstractDelta<String> d : diff(Arrays.asList(base), Arrays.asList(other)).getDeltas())
		{
			while (i < d.getSource().getPosition())
				m[i++] = j++;
			i += d.getSource().size();
			j += d.getTarget().size();
		}
		while (i < base.length)
			m[i++] = j++;
		return m;
	}

	/**
	 * Longest common subsequence in linear space.
	 */
	private static <T> Patch<T> diff(List<T> a, List<T> b)
	{
		return DiffUtils.diff(a, b, new MyersDiffWithLinearSpace<T>());
	}

	/**
	 * @return true when the lines from..to of files a and b are equal.
	 */
	private static boolean same(String[][] keys, int a, int b, int[] from, int[] to)
	{
		return Arrays.equals(keys[a], from[a], to[a], keys[b], from[b], to[b]);
	}

	/**
	 * @return a new part holding the lines from..to of the three files.
	 */
	private static ADLMTextPart part(boolean diff, String[][] lines, int[] from, int[] to)
	{
		ADLMFilePart[] files = new ADLMFilePart[3];
		for (int k = 0; k < 3; k++)
			files[k] = new ADLMFilePart(to[k] - from[k], String.join("", Arrays.asList(lines[k]).subList(from[k], to[k])));
		return new ADLMTextPart(diff, false, files);
	}

	/**
	 * @return the characters from..to of s.
	 */
	private static List<Character> chars(String s, int from, int to)
	{
		List<Character> list = new ArrayList<Character>(to - from);
		for (int i = from; i < to; i++)
			list.add(s.charAt(i));
		return list;
	}
}
