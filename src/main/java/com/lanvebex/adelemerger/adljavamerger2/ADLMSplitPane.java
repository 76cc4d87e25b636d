/*
 * Draws, over a Swing split pane set between two editors, the links that join matching text parts
 * of the two sides. paint runs the normal painting first, then doPaintDivider. doPaintDivider
 * fills the divider strip and reads each editor's view tree, visible rectangle and the merge parts
 * held by _viewMerge. From these it builds one quadrilateral per linked part and adds a scroll
 * reference line. Static flags, shared by every instance, turn off all or part of this drawing. A
 * resize listener resets the divider to a fixed ratio that depends on _relativePosition, and
 * suppresses drawing while it does so.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

/**
 * The divider area drawn here is x to x+gap in the pane's own coordinates, and the links are drawn
 * there after the children are painted.
 */
public class ADLMSplitPane extends JSplitPane { 
    ADLMDebug D = new ADLMDebug("ADLMSplitPane",false);
    
    /**
     * The root view's first child of this editor is walked as the "left" end of each link; _edD
     * gives the "right" end.
     */
    private ADLMEditor _edG;
    ADLMEditor _edD;
    ADLMViewMerge  _viewMerge;
    /**
     * Never set in this class; when true, the divider background and the reference line are still
     * drawn but the link polygons are not.
     */
    private boolean     _skipLinkUpdate = false;
    static boolean _paintOnlyDividerZone = false;
    /**
     * Static, so it silences doPaintDivider in every instance at once; the resize listener raises
     * it while it moves the divider.
     */
    static boolean _skipUpdate = false;
    /**
     * To skip the drawing of the extra rectangle beside each diff part
     */
    static boolean _skipExtrasDividerUpdate = false;
    /**
     * To skip the drawing of the link polygons and their border line
     */
    static boolean _skipDividerUpdate = false;
    /**
     * 0 or 1 picks which merge part array, which editor's geometry and which resize ratio are
     * used; any other value draws no links in previous-version mode and leaves the reference line
     * at y=0.
     */
    int _relativePosition;
    /**
     * The previous divider location
     */
         int lastLocation;    
    /** Creates a new instance of ADLMSplitPane */
    ADLMSplitPane(ADLMViewMerge viewMerge,int orientation, ADLMEditor edG, ADLMEditor edD, int relativePosition) {
        // The orientation is passed straight to JSplitPane; the link geometry below only uses x
        // offsets, so it assumes side-by-side children.
        super(orientation);
        _viewMerge  = viewMerge;
        _edG         = edG;
        _edD         = edD;
        _relativePosition = relativePosition;        
        // JSplitPane honours child minimum sizes, so neither editor can be shrunk below 150 pixels
        // wide by moving the divider.
        _edG.setMinimumSize(new Dimension(150, 200)); //resize
        _edD.setMinimumSize(new Dimension(150, 200)); //resize
        setContinuousLayout(true); //allows the cont. paint. of both components when resizing instead of just an outline of the divider.
        setDividerSize(ADLMConstantVariables.splitPaneDividerWidth); //width of divider between left and right
        // Initialise the lastLocation variable        
        lastLocation = getLastDividerLocation();
        // Both handled positions get the same empty border; any other value keeps the default
        // border.
        switch(_relativePosition) {
            case 0:
                setBorder(new EmptyBorder(0,0,0,0));
                break;
            case 1:
                setBorder(new EmptyBorder(0,0,0,0));              
                break;       
        }
        // Initialise the divider location when the splitpane is resized
        this.addComponentListener(new ResizeListener(this));           
    }
   
