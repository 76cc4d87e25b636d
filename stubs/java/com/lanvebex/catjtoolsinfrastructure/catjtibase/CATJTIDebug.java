/*
 * Stand-in for the maker's infrastructure library (catjtibase), which can't be had: a small
 * working replacement written from this program's calls.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

/** Debug traces tagged with their owner's class, printed only when ADL_DEBUG is set. */
public class CATJTIDebug
{
	private final String _owner;

	public CATJTIDebug(Object owner)
	{
		_owner = owner.getClass().getSimpleName();
	}

	public void printMessage(String message)
	{
		if (System.getenv("ADL_DEBUG") != null)
			System.err.println(_owner + ": " + message);
	}
}
