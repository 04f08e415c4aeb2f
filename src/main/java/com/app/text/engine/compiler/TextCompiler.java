/*
 * Turns a source string into an int token array: plain characters become their char codes, while
 * '~' escapes and, in span mode, parenthesised groups become inline values or marker codes.
 * setText picks one of two builders from the current settings, so setSettings must come before it.
 * Each builder records every tag it recognises in the TokenSink as (type, value, output position).
 * The resulting tokens can be stripped of markers, split into primary and secondary parts by the
 * configured split length, and read back as text. isValidSpec checks a spec string's parentheses
 * and '~aiN' tags apart from token building.
 */
package com.app.text.engine.compiler;

import com.app.barcode.core.encoder.BaseEncoder;

/**
 * Instances hold mutable per-text state: each setText call replaces source, suffix and tokens, and
 * splitTokens replaces the primary and secondary arrays.
 */
public class TextCompiler {
    public static final int SPECIAL_A = 0x2a1000;
    public static final int SPECIAL_B = 0x2a1001;
    /**
     * Tag types that parseTagAt produces for the escapes '~rp', '~m5' and '~m6'; they go only to
     * the TokenSink, never into the token array.
     */
    public static final int TAG_RP = 0x2a2000;
    public static final int TAG_M5 = 0x2a2001;
    public static final int TAG_M6 = 0x2a2002;
    public static final int FLAG_HIGH = 0x400000;
    public static final int FLAG_MID = 0x400100;
    public static final int FLAG_MAX = 0x4001ff;
    private static final int MAX_TAG_SPAN = 10;
    /**
     * The '~' character (0x7e); buildTokensWithSpans compares against this while buildTokens uses
     * the literal, so both builders recognise the same escape marker.
     */
    private static final char TAG_MARKER = 0x7e;
    private static final int SHORT_TAG_LENGTH = 6;
    private static final int TAG_NAME_LENGTH = 8;
    private static final int LONG_TAG_LENGTH = 11;
    private static final int NAME_SPAN = 8;
    private static final int TAG_PREFIX_LENGTH = 3;
    /**
     * Static flag shared by all instances and read on entry by most methods; the constructor bumps
     * BaseEncoder.counter while it is set.
     */
    public static boolean debugMode;
    /**
     * Both builders write into a fixed buffer of this many entries, so a source plus suffix must
     * produce no more than 8000 tokens or the array index overflows.
     */
    public static final int INITIAL_CAPACITY = 8000;
    /**
     * FONT_AI2..FONT_AI7 mark a '~aiN' tag or a parenthesised group of N characters; adding 0x10
     * gives ALT_CODE_0..ALT_CODE_5, e.g. FONT_AI2 0x1a0102 + 0x10 = 0x1a0112 = ALT_CODE_0, the
     * form written when the marker is the first token.
     */
    public static final int FONT_BASE_ID = 0x1a0000;
    public static final int FONT_BASE = 0x1a0100;
    public static final int FONT_AI2 = 0x1a0102;
    public static final int FONT_AI3 = 0x1a0103;
    public static final int FONT_AI4 = 0x1a0104;
    public static final int FONT_AI5 = 0x1a0105;
    public static final int FONT_AI6 = 0x1a0106;
    public static final int FONT_AI7 = 0x1a0107;
    public static final int ALT_CODE_0 = 0x1a0112;
    public static final int ALT_CODE_1 = 0x1a0113;
    public static final int ALT_CODE_2 = 0x1a0114;
    public static final int ALT_CODE_3 = 0x1a0115;
    public static final int ALT_CODE_4 = 0x1a0116;
    public static final int ALT_CODE_5 = 0x1a0117;
    public static final int MASK_LOW = 0x1affff;
    /**
     * Boundary used by withoutMarkers and filterTokens: codes below it are kept, codes from it
     * upward (TOKEN_*, TAG_*, SPECIAL_*) are dropped; the FONT_* markers, at 0x1a....., lie below
     * it and so are kept.
     */
    public static final int TOKEN_LIMIT = 0x2a0000;
    /**
     * Suffix-length markers that buildTokens writes before the suffix: TOKEN_LEN_2 for a
     * two-character suffix, TOKEN_LEN_5 for five, TOKEN_TEXT for any other length.
     */
    public static final int TOKEN_LEN_2 = 0x2a0001;
    public static final int TOKEN_LEN_5 = 0x2a0002;
    public static final int TOKEN_TEXT = 0x2a000f;
    /**
     * TOKEN_INLINE carries a 0..255 or 0..65535 value, TOKEN_INLINE_ALT a 0..65535 value from a
     * '9'-prefixed escape, TOKEN_SHIFT_7 a seven-digit value; the TOKEN_KEY_* types come from
     * parseNamedTag.
     */
    public static final int TOKEN_INLINE = 0x2a0100;
    public static final int TOKEN_SHIFT_7 = 0x2a0200;
    public static final int TOKEN_KEY_6 = 0x2a0400;
    public static final int TOKEN_KEY_8 = 0x2a0401;
    public static final int TOKEN_KEY_10 = 0x2a0402;
    public static final int TOKEN_INLINE_ALT = 0x2a0800;
    private static final String joinSeparator;
    private static final String tagEightA;
    private static final String tagSixChars;
    private static final String tagEightB;
    /**
     * Replaced wholesale by setSettings; in setText it decides whether tags are parsed and which
     * builder runs.
     */
    private CompilerSettings settings;
    private String source;
    private String suffix;
    /**
     * Result of the last setText call, trimmed to the exact number of codes written.
     */
    private int[] tokens;
    /**
     * Filled only by splitTokens; secondaryTokens stays null when no split length is set.
     */
    private int[] primaryTokens;
    private int[] secondaryTokens;
    /**
     * Receives one (type, value, output index) entry per recognised tag; created once per instance
     * and not cleared by setText.
     */
    private TokenSink output;

