/*
 * Plain-text variant of ADLMSyntaxDocument. Colours are still set for normal, comment, keyword and
 * quote text, but the keyword table is left empty. Its hooks treat whitespace as word delimiters,
 * a double or single quote as a quote delimiter, and '#' as the preprocessor delimiter. The
 * single-line delimiter is '//', and an escape is a backslash before the character.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.Color;
import java.util.Vector;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class ADLMNoSyntaxDocument extends ADLMSyntaxDocument 
{
  public ADLMNoSyntaxDocument() { super(); }
  protected void initializeStyles() {
    normal = new SimpleAttributeSet();
    StyleConstants.setForeground(normal, Color.black);
    comment = new SimpleAttributeSet();
    StyleConstants.setForeground(comment, Color.gray);
    keyword = new SimpleAttributeSet();
    StyleConstants.setForeground(keyword, Color.blue);
    quote = new SimpleAttributeSet();
    StyleConstants.setForeground(quote, Color.red);
    // Create lookup table
    keywords = new Vector();
  }
  protected boolean isDelimiter(String character) {
    String operands = "";
    // Only the first character is tested, so an empty argument throws
    // StringIndexOutOfBoundsException.
    if (Character.isWhitespace(character.charAt(0)) || operands.indexOf(character) != -1)
      return true;
    else
      return false;
  }
  protected boolean isQuoteDelimiter(String character) {
    String quotes = "\"'";
    if (quotes.indexOf(character) < 0)
      return false;
    else
      return true;
  }

  protected boolean isPreproDelimiter(String character) {
    String preproDelimiters = "#";
    if (preproDelimiters.indexOf(character) < 0)
      return false;
    else
      return true;
  }

  protected boolean isKeyword(String keyword) {
    // The table created in initializeStyles holds no words, so this returns false unless something
    // adds to keywords.
    return keywords.contains(keyword);
  }
  protected String getStartDelimiter() { return ""; }
  protected String getEndDelimiter() { return ""; }
  protected String getSingleLineDelimiter() { return "//"; }
  protected String getEscapeString(String singleChar) {
    // Prefixes a backslash, so a double quote becomes a backslash followed by a double quote.
    return "\\" + singleChar;
  }

} // EO Class ADLMNoSyntaxDocument
