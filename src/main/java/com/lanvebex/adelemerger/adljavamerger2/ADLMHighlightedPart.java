/*
 * Holds the location of one highlighted part in an editor: the owning editor, the part's index,
 * its start position and length, and whether that location was computed. setDiffPos moves it and,
 * like dump, reports through the debug helper.
 */
package com.lanvebex.adelemerger.adljavamerger2;

public class ADLMHighlightedPart {
    public ADLMEditor _ed;
    public int _partIndex;
    public int _pos;
    public int _len;
    public boolean _isComputed = false;
    private ADLMDebug D=new ADLMDebug("ADLMHighlightedPart",false);

    public ADLMHighlightedPart(ADLMEditor ed, int partIndex,int pos,int len,boolean isComputed) {
        _ed=ed;
        _partIndex=partIndex;
        _pos=pos;
        _len=len;
        _isComputed=isComputed;
    }

    public void setDiffPos(int pos,int len,boolean isComputed) {
        D.deb("setDiffPos("+pos+", "+len+", "+isComputed);
        _pos=pos;
        _len=len;
        _isComputed=isComputed;
    }

    public void dump() {
        D.deb("editeur n\u00b0"+_ed.getEditorNumber()+" pos="+_pos+" len="+_len+" index="+_partIndex);
    }
}
