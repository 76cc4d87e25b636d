/*
 * Exposes one process-wide ADLMMergeModeInfo array through a static setter and getter, and dump
 * prints each non-null entry. Because the array is static, every instance shares it, and
 * setMergeModeInfos must be called before dump.
 */
package com.lanvebex.adelemerger.adljavamerger2;

public class ADLMMergeModeInfos
{

	private ADLMContentsMerger _contentsMerger;
	private static ADLMMergeModeInfo []_mergeModeInfoSet;

	public ADLMMergeModeInfos(ADLMContentsMerger contentsMerger)
	{
		_contentsMerger = contentsMerger;	
	}


	public static void setMergeModeInfos( ADLMMergeModeInfo []mergeModeInfoSet )
	{
		_mergeModeInfoSet = mergeModeInfoSet;
	}
		
	public void dump( )
	{
		for( int i = 0; i < _mergeModeInfoSet.length; i++)
		{
			if( _mergeModeInfoSet[i] != null )
			{
				_mergeModeInfoSet[i].dump();
			}
		}
	}	


	public static ADLMMergeModeInfo []getMergeModeInfos(  )
	{
		return _mergeModeInfoSet ;
	}	


}