    /**
     * Starts with default settings, empty source and suffix and no tokens; getTokens returns null
     * until setText runs.
     */
    public TextCompiler() {
        boolean debug = debugMode;
        settings = new CompilerSettings();
        source = "";
        suffix = "";
        tokens = null;
        primaryTokens = null;
        secondaryTokens = null;
        output = new TokenSink();
        if (debug) {
            BaseEncoder.counter = BaseEncoder.counter + 1;
        }
    }

    // Parses the '~' escape at index, writes {count, type[, value]} into tokens
    // and returns the number of characters consumed after the marker.
    private int parseTagAt(int[] tokens, int index, int sourceLen) {
        boolean debug = debugMode;
        // Three digits after '~' are read first, and index+3 must still be inside the string; a
        // value of 0..255 becomes an inline code, e.g. '~065' gives {2, TOKEN_INLINE, 65} and
        // consumes 3.
        if ((index < sourceLen - 3) && this.hasDigitsAt(index + 1, 3)) {
            int digitValue = this.parseDigits(index + 1, 3);
            if (this.isByteValue(digitValue)) {
                int[] tag = {2, TOKEN_INLINE, digitValue};
                System.arraycopy(tag, 0, tokens, 0, tag.length);
                return 3;
            }
            // A three-digit value above 255 may begin a longer escape chosen by its first digit:
            // '6' followed by five more digits gives the value minus 600000, kept if in 0..65535,
            // e.g. '~600300' gives 300 and consumes 6.
            if ((index < sourceLen - 6) && this.hasDigitsAt(index + 1, 6) && this.parseDigits(index + 1, 1) == 6) {
                digitValue = this.parseDigits(index + 1, 6) - 600000;
                if (this.isChar16Value(digitValue)) {
                    int[] tag = {2, TOKEN_INLINE, digitValue};
                    System.arraycopy(tag, 0, tokens, 0, tag.length);
                    return 6;
                }
            } else if ((index < sourceLen - 6) && this.hasDigitsAt(index + 1, 6) && this.parseDigits(index + 1, 1) == 9) {
                digitValue = this.parseDigits(index + 1, 6) - 900000;
                if (this.isChar16Value(digitValue)) {
                    int[] tag = {2, TOKEN_INLINE_ALT, digitValue};
                    System.arraycopy(tag, 0, tokens, 0, tag.length);
                    return 6;
                }
            } else if ((index < sourceLen - 7) && this.hasDigitsAt(index + 1, 7) && this.parseDigits(index + 1, 1) == 7) {
                int[] tag = {2, TOKEN_SHIFT_7, this.parseDigits(index + 1, 7) - 7000000};
                System.arraycopy(tag, 0, tokens, 0, tag.length);
                return 7;
            }
        }
        // '~ai' followed by 2..7 produces a one-entry tag whose type is the matching FONT_AI code;
        // the digit is charAt(index+3) minus 48 ('0').
        if ((index < sourceLen - 3) && this.isAiTagAt(index + 1, 3)) {
            int ai = FONT_AI2;
            // With debugMode off each case breaks, so '~ai4' yields FONT_AI4.
            switch (source.charAt(index + 3) - 48) {
                case 2: {
                    ai = FONT_AI2;
                    if (!debug) break;
                }
                case 3: {
                    ai = FONT_AI3;
                    if (!debug) break;
                }
                case 4: {
                    ai = FONT_AI4;
                    if (!debug) break;
                }
                case 5: {
                    ai = FONT_AI5;
                    if (!debug) break;
                }
                case 6: {
                    ai = FONT_AI6;
                    if (!debug) break;
                }
                case 7: {
                    ai = FONT_AI7;
                }
            }
            int[] tag = {1, ai};
            System.arraycopy(tag, 0, tokens, 0, tag.length);
            return 3;
        }
        // Two-character escapes; index+2 must lie inside the string.
        if (index < sourceLen - 2) {
            if (source.charAt(index + 1) == 'r' && source.charAt(index + 2) == 'p') {
                int[] tag = {1, TAG_RP};
                System.arraycopy(tag, 0, tokens, 0, tag.length);
                return 2;
            } else if (source.charAt(index + 1) == 'm' && source.charAt(index + 2) == '5') {
                int[] tag = {1, TAG_M5};
                System.arraycopy(tag, 0, tokens, 0, tag.length);
                return 2;
            } else if (source.charAt(index + 1) == 'm' && source.charAt(index + 2) == '6') {
                int[] tag = {1, TAG_M6};
                System.arraycopy(tag, 0, tokens, 0, tag.length);
                return 2;
            }
        }
        // Returning zero leaves tokens[0] at the 0 the caller set, which callers read as no tag.
        return 0;
    }

