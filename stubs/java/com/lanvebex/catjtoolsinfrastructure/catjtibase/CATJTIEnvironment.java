/*
 * Stand-in for the maker's infrastructure library (catjtibase), which can't be had: a small
 * working replacement written from this program's calls.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import java.util.Map;

/** The process environment and the kind of system the program runs on. */
public class CATJTIEnvironment
{
	/** The value of an environment variable, or null when it is not set. */
	public static String getVariable(String name)
	{
		return System.getenv(name);
	}

	/** "WINDOWS" on Windows, "UNIX" everywhere else. */
	public static String getCurrentOS()
	{
		return System.getProperty("os.name", "").startsWith("Windows") ? "WINDOWS" : "UNIX";
	}

	/** The environment as NAME=value entries, for a child process. */
	public static String[] getEnvironment()
	{
		Map<String, String> env = System.getenv();
		String[] entries = new String[env.size()];
		int i = 0;
		for (Map.Entry<String, String> e : env.entrySet())
			entries[i++] = e.getKey() + "=" + e.getValue();
		return entries;
	}
}
