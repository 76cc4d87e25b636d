/*
 * Draws the strip beside a merge editor, which shows each merge part's colour, its boundary lines,
 * optional line numbers and a solved/unsolved symbol. The constructor sizes the strip from the
 * editor's font and height and sends its mouse events to an ADLMMouseEventProcessor.
 * paintComponent calls doPaint, which walks the editor's paragraph views twice. The first pass
 * fills backgrounds and draws boundary lines, then line numbers are drawn, then a second pass
 * draws the symbols so that no later fill covers them.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

/**
 * Gives margin for editor
 */
public class ADLMEditorMargin extends  JComponent
{
  private ADLMDebug D = new ADLMDebug("ADLMEditorMargin", false);

  private ADLMViewMerge               _viewMerge;
  private ADLMEditor                  _editor;
    
  /**
   * Starts at MARGIN_WIDTH and is only ever raised by Math.max, so the strip grows with the
   * largest line number but never shrinks.
   */
  private int                      marginWidth;                          // Width of the margin

  /**
   * When true, the first loop skips every paragraph and the symbol pass is skipped, leaving only
   * the background fill and the line numbers.
   */
  private boolean skipPartsDrawing = false;
  
  /**
   * Create an ADLMEditorMargin.
   */
  public ADLMEditorMargin(ADLMViewMerge view, ADLMEditor editor)
  {
    super();

    _viewMerge = view;
    _editor    = editor;

    setFont(_editor.getFont());

    marginWidth = ADLMConstantVariables.MARGIN_WIDTH;

    FontMetrics fm         = _editor.getFontMetrics(_editor.getFont());
    int         lineHeight = fm.getHeight();

    // Example: an editor 300 px high with 15 px lines gives 300/15+1 = 21, so the width is at
    // least the pixel width of "21" plus 6. If the editor is not laid out yet its height is 0,
    // which gives 1; doPaint redoes this on every paint.
    int descent = fm.getDescent();
    int editorHeight = _editor.getHeight();
    int maxLineNumber = (int) ( ((float)editorHeight) / ((float)lineHeight) ) + 1;
    marginWidth = Math.max(marginWidth,fm.stringWidth(String.valueOf(maxLineNumber)) + 6);

    setPreferredSize(new Dimension(marginWidth, editorHeight));

    // The margin's clicks and drags go to a processor built around the editor.
    ADLMMouseEventProcessor ml = new ADLMMouseEventProcessor(_editor, true);

    addMouseListener(ml);
    addMouseMotionListener(ml);

    repaint(); 
  }

  public void paint(Graphics g)
  {
    D.deb("paint " + _editor.getEditorNumber());
    super.paint(g);
  }

  /**
   * The component is painted by super first, so the margin drawing in doPaint lands on top of it.
   */
  public void paintComponent(Graphics g)
  {
    D.deb("paintComponent " + _editor.getEditorNumber());
    super.paintComponent(g);
    doPaint(g);
  }
  
