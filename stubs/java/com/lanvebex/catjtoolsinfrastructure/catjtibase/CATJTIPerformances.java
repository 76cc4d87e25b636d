/*
 * Stand-in for the maker's infrastructure library (catjtibase), which can't be had: a small
 * working replacement written from this program's calls.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

/** Timing traces, printed only when ADL_DEBUG is set. */
public class CATJTIPerformances
{
	private static final long _start = System.currentTimeMillis();
	private static final boolean _enabled = System.getenv("ADL_DEBUG") != null;

	/** Prints the label with the time elapsed since the program started. */
	public static void ADL_PRINT_GLOBAL_ELAPSED_TIME(String label)
	{
		if (_enabled)
			System.out.println((System.currentTimeMillis() - _start) + " ms " + label);
	}
}
