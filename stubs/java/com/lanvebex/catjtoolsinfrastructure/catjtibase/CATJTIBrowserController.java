/*
 * Stand-in for the maker's infrastructure library (catjtibase), which can't be had: a small
 * working replacement written from this program's calls.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * Shows a help page in the user's browser: the command named by the BROWSER environment variable,
 * else xdg-open, is started with the page's file: URL.
 */
public class CATJTIBrowserController
{
	public void displayURL(String url)
	{
		// A local path such as dir/../page.htm#topic: the part after '#' is the anchor.
		int hash = url.indexOf('#');
		String anchor = hash < 0 ? "" : url.substring(hash);
		String path = hash < 0 ? url : url.substring(0, hash);
		String uri = path.contains("://") ? url : new File(path).toURI().normalize() + anchor;
		String browser = System.getenv("BROWSER");
		if (browser == null || browser.trim().length() == 0)
			browser = "xdg-open";
		try
		{
			new ProcessBuilder(browser.trim(), uri).inheritIO().start();
		}
		catch (Exception e)
		{
			String message = "Cannot start the browser " + browser + " for " + uri + ": " + e.getMessage();
			System.err.println(message);
			if (!java.awt.GraphicsEnvironment.isHeadless())
				JOptionPane.showMessageDialog(null, message, "Help", JOptionPane.ERROR_MESSAGE);
		}
	}
}
