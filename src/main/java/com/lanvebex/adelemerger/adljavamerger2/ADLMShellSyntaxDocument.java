/*
 * Supplies the shell-script rules for a syntax-highlighting document: four colours taken from the
 * preferences, a keyword list of shell reserved words and builtins, the strings that separate
 * words or open quotes, # as the line-comment start, and a backslash escape.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.util.Vector;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class ADLMShellSyntaxDocument extends ADLMSyntaxDocument {

    public ADLMShellSyntaxDocument() {
    }

    /**
     * Rebuilds every style from the current preference colours, so a colour change shows only
     * after this runs again; the keyword vector is replaced, not appended to.
     */
    protected void initializeStyles() {
        normal = new SimpleAttributeSet();
        StyleConstants.setForeground(normal, ADLMPreferencesManager.normalSyntaxColor);

        comment = new SimpleAttributeSet();
        StyleConstants.setForeground(comment, ADLMPreferencesManager.commentSyntaxColor);


        keyword = new SimpleAttributeSet();
        StyleConstants.setForeground(keyword, ADLMPreferencesManager.keywordSyntaxColor);

        quote = new SimpleAttributeSet();
        StyleConstants.setForeground(quote, ADLMPreferencesManager.quoteSyntaxColor);

        keywords = new Vector<String>();

        // for sh
        keywords.addElement("for");
        keywords.addElement("in");
        keywords.addElement("do");
        keywords.addElement("done");
        keywords.addElement("select");
        keywords.addElement("case");
        keywords.addElement("esac");
        keywords.addElement("if");
        keywords.addElement("then");
        keywords.addElement("elif");
        keywords.addElement("else");
        keywords.addElement("fi");
        keywords.addElement("while");
        keywords.addElement("until");
        keywords.addElement("function");
        keywords.addElement("time");

        // for builtin
        keywords.addElement("alias");
        keywords.addElement("bg");
        keywords.addElement("break");
        keywords.addElement("continue");
        keywords.addElement("cd");
        keywords.addElement("exit");
        keywords.addElement("echo");
        keywords.addElement("fc");
        keywords.addElement("fg");
        keywords.addElement("getopts");
        keywords.addElement("jobs");
        keywords.addElement("kill");
        keywords.addElement("let");
        keywords.addElement("newgrp");
        keywords.addElement("print");
        keywords.addElement("pwd");
        keywords.addElement("read");
        keywords.addElement("readonly");
        keywords.addElement("return");
        keywords.addElement("set");
        keywords.addElement("shift");
    }

    /**
     * True when the text starts with whitespace or occurs in the operator list; a quote or # is
     * not a delimiter. indexOf matches substrings, so a two-character text such as "<=" also
     * counts, and an empty text makes charAt(0) throw.
     */
    protected boolean isDelimiter(String text) {
        String operands = ";:{}()[]+-/%<=>!&|^~*";

        if (Character.isWhitespace(text.charAt(0)) || operands.indexOf(text) != -1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Double and single quotes start or end quoted strings.
     */
    protected boolean isQuoteDelimiter(String text) {
        String quoteDelimiters = "\"'";

        if (quoteDelimiters.indexOf(text) < 0) {
            return false;
        } else {
            return true;
        }

    }

    protected boolean isPreproDelimiter(String text) {
        String preproDelimiters = "";

        if (preproDelimiters.indexOf(text) < 0) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Exact, case-sensitive match by a linear scan of the vector, so "IF" is not highlighted as a
     * keyword.
     */
    protected boolean isKeyword(String text) {
        return keywords.contains(text);
    }


    // A shell script has no block comments.
    protected String getStartDelimiter() {
        return "";
    }


    protected String getEndDelimiter() {
        return "";
    }

    /**
     * # starts a comment that runs to the end of the line.
     */
    protected String getSingleLineDelimiter() {
        return "#";
    }

    /**
     * Prefixes a backslash, so a double quote comes back as \" in the returned string.
     */
    protected String getEscapeString(String text) {
        return ("\\" + text);
    }
}
