/*
 * Defines three paragraph attribute keys. Each is a distinct anonymous object, so the keys are
 * told apart by identity alone.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import javax.swing.text.AttributeSet;

public class ADLMMergerStyles {
   static public final Object SOURCE_EDITOR = new AttributeSet.ParagraphAttribute(){
      };
   static public final Object IS_SOLVED = new AttributeSet.ParagraphAttribute(){
      };
   static public final Object IS_HIGHLIGHTED = new AttributeSet.ParagraphAttribute(){
      };
}
