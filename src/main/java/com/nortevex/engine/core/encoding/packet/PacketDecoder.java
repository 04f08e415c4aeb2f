/*
 * Checks a filtered int sequence against a fixed 12-element packet with a marker at index 6, and
 * turns packet ints into bar elements by reading them as text.
 */
package com.nortevex.engine.core.encoding.packet;

import com.syderix.engine.core.layout.BarElement;
import com.app.text.engine.compiler.TextCompiler;
import com.nortevex.engine.core.encoding.util.IntArrayText;

public class PacketDecoder extends BasePacket{

private static int markerIndex = 6;
private static int trailerLength = 5;
	public PacketDecoder() {
		typeCode = 45;
		enabled = true;
	}

	@Override
	public final int [ ] decode(int[] inval ) {
		// first validate the input
		inval = TextCompiler.filterTokens(inval, TextCompiler.TOKEN_LEN_5);
		// Needs exactly 12 elements (6 before the marker, the marker, 5 after) with the marker at
		// index 6. For example, length 11 returns null.
		if( inval.length != markerIndex + 1 + trailerLength ||
				inval[ markerIndex ] != TextCompiler.TOKEN_LEN_5 ) return null;
		int [] s = new int[ markerIndex + 1 + trailerLength];
		System.arraycopy(inval, 0, s, 0, s.length);
		return s;
	}
	
	@Override
	public BarElement[] parse(int[] inval, int row) {
		return toBars( IntArrayText.decodeText(inval) );
	}

}
