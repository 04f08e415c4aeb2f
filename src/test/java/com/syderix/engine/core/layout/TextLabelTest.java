/*
 * Draws a TwoOfFiveEncoder label for "123456" into a bitmap with Robolectric's native graphics,
 * then scans one pixel row back into digits. The tests check the bars, the text drawn below them,
 * and the reversal under rotation 2.
 */
package com.syderix.engine.core.layout;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import com.a.a.a.e.barcode.TwoOfFiveEncoder;
import com.app.text.engine.compiler.TextCompiler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLabelTest {
    /**
     * Each digit's five widths, N for narrow and W for wide; a digit is found by its index in this
     * array.
     */
    static final String[] DIGITS = {"NNWWN", "WNNNW", "NWNNW", "WWNNN", "NNWNW", "WNWNN", "NWWNN", "NNNWW", "WNNWN", "NWNWN"};

    /**
     * The label is set up in this order: configure, encode, buildBars, applyPadding, applyColors,
     * layout; the bitmap is sized from the laid-out label before draw.
     */
    static Bitmap draw(int rotation) {
        // the README's example
        TextCompiler compiler = new TextCompiler();
        compiler.setText("123456", "");
        compiler.splitTokens(compiler.getTokens());
        TextLabel label = new TextLabel();
        label.setEncoder(new TwoOfFiveEncoder());
        label.configure(false, 1, 1, true);
        label.encode(compiler);
        label.buildBars(compiler.getTokensFor(true), compiler.getTokensFor(false));
        label.applyPadding(false, 1, 1, true);
        label.applyColors();
        label.layout(false, 0);
        Bitmap bitmap = Bitmap.createBitmap(label.getWidth(), label.getHeight(), Bitmap.Config.ARGB_8888);
        label.draw(new Canvas(bitmap), new Paint(), rotation, new RectF(0, 0, label.getWidth(), label.getHeight()));
        return bitmap;
    }

    // widths of the dark and light runs along row y, between the border's quiet zones
    static List<Integer> runs(Bitmap bitmap, int y) {
        String row = "";
        // Three pixels are skipped at each side and only exact black counts as dark; outer light
        // runs are trimmed, so "0011100100" gives runs 3, 2, 1.
        for (int x = 3; x < bitmap.getWidth() - 3; x++) {
            row += bitmap.getPixel(x, y) == Color.BLACK ? "1" : "0";
        }
        List<Integer> runs = new ArrayList<>();
        Matcher m = Pattern.compile("1+|0+").matcher(row.replaceAll("^0+|0+$", ""));
        while (m.find()) {
            runs.add(m.group().length());
        }
        return runs;
    }

    static String decode(List<Integer> runs) {
        assertEquals(List.of(1, 1, 1, 1), runs.subList(0, 4));
        assertEquals(List.of(3, 1, 1), runs.subList(runs.size() - 3, runs.size()));
        String digits = "";
        // Between the 4-run start and the 3-run stop, each group of 10 runs holds two digits, the
        // bars the first and the spaces the second; any run above 1 counts as wide, and an
        // unmatched pattern adds "-1".
        for (int i = 4; i + 10 <= runs.size() - 3; i += 10) {
            String bars = "", spaces = "";
            for (int k = 0; k < 10; k += 2) {
                bars += runs.get(i + k) > 1 ? "W" : "N";
                spaces += runs.get(i + k + 1) > 1 ? "W" : "N";
            }
            digits += List.of(DIGITS).indexOf(bars) + "" + List.of(DIGITS).indexOf(spaces);
        }
        return digits;
    }

    @Test
    public void drawsInterleavedBarsThatScanAsTheDataWithTextBelow() {
        Bitmap bitmap = draw(0);
        assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
        // Narrow is one pixel and wide is three, so each digit is 2×3 + 3×1 = 9; 6×9 = 54, plus
        // the start's 4 and the stop's 3 + 1 + 1, gives 63.
        assertEquals(63, runs(bitmap, 50).stream().mapToInt(Integer::intValue).sum());
        assertEquals("123456", decode(runs(bitmap, 50)));
        int dark = 0;
        // Enough dark pixels under the bars show that the text was drawn.
        for (int x = 13; x < 76; x++) {
            for (int y = 93; y < bitmap.getHeight() - 3; y++) {
                dark += bitmap.getPixel(x, y) == Color.BLACK ? 1 : 0;
            }
        }
        assertTrue(dark > 20);
    }

    @Test
    public void halfATurnMirrorsTheBars() {
        List<Integer> runs = runs(draw(2), 50);
        Collections.reverse(runs);
        assertEquals(runs(draw(0), 50), runs);
    }
}
