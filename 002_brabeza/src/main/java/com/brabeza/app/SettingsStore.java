/*
 * Keeps application settings in a Properties object that is loaded lazily from a per-user file and
 * rewritten in full on each change. Callers use get and set, which check the key against a fixed
 * whitelist and turn failures into logged messages rather than exceptions. A key missing from the
 * file is filled from defaultValue on first read, and it stays in memory only until the next save.
 * The file path is built from the user's home or a fixed directory, a system property with spaces
 * removed, and a suffix, and a fallback file is renamed into place on first load.
 */
package com.brabeza.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SettingsStore {

	/**
	 * Null until the first getValue call creates and loads it, so a set must come after at least
	 * one get.
	 */
	private static Properties props = null;
	/**
	 * Latches after the first failed save inside set so that later failures stay silent; flush
	 * ignores it and warns every time.
	 */
	private static boolean saveWarned = false;

	/**
	 * Built once at class load and read by index everywhere: some entries are accepted keys, some
	 * are default values, and some are file or property names. The static block at the end reads
	 * this array, so this initializer must stay above that block.
	 */
	private static String[] stringTable = {
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars(""))
	};

	private static String dataDirName;
	private static String fileSuffix;
	public static final String fileSeparator;

	public static final String[] groupKeys;
	public static final String defaultValueOne;
	public static final String defaultValueTwo;
	public static final String defaultValueThree;
	public static final String defaultZero;
	public static int savedCount;

	/**
	 * Returns an empty string after logging an error when the key is unknown or the lookup throws,
	 * so callers never see an exception; a null key fails inside isKnownKey and ends up here too.
	 */
	public static String get(String key) {
		try {
			return getValue(key);
		} catch (Exception ex) {
			Logger.showError(StringDecoder.lookupText(stringTable[73]) + stringTable[72] + key);
			return "";
		}
	}

	/**
	 * A write failure (IOException) only produces the one-time warning; any other failure, such as
	 * an unknown key, logs an error naming the key, and nothing is rethrown.
	 */
	public static void set(String key, String value) {
		try {
			setValue(key, value);
		} catch (IOException e) {
			if (!saveWarned) {
				Logger.showWarning(StringDecoder.lookupText(stringTable[55]));
				saveWarned = true;
			}
		} catch (Exception e) {
			Logger.showError(StringDecoder.lookupText(stringTable[73]) + stringTable[72] + key);
		}
	}

	private static String getValue(String key) throws Exception {
		if (!isKnownKey(key)) {
			StringBuffer buffer = new StringBuffer(StringDecoder.lookupText(stringTable[71]));
			buffer.append(key);
			throw new Exception(buffer.toString());
		}

		// The first read creates props and tries to load the file; a load failure is ignored and
		// leaves props empty, so every key falls back to its default.
		if (props == null) {
			props = new Properties();

			try {
				load();
			} catch (IOException e) {
			}
		}

		// The default is stored in props so that later reads skip defaultValue; it reaches disk
		// only with a later save.
		if (!props.containsKey(key)) {
			loadDefault(key);
		}

		// props should be loaded by now
		return props.getProperty(key);
	}

	private static void setValue(String key, String value) throws Exception {
		if (!isKnownKey(key)) {
			throw new Exception(StringDecoder.lookupText(stringTable[71]));
		}

		// components should load their properties by now
		props.setProperty(key, value);
		// Saves the whole property set after each change, so two set calls mean two full file
		// writes.
		save();
	}

	private static boolean isKnownKey(String key) {
		// A key must appear here to be read or written at all, and it also needs a branch in
		// defaultValue to get a non-empty default, so a new setting has to be added in both
		// places.
		return key.equals(stringTable[56]) || key.equals(stringTable[63]) || key.equals(stringTable[69])
				|| key.equals(stringTable[42]) || key.equals(stringTable[52]) || key.equals(stringTable[11])
				|| key.equals(stringTable[33]) || key.equals(stringTable[68]) || key.equals(stringTable[64])
				|| key.equals(stringTable[61]) || key.equals(stringTable[58]) || key.equals(stringTable[70])
				|| key.equals(stringTable[50]) || key.equals(stringTable[37]) || key.equals(stringTable[25])
				|| key.equals(stringTable[34]) || key.equals(stringTable[3]) || key.equals(stringTable[27])
				|| key.equals(stringTable[24]) || key.equals(stringTable[7]) || key.equals(stringTable[28])
				|| key.equals(stringTable[13]) || key.equals(stringTable[67]) || key.equals(stringTable[65])
				|| key.equals(stringTable[59]) || key.equals(stringTable[62]) || key.equals(stringTable[10])
				|| key.equals(stringTable[47]) || key.equals(stringTable[1]) || key.equals(stringTable[22])
				|| key.equals(stringTable[40]) || key.equals(stringTable[18]) || key.equals(stringTable[29])
				|| key.equals(stringTable[41]) || key.equals(stringTable[19]) || key.equals(stringTable[39])
				|| key.equals(stringTable[32]) || key.equals(stringTable[21]) || key.equals(stringTable[12])
				|| key.equals(stringTable[45]) || key.equals(stringTable[5]) || key.equals(stringTable[16])
				|| key.equals(stringTable[14]) || key.equals(stringTable[51]) || key.equals(stringTable[35])
				|| key.equals(stringTable[53]) || key.equals(stringTable[20]) || key.equals(stringTable[66])
				|| key.equals(stringTable[15]) || key.equals(stringTable[57]) || key.equals(stringTable[60])
				|| key.equals(stringTable[48]) || key.equals(stringTable[26]) || key.equals(stringTable[38]);
	}

	public static String defaultValue(String key) {
		// Keys matched by no branch, and several that are matched, get an empty string. Some
		// defaults are shared: the keys at entries 41, 39 and 21 all map to entry 30, and those at
		// 19, 32 and 12 all map to entry 9.
		if ((key.equals(stringTable[52])) || (key.equals(stringTable[50]))) {
			return "";
		} else if (key.equals(stringTable[20])) {
			return stringTable[8];
		} else if (key.equals(stringTable[48])) {
			return "";
		} else if (key.equals(stringTable[42])) {
			return defaultZero;
		} else if (key.equals(stringTable[33])) {
			return "";
		} else if (key.equals(stringTable[11])) {
			// This default comes from PlatformInfo instead of a constant.
			return PlatformInfo.getDefaultPattern(false);
		} else if (key.equals(stringTable[37]) || key.equals(stringTable[24]) || key.equals(stringTable[26])
				|| key.equals(stringTable[38])) {
			return "";
		} else if (key.equals(stringTable[25])) {
			return stringTable[6];
		} else if (key.equals(stringTable[27])) {
			return defaultValueTwo;
		} else if (key.equals(stringTable[28])) {
			return defaultValueThree;
		} else if ((key.equals(stringTable[34])) || (key.equals(stringTable[3]))) {
			return "";
		} else if (key.equals(stringTable[13])) {
			return defaultValueOne;
		} else if (key.equals(stringTable[41])) {
			return stringTable[30];
		} else if (key.equals(stringTable[19])) {
			return stringTable[9];
		} else if (key.equals(stringTable[39])) {
			return stringTable[30];
		} else if (key.equals(stringTable[32])) {
			return stringTable[9];
		} else if (key.equals(stringTable[21])) {
			return stringTable[30];
		} else if (key.equals(stringTable[12])) {
			return stringTable[9];
		} else if (key.equals(stringTable[10])) {
			return stringTable[31];
		} else if (key.equals(stringTable[47])) {
			return stringTable[54];
		} else if (key.equals(stringTable[1])) {
			return stringTable[44];
		} else if (key.equals(stringTable[22])) {
			return stringTable[44];
		} else if (key.equals(stringTable[40])) {
			return stringTable[17];
		} else if (key.equals(stringTable[18])) {
			return stringTable[0];
		} else if (key.equals(stringTable[29])) {
			return "";
		} else if (key.equals(stringTable[45])) {
			return stringTable[43];
		} else if (key.equals(stringTable[5])) {
			return stringTable[46];
		} else if (key.equals(stringTable[16])) {
			return stringTable[2];
		} else if (key.equals(stringTable[14])) {
			return stringTable[49];
		} else if (key.equals(stringTable[51])) {
			return stringTable[36];
		} else if (key.equals(stringTable[35])) {
			return stringTable[4];
		} else if (key.equals(stringTable[7])) {
			return "";
		} else if (key.equals(stringTable[53])) {
			return "";
		} else if (key.equals(stringTable[15])) {
			return stringTable[23];
		} else {
			return "";
		}
	}

	static void loadDefault(String key) {
		// Assumes props already exists; getValue creates it before calling here.
		props.setProperty(key, defaultValue(key));
	}

	private static void load() throws IOException {
		String path = resolvePath(true);

		File file = new File(path);
		// When the resolved file is missing, a fallback file named by entry 79 is renamed onto the
		// resolved path if it exists.
		if(!file.exists()) {
			file = new File(stringTable[79]);
			if(file.exists()) {
				file.renameTo(new File(path));
			}
		}
		// If resolvePath returned an empty string, opening throws FileNotFoundException, which
		// getValue swallows.
		try (FileInputStream in = new FileInputStream(path)) {
			props.load(in);
		}
	}

	private static void save() throws IOException {
		// Uses the unchecked path, so the home-based location is written even when no file exists
		// there yet.
		String path = resolvePath(false);
		try (FileOutputStream out = new FileOutputStream(path)) {
			props.store(out, "");
		}
	}

	/**
	 * Forces a write of the current props; unlike set, it warns on every failure.
	 */
	public static void flush() {
		try {
			save();
		} catch (IOException e) {
			Logger.showWarning(StringDecoder.lookupText(stringTable[55]));
		}
	}

	private static String stripSpaces(String source) {
		StringBuffer sb = new StringBuffer();
		// Only the space character is dropped, not tabs or other whitespace: "My User" becomes
		// "MyUser".
		for (int i = 0, len = source.length(); i < len; i++) {
			char ch = source.charAt(i);
			if (ch != ' ') {
				sb.append(ch);
			}
		}

		return sb.toString();
	}

	/**
	 * Returns dir plus file name, where dir is the home-based directory or, if that could not be
	 * made, the fixed directory from entry 75. With checkExistingFile set and the primary file
	 * missing, an alternate file in the fixed directory is checked: if it is absent the result is
	 * an empty string, otherwise the primary path is still returned.
	 */
	private static String resolvePath(boolean checkExistingFile) {
		String winProfile = stringTable[74];

		try {
			// If the property lookup throws, the value from entry 74 is kept.
			winProfile = System.getProperty(stringTable[77]);
		} catch (Exception e) {
		}

		String userHome = ensureDirectory(System.getProperty(stringTable[76]));
		String unixDefaultDir = stringTable[75] + fileSeparator;

		String fileName = stripSpaces(winProfile) + fileSuffix;
		// An empty string from ensureDirectory signals that directory creation failed.
		String dir = (userHome.equals("") ? unixDefaultDir : userHome);

		String path = dir + fileName;

		File f = new File(path);

		if (checkExistingFile && !f.exists()) {
			f = new File(unixDefaultDir + dataDirName + fileSuffix);

			if (!f.exists()) {
				return "";
			}
		}

		return path;
	}

	private static String ensureDirectory(String userHome) {
		// Appends a subdirectory and a trailing separator to the home path. mkdir creates only
		// that last level, and a failure returns an empty string, which makes resolvePath use its
		// fixed directory.
		String dir = userHome + fileSeparator + stringTable[78] + fileSeparator;

		// make sure directory exists, create it if not, return dir path
		File f = new File(dir);
		if (!f.exists()) {
			if (f.mkdir()) {
				return dir;
			} else {
				return "";
			}
		}

		return dir;
	}

	// single-character strings get an extra mask on their only char
	private static char[] toXorChars(String source) {
		char[] chars = source.toCharArray();
		// This mask combines with the first mask of decodeStrings, so a one-char string is XORed
		// with 0x16 ^ 10 = 28 in total.
		if (chars.length == 1) {
			chars[0] ^= 0x16;
		}
		return chars;
	}

	// each char is XORed with a 5-step cycle
	private static String decodeStrings(char[] chars) {
		// Changes the given array in place and interns the result. Index 7 gives 7 % 5 = 2 and so
		// mask 119.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: {
					mask = 10;
					break;
				}
				case 1: {
					mask = 104;
					break;
				}
				case 2: {
					mask = 119;
					break;
				}
				case 3: {
					mask = 126;
					break;
				}
				default: {
					mask = 22;
					break;
				}
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static {
		dataDirName = decodeStrings(toXorChars(""));
		fileSuffix = decodeStrings(toXorChars(""));
		// fileSeparator must be set here before any path is resolved, since both resolvePath and
		// ensureDirectory concatenate it.
		fileSeparator = System.getProperty(decodeStrings(toXorChars("")));
		// Copies four entries of stringTable, which is already filled because its field
		// initializer runs first.
		groupKeys = new String[]{stringTable[67], stringTable[65], stringTable[59], stringTable[62]};
		defaultValueOne = StringDecoder.lookupText(decodeStrings(toXorChars("")));
		defaultValueTwo = StringDecoder.lookupText(decodeStrings(toXorChars("")));
		defaultValueThree = StringDecoder.lookupText(decodeStrings(toXorChars("")));
		// Produces the string "0", which defaultValue returns for the key at entry 42.
		defaultZero = Integer.toString(0);
	}
}
