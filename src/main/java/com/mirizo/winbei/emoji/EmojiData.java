/*
 * Holds the emoji panel's two tables: FACES, taken from SmileyParser.emojiResIds, and faceNames,
 * filled once in a static block. Both are indexed alike, so one face index from the panel picks
 * both its drawable and its text.
 */
package com.mirizo.winbei.emoji;

import com.mirizo.winbei.util.SmileyParser;

/**
 * The faces of the emoji panel. FACES are the emoji drawables, named by their code point, and
 * faceNames the text a face inserts: the emoji character of the same code point.
 */
public class EmojiData {

	private static final int[] CODE_POINTS = { 0x1f601, 0x1f602, 0x1f603, 0x1f604, 0x1f609,
			0x1f60a, 0x1f60c, 0x1f60d, 0x1f60f, 0x1f612, 0x1f613, 0x1f614, 0x1f616, 0x1f618,
			0x1f61a, 0x1f61c, 0x1f61d, 0x1f61e, 0x1f620, 0x1f621, 0x1f62a, 0x1f62d, 0x1f630,
			0x1f631, 0x1f632, 0x1f633, 0x1f637, 0x1f697, 0x2600, 0x2614, 0x2615, 0x26a1, 0x270a,
			0x270c, 0x2764, 0x1f319, 0x1f31f, 0x1f339, 0x1f33b, 0x1f37a, 0x1f444, 0x1f44a, 0x1f44c,
			0x1f44d, 0x1f44e, 0x1f44f, 0x1f48e, 0x1f4a3 };

	/**
	 * Same order as CODE_POINTS.
	 */
	public static final int[] FACES = SmileyParser.emojiResIds;

	public static final String[] faceNames = new String[CODE_POINTS.length];

	static {
		for (int i = 0; i < CODE_POINTS.length; i++) {
			// Character.toChars yields two chars for code points above U+FFFF and one for the
			// rest, so faceNames entries have length 1 or 2.
			faceNames[i] = new String(Character.toChars(CODE_POINTS[i]));
		}
	}
}
