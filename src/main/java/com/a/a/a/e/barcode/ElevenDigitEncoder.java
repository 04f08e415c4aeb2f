/*
 * Encodes exactly eleven digits with the bar layout inherited from TwoOfFiveEncoder, adding a
 * check digit weighted 4 and 9 and grouped readable text. prepareData strips markers and returns
 * null for any other length. buildResults appends the check digit itself and splits the twelve
 * characters into groups.
 */
package com.a.a.a.e.barcode;

import com.syderix.engine.core.layout.EncodeResult;
import com.app.text.engine.compiler.TextCompiler;
import com.app.barcode.core.encoder.BaseEncoder;
import com.nortevex.engine.core.encoding.util.IntArrayText;

public class ElevenDigitEncoder extends TwoOfFiveEncoder {
    private static int DATA_LENGTH = 11;

    public ElevenDigitEncoder() {
        this.codeId = 20;
        this.moduleWidth = 3.0f;
        this.startMode = MODE_C;
        this.appendCheck = true;
    }

    @Override
    public int[] prepareData(int[] data) {
        data = TextCompiler.withoutMarkers(data);
        int[] targetData = null;
        // Any other length after marker removal gives null rather than a trimmed or padded copy,
        // so callers must handle a null result.
        if (data.length == DATA_LENGTH) {
            targetData = new int[DATA_LENGTH];
            System.arraycopy(data, 0, targetData, 0, DATA_LENGTH);
        }
        return targetData;
    }

    @Override
    public EncodeResult[] buildResults(int[] data, boolean isSpecial) {
        boolean runOnce = TwoOfFiveEncoder.singlePass;
        // The check digit makes twelve characters, so for 12345678901 the text becomes 12.345
        // 678.901 6. With fewer than twelve characters, substring throws
        // StringIndexOutOfBoundsException.
        String buf = IntArrayText.decodeText(appendCheckDigit(data));
        EncodeResult[] results = new EncodeResult[]{new EncodeResult()};
        results[0].text = buf.substring(0, 2) + ".";
        results[0].text += buf.substring(2, 5) + " ";
        results[0].text += buf.substring(5, 8) + ".";
        results[0].text += buf.substring(8, 11) + " ";
        results[0].text += buf.substring(11, 12);
        results[0].format = this.label;
        if (runOnce) {
            BaseEncoder.counter++;
        }
        return results;
    }

    @Override
    public int[] appendCheckDigit(int[] data) {
        int i = 0;
        int total = 0;
        boolean runOnce = TwoOfFiveEncoder.singlePass;
        int count = data.length;
        // Weights run from the rightmost character, 4 then 9 alternately, and a non-digit takes a
        // weight but adds nothing. For 00000000012: 2*4 + 1*9 = 17, and (10 - 7) % 10 = 3, so '3'
        // (51) is appended. A total ending in 0 gives '0', not 10.
        while (i < count) {
            int cd = data[(count - 1) - i];
            int weight = i % 2 == 0 ? 4 : 9;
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
}
