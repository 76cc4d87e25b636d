package com.lanvebex.adelemerger.adljavamerger2;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

/**
* A kit to produce highlighted text areas.
* The TextPane component derives from this kit to get custom diff and merge management.
* The ViewFactory should produce corresponding views, for this we keep the standard Factory
* and override their appropriate methods.
*/
public class ADLMKit extends StyledEditorKit {

    public ViewFactory getViewFactory() {
        return _factory;
    }

    /**
     * Static: every kit hands out this one factory.
     */
    private final static ViewFactory _factory = new ADLMFactory();
}
