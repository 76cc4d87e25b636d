package com.lanvebex.adelemerger.adljavamerger2;

/**
 * Syncs the other two editors according to which editor is the reference (1, 2 or 3). The text
 * parts of _merge._parts[0] and [1], using file index 2, translate positions between editors.
 */
public class ADLMVerticalScrollListenerForPCMode extends ADLMVerticalScrollListener {
  
  private ADLMViewMerge _viewMerge;
  
  /**
  *  Constrcuteur
  * @param theRefEditor l'editeur "référent"
  **/
  public ADLMVerticalScrollListenerForPCMode(ADLMViewMerge viewMerge,ADLMEditor theRefEditor)   {
    super(theRefEditor);
    _viewMerge=viewMerge;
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
    // Same zero-height guard as in the other mode; no editor moves and no divider is repainted.
    if (refPartHeight==0) return;
    int leftViewerScrollBarPosition;
    int rightViewerScrollBarPosition;
    int newYPartOffset;
    int newYViewerOffset;
    
    // Any editor number other than 1, 2 or 3 moves nothing, but the dividers below are still
    // repainted.
    switch (_refEditor.getEditorNumber()) {
            // The middle position is scaled straight from the reference part into file 2 of
            // _parts[1]. That line-based y is then located in _parts[0] to scale a position for
            // the right editor, so the right editor follows the middle one, not the reference.
            case 1:
              // par case 1 -> block 2
              /////////////////////////
              // front matching
              /////////////////////////
              // MIDDLE
              // calcul dans la part précédente 
              newYPartOffset = (int) ( (refYPartOffset * (double) partHeight(part, _viewMerge._merge._parts[1]._parts , 2))
                                     / (double) refPartHeight  );
              // This is the static, line-based partToY, so the result is in the same units that
              // the following yToPart on _parts[0] expects.
              newYViewerOffset = partToY(part, newYPartOffset, _viewMerge._merge._parts[1]._parts , 2);
              // mets le bon offset 
              leftViewerScrollBarPosition=newYViewerOffset-offset;
              // back matching
              /////////////////////////
              // RIGHT
              vRect[0] = newYViewerOffset;
              // vRect is reused as in/out: after this call it holds the offset inside leftPart,
              // not an absolute y.
              int leftPart = yToPart(vRect, _viewMerge._merge._parts[0]._parts, 2);
              int leftYPartOffset = vRect[0];
              int leftPartHeight = partHeight(leftPart, _viewMerge._merge._parts[0]._parts , 2);

              // calcul dans la part précédente 
              newYPartOffset = (int) ((double) leftYPartOffset * (double) 
                                 partHeight(_viewMerge.getEditorRight(), leftPart)
                                 / (double) leftPartHeight  );
              newYViewerOffset = _viewMerge.getEditorRight().partToY(leftPart, newYPartOffset);               
              // mets le bon offset 
              rightViewerScrollBarPosition=newYViewerOffset-offset;
              // on l'aplique 
              if( _viewMerge.getEditorMiddle().editorIsLinked()){
                // Only linked editors are moved; an unlinked editor keeps its position even though
                // its target was computed.
                _viewMerge.getEditorMiddle().getScrollPane().getVerticalScrollBar().setValue( leftViewerScrollBarPosition );
                _viewMerge.getEditorMiddle().getEditorMargin().doPaint(null);
                }
              if( _viewMerge.getEditorRight().editorIsLinked()){
                _viewMerge.getEditorRight().getScrollPane().getVerticalScrollBar().setValue( rightViewerScrollBarPosition );
                _viewMerge.getEditorRight().getEditorMargin().doPaint(null);
                }
              break;
              
            // Both other editors are derived from the reference's absolute y (refYOffset, saved
            // before yToPart rewrote vRect): the right one through _parts[0], the left one through
            // _parts[1].
            case 2:
              //par case 2 -> block 1
              /////////////////////////
              // front matching
              /////////////////////////
              // RIGHT
              vRect[0] = refYOffset;
              // vRect must be reset to refYOffset before each yToPart, because the call overwrites
              // it.
              leftPart = yToPart(vRect, _viewMerge._merge._parts[0]._parts, 2);
              leftYPartOffset = vRect[0];
              leftPartHeight = partHeight(leftPart, _viewMerge._merge._parts[0]._parts , 2);
              // calcul dans la part précédente 
              newYPartOffset = (int) ( ((double) leftYPartOffset * (double) partHeight(_viewMerge.getEditorRight(), leftPart))
                                     / (double) leftPartHeight  );
              // ajout à la position de la part 
              newYViewerOffset = _viewMerge.getEditorRight().partToY(leftPart, newYPartOffset);
              // mets le bon offset 
              rightViewerScrollBarPosition=newYViewerOffset-offset;
              
              // back matching
              /////////////////////////
              // LEFT
              vRect[0] = refYOffset;
              leftPart = yToPart(vRect, _viewMerge._merge._parts[1]._parts, 2);
              leftYPartOffset = vRect[0];
              leftPartHeight = partHeight(leftPart, _viewMerge._merge._parts[1]._parts , 2);
              // calcul dans la part précédente 
              newYPartOffset = (int) ( ((double) leftYPartOffset * (double) partHeight(_viewMerge.getEditorLeft(), leftPart))
                                     / (double) leftPartHeight   );
              // ajout à la position de la part 
              newYViewerOffset = _viewMerge.getEditorLeft().partToY(leftPart, newYPartOffset);
              // mets le bon offset 
              leftViewerScrollBarPosition=newYViewerOffset-offset;
              
              // on l'aplique 
              if( _viewMerge.getEditorLeft().editorIsLinked()){
                _viewMerge.getEditorLeft().getScrollPane().getVerticalScrollBar().setValue( leftViewerScrollBarPosition );
                _viewMerge.getEditorLeft().getEditorMargin().doPaint(null);
                }
              if( _viewMerge.getEditorRight().editorIsLinked()){
                _viewMerge.getEditorRight().getScrollPane().getVerticalScrollBar().setValue( rightViewerScrollBarPosition );
                _viewMerge.getEditorRight().getEditorMargin().doPaint(null);
                }
              break;
              
            // Mirror of case 1: the middle position is scaled into _parts[0], and that y is then
            // located in _parts[1] to place the left editor.
            case 3:
              //par case 3 -> block 3
              /////////////////////////
              // front matching
              /////////////////////////
              // MIDDLE
              // calcul dans la part précédente 
              newYPartOffset = (int) ( (refYPartOffset * (double) partHeight(part, _viewMerge._merge._parts[0]._parts, 2))
                                     / (double) refPartHeight   );
              // ajout à la position de la part 
              newYViewerOffset = partToY(part, newYPartOffset, _viewMerge._merge._parts[0]._parts, 2);
              // mets le bon offset 
              leftViewerScrollBarPosition=newYViewerOffset-offset;
              // back matching
              /////////////////////////
              // LEFT

              vRect[0] = newYViewerOffset;
              int rightPart = yToPart(vRect, _viewMerge._merge._parts[1]._parts, 2);
              int rightYPartOffset = vRect[0];
              int rightPartHeight = partHeight(rightPart, _viewMerge._merge._parts[1]._parts , 2);
              // calcul dans la part précédente 
              newYPartOffset = (int) ( ((double) rightYPartOffset * (double) 
                                          partHeight(_viewMerge.getEditorLeft(), rightPart))
                                     / (double) rightPartHeight  );
              newYViewerOffset = _viewMerge.getEditorLeft().partToY(rightPart, newYPartOffset);
              // mets le bon offset 
              rightViewerScrollBarPosition=newYViewerOffset-offset;
              // on l'aplique 
              if( _viewMerge.getEditorLeft().editorIsLinked()){
                _viewMerge.getEditorLeft().getScrollPane().getVerticalScrollBar().setValue( rightViewerScrollBarPosition );
                _viewMerge.getEditorLeft().getEditorMargin().doPaint(null);
                }
              if( _viewMerge.getEditorMiddle().editorIsLinked()){
                _viewMerge.getEditorMiddle().getScrollPane().getVerticalScrollBar().setValue( leftViewerScrollBarPosition );
                _viewMerge.getEditorMiddle().getEditorMargin().doPaint(null);
                }
              break;
    }
    // on redessine les panels
    _viewMerge.getSplitPane(0).doPaintDivider(null);
    _viewMerge.getSplitPane(1).doPaintDivider(null);
    _viewMerge.repaint();
  }

    
}