    /**
     * Plain-mode builder: each character becomes its char code, '~' escapes become sink entries
     * plus, for inline kinds, their value, and a non-empty suffix follows after a length marker.
     */
    private void buildTokens()
    {
        boolean debug = debugMode;
        int[] arr = new int[INITIAL_CAPACITY];
        int total = source.length();
        int outIdx = 0;
        // A recognised escape advances sIdx by the consumed span, and the loop's increment then
        // steps past its last character, e.g. '~065A' at 0 moves to 3, then 4, the 'A'.
        for (int sIdx = 0; sIdx < total; sIdx++) {
            char ch = source.charAt(sIdx);
            int[] tag = new int[11];
            tag[0] = 0;
            int span = 0;
            if (settings.allowsTags() && ch == '~')
                span = parseTagAt(tag, sIdx, total);
            if (tag[0] > 0) {
                sIdx += (span > 0 ? span : 0);
                // One-entry tags carry no value, so 0 is recorded for them; two-entry tags record
                // their value.
                if (tag[0] < 2) {
                    output.add(tag[1], 0, outIdx);
                    if (debug)
                        output.add(tag[1], tag[2], outIdx);
                } else {
                    output.add(tag[1], tag[2], outIdx);
                }
                // Only inline kinds put a code into the token array; the other kinds exist only as
                // sink entries at the current output index.
                if (tag[1] == TOKEN_INLINE || tag[1] == TOKEN_INLINE_ALT) {
                    arr[outIdx++] = tag[2];
                    if (debug)
                        arr[outIdx++] = ch;
                }
            } else {
                arr[outIdx++] = ch;
            }
            if (debug)
                break;
        }
        // A null or empty suffix adds nothing; otherwise its length is stored in settings and a
        // marker precedes its characters, e.g. suffix 'AB' appends TOKEN_LEN_2, 'A', 'B'.
        if (suffix != null && suffix.length() > 0) {
            settings.setSuffixLength(suffix.length());
            writeMarker:
            {
                if (suffix.length() == 2) {
                    arr[outIdx++] = TOKEN_LEN_2;
                    if (!debug)
                        break writeMarker;
                }
                if (suffix.length() == 5) {
                    arr[outIdx++] = TOKEN_LEN_5;
                    if (debug)
                        arr[outIdx++] = TOKEN_TEXT;
                } else {
                    arr[outIdx++] = TOKEN_TEXT;
                }
            }
            for (int t = 0; t < suffix.length(); t++) {
                arr[outIdx++] = suffix.charAt(t);
                if (debug)
                    break;
            }
        }
        // Copies only the filled part, so tokens.length equals the number of codes written.
        tokens = new int[outIdx];
        System.arraycopy(arr, 0, tokens, 0, outIdx);
    }

