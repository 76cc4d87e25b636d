package com.lanvebex.adelemerger.adljavamerger2;

/**
 * Document used for the Java language: the SQL document's styles, delimiters and block comments,
 * with the Java keywords and "//" line comments.
 */
class ADLMJavaSyntaxDocument extends ADLMSqlSyntaxDocument
{
    private static final String[] JAVA_KEYWORDS = { "abstract", "assert", "boolean", "break", "byte",
        "case", "catch", "char", "class", "const", "continue", "default", "do", "double", "else",
        "enum", "extends", "false", "final", "finally", "float", "for", "goto", "if", "implements",
        "import", "instanceof", "int", "interface", "long", "native", "new", "null", "package",
        "private", "protected", "public", "return", "short", "static", "strictfp", "super", "switch",
        "synchronized", "this", "throw", "throws", "transient", "true", "try", "void", "volatile",
        "while" };

    /**
     * Styles come from the SQL document; only the keyword list is replaced.
     */
    protected void initializeStyles()
    {
        super.initializeStyles();
        keywords.clear();
        for (int i = 0; i < JAVA_KEYWORDS.length; i++)
            keywords.addElement(JAVA_KEYWORDS[i]);
    }
    /**
     * Renvoie le symbole de mise en commentaire d'une ligne
     */
    protected String getSingleLineDelimiter()
    {
        return "//";
    }
}
