/*
 * Tool tip UI that draws its text on several lines. getPreferredSize splits the tip text at line
 * breaks, stores the lines in strs and sizes the tip to the widest line. paint then draws the
 * stored lines, so it relies on getPreferredSize having run for the current text. Until then strs
 * is null, and only the background is filled.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalToolTipUI;

public class ADLMMultiLineToolTipUI extends MetalToolTipUI
{
  private String[] strs;
  private int maxWidth = 0;

  public void paint(Graphics g, JComponent c)
  {
    FontMetrics metrics = g.getFontMetrics( g.getFont());
    Dimension size = c.getSize();
    g.setColor(c.getBackground());
    g.fillRect(0, 0, size.width, size.height);
    g.setColor(c.getForeground());
    if (strs != null)
      for (int i=0; i<strs.length; i++)
        g.drawString(strs[i], 3, (metrics.getHeight())*(i+1));
  }

  public Dimension getPreferredSize(JComponent c)
  {
    FontMetrics fontMetrics = c.getFontMetrics(c.getFont());


    String tipText = ((JToolTip)c).getTipText();
    if(null == tipText) tipText = "";


    BufferedReader br = new BufferedReader(new StringReader(tipText));
    String line = null;
    int maxWidth = 0;
    Vector v = new Vector();
    try
    {
      while ((line = br.readLine()) != null)
      {
        int width = SwingUtilities.computeStringWidth(fontMetrics,line);
        maxWidth = (maxWidth < width) ? width : maxWidth;
        v.addElement(line);
      }
    } catch (IOException ex)
    { ex.printStackTrace(); }
    int lines = v.size();
    // Empty text yields no lines, so strs becomes null while the height is still one line.
    if (lines < 1)
    {
      strs = null;
      lines = 1;
    }
    else
    {
      strs = new String[lines];
      int nlines = 0;
      for (Enumeration e = v.elements() ; e.hasMoreElements() ;)
      {
        strs[nlines++] = (String) e.nextElement();
      }
    }
    int height = fontMetrics.getHeight() * lines;
    this.maxWidth = maxWidth;
    // Adds 6 pixels of width and 4 of height. For example, a widest line of 120 and two lines of
    // height 15 give 126 by 34.
    return new Dimension(maxWidth + 6, height + 4);
  }
}
