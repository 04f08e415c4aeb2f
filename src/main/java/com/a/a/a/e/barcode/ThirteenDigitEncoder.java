/*
 * Handles exactly thirteen digits and appends a check digit weighted 3 and 1 from the right. The
 * bar layout and text come from TwoOfFiveEncoder, whose buildResults adds the digit only when
 * isSpecial is true, since appendCheck is set here. prepareData returns null for any other length
 * once markers are removed.
 */
package com.a.a.a.e.barcode;

import com.app.text.engine.compiler.TextCompiler;
import com.nortevex.engine.core.encoding.util.IntArrayText;

public class ThirteenDigitEncoder extends TwoOfFiveEncoder {
    private static final int DATA_LENGTH = 13;

    public ThirteenDigitEncoder() {
        this.codeId = 18;
        this.startMode = MODE_C;
        this.endMode = MODE_C;
        this.firstMode = MODE_B;
        this.secondMode = MODE_B;
        this.columns = 2;
        this.checkMode = 1;
        this.appendCheck = true;
    }

    @Override
    public int[] prepareData(int[] data) {
        data = TextCompiler.withoutMarkers(data);
        int[] targetData = null;
        if (data.length == DATA_LENGTH) {
            targetData = new int[DATA_LENGTH];
            System.arraycopy(data, 0, targetData, 0, DATA_LENGTH);
        }
        return targetData;
    }

    @Override
    public final int[] appendCheckDigit(int[] data) {
        int i = 0;
        int total = 0;
        boolean runOnce = TwoOfFiveEncoder.singlePass;
        int count = data.length;
        // For 0000000000012: 2*3 + 1*1 = 7, and (10 - 7) % 10 = 3, so '3' is appended, giving 14
        // digits that need no padding.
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
}
