/*
 * construct asks the merger document to process its changed lines over the full text range, from
 * offset 0 to getLength(). finished does nothing.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtithreading.CATJTIThread;

/*-------------------------------------------------------------------------
  Thread that processes the changed lines of the whole document
  -------------------------------------------------------------------------
*/
class ADLMViewMergeProcessThread extends CATJTIThread {


  /**
   * Constructor
   * 
   */
  ADLMViewMergeProcessThread(final ADLMViewMerge theMerge, final ADLMMergerDocument theDocument) {
    merge = theMerge;
    doc = theDocument;
  }


  
  public Object construct() {
    try {
      // The range end is read once when the call starts. Any exception is swallowed, and construct
      // still returns null.
      doc.processChangedLines(0,doc.getLength());
    }
    catch ( Exception e ) { }
    return null;
  }

  public void finished() {
  }
  
  // PRIVATE MEMBERS
  private final ADLMMergerDocument doc;
  private final ADLMViewMerge merge;
}
