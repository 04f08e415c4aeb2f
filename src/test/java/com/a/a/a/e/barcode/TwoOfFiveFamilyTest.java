/*
 * Checks the digit-only barcode encoders of this package by running text through TextCompiler and
 * comparing two outputs: the bar element widths as a digit string, and the first result's text.
 * The cases cover padding, check digits, grouping of the text, and the null that refused input
 * gives from both compile and toResults.
 */
package com.a.a.a.e.barcode;

import static org.junit.Assert.*;

import com.app.barcode.core.encoder.BaseEncoder;
import com.app.text.engine.compiler.TextCompiler;
import com.syderix.engine.core.layout.BarElement;
import org.junit.Test;

public class TwoOfFiveFamilyTest {
    /**
     * Tokens are split before an encoder reads them; the suffix is always empty here.
     */
    static TextCompiler data(String text) {
        TextCompiler c = new TextCompiler();
        c.setText(text, "");
        c.splitTokens(c.getTokens());
        return c;
    }

    /**
     * Widths are single digits in these cases, so widths 1, 3, 1 give "131", and the string's
     * length equals the number of elements.
     */
    static String bars(BaseEncoder e, String text) {
        String widths = "";
        for (BarElement bar : e.toElements(e.compile(data(text)))) {
            widths += bar.getWidth();
        }
        return widths;
    }

    static String text(BaseEncoder e, String text) {
        return e.toResults(data(text).getTokensFor(true), false)[0].text;
    }

    @Test
    public void interleavedPadsOddDataAndAddsTheCheckDigitOnlyWhenAsked() {
        // A 4-element start, 10 elements for each pair of digits, then a 3-element stop; for "01"
        // the bars 1,1,3,3,1 carry the 0 and the spaces 3,1,1,1,3 carry the 1.
        String bars0123 = "1111" + "1311313113" + "1333111131" + "311";
        TwoOfFiveEncoder plain = new TwoOfFiveEncoder();
        // "123" has an odd count, so a leading 0 makes it "0123"; with appendCheck, "12" first
        // gains the check digit 3 and is then padded the same way.
        assertEquals(bars0123, bars(plain, "123"));
        assertEquals("0123", text(plain, "123"));
        TwoOfFiveEncoder checked = new TwoOfFiveEncoder();
        checked.appendCheck = true;
        assertEquals(bars0123, bars(checked, "12"));
        assertEquals("0123", text(checked, "12"));
    }

    @Test
    public void industrialWritesBarsWithNarrowSpacesBetween() {
        NarrowTwoOfFiveEncoder e = new NarrowTwoOfFiveEncoder();
        // A 3-element start, 5 elements per digit and a 3-element stop, with 2 for wide and 1 for
        // narrow; every element is a bar, and all but the last are marked with isSpaceAfter.
        assertEquals("221" + "21112" + "12112" + "212", bars(e, "12"));
        BarElement[] elements = e.toElements(e.compile(data("12")));
        for (int i = 0; i < elements.length; i++) {
            assertEquals(0, elements[i].getType());
            assertEquals(i < elements.length - 1, elements[i].isSpaceAfter());
        }
        assertEquals("12", text(e, "12"));
    }

    @Test
    public void interleavedAndIndustrialRefuseANonDigit() {
        TextCompiler interleaved = data("12a4"), industrial = data("12x3");
        assertArrayEquals(new Object[]{null, null, null, null}, new Object[]{
                new TwoOfFiveEncoder().compile(interleaved), new TwoOfFiveEncoder().toResults(interleaved.getTokensFor(true), false),
                new NarrowTwoOfFiveEncoder().compile(industrial), new NarrowTwoOfFiveEncoder().toResults(industrial.getTokensFor(true), false)});
    }

    @Test
    public void itf14AddsItsCheckDigit() {
        ThirteenDigitEncoder e = new ThirteenDigitEncoder();
        assertEquals("09501101530003", text(e, "0950110153000"));
        // 7 guard elements plus 5 per digit, and 13 data digits plus the check digit make 14
        // digits.
        assertEquals(7 + 14 * 5, bars(e, "0950110153000").length());
    }

    @Test
    public void identcodeAddsItsCheckDigitAndGroupsTheText() {
        ElevenDigitEncoder e = new ElevenDigitEncoder();
        assertEquals("56.310 243.031 3", text(e, "56310243031"));
        // 11 digits plus the check digit make 12.
        assertEquals(7 + 12 * 5, bars(e, "56310243031").length());
    }

    @Test
    public void leitcodeAddsItsCheckDigitAndGroupsTheText() {
        ThirteenDigitRegionEncoder e = new ThirteenDigitRegionEncoder();
        assertEquals("21348.075 016.40 1", text(e, "2134807501640"));
        assertEquals(7 + 14 * 5, bars(e, "2134807501640").length());
    }

    @Test
    public void fixedLengthEncodersRefuseOtherLengths() {
        for (BaseEncoder e : new BaseEncoder[]{new ThirteenDigitEncoder(), new ElevenDigitEncoder(),
                new ThirteenDigitRegionEncoder()}) {
            TextCompiler twelve = data("123456789012");
            assertNull(e.toElements(e.compile(twelve)));
            assertNull(e.toResults(twelve.getTokensFor(true), false));
        }
    }

    @Test
    public void checkDigitOfAMultipleOfTenIsZero() {
        TwoOfFiveEncoder e = new TwoOfFiveEncoder();
        e.appendCheck = true;
        // "55" gains check digit 0, and padding then gives "0550".
        assertEquals("0550", text(e, "55"));
        assertEquals("00.000 000.000 0", text(new ElevenDigitEncoder(), "00000000000"));
    }
}
