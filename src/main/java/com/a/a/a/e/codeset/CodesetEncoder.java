/*
 * Converts a code point array into a symbol sequence that begins with a start code and moves
 * between code sets A, B and C as the data changes. detectStartCode picks the first set from the
 * leading values. encodeSequence then walks the input with one branch per set, writing data
 * symbols through convertCharacter. It inserts CODE_A, CODE_B, CODE_C or SHIFT where a digit run,
 * a control value or a value from 96 to 127 calls for another set. The helpers countDigits,
 * isDigitRun and hasControlBefore look ahead without moving the position; for example, 12345x
 * gives START_C, 12, 34, CODE_B, 21, 88.
 */
package com.a.a.a.e.codeset;

import com.app.barcode.core.encoder.BaseEncoder;
import com.app.text.engine.compiler.TextCompiler;

/**
 * Turns a code point array into code set symbols, switching between three modes: code sets A, B
 * and C (digit pairs).
 */
class CodesetEncoder {
    /**
     * These are internal mode numbers for convertCharacter and the encoding loop, separate from
     * the start and switch symbols in CodesetSymbols.
     */
    private static final int SET_A = 1;
    private static final int SET_B = 2;
    private static final int SET_C = 3;

    /**
     * Values in FONT_AI2..FONT_AI7 or ALT_CODE_0..ALT_CODE_5 pass through unchanged in every set.
     * In set B, 'a' (97) becomes 65. In set C two digit characters become one number, '4' and '7'
     * giving 47, and second is read only there. An unknown mode gives -1.
     */
    private static int convertCharacter(int mode, int value, int second) {
        int result;
        if ((value >= TextCompiler.FONT_AI2 && value <= TextCompiler.FONT_AI7) || (value >= TextCompiler.ALT_CODE_0 && value <= TextCompiler.ALT_CODE_5)) {
            result = value;
        } else {
            switch (mode) {
                case SET_A:
                    if (value < 32) {
                        // In code set A, values below 32 move up by 64, so 0 maps to 64 and 31
                        // maps to 95; other values drop by 32, so 65 maps to 33.
                        result = value + 64;
                        break;
                    }
                    result = value - 32;
                    break;
                case SET_B:
                    result = value - 32;
                    break;
                case SET_C:
                    result = ((value - 48) * 10) + (second - 48);
                    break;
                default:
                    result = -1;
                    break;
            }
        }
        return result;
    }

    /**
     * Picks START_C for exactly two digits or a leading run of four digits. Picks START_A when a
     * control value is followed by a value from 96 to 127, and START_B otherwise. With a prefix,
     * every check moves one place right. For example, 1234a gives START_C and 123a gives START_B.
     */
    private static int detectStartCode(int[] codePoints, boolean hasPrefix) {
        int startCode;
        if (!hasPrefix && codePoints.length == 2 && isDigit(codePoints[0]) && isDigit(codePoints[1])) {
            startCode = CodesetSymbols.START_C;
        } else if (hasPrefix && codePoints.length == 3 && isDigit(codePoints[1]) && isDigit(codePoints[2])) {
            startCode = CodesetSymbols.START_C;
        } else {
            if (hasPrefix) {
                // At least five values are needed here so that all four checked digits exist after
                // the prefix.
                if (codePoints.length >= 5 && isDigitRun(codePoints, 1, 4)) {
                    return CodesetSymbols.START_C;
                }
                if (isControlChar(codePoints[1]) && isLowerCaseChar(codePoints[2])) {
                    return CodesetSymbols.START_A;
                }
            } else {
                if (codePoints.length >= 4 && isDigitRun(codePoints, 0, 4)) {
                    return CodesetSymbols.START_C;
                }
                if (isControlChar(codePoints[0]) && isLowerCaseChar(codePoints[1])) {
                    return CodesetSymbols.START_A;
                }
            }
            startCode = CodesetSymbols.START_B;
        }
        return startCode;
    }

    private static boolean isDigit(int value) {
        return value >= 48 && value <= 57;
    }

    // true if a control character comes before any lower-case character
    private static boolean hasControlBefore(int[] codePoints, int startIndex) {
        boolean stopEarly = CodesetSymbols.stopEarly;
        int j = startIndex;
        // Values from 32 to 95 are passed over, and reaching the end without finding either kind
        // of value gives false.
        while (j < codePoints.length) {
            if (isLowerCaseChar(codePoints[j])) {
                return false;
            }
            if (isControlChar(codePoints[j])) {
                return true;
            }
            j++;
            if (stopEarly) {
                break;
            }
        }
        return false;
    }

