/*
 * Checks NameValue: intValue reads the name as a number, giving 0 when it isn't one, and charCodes
 * gives the value's character codes, or null when the value is empty.
 */
package com.syderix.engine.core.settings.params;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class NameValueTest {
    @Test
    public void nameAsNumberAndValueAsCharacterCodes() {
        NameValue p = new NameValue("42", "AB");
        assertEquals(42, p.intValue());
        assertEquals(Arrays.asList(65, 66), p.charCodes());
    }

    @Test
    public void notANumberIsZeroAndAnEmptyValueHasNoCodes() {
        NameValue p = new NameValue("x", "");
        assertEquals(0, p.intValue());
        assertNull(p.charCodes());
    }
}
