package com.a.a.a.e.codeset;

import com.app.text.engine.compiler.TextCompiler;

/**
 * Code 128 symbol values.
 */
class CodesetSymbols {
    static final int START_A = 103;
    static final int START_B = 104;
    static final int START_C = 105;
    static final int CODE_A = 101;
    static final int CODE_B = 100;
    static final int CODE_C = 99;
    static final int SHIFT = 98;
    // FNC1 at the start of the symbol
    static final int FUNCTION_PREFIX = 102;
    // FNC1 inside the data: the AI marker that TextCompiler writes there by default
    static final int FUNCTION_CHAR = TextCompiler.FONT_AI2;
    static boolean stopEarly;
}
