package com.lanvebex.adelemerger.adljavamerger2;

/** A part of a file */
public class ADLMFilePart

{
  private ADLMDebug D = new ADLMDebug("ADLMFilePart", false);
  
  // Attributs
  private String		 _text;
  private int			 _nline;
  private int            _firstLine;    // First line of this part
  private int            _lastLine;     // Last  line of this part

  // Constructeurs
  /** Builds a part from its text */
  public ADLMFilePart(int n, String text)
  {
    _nline = n;
    _text = text;    
  }

  /** Get First and Last line of this part
   */
  public int getFirstLine()
  {
    return _firstLine;
  }
  public void setFirstLine(int line)
  {
    _firstLine = line;
  }
  public int getLastLine()
  {
    return _lastLine;
  }
  public void setLastLine(int line)
  {
    _lastLine = line;
  }
  
  /**
   * Bytes are decoded with the platform charset. On a bad range, _text stays null.
   */
  public ADLMFilePart(int n, byte [] old_text, int first, int length)
  {
    _nline = n;
    try
    {
    _text = new String(old_text,first,length);
    System.out.println ( "Bytes=" + _text);
    }
    catch (IndexOutOfBoundsException bound)
    {
      System.out.println(bound.getMessage());
      bound.printStackTrace();
    }
  }

  /**
   * Get all part text (can be overloaded)
   */
  public String getText()
  {
    // if not Unix and merge type is not M_MODE_BATCH, must delete \r before \n
    if (!ADLMConstantVariables.osTypeIsUnix() && ADLMContentsMerger.getContentsMerger().getMergeType() != ADLMConstantVariables.M_MODE_BATCH &&
        _text.indexOf("\r\n") != -1)
    {
      int      lineLen  = _text.length();
      char [] lineChar = new char[lineLen];
      int      nb_char = 0;

      for (int j=0, k=0; j<lineLen; j++)
      {
        if (_text.charAt(j) == '\r' &&     // ignore the return character \r
            j+1 < lineLen && _text.charAt(j+1) == '\n')  // if it is followed by the line feed character \n
          j++;
        lineChar[k] = _text.charAt(j);
        nb_char++;
        k++;
      }
      _text = new String(lineChar,0,nb_char);
    }
    return _text;
  }
  /** Returns the text of the lines "from" to "to" of this part
	 */
  public String getText(int from, int to)
  {
	D.deb("getText(" + from + ", " + to + ")");
	  
    // from and to are inclusive and must lie within the part's first and last lines. Otherwise an
    // empty string is returned.
    if ((from < _firstLine) || (to > _lastLine) || (from > to)) {
    	System.out.println("ASSERT ! getText("+from+" , "+ to + " does not match this part !");
    	return "";
    } else
    {
        // trouver les indices des elements.
        int pos = -1;
        int pos1 = 0;
        int pos2 = 0;
        int nb = to - from + 1;

        // Boucler sur les lignes de la part
        for (int k=_firstLine; k<=_lastLine; k++)
        {
          if (k == from) pos1 = pos + 1;
          pos = _text.indexOf("\n", pos+1);
          if (k == to)
          {
        	  // A last line without its newline ends with the text.
        	  pos2 = pos == -1 ? _text.length() : pos+1;
          	 }
        }
        
        D.deb("### V\u00e9rification : Avant text=");
        D.deb(_text);
        D.deb("### V\u00e9rification : pos1=" + pos1 + " pos2=" + pos2 + " apr\u00e8s text(" + from + "," + to + ")=");
        D.deb(_text.substring(pos1,pos2));

      return _text.substring(pos1, pos2);
    }
  }

  public int getLineNumber()
  {
    return _nline;
  }

  public void dumpText()
  {
    System.out.println(_text);
  }

  public static void dumpString(String text)
  {
    System.out.println(text);
  }

  public static void dumpChar(char text)
  {
    System.out.println(Integer.toBinaryString(((int)text)&255));
  }
}
