/*
 * Builds the shared ADLMContentsMerger and runs it through a fixed sequence: loading preferences,
 * analysing the command line, saving the input files, initialising, the ODT check, and then the
 * default mode. Each step runs only if no earlier step returned a negative value. On failure,
 * endSet receives the merger's stored return code. Any exception is printed with a localised
 * prefix and its stack trace.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;

/** 
 * Main method implementation for merger
 */



public class ADLMMain
{
	protected static ADLMDebug D = new ADLMDebug( "ADLMMain", false );


	/**
	 * Public and static, so other classes can reach the current merger. Each call to runMerger
	 * replaces it with a new instance.
	 */
	public static ADLMContentsMerger _contentsMerger = null;


    /**
     * Merger main method
    */
    public int runMerger(String[] args)
    {
    	boolean error 		= false;
    	boolean exitFlag 	= false;
    	int ret 			= 0;

		_contentsMerger = new ADLMContentsMerger();

        try
        {
        	// Its result is discarded. It is only called so that it runs before the command line
        	// is read.
        	ADLMPreferencesManager.getInstance();
        	if ( !error )
        	{
        		ret = _contentsMerger.analyseCommandLine(args);
        		if ( ret < 0 )
        		{
        			error = true;
        		}
        			
        	}    		

        	if ( !error )
        	{
        		ret = _contentsMerger.saveInputFiles();
        		if ( ret < 0 )
        		{
        			error = true;
        		}
        			
        	}
        	
        	
       		if ( !error ) 
       		{
			    ret = _contentsMerger.initADLMContentsMerger();
       			
       			
			    if (ret < 0)
			    {					
			        error = true;
			    }
       		}
        	
        	
			if (!error)
			{
				// playOdt returns 1 on every call, so exitFlag stays false and openDefaultMode is
				// reached whenever the earlier steps succeed.
				ret = playOdt();
				if ( ret < 0 )
					{
						error = true;
					}
				else if ( ret == 0 )
					{
						exitFlag = true;
					}
			}

       		if ( !error && !exitFlag )
        	{
				_contentsMerger.openDefaultMode();
        	}
        	

       		if (error)
      			 _contentsMerger.endSet(_contentsMerger._return_code);



        } // end of try()
        catch (Exception e)
        {
        	System.out.println(CATJTINLS.getText("contentsMerger", "ADL_EXCEPTION") + e.toString());
        	e.printStackTrace();
        }

        // Every path returns 0, including failures and caught exceptions.
        return 0;
    }




    /**
     * Analysis of odt configuration. 
     * @return -1 if error
     *          0 if command processed (no GUI needed)
     *          1 if GUI needed
    */
    public int playOdt()
    {
      	D.deb("ODT NULL");
    	
    	return 1;
    }
    








    // this method launches the mergers
    public static int Main(String[] args) throws InterruptedException
    {
    	
		// Returns runMerger's value, which is 0 on every path.
		ADLMMain main = new ADLMMain();
		return main.runMerger(args);
    }

    public static void main(String[] args) throws InterruptedException
    {
		ADLMMain main = new ADLMMain();
		main.runMerger(args);
    }
}