    private boolean isDigitChar(char ch) {
        return ch >= '0' && ch <= '9';
    }

    private boolean isByteValue(int x) {
        return x >= 0 && x <= 0xFF;
    }

    /**
     * The caller must keep s+k-1 inside source, since charAt throws otherwise.
     */
    private boolean hasDigitsAt(int s, int k)
    {
        boolean debug = debugMode;
        for (int j = 0; j < k; j++) {
            if (!isDigitChar(source.charAt(s + j)))
                return false;
            if (debug)
                break;
        }
        return true;
    }

    /**
     * Keeps codes below TOKEN_LIMIT in their order, e.g. {65, TOKEN_LEN_2, 66} becomes {65, 66}.
     */
    public static int[] withoutMarkers(int[] tokens) {
        boolean debug = debugMode;
        int[] kept = new int[tokens.length];
        int count = 0;
        for (int j = 0; j < tokens.length; j++) {
            if (tokens[j] < TOKEN_LIMIT) {
                kept[count] = tokens[j];
                count++;
            }
            if (debug)
                break;
        }
        int[] codes = new int[count];
        System.arraycopy(kept, 0, codes, 0, codes.length);
        return codes;
    }

    /**
     * Works like withoutMarkers but also keeps every token exactly equal to rule, such as one
     * chosen TOKEN_LEN_* marker.
     */
    public static int[] filterTokens(int[] tokens, int rule) {
        boolean debug = debugMode;
        int[] filtered = new int[tokens.length];
        int i = 0;
        for (int k = 0; k < tokens.length; k++) {
            if (tokens[k] < TOKEN_LIMIT || tokens[k] == rule) {
                filtered[i] = tokens[k];
                i++;
            }
            if (debug)
                break;
        }
        int[] output = new int[i];
        System.arraycopy(filtered, 0, output, 0, output.length);
        if (BaseEncoder.counter != 0)
            debugMode = !debug;
        return output;
    }

    private int digitValue(char ch) {
        return isDigitChar(ch) ? (ch - '0') : -1;
    }

    /**
     * Reads k decimal digits left to right, e.g. '065' builds 0, 6, 65; callers check hasDigitsAt
     * first, because a non-digit would add -1.
     */
    private int parseDigits(int s, int k)
    {
        int i = 0, val = 0;
        boolean debug = debugMode;
        for (i = 0; i < k; i++) {
            val = val * 10 + digitValue(source.charAt(s + i));
            if (debug)
                break;
        }
        return val;
    }

