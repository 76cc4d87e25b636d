/*
 * Stand-in for the maker's basic library (adljbasic), which can't be had: a small working
 * replacement written from this program's calls.
 */
package com.lanvebex.adelebase.adljbasic;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Flat tool-bar button with an icon: raised under the mouse, lowered while pressed. The caller
 * adds its own action listener.
 */
public class ADLSmallButton extends JButton
{
	private final Border _raised = new BevelBorder(BevelBorder.RAISED);
	private final Border _lowered = new BevelBorder(BevelBorder.LOWERED);
	private final Border _inactive = new EmptyBorder(2, 2, 2, 2);

	public ADLSmallButton(Component owner, ImageIcon image, String tooltip, String action)
	{
		super(image);
		setBorder(_inactive);
		setMargin(new Insets(2, 2, 2, 2));
		setToolTipText(tooltip);
		setActionCommand(action);
		setRequestFocusEnabled(false);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				if (isEnabled())
					setBorder(_lowered);
			}
			public void mouseReleased(MouseEvent e)
			{
				setBorder(_inactive);
			}
			public void mouseEntered(MouseEvent e)
			{
				if (isEnabled())
					setBorder(_raised);
			}
			public void mouseExited(MouseEvent e)
			{
				setBorder(_inactive);
			}
		});
	}

	public float getAlignmentY()
	{
		return 0.5f;
	}
}
