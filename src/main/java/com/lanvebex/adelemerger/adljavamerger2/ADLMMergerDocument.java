/*
 * Keeps one pane of the merge view as a Swing styled document whose root holds a row of parts,
 * each a run of line paragraphs tagged with a named style (common, shadow, diff, empty and their
 * current variants) plus a source-editor value and a solved flag. fill builds the whole tree in
 * one create call after computeLineNumber has sized the spec array, choosing each part's text by
 * editor index and merge mode. Part methods such as getText, replace, insert, empty, setSolved and
 * setCurrentDiff address parts by index, while posToPart, partToPos and partInfo convert between
 * document offsets and parts. The remove and insertString overrides, with the insertUpdate and
 * removeUpdate hooks, keep each part's last character in place and switch parts between empty and
 * filled styles. While the manual-insert flag is on, they also report unsolved edits to the view
 * and enable the undo manager only around those edits; save writes the non-empty parts as
 * ISO-8859-1 text.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;
import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTIPerformances;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * The element tree has three levels under the root: parts, paragraphs built one per line, and
 * content leaves. A part's attributes carry the style name and the SOURCE_EDITOR and IS_SOLVED
 * keys that the part methods read and rewrite.
 */
public class ADLMMergerDocument extends DefaultStyledDocument {

  /** Indique si les modifications sont des saisies manuelles */
  private  boolean _manualInsertHasBeenPerformed = true;

  private ADLMEditor _editor;

  private ADLMViewMerge _viewMerge;

  private static ADLMDebug D = new ADLMDebug("ADLMMergerDocument", true);

  /**
   * Set once by the constructor; fill stamps it as the SOURCE_EDITOR value of every part it
   * builds, whichever file's text the part shows.
   */
  int _version = -1;

  /**
   * The TabSet last built by getNewTabSetAttribute, kept so getCurrentTabSet can return it.
   */
  private TabSet currentTabSet;

  /**
   * Branch element used for the parts under the root; it differs from a plain BranchElement only
   * in reporting the element name "part".
   */
  protected static class PartElement extends BranchElement{

    private final ADLMMergerDocument mergerDocument;
    
    public PartElement(ADLMMergerDocument mergerDocument, Element parent, AttributeSet a) {
      // BranchElement is an inner class of AbstractDocument, so this static nested subclass has to
      // name the owning document as the enclosing instance of the super call.
      mergerDocument.super(parent, a);
      this.mergerDocument = mergerDocument;
    } 
 
    public String getName() {
      return "part";
    }
    
  }

  /**
   * Part styles, all children of default_style. Parts are told apart only by the name given to
   * addStyle, which remove, the update hooks and the part methods compare as strings.
   */
  Style default_style;
  Style _common_style;
  Style _common_shadow_style;
  Style _common_empty_style;
  Style _diff_style;
  Style _diff_curr_style;
  Style _empty_style;
  Style _empty_curr_style;
  Style _paragraph_style;
  Style _content_style;
  Style _insertion_style;
  Style _no_diff_style;

  /**
   * Une partie texte peut etre resolue ou non.
   */
  private static final SimpleAttributeSet ATTR_SOLVED = new SimpleAttributeSet();
  private static final SimpleAttributeSet ATTR_UNSOLVED = new SimpleAttributeSet();
  /*
   * Utilise pour identifier l'editeur source
   */

  private static final SimpleAttributeSet ATTR_ANCESTOR = new SimpleAttributeSet();
  private static final SimpleAttributeSet ATTR_VERSION1 = new SimpleAttributeSet();
  private static final SimpleAttributeSet ATTR_VERSION2 = new SimpleAttributeSet();
  private static final SimpleAttributeSet ATTR_RESULT   = new SimpleAttributeSet();

  static {
    // Each set holds one key, and callers merge it into a part with replace set to false, so
    // applying one flag leaves the style name and the other flag as they were.
    ATTR_SOLVED.addAttribute(ADLMMergerStyles.IS_SOLVED, Boolean.TRUE);
    ATTR_UNSOLVED.addAttribute(ADLMMergerStyles.IS_SOLVED, Boolean.FALSE);
    
    ATTR_ANCESTOR.addAttribute(ADLMMergerStyles.SOURCE_EDITOR, new Integer(ADLMConstantVariables.ANCESTOR));

    ATTR_VERSION1.addAttribute(ADLMMergerStyles.SOURCE_EDITOR, new Integer(ADLMConstantVariables.VERSION_1));

    ATTR_VERSION2.addAttribute(ADLMMergerStyles.SOURCE_EDITOR, new Integer(ADLMConstantVariables.VERSION_2));

    ATTR_RESULT.addAttribute(ADLMMergerStyles.SOURCE_EDITOR, new Integer(ADLMConstantVariables.RESULT));
  }

  /**
   * Chosen once in the constructor from the view's file type; gives the token methods their
   * delimiters, keywords, escape strings and the quote, comment, keyword and normal attribute
   * sets.
   */
  private ADLMSyntaxDocument languageSyntaxDocument;
  /**
   * Alias of this document, used by the syntax and update methods.
   */
  private DefaultStyledDocument doc;

  private Element rootElement;
  private boolean multiLineComment; 

  private int fileType;

  boolean firstParse = true;

  /**
   * Builds the shared styles first, then picks the syntax helper; the view passed in must already
   * answer getFileType, since it is read here.
   */
  ADLMMergerDocument(int version, ADLMEditor editor, ADLMViewMerge viewMerge) {
    super();
    // _editor must be set before initTabSet below, which measures the editor's font.
    _editor = editor;
    _viewMerge = viewMerge;
    _version = version;
    
    // The logical style at offset 0 is the document's default style, so the font, spacing and tabs
    // set on it reach every style added below through the parent link.
    default_style = getLogicalStyle(0);
	default_style.addAttribute(StyleConstants.FontConstants.Size, new Integer(ADLMConstantVariables.editorFontSize)); 
	default_style.addAttribute(StyleConstants.FontConstants.Family, ADLMConstantVariables.editorFontFamily);
	StyleConstants.setSpaceAbove(default_style, 0);
	StyleConstants.setSpaceBelow(default_style, 0);    
	StyleConstants.setLineSpacing(default_style, 0);

	initTabSet(ADLMPreferencesManager.TABSET_WIDTH);
	   
    _common_style = addStyle("common_part", default_style);
    _common_shadow_style = addStyle("common_shadow_part", default_style);
    _common_empty_style = addStyle("common_empty_part", default_style);
    _diff_style = addStyle("diff_part", default_style);
    _diff_curr_style = addStyle("diff_curr_part", default_style);
    _empty_style = addStyle("empty_part", default_style);
    _empty_curr_style = addStyle("empty_curr_part", default_style);
    // Paragraphs and content leaves built by fill use default_style itself rather than a named
    // child.
    _paragraph_style = default_style;
    _content_style = default_style;
    // This style and _no_diff_style below reuse the name diff_curr_part, so a name check cannot
    // tell them from _diff_curr_style; they differ in the source and solved keys they carry, and
    // this one also sets the inserted-text foreground colour.
    _insertion_style = addStyle("diff_curr_part", default_style);
    _insertion_style.addAttribute(StyleConstants.ColorConstants.Foreground, ADLMPreferencesManager.InsertedTextFgColor);
    _insertion_style.addAttribute(ADLMMergerStyles.SOURCE_EDITOR, new Integer(ADLMConstantVariables.INSERTION));
    _insertion_style.addAttribute(ADLMMergerStyles.IS_SOLVED, new Boolean(false));
  
    // Applied as character attributes by highlightDiffsInPart; its SOURCE_EDITOR value is
    // HIGHLIGHT.
    _no_diff_style = addStyle("diff_curr_part", default_style);
    _no_diff_style.addAttribute(ADLMMergerStyles.SOURCE_EDITOR, new Integer(ADLMConstantVariables.HIGHLIGHT));
    doc = this;
    
    rootElement = doc.getDefaultRootElement();
    // fileType is read once here, so the syntax helper chosen below stays for the document's
    // lifetime.
    fileType = _viewMerge.getFileType();
    
    // Any file type other than the four listed gets ADLMNoSyntaxDocument.
    switch (fileType){
    case ADLMConstantVariables.JAVA_FILE_TYPE : languageSyntaxDocument = new ADLMJavaSyntaxDocument();
    break;
    case ADLMConstantVariables.C_FILE_TYPE : languageSyntaxDocument = new ADLMCSyntaxDocument();
    break;
    case ADLMConstantVariables.SQL_FILE_TYPE : languageSyntaxDocument = new ADLMSqlSyntaxDocument();
    break;
    case ADLMConstantVariables.SHELL_FILE_TYPE : languageSyntaxDocument = new ADLMShellSyntaxDocument();
    break;
    default: languageSyntaxDocument = new ADLMNoSyntaxDocument();
    break;
    }
    }
  
  
  /**
   * Merges the tab stops into default_style, so every style derived from it picks them up through
   * its parent.
   */
  public void initTabSet(int tabSetWidth) {
	default_style.addAttributes(getNewTabSetAttribute(tabSetWidth));
  }
  
  
  public void updateTabSet(int tabSetWidth) {
  }
  
  
  /**
   * Builds a fresh attribute set holding only the tab set and also records that TabSet in
   * currentTabSet; the caller decides where to merge it.
   */
  public AttributeSet getNewTabSetAttribute(int tabSetWidth) {
    D.deb("getNewTabSetAttribute");
    
	SimpleAttributeSet attrs = new SimpleAttributeSet();
	// Thirty stops, spaced tabSetWidth widths of 'a' apart, with the first at 0. Example: width 4
	// at 7 px per char gives stops at 0, 28, 56, up to 812.
	int nbTabs = 30;
	TabStop[] tabs = new TabStop[nbTabs];
	D.deb("_editor.getFont=" + _editor.getFont());
	int charWidth = _editor.getFontMetrics(_editor.getFont()).charWidth('a');
	
	
	for (int i=0; i<nbTabs; i++) {
      tabs[i] = new TabStop((float)(tabSetWidth * i * charWidth));
	}
	currentTabSet = new TabSet(tabs);
	StyleConstants.setTabSet(attrs, currentTabSet);
	D.deb("Fin getNewTabSetAttribute");
	return attrs;
  }
  