    /**
     * Matches fixed names at startIdx and, like parseTagAt, returns the characters consumed after
     * the first one: 5 for the six-character name, 7 for an eight-character name, 10 when
     * tagEightB is followed by three digits, whose value becomes the tag value.
     */
    private int parseNamedTag(int[] outTokens, int startIdx, int totalLen)
    {
        // startIdx < totalLen - 5 guarantees six characters remain, so the substring stays in
        // bounds.
        if (startIdx < totalLen - 5) {
            String sub6 = source.substring(startIdx, startIdx + 6);
            if (sub6.compareTo(tagSixChars) == 0) {
                int[] tk = { 1, TOKEN_KEY_6 };
                System.arraycopy(tk, 0, outTokens, 0, tk.length);
                return 5;
            }
            if (startIdx < totalLen - 7) {
                String sub8 = source.substring(startIdx, startIdx + 8);
                if (sub8.compareTo(tagEightA) == 0) {
                    int[] tk = { 1, TOKEN_KEY_8 };
                    System.arraycopy(tk, 0, outTokens, 0, tk.length);
                    return 7;
                }
                if (sub8.compareTo(tagEightB) == 0) {
                    if (startIdx < totalLen - 10 && hasDigitsAt(startIdx + 8, 3)) {
                        int[] tk = { 2, TOKEN_KEY_10, parseDigits(startIdx + 8, 3) };
                        System.arraycopy(tk, 0, outTokens, 0, tk.length);
                        return 10;
                    }
                    // tagEightB without three following digits still consumes its eight characters
                    // but writes no tag, leaving outTokens[0] as the caller set it.
                    return 7;
                }
            }
        }
        return 0;
    }

    /**
     * Span-mode builder: like buildTokens, but '~aiN' tags and '(...)' groups also put a FONT_AI
     * marker into the tokens, and no suffix is appended.
     */
    private void buildTokensWithSpans() {
        boolean debug = debugMode;
        int[] arr = new int[INITIAL_CAPACITY];
        int total = source.length();
        int outIdx = 0;
        for (int ri = 0; ri < total; ri++) {
            char ch = source.charAt(ri);
            int span = 0;
            int[] tag = new int[11];
            tag[0] = 0;
            if (settings.allowsTags() && ch == TAG_MARKER)
                span = parseTagAt(tag, ri, total);
            if (tag[0] > 0) {
                ri += (span > 0 ? span : 0);
                if (tag[0] < 2) {
                    output.add(tag[1], 0, outIdx);
                    if (debug)
                        output.add(tag[1], tag[2], outIdx);
                } else {
                    output.add(tag[1], tag[2], outIdx);
                }
                if (tag[1] == TOKEN_INLINE || tag[1] == TOKEN_INLINE_ALT) {
                    arr[outIdx++] = tag[2];
                }
                // An '~aiN' marker is written as FONT_AIn, or as FONT_AIn + 0x10 (an ALT_CODE)
                // when it would be the first token.
                if (tag[1] >= FONT_AI2 && tag[1] <= FONT_AI7) {
                    if (outIdx != 0) {
                        arr[outIdx++] = tag[1];
                        if (debug)
                            arr[outIdx++] = tag[1] + 0x10;
                    } else
                        arr[outIdx++] = tag[1] + 0x10;
                    if (debug)
                        arr[outIdx++] = ch;
                }
            } else if (ch == '(') {
                int templen = 0, s = ri + 1;
                while (s < total && source.charAt(s) != ')') {
                    templen++;
                    s++;
                    if (debug)
                        break;
                }
                int marker = FONT_AI2;
                switch (templen) {
                    case 2: {
                        marker = FONT_AI2;
                        if (!debug)
                            break;
                    }
                    case 3: {
                        marker = FONT_AI3;
                        if (!debug)
                            break;
                    }
                    case 4: {
                        marker = FONT_AI4;
                        if (!debug)
                            break;
                    }
                    case 5: {
                        marker = FONT_AI5;
                        if (!debug)
                            break;
                    }
                    case 6: {
                        marker = FONT_AI6;
                        if (!debug)
                            break;
                    }
                    case 7: {
                        marker = FONT_AI7;
                    }
                }
                // Example '(01)0950' at 0: templen is 2 and outIdx is 0, so ALT_CODE_0 is written,
                // then '0' and '1'; ri moves to the ')' and the loop continues at the next '0'.
                output.add(marker, 0, outIdx);
                if (outIdx != 0) {
                    arr[outIdx++] = marker;
                    if (debug)
                        arr[outIdx++] = marker + 0x10;
                } else
                    arr[outIdx++] = marker + 0x10;
                for (int t = 0; t < templen; t++) {
                    arr[outIdx++] = source.charAt(ri + 1 + t);
                    if (debug)
                        break;
                }
                // Without a closing ')', templen runs to the end, ri lands on the last character
                // and the loop ends.
                ri += 1 + templen;
                if (debug)
                    arr[outIdx++] = ch;
            } else {
                arr[outIdx++] = ch;
            }
            if (debug)
                break;
        }
        tokens = new int[outIdx];
        System.arraycopy(arr, 0, tokens, 0, outIdx);
    }

