/*
 * Maps keys on a JOptionPane to its choices by setting the pane's value: Escape picks the second
 * option and Enter picks the first.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

class ADLMViewAppliFrameOptionKeyAdapter extends KeyAdapter {


  /**
   * Constructor
   * 
   */
  ADLMViewAppliFrameOptionKeyAdapter(final ADLMViewAppliFrame theFrame, JOptionPane thePane, Object[] theOptions ) {
    frame = theFrame;
    pane = thePane;
    options = theOptions;
  }

  
  /**
   * options needs at least two entries, or Escape throws ArrayIndexOutOfBoundsException. Any other
   * key leaves the pane unchanged.
   */
  public void keyPressed( KeyEvent e )  {
    if( e.getKeyCode() == KeyEvent.VK_ESCAPE )
      pane.setValue( options[1] );
    if( e.getKeyCode() == KeyEvent.VK_ENTER )
      pane.setValue( options[0] );
  }
  
  // PRIVATE MEMBERS
  private final JOptionPane pane;
  private final Object options[];
  private final ADLMViewAppliFrame frame;
}
