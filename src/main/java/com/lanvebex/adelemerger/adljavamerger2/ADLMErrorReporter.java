/*
 * Routes error messages to one output channel shared by the whole program: after
 * setOutputFilename, append writes them to that file through ADLFileUtilities, and until then, or
 * after it is set to null, they go to System.err.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.adelebase.adljbasic.ADLFileUtilities;

/**
 * Class to write error messages to output file
 */
public class ADLMErrorReporter
{
  private static ADLMDebug D = new ADLMDebug("ADLMErrorReporter", false);
  
  /**
   * Static, so one setting applies to every caller of append.
   */
  private static String       outputFilename = null;    // error message file
  
  public ADLMErrorReporter()
  {
    super();
  }

  public static void setOutputFilename( String name)
  {
    outputFilename = name;
  }
  
  public static void append (String message)
  {
    if (outputFilename != null)
    {
      D.deb(" writing to outputFilename = " + outputFilename);
      ADLFileUtilities.WriteInFile(message,outputFilename);
    }
    else
    {
      D.deb("writing to system.err");
      System.err.println(message);
    }
  }
}
