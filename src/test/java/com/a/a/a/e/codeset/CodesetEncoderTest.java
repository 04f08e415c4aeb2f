/*
 * Checks the values that encodeSequence gives for code point sequences: a start value chosen from
 * the content, digits in pairs as two-digit values such as 12, and a lone letter or digit at 32
 * below its code, e.g. 'A' is 33.
 */
package com.a.a.a.e.codeset;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class CodesetEncoderTest {
    static int[] encode(int... codePoints) {
        return CodesetEncoder.encodeSequence(codePoints);
    }

    @Test
    public void lettersThenDigitPairs() {
        assertArrayEquals(new int[]{104, 33, 34, 35, 99, 12, 34, 56}, encode('A', 'B', 'C', '1', '2', '3', '4', '5', '6'));
    }

    @Test
    public void anOddDigitRunLeavesItsLastDigitToCodeB() {
        assertArrayEquals(new int[]{105, 12, 34, 100, 21}, encode('1', '2', '3', '4', '5'));
    }

    @Test
    public void aiMarkersBecomeFnc1AtTheStartAndPassThroughInside() {
        int prefix = CodesetSymbols.FUNCTION_CHAR + 0x10;
        int fnc1 = CodesetSymbols.FUNCTION_CHAR;
        assertArrayEquals(new int[]{105, 102, 1, 23, 45, fnc1, 67},
                encode(prefix, '0', '1', '2', '3', '4', '5', fnc1, '6', '7'));
    }

    @Test
    public void controlBeforeLowerCaseStartsInCodeAAndShiftsOnce() {
        // Control 0 gives 64, then one shift value 98 comes before 'a', which gives 65.
        assertArrayEquals(new int[]{103, 64, 98, 65, 65, 66}, encode(0, 'a', 1, 2));
    }
}
