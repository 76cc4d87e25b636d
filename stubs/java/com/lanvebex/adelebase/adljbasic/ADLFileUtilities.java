/*
 * Stand-in for the maker's basic library (adljbasic), which can't be had: a small working
 * replacement written from this program's calls.
 */
package com.lanvebex.adelebase.adljbasic;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/** File helpers; failures are printed, never thrown. */
public class ADLFileUtilities
{
	/** Creates or replaces the file with the text. */
	public static void WriteInFile(String text, String fileName)
	{
		try
		{
			Files.write(new File(fileName).toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		}
		catch (IOException e)
		{
			System.err.println("Cannot write " + fileName + ": " + e);
		}
	}

	/** Copies the file, replacing the target. */
	public static void copyFile(File from, File to)
	{
		try
		{
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			System.err.println("Cannot copy " + from + " to " + to + ": " + e);
		}
	}

	/** The file's lines without their ends; no line when it can't be read. */
	public static String[] readFic(String fileName)
	{
		try
		{
			List<String> lines = Files.readAllLines(new File(fileName).toPath(), StandardCharsets.ISO_8859_1);
			return lines.toArray(new String[0]);
		}
		catch (IOException e)
		{
			System.err.println("Cannot read " + fileName + ": " + e);
			return new String[0];
		}
	}
}
