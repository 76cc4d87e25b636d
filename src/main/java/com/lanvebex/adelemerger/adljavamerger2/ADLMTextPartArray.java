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
     * type selects the file index read from every part; each part needs a file at that index.
     */
    public static void dumpParts(ADLMTextPart[] parts, int type) {
        for (int j = 0; j < parts.length; j++) {
            D.deb(
                    "Part n°" + j + " Line " +
                    parts[j].getFiles()[type].getFirstLine() + " to " +
                    parts[j].getFiles()[type].getLastLine() +
                    "\nText=" +
                    parts[j].getFiles()[type].getText());
        }
    }

}