  private TabSet getCurrentTabSet(){
    return currentTabSet;    
  }

  public ADLMEditor getEditor() {
    return _editor;
  }

  public ADLMViewMerge getViewMerge() {
    return _viewMerge;
  }


  /**
   * Deletes text part by part so that no part loses its final character: empty parts are stepped
   * over untouched and, in any part the span reaches the end of, the last character stays.
   * Example: with parts "ab\n" and "cd\n", remove(1, 4) takes "b" from the first and "cd" from the
   * second, leaving "a\n\n" with both parts still in place.
   */
  public void remove(int offset, int length) throws BadLocationException {
    D.deb("REMOVE " + offset + " " + length);

    // Zero or negative lengths, and offsets at or past the end of the last part, are ignored
    // without error.
    if (length <= 0)
      return;
    ADLMPartPosition part_pos = posToPart(offset);
    if (part_pos == null)
      return;

    // A typed deletion in a difference that is not yet solved reports the part unsolved to the
    // view: MERGE_WITH_PREVIOUS_VERSION goes through setSolvedAfterManualInsert, every other mode
    // through setSolved.
    if (_manualInsertHasBeenPerformed) {
      if (isDiff(part_pos) && !isSolved(part_pos)) {
        switch (_viewMerge.getMode()) {
        case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:
          _viewMerge.setSolvedAfterManualInsert(part_pos._part_index, false);
          break;

        default:
          _viewMerge.setSolved(part_pos._part_index, false);
          break;
        }
      }
    }

    Element root = getDefaultRootElement();
    int n = part_pos._part_index;
    Element child = root.getElement(n);
    int first_child_size = part_pos._part_size;
    // rest counts the characters of the current part from offset to its end; when it reaches zero
    // the loop moves to the next part and reloads rest with that part's full size.
    int rest = part_pos._part_pos + part_pos._part_size - offset;
    int i = part_pos._part_pos;
    while (true) {
      if (length <= 0)
        break;
      if (rest <= 0) {
        n++;
        child = root.getElement(n);
        rest = child.getEndOffset() - child.getStartOffset();
      }
      int len = Math.min(length, rest);

      MutableAttributeSet attributes = (MutableAttributeSet) child.getAttributes();
      String attr_name = (String) attributes.getAttribute(StyleConstants.NameAttribute);
      D.deb("IN REMOVE : attr_name=" + attr_name);
      // Empty parts hold only a placeholder newline, so their span is skipped by moving offset
      // past it instead of deleting.
      if (attr_name.equals("empty_part") || attr_name.equals("empty_curr_part") || attr_name.equals("common_empty_part")) {
        offset += len;
      } else {
        // Only typed deletions are recorded by the undo manager; it is switched off again after
        // each removal, typed or not.
        if (_manualInsertHasBeenPerformed) {
          _viewMerge.getUndoManager().setEnabled(true);
        }
        // A span reaching the part's end removes all but its last character; offset then points at
        // the kept character and is advanced past it. A one-character span at the end removes
        // nothing and only advances offset.
        if (offset + len == child.getEndOffset()) {
          if (len < 1) {
            System.out.println("IN REMOVE : WRONG PART SIZE");
          }
          if (len > 1) {
            super.remove(offset, len - 1);
            D.deb("super.remove(offset, len - 1);");
          }
          offset++;
        } else {
          // Inside a part the removed text closes up, so offset stays where it is for the next
          // step.
          D.deb("super.remove(offset, len)");
          super.remove(offset, len);
        }
        _viewMerge.getUndoManager().setEnabled(false);
      }

      length -= len;
      rest -= len;
    }
    
    // Only the last part touched is passed to processChangedLines; any exception there is logged
    // and not thrown.
    try {
    int beginLine = child.getStartOffset();
    processChangedLines(beginLine, child.getEndOffset() - beginLine + 1);
    } catch (Exception e) {
      D.deb("EXCEPTION IN REMOVE " + e.getMessage());
    }

  }

  /**
   * Typed inserts ignore the given attributes and use _insertion_style, and are reported and
   * recorded like typed deletions in remove; with the manual flag off the caller's attributes are
   * used as given. A typed insert where posToPart finds no part returns without inserting.
   */
  public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
    D.deb("INSERT STRING  " + offset + " " + str + " EndPosition=" + this.getEndPosition());
    
 
    // At the very end of the document a newline is first inserted one character earlier through
    // this same method; that call's offset is below the length, so it does not recurse again. The
    // caret is put at offset + 1 afterwards.
    boolean fin = false;
    if (offset == this.getLength())
    {
        fin = true;
    }

    if (fin) {    	
        this.insertString(offset-1, "\n", a);
    }
    
    if (_manualInsertHasBeenPerformed) {
      ADLMPartPosition part_pos = posToPart(offset);
      if (part_pos == null)
        return;
      if (isDiff(part_pos) && !isSolved(part_pos)) {
        switch (_viewMerge.getMode()) {
        case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:
          _viewMerge.setSolvedAfterManualInsert(part_pos._part_index, false);
          break;

        default:
          _viewMerge.setSolved(part_pos._part_index, false);
          break;
        }
      }
      _viewMerge.getUndoManager().setEnabled(true);
      super.insertString(offset, str, _insertion_style);
      _viewMerge.getUndoManager().setEnabled(false);
    } else {
      super.insertString(offset, str, a);
    }

    if (fin) {
        this._editor.setCaretPosition(offset+1);    	
    }
        
    // The re-examined range runs from the start of the line holding offset to just past the line
    // end after the inserted text, both found in the text without its last character; exceptions
    // are only logged.
    try {
      int beginLine = getBeginLinePos(doc.getText(0, doc.getLength() - 1), offset);

    processChangedLines(beginLine, getEndLinePos(doc.getText(0, doc.getLength() - 1), offset + str.length(), doc.getLength() - 1) - beginLine + 1);
    } catch (Exception e) {
      D.deb("EXCEPTION IN INSERTSTRING " + e.getMessage());
    }

