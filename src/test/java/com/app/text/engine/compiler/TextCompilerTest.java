/*
 * Checks how TextCompiler turns a spec into tokens, text and output entries under
 * CompilerSettings. The first constructor flag turns on "~" tags and the second turns on
 * parenthesised spans. The suffix comes back separately through getTokensFor(false).
 */
package com.app.text.engine.compiler;

import static com.app.text.engine.compiler.TextCompiler.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class TextCompilerTest {
    static TextCompiler compile(CompilerSettings settings, String text, String suffix) {
        TextCompiler c = new TextCompiler();
        c.setSettings(settings);
        c.setText(text, suffix);
        c.splitTokens(c.getTokens());
        return c;
    }

    @Test
    public void tagsBecomeTokensAndTheSuffixIsSplitOff() {
        TextCompiler c = compile(new CompilerSettings(true, false), "~065~600066~900067~7000068~ai2~rp~m5~m6Z", "12");
        assertEquals("ABCZ", c.getTextFor(true));
        assertArrayEquals(new int[]{'1', '2'}, c.getTokensFor(false));
        // Each entry is a triple of kind, value and text index: "~065" gives TOKEN_INLINE with 65
        // at index 0 and puts an "A" in the text; every later entry carries index 3, where "Z"
        // lies.
        int[] expected = {TOKEN_INLINE, 65, 0, TOKEN_INLINE, 66, 1, TOKEN_INLINE_ALT, 67, 2, TOKEN_SHIFT_7, 68, 3,
                FONT_AI2, 0, 3, TAG_RP, 0, 3, TAG_M5, 0, 3, TAG_M6, 0, 3};
        int i = 0;
        for (int[] entry : c.getOutput().getEntries()) {
            assertArrayEquals(new int[]{expected[i++], expected[i++], expected[i++]}, entry);
        }
        // The count check makes a missing entry fail, not only a wrong one.
        assertEquals(expected.length, i);
    }

    @Test
    public void aiSpansBecomeMarkersTheFirstOneShifted() {
        TextCompiler c = compile(new CompilerSettings(false, true), "(01)12(3103)4", "");
        // Only the first marker is raised by 0x10; with no suffix, the suffix tokens are null, not
        // an empty array.
        assertArrayEquals(new int[]{FONT_AI2 + 0x10, '0', '1', '1', '2', FONT_AI4, '3', '1', '0', '3', '4'},
                c.getTokensFor(true));
        assertArrayEquals(new int[]{FONT_AI4, 0, 5}, c.getOutput().getEntries().get(1));
        assertNull(c.getTokensFor(false));
    }

    @Test
    public void tagsOutOfRangeOrNotAllowedStayText() {
        // "~256" is above 255 and "~ai8" is not an accepted tag, so both stay as text; with
        // default settings even "~065" stays text.
        assertEquals("~256~ai8", compile(new CompilerSettings(true, false), "~256~ai8", "").getTextFor(true));
        assertEquals("~065", compile(new CompilerSettings(), "~065", "").getTextFor(true));
    }

    @Test
    public void specsNeedBalancedSpansOrALeadingAiTag() {
        TextCompiler tags = compile(new CompilerSettings(true, false), "", "");
        TextCompiler plain = new TextCompiler();
        assertTrue(plain.isValidSpec("(01)12"));
        assertTrue(tags.isValidSpec("~ai212"));
        assertFalse(plain.isValidSpec("~ai212"));
        assertFalse(plain.isValidSpec("(01(2)"));
        assertFalse(plain.isValidSpec("01)2"));
        assertFalse(tags.isValidSpec("12(01)"));
        assertFalse(tags.isValidSpec("~ai812"));
    }
}
