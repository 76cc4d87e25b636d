/*
 * Stand-in for the maker's infrastructure library (catjtibase), which can't be had: a small
 * working replacement written from this program's calls.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Modal error messages. */
public class CATJTIErrorDialog
{
	/** Shows the message in a modal dialog; the last argument is not used here. */
	public static void showMessageDialog(Component parent, Object message, String title, int messageType, boolean modal)
	{
		JOptionPane.showMessageDialog(parent, message, title, messageType);
	}
}
