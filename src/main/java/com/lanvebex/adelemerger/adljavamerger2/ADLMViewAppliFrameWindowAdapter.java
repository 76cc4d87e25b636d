/*
 * Routes a window-closing request to the frame by calling MainClose with true. Other window events
 * keep WindowAdapter's empty handlers.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ADLMViewAppliFrameWindowAdapter extends WindowAdapter {


  /**
   * Constructor
   * 
   */
  ADLMViewAppliFrameWindowAdapter(final ADLMViewAppliFrame theFrame) {
    frame = theFrame;
  }

  
  public void windowClosing( WindowEvent e) {
    frame.MainClose( true );
  }

  // PRIVATE MEMBERS
  private final ADLMViewAppliFrame frame;
}
