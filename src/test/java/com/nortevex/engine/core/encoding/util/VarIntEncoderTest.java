/*
 * Checks the length of VarIntEncoder.encode's output by magnitude, and its null for values outside
 * 0 to 999999.
 */
package com.nortevex.engine.core.encoding.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class VarIntEncoderTest {
    @Test
    public void oneTwoOrThreeBytesByMagnitude() {
        assertArrayEquals(new int[]{0x7F}, VarIntEncoder.encode(127));
        // 300 is 0x12C, so the bytes are 0x80 plus 0x01, then 0x2C; 70000 is 0x11170, so the lead
        // byte is 0xC0 plus 0x01.
        assertArrayEquals(new int[]{0x81, 0x2C}, VarIntEncoder.encode(300));
        assertArrayEquals(new int[]{0xC1, 0x11, 0x70}, VarIntEncoder.encode(70000));
        assertArrayEquals(new int[]{0xCF, 0x42, 0x3F}, VarIntEncoder.encode(999999));
    }

    @Test
    public void negativeOrAMillionAndAboveIsNull() {
        assertNull(VarIntEncoder.encode(-1));
        assertNull(VarIntEncoder.encode(1000000));
    }
}