    //Remember to paint the drawing of link over the splitpane
    public void paint(Graphics g) 
    { 
        D.deb("paint N "+_relativePosition);
        // The superclass must paint first; drawing the links before it would let the children and
        // the divider paint over them.
        super.paint(g);
        doPaintDivider(g);
    }
    /**
     * Paint the link part for the divider area
     * @param g The graphic context
     */
    public void doPaintDivider(Graphics g) { 
        // Set during resizing, so that the repaints triggered by setDividerLocation draw nothing.
        if(_skipUpdate) {
            return;
        }
        // Until the merge view finishes its setup, the merge parts and editor views read below may
        // not exist yet.
        if(_viewMerge._initDone == false) {
            return;
        }
        int loc             = getDividerLocation();
        if(loc != lastLocation) {
            // The location has changed
            lastLocation = loc;
        }      
        // A null context means the method was called directly rather than from paint, so the
        // component's own graphics is used.
        if(g==null) {
            g = getGraphics();
        }
        int x = getDividerLocation();
        int gap   = getDividerSize();
        // A one-pixel white column at the divider's left edge, then light gray from x+1 over gap-2
        // pixels; with x=200 and gap=10 the gray covers columns 201 to 208.
        g.setColor(Color.white);           
        g.fillRect(x, 0, 1, getHeight());
        // Initialize the color for the draw of the link : Internal rectangle
        g.setColor(Color.lightGray);
        // This line fill the internal rectangle which contain a border and
        // filled link.
        g.fillRect(x + 1, 0, gap - 2, getHeight());
        D.deb("DoPaintDivider SPLITPANE N "+_relativePosition+" edG width="+_edG.getWidth()+"  edD width="+_edD.getWidth());
        // The left editor's line height converts line numbers into pixels for both sides in
        // previous-version mode.
        FontMetrics fm  = _edG.getFontMetrics(_edG.getFont());
        int fontHeight  = fm.getHeight();
        // Every y below is shifted by the top panel's height plus one, so the links line up with
        // text drawn below that panel.
        int   top = _viewMerge._mainPanel._panelTop0.getHeight()+1;
        if(!_skipLinkUpdate) {
            Rectangle rectLeftVis = null;
            Rectangle rectRightVis  = null;
            // The first child of each root view has one child view per text part, and the code
            // pairs left and right children by index.
            BasicTextUI  ui = (BasicTextUI)_edG.getUI();
            View    root0   = ui.getRootView(_edG);
            View    left    = root0.getView(0);
            int     count   = left.getViewCount();
            ui          = (BasicTextUI)_edD.getUI();
            root0       = ui.getRootView(_edD);
            View    right    = root0.getView(0);
            right.getViewCount();
            rectLeftVis = _edG.getVisibleRect();
            rectRightVis= _edD.getVisibleRect();
            int i, part;
            // In this mode one end of each link comes from a view allocation, and the other from
            // the line numbers of file index 2 of the same part.
            if(_viewMerge.getMode()==ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION) {
                switch(_relativePosition) {
                    case 0:
                        // Position 0 reads part array 1, position 1 reads part array 0; part index
                        // p must match child view p of the editor read in that case.
                        ADLMTextPart parts0[] = _viewMerge._merge._parts[1]._parts;

                        int count0 = parts0.length;
                        int emptyPartCount    = 0;
                        for(part=0; part < count0; part++) {
                            String  name    = (String)left.getView(part).getAttributes().getAttribute(StyleConstants.NameAttribute);
                            ADLMTextPart part0     = parts0[part];
                            // Only parts flagged as differences get a link; common parts are
                            // passed over.
                            if(part0.getDiff()) {
                                // Passing the visible rectangle as the allocation gives the
                                // child's bounds in that rectangle's coordinate space.
                                Shape r = left.getChildAllocation(part, rectLeftVis);
                                Rectangle r0;
                                if(r instanceof Rectangle) {
                                    r0 = (Rectangle)r;
                                }
                                else {
                                    r0 = r.getBounds();
                                }
                                ADLMFilePart file       = part0.getFiles()[2];
                                // Each zero-line part adds one pixel to this and every later part,
                                // so empty parts at the same line do not overlap. With firstLine
                                // 5, fontHeight 16 and two empty parts so far, yF is 4*16+2 = 66,
                                // and hF is 0 for an empty part.
                                if(file.getLineNumber() == 0) {
                                    emptyPartCount++;
                                }
                                int   yF  = (file.getFirstLine()-1)*fontHeight+emptyPartCount;
                                int   hF  = file.getLineNumber()*fontHeight;
                                Rectangle rF = new Rectangle(x, yF, x+gap, hF);                            
                                // Skip the parts outside the visible area
                                if( ((r0.y+r0.height < 2*rectLeftVis.y) &&
                                        (rF.y+rF.height < rectRightVis.y)) ||
                                        ((r0.y > 2*rectLeftVis.y+rectLeftVis.height) &&
                                        (rF.y > rectRightVis.y+ rectRightVis.height))) {                                
                                    // Reached only when both ends lie above, or both lie below,
                                    // their visible areas, so a link with one end on screen is
                                    // still drawn.
                                    continue;
                                }
                                // Points 0 and 3 sit on the divider's left edge at the top and
                                // bottom of the left block, and points 1 and 2 on its right edge
                                // for the right block.
                                int [] polyX    = new int[4];
                                int [] polyY    = new int[4];
                                polyX[0] = x + 1;
                                polyX[1] = x + gap;
                                polyX[2] = x + gap;
                                polyX[3] = x + 1;
                                // Each y subtracts its side's scroll offset (twice for the view
                                // side, once for the line side) and adds top. With r0.y=400,
                                // rectLeftVis.y=100 and top=31 this gives 400-200+31 = 231.
                                polyY[0] = r0.y+top-2*rectLeftVis.y;
                                polyY[1] = rF.y+top-rectRightVis.y;
                                polyY[2] = rF.y+rF.height+top-rectRightVis.y*1;
                                polyY[3] = r0.y+r0.height+top-rectLeftVis.y*2;
                                // The current part, marked by these style names, uses the selected
                                // border color for both the fill and the top line.
                                if(name.equals("diff_curr_part") || name.equals("empty_curr_part")) {
                                    g.setColor(ADLMPreferencesManager.SelectedBorderLinkPartColor);
                                }
                                else {
                                    g.setColor(ADLMPreferencesManager.BorderLinkPartColor);
                                }
                                if(!_skipDividerUpdate) {
                                    Polygon poly = new Polygon( polyX, polyY, 4 );                                
                                    g.fillPolygon(poly);
                                    g.drawLine(polyX[0], polyY[0], polyX[1], polyY[1]);
                                }
                                if(!_skipExtrasDividerUpdate) {
                                    // A vertical rectangle follows the scrollBar of the editeur
                                    g.fillRect(polyX[1]+1, polyY[1],
                                            4, rF.height);                                
                                    
                                }
                            }                   
                        }
                        break;
                    case 1:
                        // Mirror of case 0: the line-number block now gives the left end and the
                        // right editor's view allocation gives the right end.
                        parts0 = _viewMerge._merge._parts[0]._parts;
                        count0 = parts0.length;
                        emptyPartCount    = 0;
                        for(part=0; part < count0; part++) {
                            String  name    = (String)right.getView(part).getAttributes().getAttribute(StyleConstants.NameAttribute);
                            ADLMTextPart part0     = parts0[part];
                            if(part0.getDiff()) {
                                ADLMFilePart file       = part0.getFiles()[2];
                                if(file.getLineNumber() == 0) {
                                    emptyPartCount++;
                                }
                                int   yF  = (file.getFirstLine()-1)*fontHeight+emptyPartCount;
                                int   hF  = file.getLineNumber()*fontHeight;
                                Rectangle rF = new Rectangle(x, yF, x+gap, hF);
                                Shape r = right.getChildAllocation(part, rectRightVis);
                                Rectangle r0;
                                if(r instanceof Rectangle) {
                                    r0 = (Rectangle)r;
                                }
                                else {
                                    r0 = r.getBounds();
                                }
                                // Skip the parts outside the visible area
                                if( ((rF.y+rF.height < rectLeftVis.y) &&
                                        (r0.y+r0.height < 2*rectRightVis.y)) ||
                                        ((rF.y > rectLeftVis.y+rectLeftVis.height) &&
                                        (r0.y > 2*rectRightVis.y+ rectRightVis.height))) {
                                    continue;
                                }
                                int [] polyX    = new int[4];
                                int [] polyY    = new int[4];
                                polyX[0] = x + 1;
                                polyX[1] = x + gap;
                                polyX[2] = x + gap;
                                polyX[3] = x + 1;
                                polyY[0] = rF.y+top-rectLeftVis.y;
                                polyY[1] = r0.y+top-rectRightVis.y*2;
                                polyY[2] = r0.y+r0.height+top-rectRightVis.y*2;
                                polyY[3] = rF.y+rF.height+top-rectLeftVis.y;
                                if(name.equals("diff_curr_part") || name.equals("empty_curr_part")) {
                                    g.setColor(ADLMPreferencesManager.SelectedBorderLinkPartColor);
                                }
                                else {
                                    g.setColor(ADLMPreferencesManager.BorderLinkPartColor);
                                }
                                if(!_skipDividerUpdate) {
                                    Polygon poly = new Polygon( polyX, polyY, 4 );                                
                                    g.fillPolygon(poly);
                                    g.drawLine(polyX[0], polyY[0], polyX[1], polyY[1]);
                                }
                                if(!_skipExtrasDividerUpdate) {
                                    // A vertical rectangle follows the scrollBar of the editeur
                                    g.fillRect(polyX[0]-1-4-_edG.getScrollPane().getVerticalScrollBar().getWidth(), 
                                            polyY[0], 
                                            4, rF.height);
                                    
                                }
                            }                   
                        }
                        break;
                }
            }
            else {
                // The loop count comes from the left side only; right child i is read at the same
                // index.
                for(i=0; i < count; i++) {
                    View v1 = left.getView(i);
                    //Get the name of the view
                    AttributeSet attrs = v1.getAttributes();
                    String name = (String)attrs.getAttribute(StyleConstants.NameAttribute);
                    // Views without a style name, and common parts, get no link.
                    if(name == null) {
                        continue;
                    }
                    if(name.equals("common_part") || name.equals("common_empty_part")) {
                        continue;
                    }
                    if(name.equals("diff_curr_part") || name.equals("empty_curr_part")) {
                        g.setColor(ADLMPreferencesManager.SelectedLinkPartColor);
                    }
                    else {
                        g.setColor(ADLMPreferencesManager.LinkPartColor);
                    }
                    
                    // Both allocations are taken against each side's visible rectangle, then
                    // turned into Rectangles for the y arithmetic.
                    Shape r = left.getChildAllocation(i, rectLeftVis);
                    Rectangle r_1;
                    if(r instanceof Rectangle) {
                        r_1 = (Rectangle)r;
                    }
                    else {
                        r_1 = r.getBounds();
                    }
                    Shape r0 = right.getChildAllocation(i, rectRightVis);
                    Rectangle r0_1;
                    if(r0 instanceof Rectangle) {
                        r0_1  = (Rectangle)r0;
                    }
                    else {
                        r0_1  = r0.getBounds();
                    }
                    // Skip the parts outside the visible area
                    if( ((r_1.y+r_1.height < 2*rectLeftVis.y) &&
                            (r0_1.y+r0_1.height < 2*rectRightVis.y)) ||
                            ((r_1.y > 2*rectLeftVis.y+rectLeftVis.height) &&
                            (r0_1.y > 2*rectRightVis.y+ rectRightVis.height))) {
                        continue;
                    }
                    int [] polyX    = new int[4];
                    int [] polyY    = new int[4];
                    polyX[0] = x + 1;
                    polyX[1] = x + gap;
                    polyX[2] = x + gap;
                    polyX[3] = x + 1;
                    // Here both ends subtract twice their side's scroll offset, the same rule the
                    // view side uses in previous-version mode.
                    polyY[0] = r_1.y+top-2*rectLeftVis.y;
                    polyY[1] = r0_1.y+top-rectRightVis.y*2;
                    polyY[2] = r0_1.y+r0_1.height+top-rectRightVis.y*2;
                    polyY[3] = r_1.y+r_1.height+top-rectLeftVis.y*2;
                    // The fill uses the link color and the top edge then uses the border color, so
                    // the color is switched between the two calls.
                    if(!_skipDividerUpdate) {
                        Polygon poly = new Polygon( polyX, polyY, 4 );
                        g.fillPolygon(poly);
                    }
                    if(name.equals("diff_curr_part") || name.equals("empty_curr_part")) {
                        g.setColor(ADLMPreferencesManager.SelectedBorderLinkPartColor);
                    }
                    else {
                        g.setColor(ADLMPreferencesManager.BorderLinkPartColor);
                    }
                    if(!_skipDividerUpdate) {
                        g.drawLine(polyX[0], polyY[0], polyX[1], polyY[1]);
                    }
                }
            }
        }
        //Draw the scroll reference line at a quarter of the visible text height
        int y0 = 0;
        // A visible height of 600 with top=31 puts the line at 150+31-1 = 180; it always spans
        // only the divider width.
        switch(_relativePosition) {
            case 0:
                y0 = _edG.getVisibleRect().height/4+top-1;
                break;
            case 1:
                y0 = _edD.getVisibleRect().height/4+top-1;
                break;
            default:
        }
        g.setColor(ADLMPreferencesManager.ScrollReferenceLineColor);
        g.drawLine(x, y0, x+gap, y0);
    }
    /**
     * Set the mode for the link painting
     * @param status
     */
        public static void setPaintOnlyDividerZone(boolean status) { _paintOnlyDividerZone = status; }
    
