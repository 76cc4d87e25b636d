/*
 * Writes the merged result file by pairing each text part with the recommendation at the same
 * index and choosing, per pair, which version's text to write. The constructor only stores the
 * arrays, the optional marker lines and the output path, so nothing is checked until solveMerge
 * runs. solveMerge dumps every pair, opens the file in ISO-8859-1, appends each part's chosen text
 * in order and returns 0, or -1 when no path was given or any I/O step fails.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class ADLMBatchMerge
{
  private static ADLMDebug D = new ADLMDebug("ADLMBatchMerge",true);
  /**
   * Read in step with _recom at the same index, so _recom must be at least as long as this array
   * or solveMerge fails.
   */
  public ADLMTextPart[] _parts;
  public ADLMRecommend[]_recom;
  /**
   * Stays null unless the constructor receives a non-null value; a null marker means no extra line
   * is written around a conflict block.
   */
  public String         _commentBegin=null;
  public String         _commentEnd=null;

  public String         _resultFile;

  public ADLMBatchMerge(ADLMTextPart part[],ADLMRecommend recom[],String comBegin, String comEnd, String resultFile)
  {
    _parts = part;
    _recom = recom;
    
    if( comBegin != null ) _commentBegin = comBegin;
    if( comEnd != null )   _commentEnd = comEnd;
    
    _resultFile = resultFile;
  }
  
  public int solveMerge()
  {
    D.deb("solveMerge()");
    
    int nbPart = _parts.length;
    D.deb("_parts.length="+nbPart);
    
    // Dumping happens before the path check, so the parts are traced even when solveMerge returns
    // -1 without writing anything.
    for(int i=0;i<nbPart;i++){ _parts[i].dump(); _recom[i].dump(); }
    
    if( _resultFile == null)
      return -1;
    
    // Open result file
    try 
    { 
      
      File     aFile           = new File(_resultFile);
      FileOutputStream  fos    = new FileOutputStream(aFile);
      OutputStreamWriter osw   = null;
      
      try
      {
        // The fallback tries another name for the same charset; if that also fails, the
        // UnsupportedEncodingException is an IOException and reaches the outer catch, which
        // returns -1.
        osw = new OutputStreamWriter(fos,"ISO8859_1");
      }
      catch(UnsupportedEncodingException ee)
      {
        osw = new OutputStreamWriter(fos,"8859_1"); 
      }
      
      osw.write("");
      
      for(int i=0;i<nbPart;i++)
      {
        ADLMFilePart[]   fp = _parts[i].getFiles();
        ADLMRecommend    rc = _recom[i];
        // If the recommendation type matches no case below, this stays empty and the part adds
        // nothing to the file.
        String outputStr="";
        
        switch(rc.getType())
        {
          case ADLMRecommend.AUTO:          // Take one part as result
            // The version is used directly as an index into the part's files, so version 2 writes
            // fp[2]'s text.
            outputStr = fp[rc.getVersion()].getText();
            D.deb("ADLMRecommend.AUTO :"+ outputStr);
            break;
            
          // Output order is fp[1] text, the begin marker line, the "Beginning" line, fp[2] text,
          // the "End" line, then the end marker line; fp[0] is never written here.
          case 2:                           // Conflict: write both parts, surrounded by comments.
            String part1 = fp[1].getText();
            
            if( _commentBegin != null )
              part1 += _commentBegin+ADLMConstantVariables.getEndOfLine(); 
            
            String part2 = part1  + "---- Beginning of conflicting part."+ADLMConstantVariables.getEndOfLine(); 
                   part2 += fp[2].getText();
                   
            outputStr = part2     + "---- End of conflicting part."+ADLMConstantVariables.getEndOfLine();

            if( _commentEnd != null )
              outputStr += _commentEnd+ADLMConstantVariables.getEndOfLine(); 
          
                  
            break;
            
          case ADLMRecommend.EQUAL:        // Do nothing, just copy the part into result file.
            outputStr = fp[1].getText();
            D.deb("ADLMRecommend.EQUAL :"+ outputStr);
            break;
        }
        
        osw.write(outputStr.toCharArray(),0,outputStr.length());
      }
      // Flushing and closing can also throw IOException, which is reported by the same catch
      // block.
      osw.flush();
      osw.close();
      return 0;
    }
    catch(IOException ioe)
    {
      System.err.println("#ERR# \n"+ CATJTINLS.getText("contentsMerger","600"));
      System.err.println(ioe.toString());
      return -1;
    }
    
  
  }

}
