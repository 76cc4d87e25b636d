/*
 * A viewport that copies each new view position into the frame's windowManagX and windowManagY
 * fields.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.Point;

import javax.swing.JViewport;

class ADLMViewAppliFrameViewport extends JViewport {
  /**
   * Constructor
   * 
   */
  ADLMViewAppliFrameViewport(final ADLMViewAppliFrame theFrame) {
    super();
    frame = theFrame;
  }


  
  public void setViewPosition( final Point p ){
    // The position is read back after the super call, so the frame stores what the viewport
    // reports, not the raw argument.
    super.setViewPosition( p );
    frame.windowManagX= getViewPosition().x;
    frame.windowManagY= getViewPosition().y;
  }

  
  // PRIVATE MEMBERS
  private final ADLMViewAppliFrame frame;

}
