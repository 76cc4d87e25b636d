package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.BoxView;
import javax.swing.text.View;

/**
 * Keeps the other editors level with a reference editor when its vertical scrollbar moves;
 * subclasses decide which editors move and how positions map. Pixel positions come from the static
 * line height h, so all editors must share one font.
 */
public abstract class ADLMVerticalScrollListener extends Object implements AdjustmentListener {
    
    protected static ADLMDebug D = new ADLMDebug("ADLMVerticalScrollListener" , true) ;
    
    /*=================================================================================================
     WARNING: the editors should have the same Font !!!
     =================================================================================================*/
    
    
    protected ADLMEditor _refEditor;
    
    /**
     use to disable the automatic scrolling
     **/
    protected static boolean _isDisabled=true;
    /**
     * Both flags are static, so every listener shares them. Both start true: events are ignored
     * until skipEvent(false), and no syncing happens until disable(false).
     */
    protected static  boolean _skipEvent = true;
    
    /**
     * Overwritten by each constructor, so the font height of the most recently built editor
     * applies to every listener.
     */
    protected static int  h;
    protected boolean isPressed = false;
    /**
     * Null until the first handled event. parseDocument always receives the rectangle from the
     * previous event, not the current one.
     */
    protected Rectangle lastVisibleRect=null ;
    
    public ADLMVerticalScrollListener(ADLMEditor theRefEditor ){
      _refEditor = theRefEditor;
      FontMetrics fi = _refEditor.getFontMetrics(_refEditor.getFont());
      h = fi.getHeight();
    }
    
    /**
     * Unless events are skipped, every path ends the same way: reparse with the previous visible
     * rect, then record the current one.
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
      if(_skipEvent) return;
      
      if( isDisabled() ) {
        D.deb("EDITOR N°"+_refEditor.getEditorNumber()+" IS DISABLE");
        ((ADLMMergerDocument)_refEditor.getDocument()).parseDocument(lastVisibleRect);
        lastVisibleRect=_refEditor.getVisibleRect();
        return ;
      }
          
      
      // The matching point sits a quarter of the way down the viewport, not on its top line; for
      // example, a visible height of 400 gives an offset of 100.
      JScrollBar scroll = (JScrollBar) e.getAdjustable();
      //-----
      int offset = _refEditor.getVisibleRect().height/4 ;
      //-----
      if( checkRefEditorIsLinked( scroll.getValue(), offset ) < 0 ) {
        ((ADLMMergerDocument)_refEditor.getDocument()).parseDocument(lastVisibleRect);
        lastVisibleRect=_refEditor.getVisibleRect();
        return;
      }
      
      
      // The flag is raised while the other scrollbars are moved. Their setValue calls fire
      // listeners that then only reparse, instead of syncing back into this editor in a loop.
      disable(true);
      matchCoupleEditors(scroll.getValue(), offset);
      disable(false);
      ((ADLMMergerDocument)_refEditor.getDocument()).parseDocument(lastVisibleRect);
      lastVisibleRect=_refEditor.getVisibleRect();
    }
        
    abstract public void matchCoupleEditors(final int barVal, final int offset);
    
    /**
     * Returns -1 and repaints the merge view when the reference editor is not linked, otherwise 0.
     * Callers only test for a negative result.
     */
    public int checkRefEditorIsLinked(final int barVal, final int offset ){
        if( !_refEditor.editorIsLinked() ) {
          D.deb("EDITOR N°"+_refEditor.getEditorNumber()+" IS FREE");
          _refEditor.repaintViewMerge();
          return -1;
        }
        return 0;
    }

    /**
      -------------------------------------------------------------------------------------
     Convertit une ordonnée sur l'editor en index sur la view de cet editeur
           Arguments:
           - editor: editor d'origine
           - offset: distance between top line in editor and top line in cut-off part
     -------------------------------------------------------------------------------------
     */
    public static int yToPart(final ADLMEditor editor, final int[] offset){
      // Subtracts part-view heights until y falls inside a part, then writes the offset within
      // that part into offset[0]. With heights 100, 50, 80 and y=170, it returns part 2 with
      // offset 20. When y is past the total height, it returns 0 and leaves offset[0] unchanged.
      int part;
      int currY = offset[0];
      BasicTextUI ui = (BasicTextUI)editor.getUI();
      View v = ui.getRootView(editor).getView( 0 );
      int nbParts =  v.getViewCount();
      for(part = 0; part < nbParts; part++) {
         int vHeight =  ((ADLMPartView)v.getView(part)).getHeight();
         currY -= vHeight;
         if( currY < 0 ) {
           offset[0] = currY + vHeight;
           return part;
         }
      }
      return 0;
      }
    
