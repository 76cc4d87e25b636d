package com.lanvebex.adelemerger.adljavamerger2jni;

/** The comparison engine (skeleton until the engine lands). */
public class ADLMContentsMergerJNI
{
	public int diffn(String status, int nb, String[] files, boolean updateLogical, char[] chars)
	{
		return -1;
	}

	public int enoviadiffn(String status, int nb, String[] files, boolean updateLogical, char[] chars)
	{
		return diffn(status, nb, files, updateLogical, chars);
	}

	public int stringdiff2(String s1, String s2)
	{
		return 0;
	}
}
