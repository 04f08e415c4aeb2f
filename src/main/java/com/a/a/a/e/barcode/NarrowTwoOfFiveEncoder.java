/*
 * Turns a digit string into a non-interleaved two-width bar pattern: a start pattern, five
 * elements per digit and a stop pattern, with no check digit and the text shown unchanged.
 * encodeBars sizes the array with computeLength and then writes each part through fillElements.
 * fillElements returns the next free offset, so the calls chain. Every element gets type 0, the
 * type TwoOfFiveEncoder uses for bars, and gaps come only from the space-after flag. Its loops
 * read the static TwoOfFiveEncoder.singlePass, which all the bar encoders share.
 */
package com.a.a.a.e.barcode;

import com.syderix.engine.core.layout.BarElement;
import com.syderix.engine.core.layout.EncodeResult;
import com.app.text.engine.compiler.TextCompiler;
import com.app.barcode.core.encoder.BaseEncoder;
import com.nortevex.engine.core.encoding.util.IntArrayText;

public class NarrowTwoOfFiveEncoder extends BaseEncoder {
    /**
     * These are the width values passed to setWidth: wide is 2 against narrow 1, where
     * TwoOfFiveEncoder uses 3.
     */
    private static int NARROW_BAR = 1;
    private static int WIDE_BAR = 2;
    private static char[] DIGIT_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    private static int ELEMENTS_PER_DIGIT = 5;
    private static int[] START_PATTERN = new int[]{WIDE_BAR, WIDE_BAR, NARROW_BAR};
    private static int[] STOP_PATTERN = new int[]{WIDE_BAR, NARROW_BAR, WIDE_BAR};
    /**
     * Rows are indexed by digit value, and each row has exactly two wide entries out of five. For
     * example, digit 3 is wide, wide, narrow, narrow, narrow.
     */
    private static int[][] DIGIT_PATTERNS = new int[][]{
            {NARROW_BAR, NARROW_BAR, WIDE_BAR, WIDE_BAR, NARROW_BAR},
            {WIDE_BAR, NARROW_BAR, NARROW_BAR, NARROW_BAR, WIDE_BAR},
            {NARROW_BAR, WIDE_BAR, NARROW_BAR, NARROW_BAR, WIDE_BAR},
            {WIDE_BAR, WIDE_BAR, NARROW_BAR, NARROW_BAR, NARROW_BAR},
            {NARROW_BAR, NARROW_BAR, WIDE_BAR, NARROW_BAR, WIDE_BAR},
            {WIDE_BAR, NARROW_BAR, WIDE_BAR, NARROW_BAR, NARROW_BAR},
            {NARROW_BAR, WIDE_BAR, WIDE_BAR, NARROW_BAR, NARROW_BAR},
            {NARROW_BAR, NARROW_BAR, NARROW_BAR, WIDE_BAR, WIDE_BAR},
            {WIDE_BAR, NARROW_BAR, NARROW_BAR, WIDE_BAR, NARROW_BAR},
            {NARROW_BAR, WIDE_BAR, NARROW_BAR, WIDE_BAR, NARROW_BAR}
    };

    public NarrowTwoOfFiveEncoder() {
        this.codeId = 2;
        this.moduleWidth = 3.0f;
        this.startMode = MODE_A;
        this.endMode = MODE_B;
        this.firstMode = MODE_B;
        this.secondMode = MODE_B;
        this.columns = 2;
        this.checkMode = 0;
    }

    /**
     * The count is 3 start + 3 stop + 5 per input value, so "12" needs 16 slots; non-digit values
     * still reserve five slots.
     */
    private int computeLength(int[] data) {
        return (START_PATTERN.length + STOP_PATTERN.length) + (data.length * ELEMENTS_PER_DIGIT);
    }

    /**
     * Writes one element per width starting at offset and returns the offset after the last one,
     * which lets calls be chained. Space-after is set on every element except the final one of the
     * stop pattern, which ends the symbol.
     */
    private int fillElements(BarElement[] elements, int offset, int[] data, boolean isStop) {
        boolean runOnce = TwoOfFiveEncoder.singlePass;
        int i = 0;
        while (i < data.length) {
            elements[offset].setType(0);
            elements[offset].setWidth(data[i]);
            elements[offset].setSpaceAfter(!isStop ? true : i < data.length - 1);
            offset++;
            i++;
            if (runOnce) {
                break;
            }
        }
        return offset;
    }

    @Override
    protected boolean isDigit(int ch) {
        return ch >= 48 && ch <= 57;
    }

    @Override
    public final int[] prepareData(int[] data) {
        return TextCompiler.withoutMarkers(data);
    }

    @Override
    public EncodeResult[] buildResults(int[] data, boolean isSpecial) {
        EncodeResult[] results = new EncodeResult[]{new EncodeResult()};
        results[0].text = IntArrayText.decodeText(data);
        results[0].format = this.label;
        return results;
    }

    /**
     * No check digit is used: the data comes back as is, and final keeps subclasses from adding
     * one.
     */
    @Override
    public final int[] appendCheckDigit(int[] data) {
        return data;
    }

    @Override
    public int[] toBits(TextCompiler compiler) {
        return compiler.getTokensFor(true);
    }

    @Override
    public BarElement[] encodeBars(int[] data) {
        boolean runOnce = TwoOfFiveEncoder.singlePass;
        BarElement[] result = new BarElement[computeLength(data)];
        for (int j = 0; j < result.length; j++) {
            result[j] = new BarElement();
            if (runOnce) {
                break;
            }
        }
        int offset = fillElements(result, 0, START_PATTERN, false);
        // Values outside '0'..'9' are skipped and write nothing, so the last slots of the array
        // stay as freshly constructed BarElement objects.
        for (int i = 0; i < data.length; i++) {
            int digit = data[i] - 48;
            if (digit >= 0 && digit <= 9) {
                offset = fillElements(result, offset, DIGIT_PATTERNS[digit], false);
            }
            if (runOnce) {
                break;
            }
        }
        fillElements(result, offset, STOP_PATTERN, true);
        return result;
    }
}
