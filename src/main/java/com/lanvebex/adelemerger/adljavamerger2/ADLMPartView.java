package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AttributeSet;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

/**
 * Vertical box view for one part element. Its height, background and borders are chosen by the
 * element's style name (NameAttribute).
 */
public class ADLMPartView extends BoxView {

	private ADLMDebug D = new ADLMDebug("ADLMPartView", false);
	AttributeSet _attr;
	private static float maxSpanForAllWindows = 0;
	boolean doRepaint = false;


	// Let's create an instance counter
    static int instance_counter = 0;
	int id = 0;

	// Now a set of fields used while painting
    String name;
	Integer version;
    Rectangle r;
    int editor;
    int offset;

	static float maxFoundSize = 0;

	// Constructor
    public ADLMPartView(Element elem) {
        // Each new view takes the next id from the shared counter and resets the span shared by
        // all windows to Integer.MAX_VALUE.
        super(elem, Y_AXIS);
        _attr = elem.getAttributes();
		// Set the id
		id = instance_counter++;

		// Set the maxSpan
		maxSpanForAllWindows = Integer.MAX_VALUE;
		D.deb("maxSpanForAllWindows=" + maxSpanForAllWindows);

    }

    /**
     * The Y-axis rules must match getPreferredSpan and getMaximumSpan. A part without a style name
     * is 20 high, empty_part and empty_curr_part are 1 and common_empty_part is 0, so marker parts
     * shrink to a line or vanish.
     */
    public float getMinimumSpan(int axis) {
        switch (axis) {
        case X_AXIS:
			float ret = super.getMinimumSpan(axis);
			D.deb(id  + " getMinimumSpanX=" + ret);
            return ret;
        case Y_AXIS:

		    // if the box is a part dedicated to add a line just for coloring
		    // let's just spread one pixel around
			String name = (String)_attr.getAttribute(StyleConstants.NameAttribute);
			if (name == null)
				return 20;
			if (name.equals("empty_part"))
				return 1;
			if (name.equals("empty_curr_part"))
				return 1;
			if (name.equals("common_empty_part"))
				return 0;

            return super.getMinimumSpan(axis);
        default:
            System.out.println("INVALID AXIS\n");
            return 0;
        }
    }

    // The next methods define how much space we need for the rendering,
    // used by layout managers.
    public float getPreferredSpan(int axis) {
        switch (axis) {
        case X_AXIS:
			float ret = super.getPreferredSpan(axis);
			if ( ret > maxFoundSize )
				maxFoundSize = ret;
			D.deb(id  + " getPreferredSpanX=" + ret);
            // maxFoundSize is shared by all part views and only grows. Every view reports the
            // widest preferred width seen so far plus 124, and a view measured before a wider one
            // keeps the smaller figure until asked again. For a widest width of 300 this gives
            // 424.
            return maxFoundSize+24+100;
        case Y_AXIS:
		    // if the box is a part dedicated to add a line just for coloring
		    // let's just spread one pixel around
			String name = (String)_attr.getAttribute(StyleConstants.NameAttribute);
			if (name == null)
				return 20;
			if (name.equals("empty_part"))
				return 1;
			if (name.equals("empty_curr_part"))
				return 1;
			if (name.equals("common_empty_part"))
				return 0;

            return super.getPreferredSpan(axis);
        default:
            System.out.println("INVALID AXIS\n");
            return 0;
        }
    }

    public float getMaximumSpan(int axis) {
        switch (axis) {
        case X_AXIS:
			float ret = super.getMaximumSpan(axis);
			D.deb(id  + " getMaximumSpanX=" + ret);
            // Allows 100 pixels beyond the maximum the children report.
            return ret+100;
        case Y_AXIS:
		    // if the box is a part dedicated to add a line just for coloring
		    // let's just spread one pixel around
			String name = (String)_attr.getAttribute(StyleConstants.NameAttribute);
			if (name == null)
				return 20;
			if (name.equals("empty_part"))
				return 1;
			if (name.equals("empty_curr_part"))
				return 1;
			if (name.equals("common_empty_part"))
				return 0;

            return super.getMaximumSpan(axis);
        default:
            System.out.println("INVALID AXIS\n");
            return 0;
        }
    }