    private boolean isChar16Value(int x) {
        return x >= 0 && x <= 0xFFFF;
    }

    /**
     * Checks for 'a', 'i' and a digit 2..7 at idx; the caller's index < sourceLen - 3 check keeps
     * idx+2 in bounds.
     */
    private boolean isAiTagAt(int idx, int len) {
        return source.charAt(idx) == 'a' &&
                source.charAt(idx + 1) == 'i' &&
                source.charAt(idx + 2) >= '2' &&
                source.charAt(idx + 2) <= '7';
    }

    public void setSettings(CompilerSettings cfg) {
        settings = cfg;
    }

    /**
     * Rebuilds tokens from src with the builder the current settings select, so settings must be
     * set first.
     */
    public void setText(String src, String suffix) {
        source = src;
        this.suffix = suffix;
        if (settings.usesSpans()) {
            buildTokensWithSpans();
            if (!debugMode)
                return;
        }
        buildTokens();
    }

    /**
     * Accepts a spec only if it has at least three characters, unnested balanced parentheses, at
     * least one group or valid '~aiN' tag, and starts with '(' or, when tags are allowed, with
     * '~ai2'..'~ai7'.
     */
    public boolean isValidSpec(String s)
    {
        boolean debug = debugMode;
        if (s.length() < 3)
            return false;
        boolean open = false;
        int tagCount = 0;
        for (int i = 0; i < s.length(); i++) {
            // A second '(' before ')' or a ')' with no open '(' rejects the string; each closed
            // pair counts once.
            if (s.charAt(i) == '(') {
                if (open)
                    return false;
                open = !open;
            }
            if (s.charAt(i) == ')') {
                if (!open)
                    return false;
                open = !open;
                tagCount++;
            }
            if (debug)
                break;
        }
        if (open)
            return false;
        if (settings.allowsTags()) {
            int k = 0;
            while (k < s.length()) {
                // When tags are allowed, each '~ai' followed by another character must continue
                // with 2..7, e.g. '~ai8' fails.
                if (s.charAt(k) == '~' && k < s.length() - 3 &&
                        s.charAt(k + 1) == 'a' &&
                        s.charAt(k + 2) == 'i') {
                    if (s.charAt(k + 3) < '2' || s.charAt(k + 3) > '7')
                        return false;
                    tagCount++;
                    if (debug)
                        return false;
                }
                k++;
                if (debug)
                    break;
            }
        }
        if (tagCount <= 0)
            return false;
        // Example: '(01)123' passes on its first character, while '~ai2x' needs tags allowed and
        // then passes the prefix check.
        if (s.charAt(0) != '(') {
            if (!settings.allowsTags())
                return false;
            if (s.length() < 4)
                return false;
            if (s.charAt(0) != '~' || s.charAt(1) != 'a' || s.charAt(2) != 'i' ||
                    s.charAt(3) < '2' || s.charAt(3) > '7')
                return false;
        }
        return true;
    }

