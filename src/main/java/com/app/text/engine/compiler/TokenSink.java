package com.app.text.engine.compiler;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags that TextCompiler read, in order, each as {type, value, index}.
 */
public class TokenSink {
    private List<int[]> entries = new ArrayList<>();

    public void add(int type, int value, int index) {
        entries.add(new int[]{type, value, index});
    }

    public List<int[]> getEntries() {
        return entries;
    }
}
