/*
 * Holds one immutable recommendation: a type code (the constants EQUAL, AUTO, UNKNOWN) and a
 * version, which dump writes to a debug channel built with the flag false.
 */
package com.lanvebex.adelemerger.adljavamerger2;

public class ADLMRecommend
{
	private static ADLMDebug D = new ADLMDebug("ADLMRecommend", false);

	//Recommend properties type
	public static final int EQUAL = 0;
	public static final int AUTO = 1;
	public static final int UNKNOWN = 2;

	private int _type;
	private int _version;
	
	public ADLMRecommend(int type, int version)
	{
		_type = type;
		_version = version;
	}

	public int getType()
	{
		return _type;
	}


	public int getVersion()
	{
		return _version;
	}

	public void dump()
	{
		D.deb("Recommend TYPE="+_type+" VERSION="+_version);
	}

}
