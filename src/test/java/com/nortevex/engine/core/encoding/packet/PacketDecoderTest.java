/*
 * Checks that PacketDecoder turns a six-character text with a five-character suffix into bars, and
 * refuses other lengths with null.
 */
package com.nortevex.engine.core.encoding.packet;

import static org.junit.Assert.*;

import com.app.text.engine.compiler.TextCompiler;
import com.syderix.engine.core.layout.BarElement;
import org.junit.Test;

public class PacketDecoderTest {
    static int[] tokens(String text, String suffix) {
        TextCompiler c = new TextCompiler();
        c.setText(text, suffix);
        return c.getTokens();
    }

    @Test
    public void sixCharactersAndAFiveCharacterSuffixBecomeBars() {
        PacketDecoder d = new PacketDecoder();
        BarElement[] bars = d.parse(d.decode(tokens("123456", "12345")), 0);
        String widths = "";
        for (int i = 0; i < bars.length; i++) {
            // Element types alternate 0 and 1, and the widths are the characters of the text and
            // then the suffix: "123456" and "12345" give "12345612345".
            assertEquals(i % 2, bars[i].getType());
            widths += bars[i].getWidth();
        }
        assertEquals("12345612345", widths);
    }

    @Test
    public void otherShapesAreRefused() {
        PacketDecoder d = new PacketDecoder();
        assertNull(d.decode(tokens("123456", "12")));
        assertNull(d.decode(tokens("12345", "12345")));
    }
}