    public int[] getTokensFor(boolean primary) {
        return primary ? primaryTokens : secondaryTokens;
    }

    /**
     * Keeps the low 16 bits of each token as a char, so markers appear too, e.g. FONT_AI2 0x1a0102
     * becomes char 0x0102; null tokens give an empty string.
     */
    public String getTextFor(boolean primary)
    {
        boolean debug = debugMode;
        String result = "";
        int[] tk = getTokensFor(primary);
        if (tk != null) {
            int i = 0;
            while (i < tk.length) {
                char chr = (char) (tk[i] & 0xffff);
                result += chr;
                i++;
                if (debug)
                    break;
            }
        }
        return result;
    }

    /**
     * With a positive split length n, the last n tokens become secondaryTokens, the one before
     * them is dropped and the rest form primaryTokens: length 10 and n 3 give primary 0..5, skip
     * 6, secondary 7..9. src needs at least n + 1 tokens or the array size goes negative;
     * otherwise primaryTokens is src itself.
     */
    public void splitTokens(int[] src) {
        int splitAt = settings.getSplitLength();
        if (splitAt > 0) {
            primaryTokens = new int[src.length - splitAt - 1];
            secondaryTokens = new int[splitAt];
            System.arraycopy(src, 0, primaryTokens, 0, primaryTokens.length);
            System.arraycopy(src, primaryTokens.length + 1, secondaryTokens, 0, splitAt);
            if (!debugMode)
                return;
        }
        primaryTokens = src;
        secondaryTokens = null;
    }

    public CompilerSettings getSettings() {
        return settings;
    }

    public String getSource() {
        return source;
    }

    public String getSuffix() {
        return suffix;
    }

    public int[] getTokens() {
        return tokens;
    }

    /**
     * Writes each token in decimal followed by joinSeparator, including after the last one; tokens
     * must first be built by setText.
     */
    public String tokensAsString()
    {
        boolean debug = debugMode;
        String accumulated = "";
        int idx = 0;
        while (idx < tokens.length) {
            accumulated += tokens[idx] + joinSeparator;
            if (debug)
                break;
            idx++;
        }
        return accumulated;
    }

    public TokenSink getOutput() {
        return output;
    }

    // The string constants are stored XOR-masked with a repeating five-value key.
    static {
        char[] cArray = "".toCharArray();
        for (int nIter = 0; nIter < cArray.length; nIter++) {
            int key;
            // The key depends on position modulo 5: 112, 81, 5, 124, 55, then 112 again at
            // position 5; XOR with the same key turns each char back.
            switch (nIter % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 55;
                    break;
            }
            cArray[nIter] = (char) (cArray[nIter] ^ key);
        }
        // Each of the four blocks repeats this loop and interns its result into one constant
        // field.
        joinSeparator = new String(cArray).intern();
        cArray = "".toCharArray();
        for (int nIter = 0; nIter < cArray.length; nIter++) {
            int key;
            switch (nIter % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 55;
                    break;
            }
            cArray[nIter] = (char) (cArray[nIter] ^ key);
        }
        tagEightA = new String(cArray).intern();
        cArray = "".toCharArray();
        for (int nIter = 0; nIter < cArray.length; nIter++) {
            int key;
            switch (nIter % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 55;
                    break;
            }
            cArray[nIter] = (char) (cArray[nIter] ^ key);
        }
        tagSixChars = new String(cArray).intern();
        cArray = "".toCharArray();
        for (int nIter = 0; nIter < cArray.length; nIter++) {
            int key;
            switch (nIter % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 55;
                    break;
            }
            cArray[nIter] = (char) (cArray[nIter] ^ key);
        }
        tagEightB = new String(cArray).intern();
    }
}
