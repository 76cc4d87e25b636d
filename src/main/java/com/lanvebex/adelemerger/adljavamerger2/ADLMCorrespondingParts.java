/*
 * Pairs an index with an int array and prints that array to standard error through a debug helper
 * whose own flag is on, so output depends only on ADL_DEBUG.
 */
package com.lanvebex.adelemerger.adljavamerger2;

public class ADLMCorrespondingParts {
    private int _index;
    private int[] _correspondingParts;

    // Debugging
     private ADLMDebug D = new ADLMDebug("ADLMCorrespondingParts",true);

    
    public ADLMCorrespondingParts(int index, int[] correspondingParts) {
      this._index = index;
      // Stores the caller's array without copying, so later changes made by the caller show
      // through getCorrespondingParts.
      this._correspondingParts = correspondingParts;
    }
    
   public int getIndex(){
       return this._index;
   } 
  
    public int[] getCorrespondingParts() {
       return this._correspondingParts;
    }   
    
    public void dump(){
        // A null array prints "Not Computed" instead of values.
        if (_correspondingParts==null){
            D.print("Not Computed");
            return;
        }
        for (int i=0;i<_correspondingParts.length;i++)
            D.print(_correspondingParts[i]+", ");
    }
}