    return;
  }


  /**
   * The flag keeps its value until set again, so every edit in between follows the chosen
   * behaviour.
   */
  public void setManualInsert(boolean value) {
    _manualInsertHasBeenPerformed = value;
  }


  //-------------------------------------------------------------
  //
  //   Methodes pour la coloration syntaxique
  //
  // -------------------------------------------------------------


  public void processChangedLines(int offset, int length)
      throws BadLocationException {
  }

  /**
   * Scans tempStr from startOffset up to endOffset one token at a time: leading delimiters are
   * skipped, then a single-line comment, a preprocessor line, a quoted string or any other word is
   * handed to its own method, which colours it and returns where scanning resumes. Returns the
   * position reached.
   */
  private int checkForTokens(String tempStr, int startOffset, int endOffset)
  {
    int current = startOffset;
    int contentLength = getLength();

     while (current < endOffset) {

      D.deb("CheckForTockens");

      boolean inWhiteSpace = true;

      // Saute les blancs en debut de token
      while (isDelimiter(tempStr.substring(current, current+1))
          && current + getEndDelimiter().length() <= contentLength
          && !isSingleLineComment(tempStr.substring(current, current+getEndDelimiter().length()))
          && inWhiteSpace) {
        if (current >= endOffset) {
          return current;
        }
        current++;
      }

      // Only checked when enough characters remain for the whole comment delimiter; the comment
      // then runs to the end of its line.
      if (current + getSingleLineDelimiter().length() <= contentLength) {
        if(isSingleLineComment(tempStr.substring(current, current+getSingleLineDelimiter().length()))) {
          current = getEndLineToken(tempStr,current, contentLength);
          continue;
        }
      }

      // Each branch uses continue because the helper has already moved current past its token.
      if (isPreproDelimiter(tempStr.substring(current, current+1))) {
        current = getPreproToken(tempStr, current, endOffset);
        continue;
      }

      if(isQuoteDelimiter(tempStr.substring(current, current+1))) {
        current = getQuoteToken(tempStr, current, endOffset);
        continue;
      }
      current = getOtherToken(tempStr, current, endOffset);
    }

    return current;

      }


  /**
   * Colours a quoted string whose closing quote is the same character as the opening one. A quote
   * counts as escaped when the escape string starts right before it; with no closing quote up to
   * endOffset the colouring stops at endOffset - 1. Returns the index after the closing quote.
   */
  private int getQuoteToken(String tempStr, int startOffset, int endOffset) {
    // read the text between the quotes
    D.deb("        > getQuoteToken(startOffset="+ startOffset + " , endOffset=" + endOffset);
    int nextQuote = startOffset;
    String closedToken = tempStr.substring(startOffset, startOffset + 1);
    String escapeString = getEscapeString(closedToken);
    int pos = nextQuote + 1;
    boolean findQuote = true;
    while (findQuote) {
      nextQuote = tempStr.indexOf(closedToken, pos);
      int nextQuoteEscape = tempStr.indexOf(escapeString, pos);
      // Example: opening quote at 10, a quote found at 15 with the escape string found at 14 makes
      // the search restart at 17.
      if (nextQuote < 0 || nextQuote > endOffset) {
        nextQuote = endOffset - 1;
        findQuote = false;
      } else if (nextQuoteEscape > -1 && nextQuoteEscape == nextQuote - 1) {
        pos = nextQuote + 2;
      } else {
        findQuote = false;
      }
    }
    // Colours from the opening quote through the closing one inclusive, merging the quote
    // attributes into what is already there.
    doc.setCharacterAttributes(startOffset, nextQuote - startOffset + 1, languageSyntaxDocument.quote, false);
    return nextQuote + 1;
  }

  /**
   * Colours a preprocessor line: the directive, from the marker to the first space after it or the
   * line end, whichever comes first, as a keyword, and the rest of the line as normal text. Blanks
   * between the marker and the directive word are skipped first. Returns the index after the
   * line's newline.
   */
  private int getPreproToken(String tempStr, int startOffset, int endOffset) {
    D.deb("        > getPreproToken(startOffset="+ startOffset + " , endOffset=" + endOffset);
    int tokenStart = startOffset;
    // The line end is searched from two characters past the marker.
    int endOfLine = tempStr.indexOf('\n', startOffset + 1 + 1);
    if (isDelimiter(tempStr.substring(startOffset + 1, startOffset + 2))) {
      while (isDelimiter(tempStr.substring(startOffset + 1, startOffset + 2))) {
        // If the blank run reaches the line end, nothing is coloured and scanning resumes at the
        // position reached.
        if (startOffset >= endOfLine) {
          return startOffset;
        }
        startOffset++;
      }
    }
    int tempEnd = tempStr.indexOf(' ', startOffset + 1);
    int endToken = Math.min(tempEnd, endOfLine);
    doc.setCharacterAttributes(tokenStart, endToken - tokenStart, languageSyntaxDocument.keyword, false);
    doc.setCharacterAttributes(endToken, endOfLine - endToken, languageSyntaxDocument.normal, false);
    return endOfLine + 1;
  }

  /**
   * Colours from startOffset through the next newline inclusive as a comment, clamped to
   * endOffset; returns the index after it.
   */
  private int getEndLineToken(String tempStr, int startOffset, int endOffset) {
    D.deb("        > getEndLineToken(startOffset="+ startOffset + " , endOffset=" + endOffset);

    int endToken = tempStr.indexOf('\n', startOffset);
    if (endToken < 0 || endToken > endOffset) {
      endToken = endOffset;
    }
    doc.setCharacterAttributes(startOffset, endToken - startOffset + 1, languageSyntaxDocument.comment, false);
    return endToken + 1;
  }


  /**
   * Returns the index just after the first newline at or after startOffset, or endOffset + 1 when
   * none lies within endOffset. Example: in "ab\ncd" with start 0 and end 4, the newline at 2
   * gives 3.
   */
  private int getEndLinePos(String tempStr, int startOffset, int endOffset) {
    D.deb("        > getEndLineToken(startOffset="+ startOffset + " , endOffset=" + endOffset);

    int endOfLine = tempStr.indexOf('\n', startOffset);
    if (endOfLine < 0 || endOfLine > endOffset) {
      endOfLine = endOffset;
    }
    D.deb("endOfLine= " + endOfLine);
    return endOfLine + 1;
  }

  /**
   * Returns the index just after the last newline before startOffset, or 0 on the first line.
   * Example: in "ab\ncd" with start 4, the newline at 2 gives 3.
   */
  private int getBeginLinePos(String tempStr, int startOffset) {
    D.deb("        > getBeginLinePos(startOffset="+ startOffset +")");
    int beginOfLine = tempStr.substring(0, startOffset).lastIndexOf('\n');
    if (beginOfLine < 0) {
      beginOfLine = 0;
    } else {
      beginOfLine = beginOfLine + 1;
    }
    D.deb("beginOfLine= " + beginOfLine);
    return beginOfLine;
  }

  /**
   * Extends the token up to the next delimiter or past endOffset and colours it as a keyword when
   * the language lists it; the returned index also skips the delimiter that ended the token.
   * Example: for "int x" from 0, the space at 3 stops the token, "int" is coloured if listed, and
   * 4 is returned.
   */
  private int getOtherToken(String tempStr, int startOffset, int endOffset) {

    int endToken = 0;

    D.deb("        > getOtherToken(startOffset="+ startOffset + " , endOffset=" + endOffset);

    endToken = startOffset + 1;
    while (endToken <= endOffset && !isDelimiter(tempStr.substring(endToken, endToken + 1))) {
      endToken++;      
    } 
    
    if (isKeyword(tempStr.substring(startOffset, endToken))) {    
      doc.setCharacterAttributes(startOffset, endToken - startOffset, languageSyntaxDocument.keyword, false);
    }
    return endToken + 1;

  }


 protected boolean isDelimiter(String character) {
   return languageSyntaxDocument.isDelimiter(character);
 }

 /**
  * Returns true when the given text occurs anywhere within the language's single-line comment
  * delimiter, not only when it equals it.
  */
 protected boolean isSingleLineComment(String character) {
      if (getSingleLineDelimiter().indexOf(character) < 0)
        return false;
      return true;
 }

 protected boolean isQuoteDelimiter(String character) {
   return languageSyntaxDocument.isQuoteDelimiter(character);
 }

 protected boolean isPreproDelimiter(String character) {
   return languageSyntaxDocument.isPreproDelimiter(character);
 }
 
  /**
   * Exact match against the language's keyword collection.
   */
  protected boolean isKeyword(String str) {
    return languageSyntaxDocument.keywords.contains(str);
  }
 


 protected String getStartDelimiter() {
  return languageSyntaxDocument.getStartDelimiter();
 }

 protected String getEndDelimiter(){
    return languageSyntaxDocument.getEndDelimiter();
 }

 protected String getSingleLineDelimiter(){
    return languageSyntaxDocument.getSingleLineDelimiter();
 }

 protected String getEscapeString(String qString){
    return languageSyntaxDocument.getEscapeString(qString);
 }

  /**
   * Before the element tree is updated for an insert, the part holding the end of the inserted
   * text is examined: empty_part switches to _diff_style and empty_curr_part to _diff_curr_style,
   * and a typed insert marks the part solved. Other part names keep their style.
   */
  protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr) {
   
	  CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### MERGER DOCUMENT# INSERT UPDATE ### BEGIN ### ");
	  int begin = chng.getOffset();
    int length    = chng.getLength();
    int paragraphSize = 0;

    
    Element paragraphElement = ((BranchElement) doc.getDefaultRootElement()).positionToElement(begin + length);
    if (paragraphElement != null) {

      paragraphSize = paragraphElement.getEndOffset() - paragraphElement.getStartOffset();

      MutableAttributeSet attributes = (MutableAttributeSet) paragraphElement.getAttributes();
      String attr_name = (String) attributes.getAttribute(StyleConstants.NameAttribute);
      // A paragraph without a style name only gets the default element update.
      if (attr_name == null) {
        super.insertUpdate(chng, attr);
        return;
      }
      // The part's attribute set is cleared and refilled from the filled style, so it takes that
      // style's name and keys.
      if (attr_name.equals("empty_part"))
      {
        attributes.removeAttributes(attributes);
        attributes.addAttributes(_diff_style);
      }
    
      else if (attr_name.equals("empty_curr_part"))
      {
        attributes.removeAttributes(attributes);
        attributes.addAttributes(_diff_curr_style);
      }
      
      if (_manualInsertHasBeenPerformed) attributes.addAttributes(ATTR_SOLVED);
    }
    super.insertUpdate(chng, attr);
    CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### MERGER DOCUMENT# INSERT UPDATE ### END   ### ");
  }

  /**
   * Before the element tree is updated for a removal, the part holding the start of the range is
   * examined. A removal starting in an empty part marks it unsolved. A removal that starts at a
   * part's start and covers all but its last character turns the part into its empty counterpart
   * and marks it solved. Example: for a part "ab\n" starting at 10, removing 2 characters from 10
   * empties it.
   */
  protected void removeUpdate(DefaultDocumentEvent chng) {
    D.deb("REMOVE UPDATE " + chng.getOffset() + " " + chng.getLength());
    CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### MERGER DOCUMENT# REMOVE UPDATE ### BEGIN ### ");
    int begin = chng.getOffset();
    int length    = chng.getLength();

    Element paragraphElement = ((BranchElement) doc.getDefaultRootElement()).positionToElement(begin);
    if (paragraphElement != null) {

      int paragraphSize = paragraphElement.getEndOffset() - paragraphElement.getStartOffset();
      MutableAttributeSet attributes = (MutableAttributeSet) paragraphElement.getAttributes(); 
      String attr_name = (String) attributes.getAttribute(StyleConstants.NameAttribute);
      Boolean isSolved = (Boolean) attributes.getAttribute(ADLMMergerStyles.IS_SOLVED);
      D.deb("IN REMOVE UPDATE attr_name =" + attr_name);
      if (attr_name == null) {
        super.removeUpdate(chng);
        return;
      }
      if (attr_name.equals("empty_part") || attr_name.equals("empty_curr_part") || attr_name.equals("common_empty_part")) {
        attributes.addAttributes(ATTR_UNSOLVED);
      }
      
      if (attr_name.equals("empty_part") || attr_name.equals("empty_curr_part") || attr_name.equals("common_empty_part")) {
        // rien a faire      	
      } else if (begin == paragraphElement.getStartOffset() && length == paragraphSize - 1) {

        // diff_curr_part becomes empty_curr_part, diff_part becomes empty_part, and any other
        // name, such as common_part or common_shadow_part, becomes common_empty_part.
        attributes.removeAttributes(attributes);
        Style partStyle = null;
        if (attr_name.equals("diff_curr_part")) {
          partStyle = _empty_curr_style;
        } else if (attr_name.equals("diff_part")) {
          partStyle = _empty_style;
        } else {
          partStyle = _common_empty_style;
        }
        attributes.addAttributes(partStyle);
        attributes.addAttributes(ATTR_SOLVED);
      }

            // Reached only when a named paragraph is found; one without a name is updated above,
            // and when no paragraph is found super.removeUpdate is not called.
            super.removeUpdate(chng);
    }
    CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### MERGER DOCUMENT# REMOVE UPDATE ### END   ### ");
    return; 
  }

  /**
   * Builds the element structure from the specs fill prepared. Running out of memory shows a
   * localized error dialog instead of propagating the error.
   */
  protected void create(ElementSpec[] data) {
    D.deb("CREATE #BEGIN");
    try {
      super.create(data);
    } catch (java.lang.OutOfMemoryError e) {
      JOptionPane.showMessageDialog(
          null,
          CATJTINLS.getText("contentsMerger", "1010"),
          CATJTINLS.getText("contentsMerger", "ERROR"),
          JOptionPane.ERROR_MESSAGE);
      data = null;
    }
    D.deb("CREATE #END");
  }


  protected Element createLeafElement(Element parent, AttributeSet a, int p0, int p1) {
    return super.createLeafElement(parent, a, p0, p1);
  }

  /**
   * Only parts named common_part, common_empty_part, common_shadow_part, diff_part or empty_part
   * become PartElements; every other branch, paragraphs included, is built by the superclass.
   */
  protected Element createBranchElement(Element parent, AttributeSet a) {
    Object name = a.getAttribute(StyleConstants.NameAttribute);
    if (name instanceof String 
    	&& (((String) name).equals("common_part") 
    		|| ((String) name).equals("common_empty_part") 
    		|| ((String) name).equals("common_shadow_part") 
    		||((String) name).equals("diff_part") 
    		|| ((String) name).equals("empty_part"))) {
      return new PartElement(this, parent, a);
    } else {
      return super.createBranchElement(parent, a);
    }
  }

  /**
   * Builds the initial tree under the write lock: a section root holding one part, one paragraph
   * and one leaf over [0, 1), the single character an empty document holds. It has the same root,
   * part and paragraph layering that fill creates, so part lookups work before fill is called.
   */
  protected AbstractElement createDefaultRoot() {
    D.deb("CREATE DEFAULT ROOT #BEGIN");

    AbstractElement root = null;
    writeLock();

    BranchElement section = new SectionElement();
    BranchElement part   = new PartElement(this, section, null);
    BranchElement paragraph = new BranchElement(part, null);

    Element[] tmp = new Element[1];
    tmp[0] = new LeafElement(paragraph, null, 0, 1);
    paragraph.replace(0, 0, tmp);
    tmp[0] = paragraph;
    part.replace(0, 0, tmp);
    tmp[0] = part;
    section.replace(0, 0, tmp);
    root = section;
    writeUnlock();
    D.deb("CREATE DEFAULT ROOT #END"); 
    return root;
  }

  /**
   * Same as the inherited method, except that any exception it throws is printed and swallowed, so
   * callers never see it.
   */
  public void setParagraphAttributes(int offset, int length, AttributeSet s, boolean replace) {
    try {      
      D.deb("setParagraphAttributes(offset=" + offset + ", length=" + length + ", AttributeSet=" + s + ", replace=" + replace + ")" + " maxlength=" + doc.getLength());
      super.setParagraphAttributes(offset, length, s, replace);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public void activeAllDocumentListeners(boolean active) {
  }

  /**
   * pos is a document offset; the part containing it is emptied. common_part and
   * common_shadow_part are left alone; empty_part and empty_curr_part get their style reapplied.
   * Any other name has its text removed through remove, which keeps the final character; then only
   * diff_curr_part and diff_part take the matching empty style, and other names print a message
   * and stop. The restyled parts end with RESULT as source and unsolved; any exception is
   * swallowed.
   */
  public void empty(int pos) {
    D.deb("EMPTY");	
    BranchElement top = (BranchElement) getDefaultRootElement();
    try {
      Element part = top.positionToElement(pos);
      if (part == null)
        return;
      String part_attr_name = (String) ((MutableAttributeSet) part.getAttributes()).getAttribute(StyleConstants.NameAttribute);
      if (part_attr_name.equals("common_part") || part_attr_name.equals("common_shadow_part")) {
      } // common_part  		
      else if (part_attr_name.equals("empty_part") || part_attr_name.equals("empty_curr_part")) {
        if (part_attr_name.equals("empty_part")) {
          setParagraphAttributes(part.getStartOffset(), 1, _empty_style, true);
        } else if (part_attr_name.equals("empty_curr_part")) {
          setParagraphAttributes(part.getStartOffset(), 1, _empty_curr_style, true);
        }
        setParagraphAttributes(part.getStartOffset(), 1, ATTR_RESULT, false);
        setParagraphAttributes(part.getStartOffset(), 1, ATTR_UNSOLVED, false);
      } else {
        remove(part.getStartOffset(), part.getEndOffset() - part.getStartOffset());
        if (part_attr_name.equals("diff_curr_part")) {
          setParagraphAttributes(part.getStartOffset(), 1, _empty_curr_style, true);
        } else if (part_attr_name.equals("diff_part")) {
          setParagraphAttributes(part.getStartOffset(), 1, _empty_style, true);
        } else {
          System.out.println("WRONG ATTR " + part_attr_name);
          return;
        }
        setParagraphAttributes(part.getStartOffset(), 1, ATTR_RESULT, false);
        setParagraphAttributes(part.getStartOffset(), 1, ATTR_UNSOLVED, false);
      }
    } catch (Exception e) {}
  }

  /**
   * Rebuilds the document from the text parts in one create call. For each part it chooses the
   * file text to show from the editor index ed and the merge mode, picks the part style from the
   * diff flag and line count, and emits the part's start tag, its lines and its end tag.
   */
  public void fill(int ed, ADLMTextPart[] parts, int mode, int v) {
	  
    int nline_total = computeLineNumber(ed, parts, mode, v);

    // Buffer size: two tags per part, three specs per line and the two outer tags. Example: parts
    // of 3 and 0 lines count 3 + 1 = 4 lines, giving 2*2 + 4*3 + 2 = 18 specs, exactly what the
    // loop emits. A part given more lines here than computeLineNumber counted for it would overrun
    // the array.
    DefaultStyledDocument.ElementSpec[] specs = new DefaultStyledDocument.ElementSpec[2 * parts.length + nline_total * 3 + 2];

    D.deb("---------buffer size =" + (2 * parts.length + nline_total * 3 + 2));
    
    int nspec = 0;
    // This outer start tag and the end tag after the loop enclose all parts.
    DefaultStyledDocument.ElementSpec part = new DefaultStyledDocument.ElementSpec(null, DefaultStyledDocument.ElementSpec.StartTagType);
    specs[nspec++] = part;

    for (int i = 0; i < parts.length; i++) {

      int nlineNo = 0;
      String text = null;
      int editor_nb = 0;
      ADLMTextPart text_part = parts[i];
      ADLMFilePart[] file_parts = text_part.getFiles();
      // Editor 0 shows text chosen by mode; every other editor shows its own file's text,
      // file_parts[ed].
      if (ed == 0) {
        switch (mode) {
        // With the common ancestor, a difference shows file_parts[0] only when the
        // DisplayAncestorInResultFile preference is on and is empty otherwise; a common part shows
        // file_parts[1].
        case ADLMConstantVariables.MERGE_WITH_COMMON_ANCESTOR: {
          if (text_part.getDiff()) {
                    	if (ADLMPreferencesManager.DisplayAncestorInResultFile) {
                    	  nlineNo = file_parts[ed].getLineNumber();
                    	  editor_nb = _version;
                    	  if (nlineNo > 0) text = file_parts[ed].getText();
                    	}
                    	else {
                    	  nlineNo = 0;
                    	  editor_nb = _version;
                    	  text = "";
                    	}          
         
          } else {
            nlineNo = file_parts[1].getLineNumber();
            editor_nb = _version;
          	  if (nlineNo > 0) text = file_parts[1].getText();  
          }
          break;
        }
        case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:
          nlineNo = file_parts[ed].getLineNumber();
          editor_nb = _version;
    	  if (nlineNo > 0) text = file_parts[ed].getText();  
          break;
        // In DIFF2_MERGE a difference starts empty and a common part shows file_parts[1].
        case ADLMConstantVariables.DIFF2_MERGE: {
          if(text_part.getDiff()) { 
            nlineNo = 0;
            editor_nb = _version;
            text = "";
          } else {
            nlineNo = file_parts[1].getLineNumber();
            editor_nb = _version;
            if (nlineNo > 0) text = file_parts[1].getText();
          }
          break;
        }
        // Mode 3 shows file_parts[0], like MERGE_WITH_PREVIOUS_VERSION. A mode matching no case
        // leaves the part with no lines, so it is built empty.
        case 3:
          nlineNo = file_parts[ed].getLineNumber();
          editor_nb = _version;
          if (nlineNo > 0) text = file_parts[ed].getText();
          break;
        }
      } else {
        nlineNo = file_parts[ed].getLineNumber();
        editor_nb = _version;
    	  if (nlineNo > 0) {text = file_parts[ed].getText();}
      }

      // A difference with lines is diff_part and without lines empty_part; a common part without
      // lines is common_empty_part, a simplified one common_shadow_part, and otherwise
      // common_part.
      Style partStyle = _common_style;
      if (text_part.getDiff()) {
    	partStyle = _empty_style;
    	if (nlineNo > 0) { 
  	      partStyle = _diff_style;
  	}
      }
      else {
    	if (nlineNo <= 0) {  
       	  partStyle = _common_empty_style;    
    	}
    	else {
    	   if(text_part.hasBeenSimplified()) {  		 	
    		 partStyle = _common_shadow_style;    
         } 
    	}
      }
      D.deb("Style de la partie : ed=" + ed + " Part=" + i + " Style=" + partStyle);
      // These keys are added to the shared style object itself, so they stay on it for every later
      // part using that style; each part starts unsolved with this pane's number as source.
      partStyle.addAttribute(ADLMMergerStyles.SOURCE_EDITOR, new Integer(editor_nb));
      partStyle.addAttribute(ADLMMergerStyles.IS_SOLVED, new Boolean(false));
      partStyle.addAttribute(StyleConstants.FontConstants.Family, ADLMConstantVariables.editorFontFamily);
      part = new DefaultStyledDocument.ElementSpec(partStyle, DefaultStyledDocument.ElementSpec.StartTagType);
      specs[nspec++] = part;
      // A part with no lines still gets one placeholder paragraph, which computeLineNumber counts
      // as one line.
      if (nlineNo > 0) {     
        nspec = partFill(nlineNo, text, specs, nspec);
      } else {
    	nspec = emptyPartFill(specs, nspec);
      }
      part = new DefaultStyledDocument.ElementSpec(null, DefaultStyledDocument.ElementSpec.EndTagType);
      specs[nspec++] = part;
    }

    part = new DefaultStyledDocument.ElementSpec(null, DefaultStyledDocument.ElementSpec.EndTagType);
    specs[nspec++] = part;
    D.deb("---------nspec=" + nspec);
    create(specs);  
    specs = null;
  }

  public void parseDocument(Rectangle intRect) {
  }
	  
  /**
   * Appends one paragraph per line, each a start tag, a content spec and an end tag, taking lines
   * in order from text; each content spec runs up to and including the next newline. Example:
   * "a\nbc\n" with two lines gives content at offset 0 length 2 and offset 2 length 3. If text
   * runs out first, the remaining paragraphs get empty content.
   */
  private int partFill(int nlineNo, String text, DefaultStyledDocument.ElementSpec[] specs, int nspec) {

    char[] chartab = new char[text.length()];
    text.getChars(0, text.length(), chartab, 0);

    DefaultStyledDocument.ElementSpec paragraph;
    int offset = 0;
    for (int j = 0; j < nlineNo; j++) {
      paragraph = new DefaultStyledDocument.ElementSpec(_paragraph_style, DefaultStyledDocument.ElementSpec.StartTagType);
      specs[nspec++] = paragraph;
      int i = 0;
      
      // la ligne inclut son retour chariot
      while ((i < (chartab.length - offset))) {
        char tempchar = chartab[i + offset];
        i++;
        if (tempchar == '\n') {
          break;
        }
      }

      paragraph = new DefaultStyledDocument.ElementSpec(_content_style, DefaultStyledDocument.ElementSpec.ContentType, chartab, offset, i);
             
      offset += i;      

      specs[nspec++] = paragraph;
      paragraph = new DefaultStyledDocument.ElementSpec(null, DefaultStyledDocument.ElementSpec.EndTagType);
      specs[nspec++] = paragraph;
    }
    return nspec;
  }

  /**
   * Appends one paragraph holding only a newline, so an empty part still occupies one character
   * and one line.
   */
  private int emptyPartFill(DefaultStyledDocument.ElementSpec[] specs, int nspec) {
    
    DefaultStyledDocument.ElementSpec paragraph;
    paragraph = new DefaultStyledDocument.ElementSpec(_paragraph_style, DefaultStyledDocument.ElementSpec.StartTagType);
    specs[nspec++] = paragraph;
    char[] chartab = new char[1];
    chartab[0] = '\n';
    paragraph = new DefaultStyledDocument.ElementSpec(_content_style, DefaultStyledDocument.ElementSpec.ContentType, chartab, 0, 1);
    specs[nspec++] = paragraph;
    paragraph = new DefaultStyledDocument.ElementSpec(null, DefaultStyledDocument.ElementSpec.EndTagType);
    specs[nspec++] = paragraph;
    return nspec;

  }

  /**
   * Counts the lines fill will emit, choosing the file part by ed and mode; every part counts at
   * least one line because empty parts get a placeholder paragraph. Example: parts with 5, 0 and 2
   * lines give 8.
   */
  private static int computeLineNumber(int ed, ADLMTextPart[] parts, int mode, int v) {
    int nline = 0;
    int nlineNo = 0;
    for (int i = 0; i < parts.length; i++) {
      ADLMTextPart part = parts[i];
      ADLMFilePart[] file_parts = part.getFiles();
      if (ed == 0) {
        switch (mode) {
        case ADLMConstantVariables.MERGE_WITH_COMMON_ANCESTOR:
          if (part.getDiff()) {
        	if (ADLMPreferencesManager.DisplayAncestorInResultFile)
              nlineNo = file_parts[ed].getLineNumber(); 
        	else
        	  nlineNo = 0;
          } else {
            nlineNo = file_parts[1].getLineNumber();
          }
          break;
        case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:
          nlineNo = file_parts[ed].getLineNumber();
          break;
        case ADLMConstantVariables.DIFF2_MERGE:
          if (part.getDiff()) {
            nlineNo = 0;
          } else {
            nlineNo = file_parts[1].getLineNumber();
          }
          break;
        default:
          nlineNo = file_parts[ed].getLineNumber();
          break;
        }
      } else {
        nlineNo = file_parts[ed].getLineNumber();
      }
      if (nlineNo < 1)
        nlineNo = 1;
      nline += nlineNo;
    }
    return nline;
  }

	/**
	 * pos is a part index, not an offset. The loop adds up part sizes so that, once it passes part
	 * pos, part_pos holds that part's end and part_size its length; subtracting gives its start.
	 * Example: parts ending at 4 and 9 with pos 1 give size 5 and start 4. Empty parts return an
	 * empty string because their one character is a placeholder.
	 */
	public String getText(int pos) throws BadLocationException {
		Element root = getDefaultRootElement();
		if (pos >= root.getElementCount()) {
			throw new BadLocationException("Wrong part index", pos);
		}
		int part_pos = 0;
		int part_size = 0;
		int p = 0;
		do {
			Element part = root.getElement(p);
			part_size = part.getEndOffset() - part_pos;
			part_pos += part_size;
			p++;
		} while (p <= pos);
		part_pos -= part_size;
		Element part = root.getElement(pos);
		MutableAttributeSet attributes = (MutableAttributeSet) part
				.getAttributes();
		String attr_name = (String) attributes
				.getAttribute(StyleConstants.NameAttribute);
		if (attr_name.equals("empty_part")
				|| attr_name.equals("common_empty_part")
				|| attr_name.equals("empty_curr_part"))
			return "";
		else
			return getText(part_pos, part_size);
	}

	/**
	 * Replaces the text of part pos, then sets its style, its source from mode and its solved
	 * flag. Empty text removes the part's text, except in empty parts, and gives a difference the
	 * matching empty style while common parts keep theirs. Other text is inserted at the part's
	 * start and the old text removed after it.
	 */
	public void replace(int pos, String text, int mode, boolean isSolved) throws BadLocationException {
		Element root = getDefaultRootElement();
		if (pos >= root.getElementCount())
			throw new BadLocationException("Wrong part index", pos);
		int part_pos = 0;
		int part_size = 0;
		int p = 0;
		do {
			Element part = root.getElement(p);
			part_size = part.getEndOffset() - part_pos;
			part_pos += part_size;
			p++;
		} while (p <= pos);
		part_pos -= part_size;
		Element part = root.getElement(pos);
		MutableAttributeSet attributes = (MutableAttributeSet) part.getAttributes();
		String attr_name = (String) attributes.getAttribute(StyleConstants.NameAttribute);
		int len = text.length();
		if (len <= 0) {

			if (!attr_name.equals("empty_part")
					&& !attr_name.equals("empty_curr_part")) {
				remove(part_pos, part_size);
			}
			if (attr_name.equals("diff_curr_part"))
				setParagraphAttributes(part.getStartOffset(), 1,
						_empty_curr_style, true);
			else if (attr_name.equals("diff_part"))
				setParagraphAttributes(part.getStartOffset(), 1, _empty_style,
						true);
			else if (attr_name.equals("empty_part"))
				setParagraphAttributes(part.getStartOffset(), 1, _empty_style,
						true);
			else if (attr_name.equals("empty_curr_part"))
				setParagraphAttributes(part.getStartOffset(), 1,
						_empty_curr_style, true);
			else if (attr_name.equals("common_part"))
				setParagraphAttributes(part.getStartOffset(), 1, _common_style,
						true);
			else if (attr_name.equals("common_shadow_part"))
				setParagraphAttributes(part.getStartOffset(), 1,
						_common_shadow_style, true);
			else {
				System.out.println("WRONG ATTR " + attr_name);
				return;
			}
			// mode picks which source value the part records; a mode outside the four constants
			// leaves the source as the style set it.
			switch (mode) {
			case ADLMConstantVariables.ANCESTOR:
				setParagraphAttributes(part.getStartOffset(), 1, ATTR_ANCESTOR,
						false);
				break;
			case ADLMConstantVariables.VERSION_1:
				setParagraphAttributes(part.getStartOffset(), 1, ATTR_VERSION1,
						false);
				break;
			case ADLMConstantVariables.VERSION_2:
				setParagraphAttributes(part.getStartOffset(), 1, ATTR_VERSION2,
						false);
				break;
			case ADLMConstantVariables.RESULT:
				setParagraphAttributes(part.getStartOffset(), 1, ATTR_RESULT,
						false);
				break;
			}

			if (isSolved)
				setParagraphAttributes(part.getStartOffset(), 1, ATTR_SOLVED,
						false);
			else
				setParagraphAttributes(part.getStartOffset(), 1, ATTR_UNSOLVED,
						false);
			return;
		}
		// Inserted through insertString, so with the manual flag on the new text gets
		// _insertion_style instead of default_style.
		insertString(part_pos, text, default_style);
		int offset = 0;
		// The old text now starts at part_pos + len. When the new text ends with a newline, the
		// removal starts one character earlier and is one longer, so that newline goes and the
		// part's own final one stays. Example: part "x\n" with text "ab\n" becomes "ab\nx\n";
		// removing 3 characters from index 2 takes "\nx", since remove keeps the part's last
		// character, leaving "ab\n".
		if (text.charAt(len - 1) == '\n') {
			offset = -1;
			D.deb("remove : offset =" + offset);
		}
		remove(part_pos + len + offset, part_size - offset);
		// A filled empty part takes the matching diff style; common parts reach the message branch
		// and return with text replaced but no source or solved change.
		if (attr_name.equals("empty_part")) {
			setParagraphAttributes(part.getStartOffset(), 1, _diff_style, true);
		} else if (attr_name.equals("empty_curr_part")) {
			setParagraphAttributes(part.getStartOffset(), 1, _diff_curr_style,
					true);
		} else if (attr_name.equals("diff_part")) {
			setParagraphAttributes(part.getStartOffset(), 1, _diff_style, true);
		} else if (attr_name.equals("diff_curr_part")) {
			setParagraphAttributes(part.getStartOffset(), 1, _diff_curr_style,
					true);
		} else {
			System.out.println("WRONG ATTR " + attr_name);
			return;
		}
		switch (mode) {
		case ADLMConstantVariables.ANCESTOR:
			setParagraphAttributes(part.getStartOffset(), 1, ATTR_ANCESTOR,
					false);
			break;
		case ADLMConstantVariables.VERSION_1:
			setParagraphAttributes(part.getStartOffset(), 1, ATTR_VERSION1,
					false);
			break;
		case ADLMConstantVariables.VERSION_2:
			setParagraphAttributes(part.getStartOffset(), 1, ATTR_VERSION2,
					false);
			break;
		case ADLMConstantVariables.RESULT:
			setParagraphAttributes(part.getStartOffset(), 1, ATTR_RESULT, false);
			break;
		}

		if (isSolved)
			setParagraphAttributes(part.getStartOffset(), 1, ATTR_SOLVED, false);
		else
			setParagraphAttributes(part.getStartOffset(), 1, ATTR_UNSOLVED,
					false);
		return;
	}

	/**
	 * Sets only the solved flag of part pos, leaving its style and source as they are.
	 */
	public void setSolved(int pos, boolean isSolved) throws BadLocationException {
		Element root = getDefaultRootElement();
		if (pos >= root.getElementCount())
			throw new BadLocationException("Wrong part index", pos);
		int part_pos = 0;
		int part_size = 0;
		int p = 0;
		do {
			Element part = root.getElement(p);
			part_size = part.getEndOffset() - part_pos;
			part_pos += part_size;
			p++;
		} while (p <= pos);
		part_pos -= part_size;
		Element part = root.getElement(pos);
		MutableAttributeSet attributes = (MutableAttributeSet) part
				.getAttributes();
		String attr_name = (String) attributes
				.getAttribute(StyleConstants.NameAttribute);
		if (isSolved)
			setParagraphAttributes(part.getStartOffset(), 1, ATTR_SOLVED, false);
		else
			setParagraphAttributes(part.getStartOffset(), 1, ATTR_UNSOLVED,
					false);
		return;
	}

	/**
	 * Does the same as setSolved: sets the solved flag of part pos and nothing else.
	 */
	public void setHighlightCommonPart(int pos, boolean isSolved) throws BadLocationException {
		Element root = getDefaultRootElement();
		if (pos >= root.getElementCount())
			throw new BadLocationException("Wrong part index", pos);
		int part_pos = 0;
		int part_size = 0;
		int p = 0;
		do {
			Element part = root.getElement(p);
			part_size = part.getEndOffset() - part_pos;
			part_pos += part_size;
			p++;
		} while (p <= pos);
		part_pos -= part_size;
		Element part = root.getElement(pos);
		MutableAttributeSet attributes = (MutableAttributeSet) part
				.getAttributes();
		String attr_name = (String) attributes
				.getAttribute(StyleConstants.NameAttribute);
		if (isSolved)
			setParagraphAttributes(part.getStartOffset(), 1, ATTR_SOLVED, false);
		else
			setParagraphAttributes(part.getStartOffset(), 1, ATTR_UNSOLVED,
					false);
		return;
	}

	/**
	 * Adds text to part pos, which must be a difference or empty part. With forced the text goes
	 * before the part's existing text; otherwise it is appended after it. The source for mode is
	 * added to the shared diff style object itself, so it stays on that style afterwards. Empty
	 * text returns at once.
	 */
	public void insert(int pos, String text, boolean forced, int mode)		throws BadLocationException {
		int len = text.length();
		if (len == 0)
			return;
		Element root = getDefaultRootElement();
		if (pos >= root.getElementCount()) {
			throw new BadLocationException("Wrong part index", pos);
		}
		int part_pos = 0;
		int part_size = 0;
		int p = 0;
		do {
			Element part = root.getElement(p);
			part_size = part.getEndOffset() - part_pos;
			part_pos += part_size;
			p++;
		} while (p <= pos);
		part_pos -= part_size;
		Element part = root.getElement(pos);
		MutableAttributeSet attributes = (MutableAttributeSet) part
				.getAttributes();
		String attr_name = (String) attributes
				.getAttribute(StyleConstants.NameAttribute);
		AttributeSet style;
		if (attr_name.equals("empty_part")) {
			style = _diff_style;
		} else if (attr_name.equals("empty_curr_part")) {
			style = _diff_curr_style;
		} else if (attr_name.equals("diff_curr_part")) {
			style = _diff_curr_style;
		} else if (attr_name.equals("diff_part")) {
			style = _diff_style;
		} else {
			System.out.println("WRONG ATTR " + attr_name);
			return;
		}
		switch (mode) {
		case ADLMConstantVariables.ANCESTOR:
			((MutableAttributeSet) style).addAttributes(ATTR_ANCESTOR);
			break;
		case ADLMConstantVariables.VERSION_1:
			((MutableAttributeSet) style).addAttributes(ATTR_VERSION1);
			break;
		case ADLMConstantVariables.VERSION_2:
			((MutableAttributeSet) style).addAttributes(ATTR_VERSION2);
			break;
		case ADLMConstantVariables.RESULT:
			((MutableAttributeSet) style).addAttributes(ATTR_RESULT);
			break;
		}
		if (forced) {
			insertString(part_pos, text, style);
		} else {
			// Appending puts a newline before the part's final character, then the text after it.
			// Example: part "x\n" with "ab\n" becomes "x\n\n", then "x\nab\n\n", and the extra
			// newline at index 4 is removed, leaving "x\nab\n"; text without a final newline, such
			// as "ab", gives "x\nab\n" with nothing removed.
			insertString(part_pos + part_size - 1, "\n",  style);
			insertString(part_pos + part_size, text, style);
		
			if (text.charAt(len - 1) == '\n')
				remove(part_pos + len + part_size - 1, 1);
		}
		try {
		int beginLine = part.getStartOffset();

		processChangedLines(beginLine, part.getEndOffset() - beginLine + 1);
		} catch (Exception e) {
		      D.deb("EXCEPTION IN INSERT " + e.getMessage());
		}
	}

	/**
	 * Maps a document offset to its part: the part index, the offset inside the part, the part
	 * start and the part size, or null when pos lies at or past the end of the last part. Example:
	 * parts of sizes 3 and 4 with pos 5 give part 1, offset 2, start 3, size 4.
	 */
	public ADLMPartPosition posToPart(int pos) throws BadLocationException {
		if (pos < 0) {
			throw new BadLocationException("Negative position", pos);
		}
		Element root = getDefaultRootElement();
		int part_pos = 0;
		int part_size = 0;
		int p = 0;
		for (p = 0; p < root.getElementCount(); p++) {
			Element part = root.getElement(p);
			part_size = part.getEndOffset() - part.getStartOffset();
			part_pos += part_size;
			if (part_pos > pos) {
				break;
			}
		}
		part_pos -= part_size;
		if (p >= root.getElementCount()) {
		  D.deb("BadLocationException(" + "Wrong postion " + pos + ")");
            return null;  
		}
		return new ADLMPartPosition(p, pos - part_pos, part_pos, part_size);
	}


	/**
	 * Counts parts named empty_part from the first part up to and including the one containing
	 * pos; empty_curr_part and common_empty_part are not counted. A pos past the end counts all
	 * parts.
	 */
	public int getNbEmptyParts(int pos) throws BadLocationException {
		D.deb("getNbEmptyParts(" + pos + ")");
		if (pos < 0) {
			throw new BadLocationException("Negative position", pos);
		}
		int nbEmptyParts = 0;
		Element root = getDefaultRootElement();
		int part_pos = 0;
		int part_size = 0;
		int p = 0;
		for (p = 0; p < root.getElementCount(); p++) {
			Element part = root.getElement(p);
			String attr_name = (String) ((MutableAttributeSet) part
					.getAttributes())
					.getAttribute(StyleConstants.NameAttribute);
			if (attr_name.equals("empty_part")) {
				nbEmptyParts++;
			}
			part_size = part.getEndOffset() - part.getStartOffset();
			part_pos += part_size;
			if (part_pos > pos)
				break;
		}
		return nbEmptyParts;
	}

	/**
	 * Inverse of posToPart: the sizes of all parts before the index plus the offset inside the
	 * part.
	 */
	public int partToPos(ADLMPartPosition p) throws BadLocationException {
		Element root = getDefaultRootElement();
		int pos = p._part_index;
		if (pos >= root.getElementCount()) {
			throw new BadLocationException("Wrong part index", pos);
		}
		int part_pos = 0;
		int part_size = 0;
		for (int i = 0; i < pos; i++) {
			Element part = root.getElement(i);
			part_size = part.getEndOffset() - part.getStartOffset();

			part_pos += part_size;
		}
		return part_pos + p._offset;
	}

	/**
	 * Like posToPart but from a part index: start and size of part pos, with an offset of 0.
	 */
	public ADLMPartPosition partInfo(int pos) throws BadLocationException {
		Element root = getDefaultRootElement();
		if (pos >= root.getElementCount()) {
			throw new BadLocationException("Wrong part index", pos);
		}
		int part_pos = 0;
		int part_size = 0;
		for (int i = 0; i <= pos; i++) {
			Element part = root.getElement(i);
			part_size = part.getEndOffset() - part.getStartOffset();
			part_pos += part_size;
		}
		part_pos -= part_size;
		return new ADLMPartPosition(pos, 0, part_pos, part_size);
	}

	/**
	 * The style name is compared by reference (==) with the three common-part literals; a missing
	 * name or one of those gives false, anything else counts as a difference.
	 */
	public boolean isDiff(ADLMPartPosition p) {
		Element root = getDefaultRootElement();
		Element child = root.getElement(p._part_index);
		MutableAttributeSet attributes = (MutableAttributeSet) child
				.getAttributes();
		String attr_name = (String) attributes
				.getAttribute(StyleConstants.NameAttribute);
		if (attr_name == "common_part" || attr_name == "common_shadow_part" || attr_name == "common_empty_part" || attr_name == null)
			return false;
		else
			return true;
	}

	/**
	 * True for empty_part, empty_curr_part and common_empty_part.
	 */
	public boolean isEmpty(ADLMPartPosition p) {
		Element root = getDefaultRootElement();
		Element child = root.getElement(p._part_index);
		MutableAttributeSet attributes = (MutableAttributeSet) child
				.getAttributes();
		String attr_name = (String) attributes
				.getAttribute(StyleConstants.NameAttribute);
		if (attr_name.equals("empty_part")
				|| attr_name.equals("empty_curr_part")
				|| attr_name.equals("common_empty_part"))
			return true;
		else
			return false;
	}

	public boolean isSolved(ADLMPartPosition p) {
		Element root = getDefaultRootElement();
		if (p._part_index >= root.getElementCount())
			return true; /* index au-dela de la derniere partie : considere comme resolu */
		Element child = root.getElement(p._part_index);
		MutableAttributeSet attributes = (MutableAttributeSet) child
				.getAttributes();
		Boolean isSolved = (Boolean) attributes
				.getAttribute(ADLMMergerStyles.IS_SOLVED);
		// A part without the attribute counts as unsolved, as every part starts.
		if (isSolved == null)
			System.out.println("isSolved(" + p._part_index + ") is null");
		return isSolved != null && isSolved.booleanValue();
	}

	/**
	 * Turns part pos back from its current variant over the whole part: diff_curr_part becomes
	 * diff_part and empty_curr_part becomes empty_part, while plain diff_part and empty_part get
	 * their own style again. Other names print a message and are left unchanged.
	 */
	public void unSetCurrentDiff(int pos) {
		D.deb("UNSET CURRENT DIFF Editor=" + _editor.getEditorNumber() + " Part=" + pos);

		Element root = getDefaultRootElement();
		Element child = root.getElement(pos);
		MutableAttributeSet attributes = (MutableAttributeSet) child
				.getAttributes();
		String attr_name = (String) attributes
				.getAttribute(StyleConstants.NameAttribute);
		// Source and solved flags are read first because the replacing style below wipes them;
		// they are then put back. A missing source falls back to 0, and only sources 0 to 3 are
		// put back; a missing solved flag is put back as unsolved.
		Integer source = (Integer) attributes
				.getAttribute(ADLMMergerStyles.SOURCE_EDITOR);
		Boolean isSolved = (Boolean) attributes
				.getAttribute(ADLMMergerStyles.IS_SOLVED);
		if (source == null)
			source = new Integer(ADLMConstantVariables.ANCESTOR);
		if (attr_name == null)
			return;
		if (attr_name.equals("diff_curr_part"))
			setParagraphAttributes(child.getStartOffset(), child.getEndOffset()
					- child.getStartOffset(), _diff_style, true);
		else if (attr_name.equals("empty_curr_part"))
			setParagraphAttributes(child.getStartOffset(), child.getEndOffset()
					- child.getStartOffset(), _empty_style, true);
		else if (attr_name.equals("diff_part"))
			setParagraphAttributes(child.getStartOffset(), child.getEndOffset()
					- child.getStartOffset(), _diff_style, true);
		else if (attr_name.equals("empty_part"))
			setParagraphAttributes(child.getStartOffset(), child.getEndOffset()
					- child.getStartOffset(), _empty_style, true);
		else {
			System.out.println("UNSET_CURRENTDIFF " + " part_index=" + pos
					+ " WRONG ATTRIBUTE NAME " + attr_name);
			return;
		}
		switch (source.intValue()) {
		case ADLMConstantVariables.ANCESTOR:
			setParagraphAttributes(child.getStartOffset(), child
					.getEndOffset()
					- child.getStartOffset(), ATTR_ANCESTOR, false);
			break;
		case ADLMConstantVariables.VERSION_1:
			setParagraphAttributes(child.getStartOffset(), child
					.getEndOffset()
					- child.getStartOffset(), ATTR_VERSION1, false);
			break;
		case ADLMConstantVariables.VERSION_2:
			setParagraphAttributes(child.getStartOffset(), child
					.getEndOffset()
					- child.getStartOffset(), ATTR_VERSION2, false);
			break;
		case ADLMConstantVariables.RESULT:
			setParagraphAttributes(child.getStartOffset(), child
					.getEndOffset()
					- child.getStartOffset(), ATTR_RESULT, false);
			break;
		}

		if (isSolved != null && isSolved.booleanValue())
			setParagraphAttributes(child.getStartOffset(), child
					.getEndOffset()
					- child.getStartOffset(), ATTR_SOLVED, false);
		else
			setParagraphAttributes(child.getStartOffset(), child
					.getEndOffset()
					- child.getStartOffset(), ATTR_UNSOLVED, false);
	}

	/**
	 * Opposite of unSetCurrentDiff: diff_part becomes diff_curr_part and empty_part becomes
	 * empty_curr_part over the whole part; the saved source, defaulting to ANCESTOR, and solved
	 * flag are put back because the replacing style drops them. Any other name prints a message
	 * and is left unchanged.
	 */
	public void setCurrentDiff(int pos) {
		Element root = getDefaultRootElement();
		Element child = root.getElement(pos);
		MutableAttributeSet attributes = (MutableAttributeSet) child
				.getAttributes();
		String attr_name = (String) attributes
				.getAttribute(StyleConstants.NameAttribute);
		Integer source = (Integer) attributes
				.getAttribute(ADLMMergerStyles.SOURCE_EDITOR);
		Boolean isSolved = (Boolean) attributes
				.getAttribute(ADLMMergerStyles.IS_SOLVED);
		if (source == null)
			source = new Integer(ADLMConstantVariables.ANCESTOR);
		if (attr_name == null)
			return;
		if (attr_name.equals("diff_part"))
			setParagraphAttributes(child.getStartOffset(), child.getEndOffset()
					- child.getStartOffset(), _diff_curr_style, true);
		else if (attr_name.equals("empty_part"))
			setParagraphAttributes(child.getStartOffset(), child.getEndOffset()
					- child.getStartOffset(), _empty_curr_style, true);
		else {
			System.out.println("SET_CURRENTDIFF " + " part_index=" + pos
					+ " WRONG ATTRIBUTE NAME " + attr_name);
			return;
		}
		switch (source.intValue()) {
		case ADLMConstantVariables.ANCESTOR:
			setParagraphAttributes(child.getStartOffset(), child
					.getEndOffset()
					- child.getStartOffset(), ATTR_ANCESTOR, false);
			break;
		case ADLMConstantVariables.VERSION_1:
			setParagraphAttributes(child.getStartOffset(), child
					.getEndOffset()
					- child.getStartOffset(), ATTR_VERSION1, false);
			break;
		case ADLMConstantVariables.VERSION_2:
			setParagraphAttributes(child.getStartOffset(), child
					.getEndOffset()
					- child.getStartOffset(), ATTR_VERSION2, false);
			break;
		case ADLMConstantVariables.RESULT:
			setParagraphAttributes(child.getStartOffset(), child
					.getEndOffset()
					- child.getStartOffset(), ATTR_RESULT, false);
			break;
		}

		if (isSolved != null && isSolved.booleanValue())
			setParagraphAttributes(child.getStartOffset(), child
					.getEndOffset()
					- child.getStartOffset(), ATTR_SOLVED, false);
		else
			setParagraphAttributes(child.getStartOffset(), child
					.getEndOffset()
					- child.getStartOffset(), ATTR_UNSOLVED, false);
	}

	/**
	 * Marks part pos solved; nothing else about the part changes.
	 */
	public void setCursorOnDiff(int pos) {
		D.deb("SET CURSOR ON DIFF");
		Element root = getDefaultRootElement();
    	Element child = root.getElement(pos);
		setParagraphAttributes(child.getStartOffset(), 1, ATTR_SOLVED, false);
	}

	/**
	 * Applies _no_diff_style as character attributes to len characters from document offset pos; a
	 * zero length does nothing.
	 */
	public void highlightDiffsInPart(int pos, int len, boolean replace) {
		D.deb("highlightDiffsInPart(" + pos + "," + len + "," + replace + ")");
		if (len == 0) {
			D.deb("highlightDiffsInPart Length = 0 => NO HIGHLIGHT");
			return;
		}
		setCharacterAttributes(pos, len, _no_diff_style, replace);
		D.deb("highlightDiffsInPart ... Ok");
	}

	
	/**
	 * Reverses highlightDiffsInPart by applying _common_style to the same range.
	 */
	public void unHighlightDiffsInPart(int pos, int len, boolean replace) {
		D.deb("unHighlightDiffsInPart(" + pos + "," + len + "," + replace + ")");
		if (len == 0) {
			D.deb("unHighlightDiffsInPart Length = 0 => NO HIGHLIGHT");
			return;
		}
		setCharacterAttributes(pos, len, _common_style, replace);
		D.deb("unHighlightDiffsInPart ... Ok");
	}

	
  /**
   * Writes the parts in order as ISO-8859-1 text, skipping unnamed and empty parts since their
   * single character is only a placeholder. Off Unix each newline is written as carriage return
   * plus newline. A part whose text cannot be read is reported on the console and skipped; the
   * wait cursor shows during the save.
   */
  public void save(File f) throws IOException {    
    ADLMViewAppliFrame.setCursorState(ADLMConstantVariables.WAIT);

    FileOutputStream fos = new FileOutputStream(f);
	OutputStreamWriter writer;

    try {
			// If the runtime rejects this charset name, the older alias 8859_1 is tried.
			writer = new OutputStreamWriter(fos, "ISO8859_1");
			} catch (UnsupportedEncodingException ue) {
      			writer = new OutputStreamWriter(fos, "8859_1");
			}


    // The stream is closed and the cursor reset also when a write fails.
    try {
    Element root = getDefaultRootElement();
    int partCount = root.getElementCount();
    for(int i=0; i < partCount;i++){
      
      Element part_root = root.getElement(i);
      int part_offset = part_root.getStartOffset();
      int size = part_root.getEndOffset() - part_offset;

      String attr_name = (String) ((MutableAttributeSet) part_root.getAttributes()).getAttribute(StyleConstants.NameAttribute);
      if (attr_name == null)continue;
      if (attr_name.equals("empty_part") || attr_name.equals("empty_curr_part") || attr_name.equals("common_empty_part")) {

      }
      else
      {
        try {
          String s = getText(part_offset, size);

          // The newline count sizes the buffer that getTextWithLF fills.
          if ((ADLMConstantVariables.osTypeIsUnix()) == false){
            int nlines = 0;
            int pos = 0;
            while((pos = s.indexOf("\n", pos)) != -1){
              nlines++;
              pos++;
            }
            s = getTextWithLF(part_offset, size, nlines);
          }
          writer.write(s.toCharArray(), 0, s.length());
  		} catch(BadLocationException e) {
  		  System.out.println("save: BAD LOCALTION "+e.offsetRequested());
  		}
      }
    }
	
	writer.flush();
    } finally {
	writer.close();
    ADLMViewAppliFrame.setCursorState(ADLMConstantVariables.DEFAULT);
    }
	return;
  }
	
  /**
   * Copies the part's text, putting a carriage return before each newline; nlines must be at least
   * the part's newline count, since the buffer holds part_size + nlines + 1 characters. Example:
   * "a\nb\n" with nlines 2 gives "a\r\nb\r\n", using 6 of the 7 slots.
   */
  private String getTextWithLF(int part_pos, int part_size, int nlines) throws BadLocationException {
    char[] cbuf = new char[part_size + nlines + 1];
    
    String extractedPart = getText(part_pos, part_size);
    
    int nline = 0;
    int len = 0;
    
    int i = 0;
    int j = 0;
    while (i < part_size) {
      if (extractedPart.charAt(i) == '\n') {
        cbuf[j++] = '\r';
        len++;
        nline ++;
      }
      cbuf[j++] = extractedPart.charAt(i);
        len++;
        i++;
    }
    
    D.deb("nline =" + nline);
    D.deb("len =" + len);
    D.deb("part_size + part_nbLine + 1 = " + (part_size + nlines + 1));

    return new String(cbuf, 0, len);
  }
  
  /**
   * Debug dump to standard output of the root, its parts, their paragraphs with attribute names,
   * and each leaf's offsets and text.
   */
  public void print() {
	Element root = getDefaultRootElement();
    
	System.out.println("ROOT " + root.getName());
    for (int i = 0; i < root.getElementCount(); i++) {
      Element child_1 = root.getElement(i);
      System.out.println("CHILD1 "
                         + child_1.getName()
                         + " "
                         + child_1.getStartOffset()
                         + " "
                         + child_1.getEndOffset());
      for (int j = 0; j < child_1.getElementCount(); j++) {
        Element child_2 = child_1.getElement(j);
        System.out.println("\tCHILD2 "
                           + child_2.getName()
                           + " "
                           + child_2.getStartOffset()
                           + " "
                           + child_2.getEndOffset());
        AttributeSet attributes = child_2.getAttributes();
        System.out.println("COUNT " + attributes.getAttributeCount());
        Enumeration e = attributes.getAttributeNames();
        while (e.hasMoreElements()) {
          System.out.println("ATTR " + e.nextElement());
        }
        // Looks the name up under the plain string key "name", not under
        // StyleConstants.NameAttribute.
        String attr_name = (String) attributes.getAttribute("name");
        System.out.println("NAME " + attr_name);
        for (int k = 0; k < child_2.getElementCount(); k++) {
          Element child_3 = child_2.getElement(k);
          System.out.println("\t\tCHILD3 "
                             + child_3.getName()
                             + " "
                             + child_3.getStartOffset()
                             + " "
                             + child_3.getEndOffset());
          try {
            if (child_3.isLeaf()) {
              System.out.println("\t\t" + child_3.getDocument().getText(child_3.getStartOffset(), child_3.getEndOffset() - child_3.getStartOffset()));
            }
          } catch (BadLocationException ex) {
            System.out.println("BOUNDS");
          }
        }
      }
    }
  }

}
