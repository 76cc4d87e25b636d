/*
 * Wraps one array of text parts in a public field. dump logs every part in order. The static
 * dumpParts logs, for one chosen file index, each part's line range and text.
 */
package com.lanvebex.adelemerger.adljavamerger2;

/**
 * This class contains an array of ADLMtextPart objects.
 */
public class ADLMTextPartArray {
    /**
     * Array of ADLMTextPart
     */
    public ADLMTextPart[] _parts;
    private static ADLMDebug D = new ADLMDebug("ADLMTextPartArray", true);

    public ADLMTextPartArray(ADLMTextPart[] part) {
        _parts = part;
    }

    public void dump() {
        for (int p = 0; p < _parts.length; p++) {
            _parts[p].dump();
        }
    }

    /**
     * Each part needs a file at fileIndex.
     */
    public static void dumpParts(ADLMTextPart[] parts, int fileIndex) {
        // fileIndex must be valid for every part's file array, or the loop throws partway through
        // its logging.
        for (int j = 0; j < parts.length; j++) {
            D.deb(
                    "Part n°" + j + " Line " +
                    parts[j].getFiles()[fileIndex].getFirstLine() + " to " +
                    parts[j].getFiles()[fileIndex].getLastLine() +
                    "\nText=" +
                    parts[j].getFiles()[fileIndex].getText());
        }
    }

}
