/*
 * Pairs an editor with a part index as a public, mutable record; dump writes both, using the
 * editor's number, to a debug channel.
 */
package com.lanvebex.adelemerger.adljavamerger2;

public class ADLMSelectedPart
{
  public ADLMEditor     _ed;
  public int            _partIndex;
  
  private ADLMDebug D = new ADLMDebug("selectedPart", false);

  public ADLMSelectedPart(ADLMEditor ed, int partIndex)
  {
    this._ed    = ed;
    this._partIndex = partIndex;
  }
  

  public void dump()
  {
    D.deb("editeur n°"+_ed.getEditorNumber()+" part_index="+this._partIndex);
  }

}
