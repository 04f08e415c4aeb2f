package com.app.text.engine.compiler;

/**
 * Whether '~' tags and "(AI)" spans are read, and the suffix length that splitTokens splits off.
 */
public class CompilerSettings {
    private boolean tags;
    private boolean spans;
    private int suffixLength;

    public CompilerSettings() {
    }

    public CompilerSettings(boolean tags, boolean spans) {
        this.tags = tags;
        this.spans = spans;
    }

    public boolean allowsTags() {
        return tags;
    }

    public boolean usesSpans() {
        return spans;
    }

    public void setSuffixLength(int length) {
        suffixLength = length;
    }

    public int getSplitLength() {
        return suffixLength;
    }
}
