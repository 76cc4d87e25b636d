package com.lanvebex.adelemerger.adljavamerger2;

/**
 * Document used for the C and C++ languages: the Java document's comments and delimiters, with
 * the C and C++ keywords; '#' starts a preprocessor line.
 */
class ADLMCSyntaxDocument extends ADLMJavaSyntaxDocument
{
    private static final String[] C_KEYWORDS = { "auto", "bool", "break", "case", "catch", "char",
        "class", "const", "continue", "default", "delete", "do", "double", "else", "enum", "extern",
        "false", "float", "for", "friend", "goto", "if", "inline", "int", "long", "namespace", "new",
        "operator", "private", "protected", "public", "register", "return", "short", "signed",
        "sizeof", "static", "struct", "switch", "template", "this", "throw", "true", "try",
        "typedef", "union", "unsigned", "using", "virtual", "void", "volatile", "while" };

    /**
     * Styles come from the SQL document; only the keyword list is replaced.
     */
    protected void initializeStyles()
    {
        super.initializeStyles();
        keywords.clear();
        for (int i = 0; i < C_KEYWORDS.length; i++)
            keywords.addElement(C_KEYWORDS[i]);
    }
}