    /**
     * Use for the link drawing
     * @param skip If true, the draw is skipped
     */
    public static void skipUpdate(boolean skip) { _skipUpdate = skip; }
    /**
     * Use for divider link drawing
     * @param skip If true, the draw is skipped
     */
    public static void skipDividerUpdate(boolean skip) { _skipDividerUpdate = skip; }

    /**
     * Use for "extras" divider drawing.
     * The extras gives some visual information about the merge, the extras are separate from the line of link
     * @param skip If true, the draw is skipped
     */
    public static void skipExtrasDividerUpdate(boolean skip) { _skipExtrasDividerUpdate = skip; }

    /**
     * Static nested class, so it reaches the pane only through the reference passed in.
     */
    static class ResizeListener extends ComponentAdapter {

        private final ADLMSplitPane splitPane;

        ResizeListener(ADLMSplitPane pane) {
            splitPane = pane;
        }

        /**
         * Runs on every size change; any divider position set by the user is replaced by the fixed
         * ratio below.
         */
        public void componentResized(ComponentEvent e) {
            // The flag is static, so painting stays off in every split pane until it is reset at
            // the end of this method.
            ADLMSplitPane._skipUpdate = true;
            int loc = splitPane.getDividerLocation();
            if((splitPane._edD.getWidth()<400)) {
                splitPane.setDividerLocation(loc);
            }
            if(splitPane._relativePosition==0) {
                splitPane.D.deb("SPLITPANE "+splitPane._relativePosition+" componentResized to 0.33");
                // The proportional setDividerLocation needs the pane's current size, which is
                // already known inside a resize event; the merge view is told the same ratio.
                splitPane.setDividerLocation(.33);
                splitPane._viewMerge.setLeftDividerLocation(.33);
            }
            else {
//                  je suis a droite
                splitPane.D.deb("SPLITPANE "+splitPane._relativePosition+" componentResized to 0.5");
                splitPane.setDividerLocation(.5);
                splitPane._viewMerge.setRightDividerLocation(.5);
            }
            // Reset here; if any call above threw, drawing would stay off for every instance.
            ADLMSplitPane._skipUpdate = false;
        }
    }
}
