/*
 * A small icon toggle button whose border follows the mouse: it rests with an empty 2-pixel
 * border, shows a raised bevel while hovered and a lowered bevel while pressed, but only when
 * enabled. It listens to its own mouse events, and setEnabled keeps the isEnabled flag in step
 * with Swing's enabled state.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

// Small custom toggle button.

public class ADLSmallToggleButton extends JToggleButton
                                  implements MouseListener {
   
  protected Border m_raised, m_lowered, m_inactive;
  protected boolean isEnabled = false;

  public ADLSmallToggleButton(Component button, ImageIcon image, 
     String tooltip, String action) {
    
    super(image);
    m_raised = new BevelBorder(BevelBorder.RAISED);
    m_lowered = new BevelBorder(BevelBorder.LOWERED);

    m_inactive = new EmptyBorder(2,2,2,2);

    setBorder(m_inactive);
    setMargin(new Insets(2,2,2,2));
    setToolTipText(tooltip);
    setActionCommand(action);
    addMouseListener(this);
    setRequestFocusEnabled(false);
  }
    
  /**
   * Reports centre alignment so layouts that read it, such as BoxLayout, centre the button
   * vertically in its row.
   */
  public float getAlignmentY() { return 0.5f; }

  public void mousePressed(MouseEvent e) {
    if (isEnabled)
      setBorder(m_lowered);
  }
  /**
   * Resets without checking isEnabled, so the flat border is always restored on release.
   */
  public void mouseReleased(MouseEvent e) {
    setBorder(m_inactive);
  }
  public void mouseClicked(MouseEvent e) {
    setBorder(m_inactive);
  }
  public void mouseEntered(MouseEvent e) {
    if (isEnabled)
      setBorder(m_raised);
  }
  public void mouseExited(MouseEvent e) {
    if (isEnabled)
      setBorder(m_inactive);
  }
  
  /**
   * The mouse handlers read this flag to decide whether to show bevels.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    this.isEnabled = enabled;
  }
}
