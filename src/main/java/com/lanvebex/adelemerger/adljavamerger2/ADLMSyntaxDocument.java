package com.lanvebex.adelemerger.adljavamerger2;

import java.util.Vector;

import javax.swing.text.MutableAttributeSet;

/**
 * Style for the document language. This is an abstract class, 
 * it must be designed for each language
 *
 */
abstract class ADLMSyntaxDocument
{
    /**
     * Filled only by initializeStyles; each subclass must set every one of these there.
     */
    protected MutableAttributeSet normal;
    protected MutableAttributeSet keyword;
    protected MutableAttributeSet comment;
    protected MutableAttributeSet quote;
    protected Vector keywords;

    /**
     * initializeStyles runs before subclass field initializers. A subclass field initializer would
     * replace whatever initializeStyles stored in that field.
     */
    public ADLMSyntaxDocument()
    {
        // Initialise la liste des styles
        initializeStyles();
    }

    protected abstract void initializeStyles();
    protected abstract boolean isDelimiter(String str);
    protected abstract boolean isQuoteDelimiter(String str);
    protected abstract boolean isPreproDelimiter(String str);
    protected abstract boolean isKeyword(String str);
    protected abstract String getStartDelimiter();
    protected abstract String getEndDelimiter();
    protected abstract String getSingleLineDelimiter();
    protected abstract String getEscapeString(String str);
}
