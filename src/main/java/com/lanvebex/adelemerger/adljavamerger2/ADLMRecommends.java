/*
 * Keeps one static recommendation array shared by all instances. setRecommends replaces it,
 * getRecommends returns that same array, and dump logs each entry and prints null slots to
 * standard output.
 */
package com.lanvebex.adelemerger.adljavamerger2;

public class ADLMRecommends
{
	
	private ADLMContentsMerger _contentsMerger;	
	private static ADLMRecommend[] _RecommendSet;

	/**
	 * Constructor
	 */
	public ADLMRecommends(ADLMContentsMerger contentsMerger)
	{
		_contentsMerger = contentsMerger;
	}

	
	public static void setRecommends(ADLMRecommend[] RecommendSet)
	{
		_RecommendSet = RecommendSet; 
	}
	
	public static void dump()
	{
		// setRecommends must have run first, or the null array fails here.
		for(int i = 0; i < _RecommendSet.length; i++)
		{
			if(_RecommendSet[i] != null) _RecommendSet[i].dump();
			else System.out.println("_RecommendSet[i] == null");
		}
	}
	
	static public ADLMRecommend[] getRecommends()
	{
		return _RecommendSet;
	}

}
