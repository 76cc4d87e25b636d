/*
 * Stand-in for the maker's infrastructure library (catjtithreading), which can't be had: a small
 * working replacement written from this program's calls.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtithreading;

import javax.swing.SwingUtilities;

/**
 * A worker thread: run() calls construct() on this thread, then finished() on the Swing event
 * thread. Subclasses override construct and finished, or run itself.
 */
public class CATJTIThread extends Thread
{
	public CATJTIThread()
	{
	}

	/** The owner is the window the work is done for. */
	public CATJTIThread(Object owner)
	{
	}

	public Object construct()
	{
		return null;
	}

	public void finished()
	{
	}

	public void run()
	{
		construct();
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				finished();
			}
		});
	}
}
