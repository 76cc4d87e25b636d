package com.lanvebex.adelemerger.adljavamerger2;

/**
 * This class is a container for part of contents file that are concerned
 * by a conflict. It deals with all part.
 */
public class ADLMTextPart {
    private static ADLMDebug D = new ADLMDebug("ADLMTextPart", false);
    /**
     * True if this part is a difference
     */
    private boolean _diff;
    /**
     * True if the conflict has been solved.
     */
    private boolean _solved;
    /**
     * Array of ADLMFilePart.
     * @see ADLMFilePart
     */
    public ADLMFilePart[] _files;
    
    // True when the merge part was automatically computed
    private boolean _simplified=false;
    
    /**
     * The files array is kept as passed. dump reads indexes 0 to 2, and the split pane reads index
     * 2.
     */
    public ADLMTextPart(boolean df, boolean slvd, ADLMFilePart [] files) {
        _diff = df;
        _solved = slvd;
        _files = files;
    }
    
    /**
     * @return _diff
     */
    public boolean getDiff() {
        return _diff;
    }
    
    /**
     * @return _solved
     */
    public boolean getSolved() {
        return _solved;
    }
    
    /**
     * Return true if this part has been simplified
     * It means that the merge part was automatically computed
     * @return state of file
     */
    public boolean hasBeenSimplified() {   
        return _simplified ;
    
}
    /**
     * @param d
     */
    public void setDiff(boolean d) {
        _diff = d;
    }
    
    /**
     * @param s
     */
    public void setSolved(boolean s) {
        _solved = s;
    }
    
    /**
     * To set when the merge file has been automatically computed
     * @param s the new status
     */
    public void setSimplified(boolean s) {
        _simplified = s;
    }
    
    /**
     * @return _files
     */
    public ADLMFilePart[] getFiles() {
        return _files;
    }
    
    /**
     * @param tabIdx
     * @param f
     */
    public void setFiles(int tabIdx, ADLMFilePart f) {
        // An out-of-range index only prints a message first; the assignment below still throws
        // ArrayIndexOutOfBoundsException.
        if (tabIdx >= _files.length) {
            System.out.println("ASSERT, tabIdx > _files.length");
        }
        _files[tabIdx] = f;
    }
    
    public void dump() {
        // Needs at least three files, each non-null.
        D.deb(
                "_diff=" + _diff +
                " _solved=" + _solved + "\n" +
                "File0:\n" + "'"+_files[0].getText()+"'" + "\n" +
                "File1:\n" + "'"+_files[1].getText()+"'" + "\n" +
                "File2:\n" + "'"+_files[2].getText()+"'");
    }
    
    /***
     * Return true if the textPart has been manualy updated
     */
    public boolean hasBeenManualyUpdate() {
        return _manualyUpdate;
    }
    
    public void hasBeenManualyUpdate(boolean status) {
        _manualyUpdate = status;
    }
    /***
     * True if the textPart has been manualyUpdate
     */
    boolean _manualyUpdate = false;
}
