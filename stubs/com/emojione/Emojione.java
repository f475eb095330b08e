// Stand-in for Emojione's Java converter, which is not served: hands on to emoji-java.
package com.emojione;

import com.vdurmont.emoji.EmojiParser;

public class Emojione {
	/** emoji-java knows no ASCII smileys. */
	public static String shortnameToUnicode(String text, boolean convertAscii) {
		return EmojiParser.parseToUnicode(text);
	}
}
