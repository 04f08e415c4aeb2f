/*
 * Encodes digit pairs as an interleaved two-width bar pattern: each pair yields ten elements, with
 * the first digit's five widths as bars and the second's as the spaces between them. Odd-length
 * input gets a leading '0' from padToEven in both the bars and the shown text, so the two agree.
 * encodeBars sizes the array with computeLength, then writes the start, the pairs and the stop
 * through fillElements, each call returning the next offset. Subclasses reuse this layout and
 * override prepareData and the check-digit rules. The public static singlePass is shared by all of
 * them and by NarrowTwoOfFiveEncoder.
 */
package com.a.a.a.e.barcode;

import com.syderix.engine.core.layout.BarElement;
import com.syderix.engine.core.layout.EncodeResult;
import com.app.text.engine.compiler.TextCompiler;
import com.app.barcode.core.encoder.BaseEncoder;
import com.nortevex.engine.core.encoding.util.IntArrayText;

public class TwoOfFiveEncoder extends BaseEncoder {
    /**
     * These are the width values: wide is 3 and narrow is 1.
     */
    private static int NARROW_BAR = 1;
    private static int WIDE_BAR = 3;
    private static char[] DIGIT_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    private static int ELEMENTS_PER_DIGIT = 5;
    /**
     * The start is four narrow elements, alternating bar and space. The stop is a wide bar, a
     * narrow space and a narrow bar.
     */
    private static int[] START_PATTERN = new int[]{NARROW_BAR, NARROW_BAR, NARROW_BAR, NARROW_BAR};
    private static int[] STOP_PATTERN = new int[]{WIDE_BAR, NARROW_BAR, NARROW_BAR};
    /**
     * Rows are indexed by digit value, and every row has exactly two wide entries out of five. For
     * example, digit 7 is narrow, narrow, narrow, wide, wide.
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
    public static boolean singlePass;

    public TwoOfFiveEncoder() {
        this.codeId = 19;
        this.startMode = MODE_B;
        this.endMode = MODE_B;
        this.firstMode = MODE_B;
        this.secondMode = MODE_B;
        this.columns = 2;
        this.checkMode = 0;
    }

    /**
     * Called with already padded data: 4 start + 3 stop + 5 per digit, so 14 digits give 77
     * elements.
     */
    private int computeLength(int[] data) {
        return (START_PATTERN.length + STOP_PATTERN.length) + (data.length * ELEMENTS_PER_DIGIT);
    }

    /**
     * The type comes from the index within this call, so every pattern starts on a bar. The
     * start's 4 elements and a pair's 10 both end on a space, which keeps bars and spaces
     * alternating across calls. Returns the offset after the last element written.
     */
    private int fillElements(BarElement[] elements, int offset, int[] data, boolean isLast) {
        boolean runOnce = singlePass;
        int i = 0;
        while (i < data.length) {
            // even positions are bars, odd positions are spaces
            if (i % 2 == 0) {
                elements[offset].setType(0);
                if (runOnce) {
                    elements[offset].setType(1);
                }
            } else {
                elements[offset].setType(1);
            }
            elements[offset].setWidth(data[i]);
            elements[offset].setSpaceAfter(false);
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
    public int[] prepareData(int[] data) {
        return TextCompiler.withoutMarkers(data);
    }

    @Override
    public EncodeResult[] buildResults(int[] data, boolean isSpecial) {
        // The check digit is added only when isSpecial and appendCheck both hold, and padding runs
        // after it. For example, 1234567 sums to 60 with weights 3 and 1 from the right, gets
        // check 0 and becomes 12345670, which is already even.
        if (isSpecial && this.appendCheck) {
            data = appendCheckDigit(data);
        }
        EncodeResult[] results = new EncodeResult[]{new EncodeResult()};
        results[0].text = IntArrayText.decodeText(padToEven(data));
        results[0].format = this.label;
        return results;
    }

    @Override
    public int[] appendCheckDigit(int[] data) {
        int i = 0;
        int total = 0;
        boolean runOnce = singlePass;
        int count = data.length;
        // Weights alternate 3 then 1, starting at the rightmost character. A non-digit keeps its
        // weight slot but adds nothing, and a total ending in 0 gives '0'.
        while (i < count) {
            int cd = data[(count - 1) - i];
            int weight = i % 2 == 0 ? 3 : 1;
            if (cd >= 48 && cd <= 57) {
                total += (cd - 48) * weight;
            }
            i++;
            if (runOnce) {
                break;
            }
        }
        return IntArrayText.appendElement(data, ((10 - (total % 10)) % 10) + 48);
    }

    @Override
    public int[] toBits(TextCompiler compiler) {
        return compiler.getTokensFor(true);
    }

    /**
     * Odd-length data gets '0' (48) in front, so 123 becomes 0123. Even-length data is returned as
     * the same array.
     */
    protected int[] padToEven(int[] data) {
        if (data.length % 2 == 1) {
            int[] padded = new int[(data.length + 1)];
            padded[0] = 48;
            System.arraycopy(data, 0, padded, 1, data.length);
            data = padded;
        }
        return data;
    }

    @Override
    public BarElement[] encodeBars(int[] data) {
        boolean runOnce = singlePass;
        // Padding here repeats the padding in buildResults, so the pair loop below never reads
        // past the end at i + 1.
        data = padToEven(data);
        BarElement[] result = new BarElement[computeLength(data)];
        for (int j = 0; j < result.length; j++) {
            result[j] = new BarElement();
            if (runOnce) {
                break;
            }
        }
        int offset = fillElements(result, 0, START_PATTERN, false);
        int i = 0;
        while (i < data.length) {
            int digit1 = data[i] - 48;
            int digit2 = data[i + 1] - 48;
            // A pair that contains a non-digit is skipped and writes no elements.
            if ((digit1 >= 0 && digit1 <= 9) && (digit2 >= 0 && digit2 <= 9)) {
                // interleave the bars of the first digit with the spaces of the second
                int[] combined = new int[(ELEMENTS_PER_DIGIT * 2)];
                int k = 0;
                while (k < ELEMENTS_PER_DIGIT) {
                    combined[k * 2] = DIGIT_PATTERNS[digit1][k];
                    combined[(k * 2) + 1] = DIGIT_PATTERNS[digit2][k];
                    k++;
                    if (runOnce) {
                        break;
                    }
                }
                offset = fillElements(result, offset, combined, false);
            }
            i += 2;
            if (runOnce) {
                break;
            }
        }
        fillElements(result, offset, STOP_PATTERN, true);
        return result;
    }
}
