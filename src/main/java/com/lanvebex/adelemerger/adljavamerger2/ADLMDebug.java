/*
 * Gates debug output to standard error behind two switches: a global flag set once at class load
 * when the ADL_DEBUG environment variable has any value, and a per-instance flag given at
 * construction. Every output method prints and flushes only when both are true.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTIEnvironment;

public class ADLMDebug {

	private String debClass = null;
	private boolean debEnabled;

	/**
	 * Public and non-final, so code can turn all output on or off at run time after the class has
	 * loaded.
	 */
	public static boolean debGeneralEnabled = ((CATJTIEnvironment.getVariable("ADL_DEBUG")) != null) ? true : false;


	public ADLMDebug(String debClass, boolean debEnabled){

		this.debClass = debClass;
		this.debEnabled = debEnabled;

	}

	public void deb(String tag, String message){

		if (debGeneralEnabled & debEnabled){
			System.err.println(tag+": "+message);
			System.err.flush();
		}

	}

	public void deb(String message){

		// Prefixes the message with the class name given at construction.
		deb(this.debClass, message);

	}

	public void print(String message){

		if (debGeneralEnabled & debEnabled){
			System.err.print(message);
			System.err.flush();
		}

	}

	public void println(String message){

		if (debGeneralEnabled & debEnabled){
			System.err.println(message);
			System.err.flush();
		}

	}

	public boolean isEnabled(){

		return (debGeneralEnabled & debEnabled);

	}

}
