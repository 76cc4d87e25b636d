package com.lanvebex.adelemerger.adljavamerger2;

/**
 * Each action takes one int that implementations pass on. selectDiff alone also takes an editor.
 */
interface ADLMMergeListener
{
	/* 
	 *	This class controls the actions to be performed
	 *	in the ViewMerge display and in its content.
	 *
	 *	The ADLMMergeListener interface is used to set the selected part
	 *	(left, middle or right highlighted) and is called by methods
	 *	that are associated with either buttons or popup items
	 *  ( left, right, leftrigth, reset etc. methods )
	 *  The ADLMMergeListener interface establish a liaison between the buttons/items
	 *  and the ViewMerge display.
	 */


	// methods that are allocated to either buttons or popup items  

	//These methods set the selected part  
	public void left( int param );
	public void middle( int param );
	public void right( int param );
	public void leftRight(int param);
    public void rightLeft(int param);
	public void reset(int param);

	public void recommend(int param);
	public void integrate(int param);

	// for the auto insertion delta
	public void integrateBefore(int param);
	public void integrateAfter(int param);

	public void apply(int param);

   	public void selectDiff(ADLMEditor ed, int param);

} // end of interface ADLMMergeListener