    /**
     * A run past the array end counts as a match, because the loop stops at totalLen; callers check
     * the length first.
     */
    private static boolean isDigitRun(int[] codePoints, int startIndex, int count) {
        boolean stopEarly = CodesetSymbols.stopEarly;
        int totalLen = codePoints.length;
        int i = startIndex;
        while (i < startIndex + count && (i < totalLen || stopEarly)) {
            if (!isDigit(codePoints[i])) {
                return false;
            }
            i++;
            if (stopEarly) {
                break;
            }
        }
        return true;
    }

    /**
     * Expects a non-empty array, since codePoints[0] is read first. Output is built in a fixed
     * 2000-slot buffer, so a longer result throws ArrayIndexOutOfBoundsException; the buffer is
     * then copied to an array of exact length.
     */
    protected static int[] encodeSequence(int[] codePoints) {
        boolean stopEarly = CodesetSymbols.stopEarly;
        int[] buffer = new int[2000];
        boolean hasPrefix;
        int pos;
        // A leading value from ALT_CODE_0 to ALT_CODE_5 counts as a prefix; it is written out as
        // FUNCTION_PREFIX and is not encoded as data.
        if (codePoints[0] >= TextCompiler.ALT_CODE_0 && codePoints[0] <= TextCompiler.ALT_CODE_5) {
            pos = 1;
            hasPrefix = true;
        } else {
            hasPrefix = false;
            pos = 0;
        }
        int startCode = detectStartCode(codePoints, hasPrefix);
        int mode;
        // With stopEarly false, each start code maps to its own set: START_A to SET_A, START_B to
        // SET_B and START_C to SET_C.
        selectMode: {
            if (startCode == CodesetSymbols.START_A) {
                if (!stopEarly) {
                    mode = SET_A;
                    break selectMode;
                }
                BaseEncoder.counter++;
            }
            if (startCode == CodesetSymbols.START_B && !stopEarly) {
                mode = SET_B;
            } else {
                mode = SET_C;
            }
        }
        // Slot 0 holds the start code, and destPos always points at the next free slot.
        int destPos = 1;
        buffer[0] = startCode;
        if (hasPrefix) {
            buffer[destPos++] = CodesetSymbols.FUNCTION_PREFIX;
        }
        while (pos < codePoints.length) {
            if (mode == SET_C) {
                // digits are packed two per symbol
                int run = countDigits(codePoints, pos);
                for (int pairs = 0; pairs < run / 2; pairs++) {
                    buffer[destPos++] = convertCharacter(SET_C, codePoints[pos], codePoints[pos + 1]);
                    pos += 2;
                    if (stopEarly) {
                        break;
                    }
                }
                switchMode: {
                    // An even run leaves pos on a non-digit or at the end. A following
                    // FUNCTION_CHAR is written while staying in set C, and the loop continues
                    // there.
                    if (run % 2 == 0) {
                        if (pos < codePoints.length && codePoints[pos] == CodesetSymbols.FUNCTION_CHAR) {
                            buffer[destPos++] = convertCharacter(SET_C, codePoints[pos], 0);
                            pos++;
                            if (!stopEarly) {
                                continue;
                            }
                        }
                        // Set A is chosen when at least three values remain and a control value
                        // comes next, followed by a value from 96 to 127; otherwise set B is
                        // chosen. At the end of the data this still writes CODE_B, which the trim
                        // after the loop removes.
                        if (pos + 2 < codePoints.length && isControlChar(codePoints[pos]) && isLowerCaseChar(codePoints[pos + 1])) {
                            buffer[destPos++] = CodesetSymbols.CODE_A;
                            if (!stopEarly) {
                                mode = SET_A;
                                break switchMode;
                            }
                        }
                        buffer[destPos++] = CodesetSymbols.CODE_B;
                        if (!stopEarly) {
                            mode = SET_B;
                            break switchMode;
                        }
                    }
                    // one digit is left over and goes into the next code set
                    if (pos + 3 < codePoints.length && isControlChar(codePoints[pos + 1]) && isLowerCaseChar(codePoints[pos + 2])) {
                        buffer[destPos++] = CodesetSymbols.CODE_A;
                        if (!stopEarly) {
                            mode = SET_A;
                        } else {
                            buffer[destPos++] = CodesetSymbols.CODE_B;
                            mode = SET_B;
                        }
                    } else {
                        buffer[destPos++] = CodesetSymbols.CODE_B;
                        mode = SET_B;
                    }
                }
                if (!stopEarly) {
                    continue;
                }
            }
            if (mode == SET_A) {
                if (isDigit(codePoints[pos])) {
                    // Set C is entered only when at least five values remain from pos and the
                    // first four are digits. If the digit count is odd, one digit is first written
                    // in set A so that set C gets whole pairs.
                    if (pos + 4 < codePoints.length && isDigitRun(codePoints, pos, 4)) {
                        if (countDigits(codePoints, pos) % 2 == 1) {
                            buffer[destPos++] = convertCharacter(SET_A, codePoints[pos], 0);
                            pos++;
                        }
                        buffer[destPos++] = CodesetSymbols.CODE_C;
                        mode = SET_C;
                        if (!stopEarly) {
                            continue;
                        }
                    }
                    buffer[destPos++] = convertCharacter(SET_A, codePoints[pos], 0);
                    pos++;
                    if (!stopEarly) {
                        continue;
                    }
                }
                // A value from 96 to 127 is not written in set A. If at least three values remain
                // and another control value comes before the next such value, SHIFT encodes just
                // this one in set B and set A continues. Otherwise CODE_B switches sets, and the
                // value is encoded on the next pass.
                if (isLowerCaseChar(codePoints[pos])) {
                    if (pos + 2 < codePoints.length && hasControlBefore(codePoints, pos + 1)) {
                        buffer[destPos++] = CodesetSymbols.SHIFT;
                        buffer[destPos++] = convertCharacter(SET_B, codePoints[pos], 0);
                        pos++;
                        if (!stopEarly) {
                            continue;
                        }
                    }
                    buffer[destPos++] = CodesetSymbols.CODE_B;
                    mode = SET_B;
                    if (!stopEarly) {
                        continue;
                    }
                }
                buffer[destPos++] = convertCharacter(SET_A, codePoints[pos], 0);
                pos++;
                if (!stopEarly) {
                    continue;
                }
            }
            if (mode != SET_B) {
                continue;
            }
            if (isDigit(codePoints[pos])) {
                // This is the same switch to set C as in set A. For ab12345, pos 2 has five values
                // left and the run of 5 is odd, so '1' is written in set B as 17, then CODE_C,
                // then 23 and 45. For ab1234, pos + 4 equals the length, so the digits stay in set
                // B.
                if (pos + 4 < codePoints.length && isDigitRun(codePoints, pos, 4)) {
                    if (countDigits(codePoints, pos) % 2 == 1) {
                        buffer[destPos++] = convertCharacter(SET_B, codePoints[pos], 0);
                        pos++;
                    }
                    buffer[destPos++] = CodesetSymbols.CODE_C;
                    mode = SET_C;
                    if (!stopEarly) {
                        continue;
                    }
                }
                buffer[destPos++] = convertCharacter(SET_B, codePoints[pos], 0);
                pos++;
                if (!stopEarly) {
                    continue;
                }
            }
            // This mirrors the set A case. SHIFT handles one control value when no further control
            // value appears before the next 96 to 127 value; otherwise CODE_A switches for the
            // rest.
            if (isControlChar(codePoints[pos])) {
                if (pos + 2 < codePoints.length && !hasControlBefore(codePoints, pos + 1)) {
                    buffer[destPos++] = CodesetSymbols.SHIFT;
                    buffer[destPos++] = convertCharacter(SET_A, codePoints[pos], 0);
                    pos++;
                    if (!stopEarly) {
                        continue;
                    }
                }
                buffer[destPos++] = CodesetSymbols.CODE_A;
                mode = SET_A;
                if (!stopEarly) {
                    continue;
                }
            }
            // Any other value is written in set B as value - 32.
            buffer[destPos++] = convertCharacter(SET_B, codePoints[pos], 0);
            pos++;
            if (stopEarly) {
                break;
            }
        }
        // a trailing code switch carries no data
        if (buffer[destPos - 1] == CodesetSymbols.CODE_A || buffer[destPos - 1] == CodesetSymbols.CODE_B || buffer[destPos - 1] == CodesetSymbols.CODE_C) {
            // For 1234, set C writes 12 and 34 and then CODE_B at the end of the data. Dropping
            // that CODE_B leaves START_C, 12, 34.
            destPos--;
        }
        int[] result = new int[destPos];
        System.arraycopy(buffer, 0, result, 0, destPos);
        return result;
    }

    /**
     * Counts consecutive digits from startIndex, giving 0 when the value there is not a digit or
     * startIndex is at the end.
     */
    private static int countDigits(int[] codePoints, int startIndex) {
        boolean stopEarly = CodesetSymbols.stopEarly;
        int count = 0;
        int j = startIndex;
        while (j < codePoints.length && isDigit(codePoints[j])) {
            count++;
            j++;
            if (stopEarly) {
                break;
            }
        }
        return count;
    }

    /**
     * Values of 31 and below, including negatives, count as control values.
     */
    private static boolean isControlChar(int value) {
        return value <= 31;
    }

    /**
     * Values from 96 to 127 count as lower case. The encoder writes them in set B, or after SHIFT
     * from set A.
     */
    private static boolean isLowerCaseChar(int value) {
        return value >= 96 && value <= 127;
    }
}
