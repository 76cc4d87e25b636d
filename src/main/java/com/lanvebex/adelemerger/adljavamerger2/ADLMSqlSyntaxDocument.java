package com.lanvebex.adelemerger.adljavamerger2;

import java.util.Vector;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Document used for the SQL language
 *
 */
class ADLMSqlSyntaxDocument extends ADLMSyntaxDocument
{
    /**
     * The superclass constructor calls initializeStyles, so styles and keywords are set once
     * super() returns.
     */
    public ADLMSqlSyntaxDocument()
    {
        // Initialiser les styles
        super();
    }
    /**
     * Initialise les différents styles des mots
     */
    protected void initializeStyles()
    {
        // Initialiser le style 'Normal'
        normal = new SimpleAttributeSet();
        // Colors are read from the preferences when the document is built; later preference
        // changes do not reach these sets.
        StyleConstants.setForeground(normal, ADLMPreferencesManager.normalSyntaxColor);
        
        // Initialiser le style 'Commentaire'
        comment = new SimpleAttributeSet();
        StyleConstants.setForeground(comment, ADLMPreferencesManager.commentSyntaxColor);
        
        // Initialiser le style 'Mot-clé'
        keyword = new SimpleAttributeSet();
        StyleConstants.setForeground(keyword, ADLMPreferencesManager.keywordSyntaxColor);
        
        // Initialiser le style 'Guillemets'
        quote = new SimpleAttributeSet();
        StyleConstants.setForeground(quote, ADLMPreferencesManager.quoteSyntaxColor);
        
        // Keywords are upper case and looked up with Vector.contains, so matching is exact and
        // case sensitive: "select" is not a keyword.
        keywords = new Vector();
        // Initialiser la liste des mots-clés
        keywords.addElement("ALL");
        keywords.addElement("INTO");
        keywords.addElement("AND");
        keywords.addElement("IS");
        keywords.addElement("ANY");
        keywords.addElement("JOIN");
        keywords.addElement("AS");
        keywords.addElement("LEFT");
        keywords.addElement("ASC");
        keywords.addElement("LIKE");
        keywords.addElement("AVG");
        keywords.addElement("LOCAL");
        keywords.addElement("BETWEEN");
        keywords.addElement("MATCH");
        keywords.addElement("BY");
        keywords.addElement("MAX");
        keywords.addElement("CAST");
        keywords.addElement("MIN");
        keywords.addElement("CORRESPONDING");
        keywords.addElement("NATURAL");
        keywords.addElement("COUNT");
        keywords.addElement("NOT");
        keywords.addElement("CREATE");
        keywords.addElement("NULL");
        keywords.addElement("CROSS");
        keywords.addElement("ON");
        keywords.addElement("DELETE");
        keywords.addElement("OR");
        keywords.addElement("DESC");
        keywords.addElement("ORDER");
        keywords.addElement("DISTINCT");
        keywords.addElement("OUTER");
        keywords.addElement("DROP");
        keywords.addElement("RIGHT");
        keywords.addElement("ESCAPE");
        keywords.addElement("SELECT");
        keywords.addElement("EXCEPT");
        keywords.addElement("SET");
        keywords.addElement("EXISTS");
        keywords.addElement("SOME");
        keywords.addElement("FALSE");
        keywords.addElement("SUM");
        keywords.addElement("FROM");
        keywords.addElement("TABLE");
        keywords.addElement("FULL");
        keywords.addElement("TEMPORARY");
        keywords.addElement("GLOBAL");
        keywords.addElement("TRUE");
        keywords.addElement("GROUP");
        keywords.addElement("UNION");
        keywords.addElement("HAVING");
        keywords.addElement("UNIQUE");
        keywords.addElement("IN");
        keywords.addElement("UNKNOWN");
        keywords.addElement("INNER");
        keywords.addElement("UPDATE");
        keywords.addElement("INSERT");
        keywords.addElement("USING");
        keywords.addElement("INTERSECT");
        keywords.addElement("VALUES");
    }
    /**
     * Valide les différents séparateurs dans le code
     */
    protected boolean isDelimiter(String str)
    {
        // Si la chaine commence par un espace ou s'il s'agit d'un des
        // séparateurs, alors c'est un de leur
        // (cf. <code>String.indexOf(String)</code>)
        if(Character.isWhitespace(str.charAt(0)) || ";:{}()[]+-/%<=>!&|^~*".indexOf(str) != -1)
        {
            // indexOf treats str as a substring of the separator list. Single listed characters
            // match, and so do runs of adjacent listed characters such as "<=". Comma and period
            // are not separators.
            return true;
        }
        else return false;
    }
    /**
     * Valide les différents caractères délimitant le début d'une chaine de
     * caractères
     */
    protected boolean isQuoteDelimiter(String str)
    {
        // Si la chaine contient un caractère de début/fin de chaine,
        // alors c'est un de leur
        // (cf. <code>String.indexOf(String)</code>)
        if( "\"'".indexOf(str) < 0 )
        {
            // Either double or single quote starts or ends a string.
            return false;
        }
        else
        {
            return true;
        }
    }
    /**
     * Valide les différents délimiteurs de pré-processeurs
     */
    protected boolean isPreproDelimiter(String str)
    {
        // Si la chaine contient un caractère identifiant une ligne de
        // préprocesseur
        if("#".indexOf(str) < 0)
        {
            // '#' marks a preprocessor line, as in the other languages.
            return false;
        }
        else
        {
            return true;
        }
    }
    /**
     * Test si le mot passé en paramètre fait parti de la liste des
     * mots-clés.
     */
    protected boolean isKeyword(String str) {
        // Exact, case-sensitive lookup in the keyword list.
        return keywords.contains(str);
    }
    /**
     * Renvoie le symbole de début de commentaire
     */
    protected String getStartDelimiter()
    {
        return "/*";
    }
    /**
     * Renvoie le symbole de fin de commentaire
     */
    protected String getEndDelimiter()
    {
        return "*/";
    }
    /**
     * Renvoie le symbole de mise en commentaire d'une ligne
     */
    protected String getSingleLineDelimiter()
    {
        // Line comments start with "--" and run to the end of the line.
        return "--";
    }
    /**
     * Renvoie le mot spécifié précédé d'un caractère d'échappement
     */
    protected String getEscapeString(String str)
    {
        // Prefixes a backslash: "x" becomes "\x".
        return "\\" + str;
    }
}
