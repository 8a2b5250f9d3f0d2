/*
 * Supplies one option whose single extension and description come from two keys built once in the
 * static block, which runs before any constructor call. The constructor fills the inherited
 * extensions field, and getDescription turns the first key into display text through
 * StringDecoder.
 */
package com.brabeza.app;

public class ConfigOption extends BaseOption {
	private static String[] settingKeys;

	public ConfigOption() {
		extensions = new String[] { settingKeys[1] };
	}

	@Override
	public String getDescription() {
		return StringDecoder.lookupText(settingKeys[0]);
	}

	static {
		// both strings are stored masked; each char is XORed with a 5-step cycle
		String[] strings = new String[2];
		String[] masked = { "", "" };
		// Each masked entry is decoded separately into the same index of strings, so index 0 feeds
		// getDescription and index 1 feeds extensions.
		for (int n = 0; n < masked.length; n++) {
			char[] chars = masked[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				// The mask depends on the char position mod 5; position 8 gives 8 % 5 = 3 and so
				// mask 57.
				switch (i % 5) {
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 117;
					break;
				case 2:
					mask = 55;
					break;
				case 3:
					mask = 57;
					break;
				default:
					mask = 26;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			strings[n] = new String(chars).intern();
		}
		settingKeys = strings;
	}
}
