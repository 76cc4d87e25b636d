/*
 * Watches key presses for the frame and only logs Ctrl+Tab combinations through the frame's debug
 * object. Typed and released keys are ignored.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ADLMViewAppliFrameShortcutKeyAdapter extends KeyAdapter {


  /**
   * Constructor
   * 
   */
  ADLMViewAppliFrameShortcutKeyAdapter(final ADLMViewAppliFrame theFrame) {
    frame = theFrame; 
  }

  public void keyTyped( KeyEvent e ) {
  }
  
  
  public void keyPressed( KeyEvent e )  {
    if ( e.isControlDown() && e.isShiftDown() && e.getKeyCode( ) == KeyEvent.VK_TAB )
      frame.D.deb("PREV window");
      
  // The two tests are independent, so Ctrl+Shift+Tab also passes this one and logs both messages.
  if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_TAB )
    frame.D.deb("NEXT window");
  }
  
  public void keyReleased( KeyEvent e){
  }
  
  // PRIVATE MEMBERS
  private final ADLMViewAppliFrame frame;
}
