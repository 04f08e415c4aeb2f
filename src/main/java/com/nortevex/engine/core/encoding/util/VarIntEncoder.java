package com.nortevex.engine.core.encoding.util;

public class VarIntEncoder {

	public VarIntEncoder() {
	}

	/**
	 * Returns one, two or three values depending on magnitude; negative input and values of one
	 * million or more give null.
	 */
	public static int[] encode(int val) {
		if (val < 0)
			return null;

		if (val < 128)
			return new int[] { val };
		else if (val < 16384) {
			// Example: 300 becomes {0x81, 0x2C}, the high bits with the top flag set, then the low
			// byte.
			return new int[] { (val & 037400) >> 8 | 0200, val & 0377 };
		} else if (val < 1000000)
			// Example: 70000 becomes {0xC1, 0x11, 0x70}, bits 16 to 20 under the flag bits 110, then
			// two bytes.
			return new int[] { (val & 07600000) >> 16 | 0300,
					(val & 0177400) >> 8, val & 0377 };
		else
			return null;
	}

}
