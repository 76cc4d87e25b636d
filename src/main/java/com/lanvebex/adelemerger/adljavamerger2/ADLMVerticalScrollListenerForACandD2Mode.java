package com.lanvebex.adelemerger.adljavamerger2;

/**
 * Moves the two other editors to the same part index as the reference editor, keeping the same
 * proportional position inside that part.
 */
public class ADLMVerticalScrollListenerForACandD2Mode extends ADLMVerticalScrollListener {
  
  private ADLMEditor    _otherEditor1;
  private ADLMEditor    _otherEditor2;
  private ADLMViewMerge _viewMerge;
  
  /**
  *  Constrcuteur
  * @param theRefEditor l'editeur "référent"
  **/
  public ADLMVerticalScrollListenerForACandD2Mode(ADLMViewMerge viewMerge,  ADLMEditor theRefEditor, ADLMEditor otherEditor1, ADLMEditor otherEditor2)   {
    super(theRefEditor);
    _viewMerge=viewMerge;
    _otherEditor1=otherEditor1;
    _otherEditor2=otherEditor2;
    
  }
  
  /**
    -------------------------------------------------------------------------------------
   Synchronise les equipes à partir de la coordonnee verticale d'un editeur
        Arguments:
        - barVal: la valeur de la barre de defilement vertical
        - offset: la distance entre la premiere ligne d'affichage de l'editeur et de la 
                  premiere ligne de la part.
                  dans le cas d'une barre de defilement offset est egal au quart de 
                  la hauteur visible de l'editeur.
    -------------------------------------------------------------------------------------
   */
  public void matchCoupleEditors(final int barVal, final int offset){
  
    _refEditor.getEditorMargin().doPaint(null);

    int[] vRect = new int[1];
    // coordonnees de l'affichage dans la partie cut-off (en pixel)
    vRect[0] = barVal+offset;

    // offset du viewer dans la cut-off part
    int refYOffset = vRect[0];
    // calcul de la part où l'on est 
    int part = yToPart(_refEditor, vRect);
    // vrect contient maintenant le offset du viewer dans la part 
    double refYPartOffset = vRect[0];
    // calcul de la hauteur de la partie scrollée
    int refPartHeight = partHeight(_refEditor, part);
    D.deb("REFERENCE EDITOR N°"+_refEditor.getEditorNumber()+" # refBarValue="+refYOffset+
              " refPart="+part+" refOffset="+refYPartOffset+" refHeight="+refPartHeight );
    // A zero-height reference part would make the scaling divide by zero. The method returns
    // before moving any editor or repainting the dividers.
    if (refPartHeight==0) return;
    // je traite les deux autres viewers
    
    for (int i=0; i<2; i++) {
      ADLMEditor currentEditor;
      if (i==0) {
        currentEditor=_otherEditor1;
      }
      else {
        currentEditor=_otherEditor2;
      }
      // s'il est decouple il n'y a pas a le positionner
      if (currentEditor.editorIsLinked()) {
        // calcul dans la part précédente 
        int newYPartOffset = (int) ( (refYPartOffset * (double) partHeight(currentEditor, part))
                               / (double) refPartHeight  );
        // ajout à la position de la part 
        
        int newYViewerOffset =currentEditor.partToY(part, newYPartOffset);
        // mets le bon offset 
        int viewerScrollBarPosition=newYViewerOffset-offset;
        
        // seul le premier editeur est trace
        if (i==0) {
          D.deb("EDITOR    # BarValue="+viewerScrollBarPosition+" refPart="+part+" refOffset="+refYPartOffset+
               " partHeight(_otherEditor1, refPart)="+partHeight(currentEditor, part)+ " refHeight="+refPartHeight );
        }

        // This fires the other editor's scroll listener, which only reparses because the caller
        // raised the disabled flag.
        currentEditor.getScrollPane().getVerticalScrollBar().setValue( viewerScrollBarPosition );
      
        currentEditor.getEditorMargin().doPaint(null);
      }
    }
    // on redessine les panels
    _viewMerge.getSplitPane(0).doPaintDivider(null);
    _viewMerge.getSplitPane(1).doPaintDivider(null);
    _viewMerge.repaint();
  }

    
}
