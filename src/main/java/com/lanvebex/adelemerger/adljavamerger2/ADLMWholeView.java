package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

/**
 * Vertical box of parts whose width is 24 pixels wider than requested; viewToModel treats that
 * 24-pixel strip on the left as the marker column.
 */
public class ADLMWholeView extends BoxView {

        private ADLMDebug debug = new ADLMDebug("ADLMWholeView", false);
   
      int viewCount;
      String attr_name;
      static int instance_counter = 0;
      int id = 0;
      
      public ADLMWholeView(Element elem) {
        
        super(elem, View.Y_AXIS);
        // Taken from a static counter shared by all instances, so each view gets a distinct id for
        // the debug output.
        id = instance_counter++;
      }

      public void setSize(float width, float height) {
        try {
           
          debug.deb("setSize id=" + id + " before=" + getWidth() + " wanted " + "w=" + width + " h=" + height);
          // The extra 24 pixels match the left marker strip handled in viewToModel.
          super.setSize(width + ADLMConstantVariables.MARGIN_WIDTH, height);        
        }
        catch ( Exception e ) {
          e.printStackTrace();
        }
      }

      public float getMinimumSpan(int axis) {

        switch (axis) {
          case View.X_AXIS:
            return super.getMinimumSpan(axis);
          case View.Y_AXIS:
            return super.getMinimumSpan(axis);
          default:
            // Any axis other than X or Y yields a span of 0.
            System.out.println("INVALID AXIS\n");
            return 0.f;
        }

      }
      
      public float getPreferredSpan(int axis) {

        switch (axis) {
          case View.X_AXIS:
            return super.getPreferredSpan(axis);
          case View.Y_AXIS:
            return super.getPreferredSpan(axis);
          default:
            System.out.println("INVALID AXIS\n");
            return 0.f;
        }
      }

      public float getMaximumSpan(int axis) {

        switch (axis) {
          case View.X_AXIS:
            return super.getMaximumSpan(axis);
          case View.Y_AXIS:
            return super.getMaximumSpan(axis);
          default:
            System.out.println("INVALID AXIS\n");
            return 0.f;
        }
      }


      public Shape modelToView(int pos, Shape a, Position.Bias b)
              throws BadLocationException {

                
        return super.modelToView(pos, a, b);
      }
      

      public int viewToModel(float fx, float fy, Shape a, Position.Bias[] bias) {

        int pos = super.viewToModel(fx, fy, a, bias);
        int max_pos = getEndOffset();
        // A hit at or beyond the end offset is clamped to the last position, e.g. end offset 100
        // gives 99.
        if ( pos >= max_pos ) {
          return max_pos-1;
        } else {


          int x = (int)fx;
          if ( x < 0 ) {
            // clicks left of the text area: look for the marker of a non-common part
            x = x + ADLMConstantVariables.MARGIN_WIDTH;

            Rectangle  ar = (a instanceof Rectangle)  ? (Rectangle) a  : a.getBounds();
            Rectangle nar = new Rectangle(ar.x + ADLMConstantVariables.MARGIN_WIDTH, ar.y, Math.max(ar.width - ADLMConstantVariables.MARGIN_WIDTH, 0), ar.height);

            int y = (int)fy;
            Rectangle child_ar_bis = new Rectangle();
            viewCount = getViewCount();
            // Scans the children from last to first; unnamed children and common parts have no
            // marker and are skipped.
            for (int i = viewCount; --i >= 0; ) {
              View v = getView(i);
              attr_name = (String)(v.getAttributes().getAttribute(StyleConstants.NameAttribute));
              if (attr_name != null && !attr_name.equals("common_part") && !attr_name.equals("common_empty_part")) {
                Shape childAllocation = getChildAllocation(i, nar);
                Rectangle child_ar = (childAllocation instanceof Rectangle) ? (Rectangle) childAllocation : childAllocation.getBounds();
                // The marker box is 20x20, starts 1 pixel right of the allocation, and is centred
                // on the child, e.g. ar.x=0, child y=40, height 16 gives x 1..21, y 38..58.
                child_ar_bis.setBounds(ar.x + 12 - 1 - 10, child_ar.y + child_ar.height/2 - 10, 20, 20);
                if (child_ar_bis.contains(x,y)) {
                  return v.viewToModel(fx, fy, child_ar, bias);
                }
              }
            }
            
            // When no marker is hit, the position at column 0 on the same line is returned.
            return super.viewToModel(0, fy, a, bias);
          }
            
          return pos;
        }
      }
      

      public void paint(Graphics g, Shape a)
      {
        Rectangle r = (a instanceof Rectangle) ? (Rectangle) a : a.getBounds();

        // Nothing is painted unless the document is a merger document.
        if ( ! (getDocument() instanceof ADLMMergerDocument) )
         return;

          // Editor number 3 gets the result background colour; all others get the normal editor
          // background.
          g.setColor(((ADLMMergerDocument)getDocument()).getEditor().getEditorNumber()==ADLMConstantVariables.RESULT?ADLMPreferencesManager.RESULT_EDITOR_BACKGROUND_COLOR:ADLMPreferencesManager.EDITOR_BACKGROUND_COLOR);
          Rectangle visibleRect = ((ADLMMergerDocument)getDocument()).getEditor().getVisibleRect();
          g.fillRect(0,visibleRect.y,visibleRect.width,visibleRect.height);



         // Children are drawn one pixel lower than the allocation.
         r.y++;
                     
         super.paint(g, r);
      }

      /**
       * Determines the part of the layout that the given
       * y coordinate falls within. On return, targetOffset[0]
       * holds the offset relative to the start of that part.
       * If no part contains the coordinate, the first part is
       * returned and targetOffset is left unchanged.
       *
       * @param targetOffset the given y coordinate
       * @returns int the index of the part
       */
      public int yToPart(int[] targetOffset) {
          int offset = targetOffset[0];
          int section = getViewCount();
          for (int i = 0; i < section; i++) {
              // Every child must be a BoxView, or the cast throws. Example: heights 10 and 20 with
              // offset 25 return part 1 and leave 15 in targetOffset[0].
              BoxView v = (BoxView) getView(i);
              int size = v.getHeight();
              if ((offset -= size) < 0) {
                  offset += size;
                  targetOffset[0] = offset;
                  return i;
              }
          }
          return 0;
      }

      /**
       * Determines the spatial position to locate a part
       * representing the given offset into the model coordinates.
       *
       * @param part the part >= 0
       * @param offs the offset inside the part
       * @returns int the offset
       */
      public int partToY(int part, int offs) {
          return getOffset(View.Y_AXIS, part)+offs;
      }

      /**
       * Returns the height of the part.
       *
       * @param part the part >= 0
       */
      public int partHeight(int part) {
          BoxView v = (BoxView) getView(part);
          return v.getHeight();
      }

      /**
       * Returns the width of the part.
       *
       * @param part the part >= 0
       */
      public int partWidth(int part) {
          BoxView v = (BoxView) getView(part);
          return v.getWidth();
      }


}
