/*
 * Single shared text transformation, created on the first getInstance call, which a TextView can
 * install so displayed text does not wrap at hyphens or spaces while the underlying text stays
 * unchanged.
 */
package com.lorvitor.love.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * This class converts soft word-breaking chars (hyphen and space) to their non-breaking counterparts.
 */
public class NoBreakTransformation extends ReplacementTransformationMethod {
    private static final char[] hyphenChars = {'-', '\u2011'};
    private static final char[] spaceChars = {' ', '\u00A0'};

    /**
     * Entry i of originalChars is shown as entry i of replacementChars, so both arrays keep the
     * same length and order: '-' becomes U+2011 and a space becomes U+00A0.
     */
    private static final char[] originalChars = {hyphenChars[0], spaceChars[0]};
    private static final char[] replacementChars = {hyphenChars[1], spaceChars[1]};

    private static NoBreakTransformation instance;

    private NoBreakTransformation() {
    }

    public static NoBreakTransformation getInstance() {
        if (instance == null) {
            instance = new NoBreakTransformation();
        }

        return instance;
    }

    @Override
    protected char[] getOriginal() {
        return originalChars;
    }

    @Override
    protected char[] getReplacement() {
        return replacementChars;
    }

}
