package com.app.barcode.core.encoder;

import com.syderix.engine.core.layout.BarElement;
import com.syderix.engine.core.layout.EncodeResult;
import com.app.text.engine.compiler.TextCompiler;

/**
 * The encoders' base. TextLabel's calls map onto the encoder's own methods; this family has no
 * grid and no add-on row.
 */
public abstract class BaseEncoder {
    public static final int MODE_A = 0;
    public static final int MODE_B = 1;
    public static final int MODE_C = 2;
    public static int counter;
    public static int state;
    protected int codeId;
    protected float moduleWidth;
    protected int startMode;
    protected int endMode;
    protected int firstMode;
    protected int secondMode;
    protected int columns;
    protected int checkMode;
    public String label;
    public boolean appendCheck;

    protected abstract boolean isDigit(int ch);

    public abstract int[] prepareData(int[] data);

    public abstract EncodeResult[] buildResults(int[] data, boolean isSpecial);

    public abstract int[] appendCheckDigit(int[] data);

    public abstract int[] toBits(TextCompiler compiler);

    public abstract BarElement[] encodeBars(int[] data);

    /**
     * The data to encode, without the check digit; null when the encoder refuses the text.
     */
    public int[] compile(TextCompiler compiler) {
        return digitsOnly(prepareData(toBits(compiler)));
    }

    /**
     * The prepared data, or null when it is null or holds a value that isDigit refuses.
     */
    private int[] digitsOnly(int[] data) {
        if (data != null) {
            for (int value : data) {
                if (!isDigit(value)) {
                    return null;
                }
            }
        }
        return data;
    }

    public int[] reverseCodes(int[] codes) {
        if (codes == null) {
            return null;
        }
        int[] reversed = new int[codes.length];
        for (int i = 0; i < codes.length; i++) {
            reversed[i] = codes[codes.length - 1 - i];
        }
        return reversed;
    }

    /**
     * The bars of compiled codes, with the check digit when the encoder appends one.
     */
    public BarElement[] toElements(int[] codes) {
        if (codes == null) {
            return null;
        }
        return encodeBars(this.appendCheck ? appendCheckDigit(codes) : codes);
    }

    public BarElement[][] toElementGrid(int[] codes) {
        return null;
    }

    public BarElement[] toSecondaryElements(int[] codes, int row) {
        return null;
    }

    public boolean checkReverse(boolean reverse) {
        return reverse;
    }

    public int checkBarMode(int mode) {
        return mode;
    }

    public int checkBorderMode(int mode) {
        return mode;
    }

    public boolean checkShowText(boolean show) {
        return show;
    }

    /**
     * The human-readable text of the same data as toElements draws: the tokens are prepared as
     * compile does, and buildResults adds the check digit where the bars carry one.
     */
    public EncodeResult[] toResults(int[] tokens, boolean reverse) {
        int[] data = digitsOnly(prepareData(tokens));
        if (data == null) {
            return null;
        }
        return buildResults(reverse ? reverseCodes(data) : data, true);
    }

    public EncodeResult[] toSecondaryResults(int[] tokens, boolean reverse, int row) {
        return null;
    }

    public float getWidthFactor() {
        return 1f;
    }

    public int getFlags() {
        return 0;
    }

    public float getWidthRatio() {
        return 1f;
    }

    public float getSpacingRatio() {
        return 1f;
    }

    public float getHeightFactor() {
        return 1f;
    }
}
