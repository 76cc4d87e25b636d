/*
 * Keeps one static array of text parts shared by all instances. setTextParts replaces that array,
 * getTextParts returns the same reference, and dump logs each entry.
 */
package com.lanvebex.adelemerger.adljavamerger2;

/**
 * This class is a static container for the text parts.
 */
public class ADLMTextParts {
    private ADLMContentsMerger _contentsMerger;
    /**
     * Static, so a set through any caller is seen by every reader.
     */
    private static ADLMTextPart[] _TextPartSet;

    public ADLMTextParts(ADLMContentsMerger parent) {
        _contentsMerger = parent;
    }

    public static void
    setTextParts(ADLMTextPart[] textParts) {
        _TextPartSet = textParts;
    }

    public static void dump() {
        // The array stays null until setTextParts runs, so dump must come after it; null entries
        // are reported, not skipped.
        for (int i = 0; i < _TextPartSet.length; i++) {
            if (_TextPartSet[i] != null) {
                _TextPartSet[i].dump();
            } else {
                System.out.println("_TextPartSet[i] == null");
            }
        }
    }

    public static ADLMTextPart[] getTextParts() {
        return _TextPartSet;
    }

}