	// The next method paints the part view.
	public void paint(Graphics g, Shape shape) {

		// Depending on the part type let's decide what to do
	   	name = (String)_attr.getAttribute(StyleConstants.NameAttribute);
	    // A SOURCE_EDITOR value that is not an Integer makes this cast throw ClassCastException.
	    version = (Integer)_attr.getAttribute(ADLMMergerStyles.SOURCE_EDITOR);

		D.deb(  id  + " PAINT source editor =" + version + " style=" + name);

        // Parts without a style name, and common_empty_part, get only the default BoxView
        // painting, with no background or border.
        if ( name == null || name.equals("common_empty_part") ) {
			super.paint(g,shape);
			return;
		}

	   	if (   (name.equals("diff_part"))
		    || (name.equals("empty_part"))
			|| (name.equals("diff_curr_part"))
			|| (name.equals("ancestor_part"))
			|| (name.equals("common_shadow_part"))
			|| (name.equals("empty_curr_part")) ) {

			// Uses the allocation directly when it is already a Rectangle, and calls getBounds
			// otherwise.
			if ( shape instanceof Rectangle )
			    r = (Rectangle)shape;
			else
			    r = shape.getBounds();

 			// SOURCE_EDITOR picks the color slot, and a missing value uses slot 0. Both color
 			// arrays hold six entries, so a value outside 0 to 5 throws
 			// ArrayIndexOutOfBoundsException while painting.
 			this.editor = (version == null) ? 0 : version.intValue();

			// Fill in the rectangle with the corresponding color
			if (   name.equals("diff_curr_part")
				|| name.equals("empty_curr_part") ) {

				// Set the special color
				g.setColor(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[this.editor]);

			} else if ( name.equals("common_shadow_part")) {

				g.setColor( ADLMPreferencesManager.SHADOW_COLOR );

			} else {

				g.setColor(ADLMPreferencesManager.DIFF_BACKGROUND[this.editor]);

			}
			this.offset = 1;
			// The fill reaches one pixel past each side of the allocation. For r.x 10 and width
			// 100 it covers x 9 to 110.
			g.fillRect(r.x-this.offset, r.y,
				   r.width+this.offset+1, r.height);

			// Draw the borders of the rectangle
			if (   name.equals("diff_curr_part")
				|| name.equals("empty_curr_part") ) {

				// Set the special color
				g.setColor( ADLMPreferencesManager.SelectedLinkPartColor );

			} else {

				g.setColor( ADLMPreferencesManager.LinkPartColor );

			}

			if (name.equals("empty_curr_part")) {

				// An empty current part is laid out one pixel high, so the fill covers only row
				// r.y. The border lines at r.y-1 and r.y+2 frame a two-row band, and row r.y+1
				// gets its background from the second drawLine that follows.
				g.drawLine(r.x-this.offset, r.y-1, r.x + r.width+1+this.offset, r.y-1);
				g.drawLine(r.x-this.offset, r.y+2, r.x + r.width+1+this.offset, r.y+2);

				// Overwrite the same previous line
				g.setColor( ADLMPreferencesManager.DIFF_CURR_BACKGROUND[this.editor] );
				g.drawLine(r.x-this.offset, r.y,   r.x + r.width+1+this.offset, r.y);
				g.drawLine(r.x-this.offset, r.y+1, r.x + r.width+1+this.offset, r.y+1);

			// the special case of parts that represent no part in reality,
			// but difference between a previous line on its left
			// and the next line on its right. Just a straight line
			} else if ( name.equals("empty_part") ) {

				g.drawLine(r.x-this.offset, r.y,   r.x + r.width + 1 +this.offset, r.y);

			// Shadow parts get no border lines
			} else if ( name.equals("common_shadow_part") ) {

			// The default case that is for almost all the cases
			} else {

				// Both border lines lie inside the allocation, the bottom one on its last row, r.y
				// + r.height - 1.
				g.drawLine(r.x-this.offset, r.y,   r.x + r.width + 1 +this.offset, r.y);
				g.drawLine(r.x-this.offset, r.y+r.height - 1, r.x + r.width + 1 +this.offset, r.y+r.height - 1);
			}

			// A stored span is replaced only when it is narrower than this part; it becomes this
			// width less 24, and doRepaint is raised.
			if (maxSpanForAllWindows < r.width) {
				maxSpanForAllWindows = r.width - 24;
				doRepaint = true;
			}

		}

		// The empty marker parts show only what was drawn above, so their children are not
		// painted.
		if ( ( ! name.equals("empty_part") ) &&
			 ( ! name.equals("empty_curr_part") ) &&
			 ( ! name.equals("common_empty_part")) )
			super.paint(g,shape);
    }
};
