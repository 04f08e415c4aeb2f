package com.nortevex.engine.core.encoding.packet;

import com.syderix.engine.core.layout.BarElement;

public abstract class BasePacket {

	protected int typeCode;
	protected boolean enabled;

	public abstract int[] decode(int[] inval);

	public abstract BarElement[] parse(int[] inval, int row);

	// Each character's digit is the width in modules of the next element; the elements
	// alternate bar and space, starting with a bar.
	protected BarElement[] toBars(String widths) {
		BarElement[] bars = new BarElement[widths.length()];
		for (int i = 0; i < bars.length; i++) {
			bars[i] = new BarElement();
			bars[i].setType(i % 2);
			bars[i].setWidth(widths.charAt(i) - '0');
		}
		return bars;
	}
}