  public void doPaint(Graphics g)
  {
    D.deb("doPaint " + _editor.getEditorNumber());

    // A null Graphics lets doPaint be called outside the paint cycle by taking the component's own
    // Graphics.
    if (g==null)
      g = getGraphics();
    
    // Added to every part's y position below, so the margin shifts by the same offset as the
    // editor text.
    int offsetY = ADLMConstantVariables.EDITOR_OFFSET ;

    FontMetrics fm     = _editor.getFontMetrics(_editor.getFont());
    int         height  = fm.getHeight();
    int descent = fm.getDescent();
    int editorHeight = _editor.getHeight();
    int maxLineNumber = (int) ( ((float)editorHeight) / ((float)height) ) + 1;
    
    // Redone on each paint because the editor height changes as text is added.
    marginWidth = Math.max(marginWidth,fm.stringWidth(String.valueOf(maxLineNumber)) + 6);
    setPreferredSize(new Dimension(marginWidth, editorHeight));

    // The editor's visible rectangle; a paragraph's y in the margin is computed as rectangle.y -
    // bounds.y + offsetY.
    Rectangle bounds = _editor.getVisibleRect();

    if (_editor.getEditorNumber() == ADLMConstantVariables.RESULT) {
      g.setColor(ADLMPreferencesManager.RESULT_EDITOR_BACKGROUND_COLOR);
    } else {
      g.setColor(ADLMPreferencesManager.EDITOR_BACKGROUND_COLOR); 
    }
    g.fillRect(0, bounds.y, marginWidth + offsetY, bounds.height);

    // The cast requires the editor's UI to extend BasicTextUI, or a ClassCastException is thrown.
    BasicTextUI  basicTextUI   = (BasicTextUI) _editor.getUI();
    View         rootView      = basicTextUI.getRootView(_editor);

    // The root view's first child holds one view per paragraph, and its attributes carry the role
    // name, source editor number and solved flag that the drawing reads.
    View         paragraphsView = rootView.getView(0);
    int paragraphsNumber = paragraphsView.getViewCount();

    for (int i=0; i<paragraphsNumber; ++i)
    {
      Shape shape = paragraphsView.getChildAllocation(i,bounds);

      if (shape==null)
        continue;

      Rectangle rectangle = shape instanceof Rectangle ? (Rectangle)shape : shape.getBounds();

      // Skips paragraphs that end above the visible top. Example: bounds.y=100, offsetY=0 and a
      // paragraph at y=20 of height 15 gives 20-100+15 = -65 < 100, so it is skipped.
      if (((rectangle.y-bounds.y + offsetY + rectangle.height)<bounds.y)
        || (skipPartsDrawing))
        continue;

      // Stops at the first paragraph starting below the visible area, which relies on the
      // paragraphs being in increasing y order.
      if (((rectangle.y-bounds.y + offsetY) > (bounds.y + bounds.height)))
        break;

      View             view                  = paragraphsView.getView(i);
      AttributeSet     attributes            = view.getAttributes();   
      String            role                   = (String )attributes.getAttribute(StyleConstants.NameAttribute);
      Integer          editorNumber          = (Integer) attributes.getAttribute(ADLMMergerStyles.SOURCE_EDITOR);
      // A paragraph without SOURCE_EDITOR uses index 0 of the colour arrays.
      int              sourceEditorNumber    = editorNumber ==null ? 0 : editorNumber.intValue();
      Boolean          isSolved              = (Boolean) attributes.getAttribute(ADLMMergerStyles.IS_SOLVED);
      
      if (role != null) {                              

        // Common and common-empty parts get no fill and no lines. A common shadow part gets only
        // the shadow fill, and current diff parts use the current-diff colour for their source
        // editor.
        if ((role.equals("common_part")) ||
            (role.equals("common_empty_part")) ) {
        } else {
          if ( (role.equals("diff_curr_part")) ||
               (role.equals("empty_curr_part")) ){
              
              g.setColor(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[sourceEditorNumber]);
          } else {
        	  if (role.equals("common_shadow_part")) {

        		  g.setColor(ADLMPreferencesManager.SHADOW_COLOR);
        	  }
        	  else {
        		  g.setColor(ADLMPreferencesManager.DIFF_BACKGROUND[sourceEditorNumber]);

        	  }
          }
          
          // Background of the part
          g.fillRect(0, (rectangle.y-bounds.y + offsetY), marginWidth + offsetY, rectangle.height);

          if ( (role.equals("common_part")) ||
              (role.equals("common_shadow_part")) ||
              (role.equals("common_empty_part")) ) {
          } else {    
            // LinkColor
            if ( (role.equals("diff_curr_part")) ||
                 (role.equals("empty_curr_part")) ){
            
              // The part holding the current diff gets the selected link colour; every other diff
              // part gets the normal one.
              g.setColor(ADLMPreferencesManager.SelectedLinkPartColor);
            } else {
              g.setColor(ADLMPreferencesManager.LinkPartColor);
            }

            // Ajout d'un espace vide sur deux lignes si EMPTY_CURR_PART 
            // sinon un trait si EMPTY_PART
            if (role.equals("empty_curr_part")) { 
              // An empty current part becomes a 4 px band: link-coloured lines at y-1 and y+2
              // around two current-diff-coloured lines at y and y+1.
              g.drawLine(0, (rectangle.y-bounds.y + offsetY ) - 1, 
                         0 + marginWidth, (rectangle.y-bounds.y + offsetY ) - 1);
              g.drawLine(0, (rectangle.y-bounds.y + offsetY) + 2, 
                         0 + marginWidth, (rectangle.y-bounds.y + offsetY) + 2);
              
              g.setColor(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[sourceEditorNumber]);
              
              g.drawLine(0, (rectangle.y-bounds.y + offsetY ), 
                         0 + marginWidth, (rectangle.y-bounds.y + offsetY ));
              g.drawLine(0, (rectangle.y-bounds.y + offsetY ) + 1, 
                         0 + marginWidth, (rectangle.y-bounds.y + offsetY ) + 1);

            } else {
              if (role.equals("empty_part")) { 
                 // A non-current empty part has no height to fill, so it is marked by a single
                 // line at its top.
                 g.drawLine(0, (rectangle.y-bounds.y + offsetY ), 
                            0 + marginWidth, (rectangle.y-bounds.y + offsetY ));

              } else {
                // Ajouter les lignes de part 
                g.drawLine(0, rectangle.y-bounds.y + offsetY, 
                           0 + marginWidth, rectangle.y-bounds.y + offsetY);
                // Other diff parts get a top line and a bottom line at y+height-1, which keeps the
                // bottom line inside the part.
                g.drawLine(0, rectangle.y + rectangle.height -1 -bounds.y + offsetY, 
                           0 + marginWidth, rectangle.y + rectangle.height -1 -bounds.y + offsetY);
              }
            }
              
            D.deb("EDITOR "+ _editor.getEditorNumber() + " MARGIN PAINT View n\u00b0" + i);
          }
        }
      }   
    }

    if (ADLMPreferencesManager.DisplayLineNumbers)                                  
    {	
      // Example: bounds.y=150, bounds.height=300 and 15 px lines give first=11 (decremented to 10)
      // and last=31, so numbers 10 to 30 are drawn. Each one sits at i*height - descent.
      int firstLineNumber = (int)(((float)bounds.y) / ((float)height)) + 1;
      int lastLineNumber = (int)(((float)(bounds.y + bounds.height)) / ((float)height)) + 1;
      
      if (firstLineNumber > 0)
        firstLineNumber--;

      g.setColor(ADLMPreferencesManager.LINE_NUMBERS_COLOR);

      for (int i=firstLineNumber;i<lastLineNumber;++i)
      {
        g.drawString(String.valueOf(i),4,i * (height ) - descent);

      }
    }
    
    // This pass runs after all fills and line numbers so that no later fill covers a symbol.
    if (!skipPartsDrawing)
    {
    
      // Draw symbols in front of parts
      for (int i=0; i<paragraphsNumber; ++i)
      {
        Shape shape = paragraphsView.getChildAllocation(i,bounds);

        if (shape==null)
          continue;

        Rectangle rectangle = shape instanceof Rectangle ? (Rectangle)shape : shape.getBounds();

        if (((rectangle.y-bounds.y+ offsetY+rectangle.height)<bounds.y))
          continue;

        if (((rectangle.y-bounds.y+ offsetY) > (bounds.y + bounds.height)))
          break;

        View             view                  = paragraphsView.getView(i);
        AttributeSet     attributes            = view.getAttributes();   
        String            role                   = (String )attributes.getAttribute(StyleConstants.NameAttribute);
        Boolean          isSolved              = (Boolean) attributes.getAttribute(ADLMMergerStyles.IS_SOLVED);


        if (role != null) {

          if ( (role.equals("common_part")) ||
              (role.equals("common_shadow_part")) ||
              (role.equals("common_empty_part")) ) {
            // Empty, do nothing
          } else {    
              // A missing IS_SOLVED attribute counts as unsolved.
              boolean unsolved = (isSolved==null || !isSolved);
              Image symbolToDraw;
              if (unsolved) {
                symbolToDraw = ADLMConstantVariables.unResolvedSymbol;
              }
              else {
            	  // Solved parts use resolvedSymbol in the result editor and resolvedSymbol2 in
            	  // the source editors.
            	  if (_editor.getEditorNumber() == ADLMConstantVariables.RESULT) {
            		  symbolToDraw = ADLMConstantVariables.resolvedSymbol;
            	  }
            	  else {
                      symbolToDraw = ADLMConstantVariables.resolvedSymbol2;
            	  }
              }
              // Example: marginWidth 30 puts the image at x = 15-1-10 = 4; vertically it starts 10
              // px above the part's middle.
              g.drawImage(symbolToDraw, marginWidth/2 -1 - 10, (rectangle.y + rectangle.height/2) - 10 - bounds.y + offsetY, null);
          }
              
              
        }

      }
    }

  }
}