    /**
      -------------------------------------------------------------------------------------
      Converts an ordinate on an ADLMTextPart into a part index
           Arguments:
           - offset: in, distance between top line in editor and top line in cut-off part
                 out, distance between top line in part and top line displayed
      -------------------------------------------------------------------------------------
      */
    public int yToPart(final int[] offset, final ADLMTextPart[] theParts, final int iFile) {
      // Same walk, but each part's height is its line count in file iFile times h; 10 lines at
      // h=15 gives 150.
      int part;
      int currY = offset[0];
      int nbParts =  theParts.length;
      for(part= 0; part< nbParts; part++) {
        int vHeight = theParts[part].getFiles()[iFile].getLineNumber() * h;
        currY -= vHeight;
        if( currY < 0 ) {
          offset[0]= currY + vHeight;
          return part;
        }
      }
      return 0;
    }
    
    /**
      -------------------------------------------------------------------------------------
     Calcule la coordonnée (y) d'une partie d'un editeur
     
           Arguments: editor: editeur
                      part: index de la part d'ou l'on veut sa coordonnee
                      offset: distance entre la premiere ligne d'affichage de l'editeur et de la 
                              premiere ligne de la part.
      -------------------------------------------------------------------------------------
     */
    public int partToY(final ADLMEditor editor, int part, int offset) {
      // Inverse of the view-based yToPart: the summed heights of the parts before part, plus
      // offset.
      int y=0;
      BasicTextUI ui = (BasicTextUI)editor.getUI();
      View v = ui.getRootView(editor).getView( 0 );
      for(int i =0; i<part; i++) {
         y+=((ADLMPartView)v.getView(i)).getHeight();
      }
      return y+offset;
    }
    
    /**
      -------------------------------------------------------------------------------------
     Calcule la coordonnée (y) d'une partie a partir des ADLMTextPart
     
           Arguments: part: index de la part d'ou l'on veut sa coordonnee
                      offset: distance entre la premiere ligne d'affichage de l'editeur et de la 
                              premiere ligne de la part.
                      theParts: les parts
                      iFile: index du fichier dans chaque part
      -------------------------------------------------------------------------------------
     */
    public static int partToY(final int part, final int offset, final ADLMTextPart[] theParts, final int iFile) {
      // Past the last part this returns 0, not offset. Otherwise y is (firstLine-1)*h + offset,
      // since firstLine counts from 1; with firstLine 21 and h=15, y is 300 plus offset.
      if (part>=theParts.length) return 0;
      int y=(theParts[part].getFiles()[iFile].getFirstLine()-1)*h;
        return y+offset;
    }
    
    
    public static int partHeight(final ADLMEditor editor, final int part){
      BasicTextUI ui = (BasicTextUI)editor.getUI();
      View v =  ui.getRootView(editor).getView( 0 );
      return ((BoxView) v.getView( part )).getHeight();
    }
      
    /**
     * Line count of file iFile times h, or 0 past the last part.
     */
    public static int partHeight(final int part, final ADLMTextPart[] theParts, final int iFile){
      if (part>=theParts.length) return 0;
      return (theParts[part].getFiles()[iFile].getLineNumber())*h;  
    }
    
    
        
    /**
      -------------------------------------------------------------------------------------
     * Indique si le ADLMVerticalScrollListener courant est desactivés ou non
      -------------------------------------------------------------------------------------
     */
    public static boolean isDisabled() {
      return _isDisabled;
    }
    
    /**
      -------------------------------------------------------------------------------------
     * Permet d'activer ou de desactiver le ADLMVerticalScrollListener courant.
      -------------------------------------------------------------------------------------
     */
    public static void disable(final boolean disable) {
      _isDisabled = disable;
    }

    /**
     * Permet d'ignorer ou non les evenements de defilement.
     */
    public static void skipEvent(boolean b) {
      _skipEvent = b;
    }
}
