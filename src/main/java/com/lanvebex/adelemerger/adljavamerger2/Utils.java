/*
 * A fixed table of separator characters and a linear lookup over it that tells whether one
 * character ends a word.
 */
package com.lanvebex.adelemerger.adljavamerger2;

/**
 * Word separators for the whole-word search.
 */
class Utils {

    static final char[] WORD_SEPARATORS = { ' ', '\t', '\n', '\r', '\f', '.', ',', ';', ':', '!', '?',
        '(', ')', '[', ']', '{', '}', '<', '>', '/', '\\', '|', '\'', '"', '-', '+', '=', '*', '&', '%',
        '#', '@', '~', '^' };

    /**
     * Scans the table in order; any unlisted character, such as a letter, a digit or '_', counts
     * as part of a word.
     */
    static boolean isSeparator(char c) {
        for (int i = 0; i < WORD_SEPARATORS.length; i++)
            if (WORD_SEPARATORS[i] == c)
                return true;
        return false;
    }
}
