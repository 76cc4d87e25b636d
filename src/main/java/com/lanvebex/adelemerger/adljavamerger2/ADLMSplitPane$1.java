package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Resize listener. On every resize it resets the divider to a fixed proportion, 0.33 for position
 * 0 and 0.5 otherwise, and reports that proportion to _viewMerge.
 */
class ADLMSplitPane$1 extends ComponentAdapter {

        private final ADLMSplitPane splitPane;

        ADLMSplitPane$1(ADLMSplitPane pane) {
            splitPane = pane;
        }

        public void componentResized(ComponentEvent e) {
            // Link painting is suspended for all split panes during the moves. It resumes only
            // when the last line is reached; a throw in between leaves it suspended.
            ADLMSplitPane._skipUpdate = true;
            int loc = splitPane.getDividerLocation();
            if((splitPane._edD.getWidth()<400)) {
                splitPane.setDividerLocation(loc);
            }
            if(splitPane._relativePosition==0) {
                splitPane.D.deb("SPLITPANE "+splitPane._relativePosition+" componentResized to 0.33");
                splitPane.setDividerLocation(.33);
                splitPane._viewMerge.setLeftDividerLocation(.33);
            }
            else {
//                  je suis a droite
                splitPane.D.deb("SPLITPANE "+splitPane._relativePosition+" componentResized to 0.5");
                splitPane.setDividerLocation(.5);
                splitPane._viewMerge.setRightDividerLocation(.5);
            }
            ADLMSplitPane._skipUpdate = false;
        }
    }
