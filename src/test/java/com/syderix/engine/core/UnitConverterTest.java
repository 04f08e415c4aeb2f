/*
 * Checks convertUnit among pixels, centimetres and inches at 300 pixels per inch, and its floor of
 * one pixel.
 */
package com.syderix.engine.core;

import static com.syderix.engine.core.UnitConverter.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitConverterTest {
    @Test
    public void convertsBetweenPixelsCentimetresAndInches() {
        // 2.54 cm is one inch, which is 300 pixels at 300; likewise 600 pixels are 2 inches.
        assertEquals(300f, convertUnit(UNIT_CM, UNIT_PIXEL, 2.54f, 300, false), 0f);
        assertEquals(300f, convertUnit(UNIT_INCH, UNIT_PIXEL, 1f, 300, false), 0f);
        assertEquals(2f, convertUnit(UNIT_PIXEL, UNIT_INCH, 600f, 300, false), 1e-6f);
        assertEquals(2.54f, convertUnit(UNIT_PIXEL, UNIT_CM, 300f, 300, false), 1e-5f);
        assertEquals(2f, convertUnit(UNIT_CM, UNIT_INCH, 5.08f, 300, false), 1e-6f);
        assertEquals(2.54f, convertUnit(UNIT_INCH, UNIT_CM, 1f, 300, false), 1e-6f);
    }

    @Test
    public void aPixelSizeBelowOneIsOneUnlessZeroIsAllowed() {
        // 0.001 cm is about 0.118 pixel: it becomes 1 when the last argument is false and 0 when
        // it is true.
        assertEquals(1f, convertUnit(UNIT_CM, UNIT_PIXEL, 0.001f, 300, false), 0f);
        assertEquals(0f, convertUnit(UNIT_CM, UNIT_PIXEL, 0.001f, 300, true), 0f);
    }
}
