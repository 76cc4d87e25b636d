package com.lanvebex.adelemerger.adljavamerger2;

import javax.swing.text.AbstractDocument;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Views of a merger document: the root is an ADLMWholeView, each merge part (a child of the root)
 * an ADLMPartView, each line a ParagraphView and each run of text an ADLMLabelView.
 */
class ADLMFactory implements ViewFactory {

    public View create(Element elem) {
        String kind = elem.getName();
        if (AbstractDocument.SectionElementName.equals(kind))
            return new ADLMWholeView(elem);
        Element parent = elem.getParentElement();
        if (parent != null && parent.getParentElement() == null)
            return new ADLMPartView(elem);
        if (AbstractDocument.ParagraphElementName.equals(kind))
            return new ParagraphView(elem);
        if (StyleConstants.ComponentElementName.equals(kind))
            return new ComponentView(elem);
        if (StyleConstants.IconElementName.equals(kind))
            return new IconView(elem);
        return new ADLMLabelView(elem);
    }
}
