/*
 * Contract for running an ODT step against the given contents merger.
 */
package com.lanvebex.adelemerger.adljavamerger2;

interface ADLMMergeOdtRecord
{

    /**
     * Init
    */
    public void runOdt(ADLMContentsMerger contentsMerger);
}
