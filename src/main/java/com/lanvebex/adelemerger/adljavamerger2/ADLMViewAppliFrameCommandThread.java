/*
 * Runs one external command line for the frame as a child process and waits for it to end.
 * Failures are only reported by a line on standard output.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTIEnvironment;
import com.lanvebex.catjtoolsinfrastructure.catjtithreading.CATJTIThread;

class ADLMViewAppliFrameCommandThread extends CATJTIThread {


  /**
   * Constructor
   * 
   */
  ADLMViewAppliFrameCommandThread(final ADLMViewAppliFrame theFrame, final String theCommand) {
    frame = theFrame;
    cmd = theCommand;

  }



  public Object construct() {
    try {
      // Runtime.exec splits the command string on whitespace, and the child gets the environment
      // array from CATJTIEnvironment. waitFor blocks construct until the child exits, and
      // construct always returns null.
      Process p = Runtime.getRuntime().exec(cmd,CATJTIEnvironment.getEnvironment());
      p.waitFor();
      if ( p.exitValue() != 0 ) {
        System.out.println( "p.exitValue() != 0" );
      }
    }
    catch ( Exception e ) {
      System.out.println("EXCEPTION in runEditTool");
    }
    return null;
  }  
  
  public void finished() {
    
  }
  
  // PRIVATE MEMBERS
  private final String cmd;
  private final ADLMViewAppliFrame frame;

}
