/*
 * Paints text runs whose style name marks a diff, merge or shadow part with a filled background
 * colour before the normal text, or instead of it; runs with no style name paint as a plain
 * LabelView. The style name and source-editor number come from the element's attribute set, kept
 * at construction, and the number indexes the colour arrays of ADLMPreferencesManager.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabExpander;

//
// Custom LabelView that draws different color background for diff/merge separators.
//
public class ADLMLabelView extends LabelView implements TabExpander{

    private ADLMDebug   D = new ADLMDebug("ADLMLabelView", false);

    AttributeSet _attr;
    String name;
    Integer version;
    Rectangle r;
    int editor;
    static int instance_counter = 0;
    int id = 0;

    public ADLMLabelView(Element e) {
	super(e);
	_attr = e.getAttributes();
	id = instance_counter++;
    }

    /**
     * Returns x unchanged, so a tab expanded through this view advances by nothing.
     */
    public float nextTabStop(float x, int tabOffset) {
	return x;
    }

  /** Logs the requested size, then sets it.
   */
    public void setSize(float width, float height) {
	D.deb("setSize id="+id+" wanted w="+width+" h="+height);
	super.setSize(width, height);
    }

    public void paint(Graphics g, Shape allocation) {
        name = (String)_attr.getAttribute(StyleConstants.NameAttribute);
        version = (Integer)_attr.getAttribute(ADLMMergerStyles.SOURCE_EDITOR);
	if (name == null) {
	    super.paint(g, allocation);
	    return;
	}
        if (name.equals("diff_part") || name.equals("empty_part") || name.equals("diff_curr_part")
	    || name.equals("ancestor_part") || name.equals("common_shadow_part")
	    || name.equals("empty_curr_part")) {

            if (allocation instanceof Rectangle)
                r = (Rectangle)allocation;
            else {
                r = allocation.getBounds();
            }

            // A missing source-editor number falls back to index 0 of the colour arrays.
            editor =  version==null ? 0 : version.intValue();
            if(name.equals("diff_curr_part") || name.equals("empty_curr_part")) {
                g.setColor(ADLMPreferencesManager.DIFF_CURR_BACKGROUND[editor]);
            }
	    else if (name.equals("common_shadow_part"))
		    g.setColor(ADLMPreferencesManager.SHADOW_COLOR);
            else {
                g.setColor(ADLMPreferencesManager.DIFF_BACKGROUND[editor]);
            }
            // The fill leaves one pixel free at the top and bottom: a run 16 pixels high at y=20
            // is filled from y=21 for 14 pixels.
            g.fillRect(r.x, r.y+1, r.width, r.height-2);
        }
        // Empty parts show only their background, and common_empty_part, which is absent from the
        // fill list above, draws nothing at all.
        if(!name.equals("empty_part") && !name.equals("empty_curr_part") && !name.equals("common_empty_part"))
            super.paint(g, allocation);
    }
}
