package com.lanvebex.adelemerger.adljavamerger2;

/**
 * Every action forwards its int argument unchanged to the method of the same name on _merger. The
 * chooser keeps no state of its own. A null view passed to the constructor only fails, with a
 * NullPointerException, on the first action.
 */
class ADLMMergeChooser implements ADLMMergeListener
{
	/* 
	 *	This class controls the actions to be performed
	 *	on the ViewMerge display and in its content.
	 *
	 *	The ADLMMergeChooser class is used to set the selected part 
	 *	(left, middle or right highlighted) and is called by methods
	 *	that are allocated to either buttons or popup items.
	 *  ( left,right, leftrigth, reset etc. methods ). 
	 *  The ADLMMergeChooser establish a liaison between the buttons/items
	 *  and the ViewMerge display.
	 */


	public ADLMViewMerge _merger; 

	/** 
	 *	It instantiates a class   
	 */ 
	ADLMMergeChooser( ADLMViewMerge merge )
	{

		// The view is kept for the chooser's whole life; nothing here replaces it.
		_merger = merge;

	}



	//These methods set the selected part (used by methods that are allocated to either buttons or popup items)  

	/** 
	 *	This method calls the left function of the ADLMViewMerge class  
	 */ 
	public void left( int param )
	{
		_merger.left( param );

	}



	/** 
	 *	This method calls the middle (origin) function of the ADLMViewMerge class  
	 */ 
	public void middle( int param )
	{
		_merger.middle(param);

	}


	/** 
	 *	This method calls the right function of the ADLMViewMerge class  
	 */ 
	public void right( int param )
	{
		_merger.right(param);

	}


	/** 
	 *	This method calls the leftRight function of the ADLMViewMerge class  
	 */ 
	public void leftRight(int param )
	{
		_merger.leftRight(param);

	}


	/** 
	 *	This method calls the rightLeft function of the ADLMViewMerge class  
	 */ 
	public void rightLeft(int param )
	{

		_merger.rightLeft(param);

	}


	/** 
	 *	This method calls the reset function of the ADLMViewMerge class
	 */ 
	public void reset(int param )
	{

		_merger.reset(param);
	}



	/** 
	 *	This method calls the recommend function of the ADLMViewMerge class
	 */ 
	public void recommend(int param )
	{
		_merger.recommend(param);

	}


	/** 
	 *	This method calls the integrate function of the ADLMViewMerge class
	 */ 
	public void integrate(int param)
	{
		_merger.integrate(param);

	}

	// auto insertion functions (before, after)
	public void integrateBefore(int param)
	{
		// The before and after variants call their own view methods rather than integrate.
		_merger.integrateBefore(param);

	}
	public void integrateAfter(int param)
	{
		_merger.integrateAfter(param);

	}


	/** 
	 *	This method calls the apply function of the ADLMViewMerge class
	 */ 
	public void apply(int param)
	{
		_merger.apply(param);

	}


	/** 
	 *	This method calls the selectDiff function of the ADLMViewMerge class
	 */ 
	public void selectDiff(ADLMEditor ed, int param )
	{
		// The editor argument goes to the view as is, together with param.
		_merger.selectDiff(ed, param);

	}




} // end of class ADLMMergeChooser
