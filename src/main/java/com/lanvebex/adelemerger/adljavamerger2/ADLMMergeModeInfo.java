/*
 * Immutable holder of four ints for one merge: resolution mode, previous index, result version and
 * diff count. The constructor sets them, the getters read them, and dump prints all four on one
 * console line. No setters exist, so a different value needs a new instance.
 */
package com.lanvebex.adelemerger.adljavamerger2;

class ADLMMergeModeInfo
{
	private int _resolutionMode;
	private int _previousIdx;

	private int _resultVersion;
	private int _numberOfDiff;

	public ADLMMergeModeInfo(int resolutionMode, int previousIdx, int resultVersion, int numberOfDiff)
	{
		_resolutionMode = resolutionMode;	
		_previousIdx 	= previousIdx;
		_resultVersion 	= resultVersion;
		_numberOfDiff 	= numberOfDiff;
	}

	public int getResolutionMode()
	{
		return _resolutionMode;	
	}


	public int getPreviousIdx()
	{
		return _previousIdx;	
	}


	public int getResultVersion()
	{
		return _resultVersion;	
	}



	public int getNumberOfDiff()
	{
		return _numberOfDiff;	
	}

	public void dump( )
	{
		System.out.println("_resolutionMode = " + _resolutionMode + 
						", _previousIdx = " + _previousIdx +
						", _resultVersion = " + _resultVersion +
						", _numberOfDiff = " + _numberOfDiff);	

	}
	
	
	

}
