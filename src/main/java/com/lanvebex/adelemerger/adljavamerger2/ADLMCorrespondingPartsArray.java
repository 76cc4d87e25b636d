/*
 * Wraps an array of ADLMCorrespondingParts and offers a static dump that prints each entry on its
 * own numbered line to standard error when ADL_DEBUG is set.
 */
package com.lanvebex.adelemerger.adljavamerger2;

public class ADLMCorrespondingPartsArray {

    public ADLMCorrespondingParts[] _correspondingParts;


    //Debugging
    private static ADLMDebug D = new ADLMDebug("ADLMCorrespondingPartsArray", true);

    public ADLMCorrespondingPartsArray(ADLMCorrespondingParts[] correspondingParts){
        this._correspondingParts = correspondingParts;
    }

    public static void dumpArray(ADLMCorrespondingParts[] correspondingParts){
        D.deb("############### Dumping corresponding Parts");
        // The array itself must be non-null; reading length on null throws NullPointerException.
        for (int i = 0; i<correspondingParts.length; i++){
            D.print("Part n\u00b0"+i+" => ");
            // A null slot is printed as "Common Part" rather than dumped.
            if (correspondingParts[i] != null)
                correspondingParts[i].dump();
            else
                D.print("Common Part");
            D.println("");
        }
        D.deb("###############");
    }


}
