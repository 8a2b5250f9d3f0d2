/*
 * Gathers application-wide helpers: path building from the install directory, small Swing widget
 * factories, file export, URL opening, license-state checks, and startup setup of look and feel,
 * locale and fonts. Most text used at runtime comes from a static string table that is built once
 * at class load by passing each entry through scrambleChars and then unscrambleString.
 * initLookAndFeel and applyFonts set static state (scale, supported locales, the chosen font) that
 * later getters read, so they must run before getScale, isSupportedLocale or getFont give their
 * set values. loadFrom, called as a SettingsListener, refreshes the excluded-ID list and partial
 * flag from a project.
 */
package com.brabeza.app;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.UIManager;

import net.roydesign.mac.MRJAdapter;

import com.brabeza.ProjectException;
import com.brabeza.ProjectContext;

/**
 * This exposes application-level varaibles.
 */
public class AppSupport implements SettingsListener
{
	public static final Color backgroundColor = Color.lightGray;
	public static final Color accentColor = Color.blue;

	/**
	 * Stays null until applyFonts runs; getFont returns whatever was last assigned here.
	 */
	private static Font font = null;

	/**
	 * Multiplier for sizes; 1.0 by default, set to 1.2 by initLookAndFeel when getLaunchMode is
	 * not 0.
	 */
	private static float scale = 1.0f;

	// Obfuscated string table.
	private static String[] strings = {unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")),
			unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))};

	/**
	 * Always ends with Config.SEPARATOR, so getLocaleDir can append the locale folder directly
	 * after it.
	 */
	private static final String baseDir =
		unscrambleString(scrambleChars("")) + Config.SEPARATOR;

	/**
	 * Filled by initLookAndFeel; each call adds the six locales again, which only creates
	 * duplicates and does not change what isSupportedLocale returns.
	 */
	private static Vector supportedLocales = new Vector();

	/**
	 * Replaced wholesale by loadFrom; isUnlisted checks membership using boxed Integer values, so
	 * the list must hold Integer objects to match.
	 */
	private static ArrayList excludedIds = new ArrayList();

	private static boolean partialFlag = false;

	public static float getScale() {
		return AppSupport.scale;
	}

	protected static void setScale(float scale) {
		AppSupport.scale = scale;
	}

	/**
	 * For example, with scale 1.2 an input of 10 gives 12.
	 */
	public static float scaleBy(float x) {
		return x * AppSupport.scale;
	}

	/**
	 * Crop last part of the path.
	 * @param path - file path.
	 * @param withSeparator - If true, this method returns path including 
	 * last path separator.
	 */
	public static String parentPath(String path, boolean withSeparator)
	{
		try
		{
			// With no separator, lastIndexOf gives -1 and substring(0, -1) throws; the catch turns
			// that, and a null path, into an empty string.
			int p = path.lastIndexOf(Config.SEPARATOR);
			return path.substring(0, p)
				+ (withSeparator ? Config.SEPARATOR : "");
		}
		catch (Exception e)
		{
			return "";
		}
	}
	
	/** 
	 * Extracts file name from the path.
	 */
	public static String fileName(String path)
	{
		// Returns the text after the last separator, or an empty string when the path has no
		// separator.
		int p = path.lastIndexOf(Config.SEPARATOR);
		if (p > -1)
		{
			String result = path.substring(
				p + 1, path.length());
			while (result.endsWith(""))
			{
				result = result.substring(0, result.length() - 1);
			}
			return result;
		}
		return "";
	}
	
	public static JButton createButton(String text, ActionListener listener)
	{
		JButton button = new JButton(text);
		// Setting the action command to the label lets one listener shared by several buttons tell
		// them apart through getActionCommand.
		button.setActionCommand(text);
		button.addActionListener(listener);
		return button;
	}	
	
	public static Component horizontalGap()
	{
		// A fixed 5-pixel horizontal gap; verticalGap below gives 10 pixels.
		return horizontalStrut(5);
	}
	
	public static Component horizontalStrut(int space)
	{
		return Box.createRigidArea(new Dimension(space, 0));
	}
	
	public static Component verticalGap()
	{
		return verticalStrut(10);
	}
	
	public static Component verticalStrut(int space)
	{
		return Box.createRigidArea(new Dimension(0, space));
	}

	public static String getDataDir()
	{
		// Both data and base directories are relative to the install directory reported by
		// AppContext, with a table entry appended.
		return AppContext.getInstallDir() + strings[69];
	}
	
	public static String getBaseDir()
	{
		return AppContext.getInstallDir() + strings[6];
	}
	
	/**
	 * Gets path where language specific files are.
	 */
	public static String getLocaleDir()
	{
		// The folder defaults to entry 66 and is replaced for English (US, plain, UK), French
		// (plain, Canada) or German default locales.
		String result = System.getProperty(strings[61]);
		String localeFolder = strings[66];
		Locale locale = Locale.getDefault();
		if (locale.equals(Locales.ENGLISH_US)
			|| locale.equals(Locales.ENGLISH)
			|| locale.equals(Locales.ENGLISH_UK))
		{
			localeFolder = strings[64];
		}
		else if (locale.equals(Locales.FRENCH)
			|| locale.equals(Locales.FRENCH_CANADA))
		{
			localeFolder = strings[62];
		}
		else if (locale.equals(Locales.GERMAN))
		{
			localeFolder = strings[60];
		}
		String separator = "";
		// A separator is added only when the property value lacks a trailing one, so the path
		// never contains two in a row at this point.
		if (!result.endsWith(Config.SEPARATOR))	separator = Config.SEPARATOR;
		// The result is entry 63, the property value, baseDir, the locale folder, entry 65 and a
		// trailing separator, in that order.
		return strings[63] + result + separator + AppSupport.baseDir
			+ localeFolder + Config.SEPARATOR + strings[65]
			+ Config.SEPARATOR;
	}

	public static String getLogDir()
	{
		// validateState reads its license data from this path.
		return AppSupport.getBaseDir() + strings[70];
	}

	public static String getStateFile() {
		return AppSupport.getBaseDir() + strings[5];
	}

	public static boolean isStateFileReadable() {
		try
		{
			// Opening and closing a reader is the readability test; any exception, such as a
			// missing file or denied access, yields false.
			new FileReader(AppSupport.getStateFile()).close();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public static boolean isUnlisted(int targetId)
	{
		// True when the ID is absent from the excluded list, including when the list is empty.
		return !AppSupport.excludedIds.contains(targetId);
	}

	public static boolean isPartialFlagSet()
	{
		return AppSupport.partialFlag;
	}

	public void loadFrom(ProjectContext project) {
		// Resetting first means a null project leaves an empty list and the flag false.
		AppSupport.excludedIds.clear();
		AppSupport.partialFlag = false;
		if (null != project)
		{
			AppSupport.excludedIds = project.getFieldIds();
			AppSupport.partialFlag = project.isFlagged();
		}
	}

	public static void exportFile()
	{
		JFileChooser fc = new JFileChooser();
		BaseOption filter = new ConfigOption();

		// The chooser opens in the last remembered location only when one was stored and is
		// non-empty.
		String folder = SettingsStore.get(strings[71]);
		if (null != folder && folder.length() > 0)
		{
			File defaultDir = new File(folder);
			fc.setCurrentDirectory(defaultDir);
		}

		fc.setFileFilter(filter);

		// Cancelling or closing the dialog exits without saving anything or touching the document.
		if (fc.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		String path = fc.getSelectedFile().getAbsolutePath();
		// Stores the selected file's path, not its parent folder, under the same key that seeds
		// the next dialog.
		SettingsStore.set(strings[71],
			fc.getSelectedFile().getPath());

		// The filter's extension is appended when the typed name lacks it.
		if (!filter.hasExtension(path))
			path += filter.getExtension();
			
		// Without an open document the method returns quietly after saving the chosen location.
		if (null != AppContext.getDocument())
		{
			AppContext.lockUi();
			try
			{
				AppContext.lockUi();
				AppContext.getDocument()
					.write(path);
				Logger.showInfo(
					StringDecoder.lookupText(strings[72]) + path);
			}
			catch (ProjectException ex)
			{
				Logger.showAlert(30,
					StringDecoder.lookupText(strings[73]));
			}
			// Reached whether the write succeeded or raised a ProjectException, so the UI is
			// released on both outcomes.
			AppContext.unlockUi(true);
		}
	}
	
	/**
	 * Replaces each space with a replacement string.
	 */
	public static String encodeSpaces(String contents)
	{
		StringBuffer sb = new StringBuffer();
		int steps = contents.length();
		for (int i = 0; i < steps; i++)
		{
			char ch = contents.charAt(i);
			// Each space becomes table entry 68 and every other character is copied as is; an
			// empty input gives an empty result.
			if (ch == ' ')
			{
				sb.append(strings[68]);
			}
			else
			{
				sb.append(ch);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Opens Web page. 
	 * @param url - page address.
	 * @return false only if the browser launcher failed.
	 */
	public static boolean openUrl(String url)
	{
		// On Mac OS the MRJ adapter is used and the method returns from this branch either way,
		// never falling through to BrowserLauncher.
		if (AppSupport.isMacOs())
		{
			try
			{
				MRJAdapter.openURL(url);
				return true;
			}
			catch (IOException ex)
			{
				// Failure is reported three ways: a stack trace, a log entry at level 20, and an
				// error dialog holding the looked-up text and the exception message.
				ex.printStackTrace();						
				Logger.log(
					20,
					strings[0]);							
				Logger.showError(
					StringDecoder.lookupText(strings[0]) + strings[1]
					+ ex.getMessage());
				return false;
			}
		}
		try
		{
			BrowserLauncher.openURL(url);
			return true;
		}
		catch (IOException ex)
		{
			ex.printStackTrace();						
			Logger.log(
				20,
				strings[0]);							
			Logger.showError(
				StringDecoder.lookupText(strings[0]) + strings[1]
				+ ex.getMessage());
		}
		return false;
	}

	static boolean validateState(
		boolean checkCloud, int feature, boolean verbose)
	{
		String log = "";
		
		// Checks run in a fixed order: cloud, file existence, feature, expiry, tampering; the
		// first failing check decides the result.
		if (checkCloud)
		{
			// With verbose false the short-circuit returns false without showing a message; with
			// verbose true the result is whatever StateMessages.show returns.
			return verbose &&
				StateMessages.show(4);
		}
		else if (!LicenseChecker.fileExists(
			AppSupport.getLogDir()))
		{
			return verbose &&
				StateMessages.show(1);
		}
		// A read failure is treated as empty content, which then goes through the feature check.
		try
		{
			log = LicenseChecker.readFile(
				AppSupport.getLogDir());
		}
		catch (Exception ex)
		{
			// an unreadable file is checked as empty
			log = "";
		}
		
		if (!LicenseChecker.hasFeature(log, feature))
		{
			return verbose &&
				StateMessages.show(2);
		}
		else if (LicenseChecker.isExpired(log))
		{
			return verbose &&
				StateMessages.show(3);
		}
		else if (LicenseChecker.isTampered(log))
		{
			return verbose &&
				StateMessages.show(7);
		}
		// True only when the file exists and passes the feature, expiry and tamper checks.
		return true;
	}

	public static int getLaunchMode() {
		// Mode 0 drives look-and-feel and locale setup in initLookAndFeel; mode 1 makes
		// ScanTableModel scale its column widths.
		if (System.getProperty(strings[67]).equals("")) {
			return 0;
		}
		return 1;
	}

	public static boolean isMacOs()
	{
		// Compares the lowercased system property against a prefix from the table.
		return System.getProperty(strings[4]).toLowerCase()
			.startsWith(strings[3]);
	}

	public static boolean isSystemLookAndFeel()
	{
		// Both conditions must hold: running on Mac OS and the installed look and feel's class
		// equal to the platform's system look and feel class.
		boolean result = AppSupport.isMacOs()
			&& UIManager.getSystemLookAndFeelClassName()
				.equals(
					UIManager.getLookAndFeel()
						.getClass()
						.getName());
		return result;
	}

	static String readPreferenceFile()
	{
		// At most 80 characters are read, in a single read call; anything beyond that is ignored.
		char[] chars = new char[80];
		
		int length;
		try (FileReader reader = new FileReader(strings[2]))
		{
			// read returns -1 for an empty file, which Math.max below clamps to 0 so the result is
			// an empty string.
			length = reader.read(chars);
		}
		catch (Exception ex)
		{
			return "";
		}
		
		// Surrounding whitespace, such as a trailing newline, is trimmed before the preference is
		// compared.
		return (new String(chars, 0, Math.max(length, 0))).trim();
	}

	/**
	 * Setup user interface and l10n parameters.
	 */
	static void initLookAndFeel()
	{
		// This property is set on every launch mode, before any branch.
		System.setProperty(strings[76],
			strings[79]);

		// Any exception while setting the look and feel or locale is shown as an error and the
		// rest of startup continues.
		if (getLaunchMode() == 0) {
			// Setup look and feel and locale.
			try
			{
				UIManager.setLookAndFeel(AppContext.getLookAndFeelClassName());

				String preference =
					AppSupport.readPreferenceFile();
				// An unrecognised preference, or an empty one from a failed read, leaves the
				// current default locale in place.
				if (preference.compareTo(strings[80]) == 0)
				{
					Locale.setDefault(Locales.ENGLISH_US);
				}
				else if (preference.compareTo(
					strings[78]) == 0)
				{
					Locale.setDefault(Locales.FRENCH);
				}
				else if (preference.compareTo(
					strings[77]) == 0)
				{
					Locale.setDefault(Locales.GERMAN);
				}
				else
				{
					Locale.setDefault(Locale.getDefault());
				}
			}
			catch (Exception ex)
			{
				Logger.showError(ex.getMessage());
			}
		}
		else
		{
			// In mode 1 no look and feel or locale is set; only the scale changes, so
			// ScanTableModel widths grow by 20 percent.
			AppSupport.setScale(1.2f);
		}

		// These six locales are the full set isSupportedLocale accepts.
		AppSupport.supportedLocales.add(Locales.ENGLISH);
		AppSupport.supportedLocales.add(Locales.ENGLISH_US);
		AppSupport.supportedLocales.add(Locales.ENGLISH_UK);
		AppSupport.supportedLocales.add(Locales.FRENCH);
		AppSupport.supportedLocales.add(Locales.FRENCH_CANADA);
		AppSupport.supportedLocales.add(Locales.GERMAN);

		// The Mac-only property is set after the locale list, regardless of launch mode.
		if (AppSupport.isMacOs())
		{
			System.setProperty(
				strings[75],
				strings[74]);
		}
	}

	/**
	 * Tests application is running in supported locale
	 */
	public static boolean isSupportedLocale()
	{
		return AppSupport.supportedLocales
			.contains(Locale.getDefault());
	}

	static void applyFonts(AppContext context)
	{
		Locale locale = Locale.getDefault();
		// The size of this default font is reused for every replacement font, so only the family
		// changes.
		Font defaultFont = (Font)UIManager.get(strings[36]);
		try {
			// This first assignment is the fallback kept when none of the candidate families below
			// is installed.
			AppSupport.font = new Font(strings[25], Font.PLAIN, defaultFont.getSize());
		} catch (Exception ex) {
			AppSupport.font = new Font(strings[15], Font.PLAIN, defaultFont.getSize());
		}
		String[] selectedNames = null;
		// Family names are requested in US form so they can be compared with the fixed candidate
		// names.
		String[] names = GraphicsEnvironment.getLocalGraphicsEnvironment()
			.getAvailableFontFamilyNames(Locale.US);
		// Each branch lists candidates in priority order, and entry 25 comes first in every list.
		if (locale.equals(Locales.JAPANESE) || locale.equals(Locales.JAPANESE_JAPAN)) {
			selectedNames = new String[] {strings[25],
				strings[52], strings[55], strings[26]};
		} else if (locale.equals(Locales.CHINESE)
			|| locale.equals(Locales.CHINESE_CHINA)
			|| locale.equals(Locales.CHINESE_TAIWAN)) {
			selectedNames = new String[] {strings[25],
				strings[9], strings[37], strings[7]};
		} else if (locale.equals(Locales.KOREAN)
			|| locale.equals(Locales.KOREAN_KOREA)) {
			selectedNames = new String[] {strings[25],
				strings[45], strings[14], strings[53]};
		} else if (
			locale.equals(Locales.THAI)
				|| locale.equals(Locales.THAI_THAILAND)) {
			selectedNames = new String[] {strings[25],
				strings[59], strings[32], strings[43]};
		} else {
			selectedNames = new String[] {strings[25],
				strings[15]};
		}
		// The first candidate found among installed families wins; for example, if only the third
		// Korean candidate is installed, that one is chosen.
		for (String name : selectedNames) {
			if (StringDecoder.indexOf(names, name) > -1) {
				AppSupport.font = new Font(name, Font.PLAIN,
					defaultFont.getSize());
				break;
			}
		}
		// The same font is installed under every listed UIManager key so components created
		// afterwards pick it up.
		UIManager.put(strings[38], AppSupport.font);
		UIManager.put(strings[28], AppSupport.font);
		UIManager.put(strings[31], AppSupport.font);
		UIManager.put(strings[36], AppSupport.font);
		UIManager.put(strings[40], AppSupport.font);
		UIManager.put(strings[21], AppSupport.font);
		UIManager.put(strings[33], AppSupport.font);
		UIManager.put(strings[44], AppSupport.font);
		UIManager.put(strings[19], AppSupport.font);
		UIManager.put(strings[39], AppSupport.font);
		UIManager.put(strings[30], AppSupport.font);
		UIManager.put(strings[22], AppSupport.font);
		UIManager.put(strings[11], AppSupport.font);
		UIManager.put(strings[8], AppSupport.font);
		UIManager.put(strings[54], AppSupport.font);
		UIManager.put(strings[51], AppSupport.font);
		UIManager.put(strings[57], AppSupport.font);
		UIManager.put(strings[48], AppSupport.font);
		UIManager.put(strings[41], AppSupport.font);
		UIManager.put(strings[20], AppSupport.font);
		UIManager.put(strings[13], AppSupport.font);
		UIManager.put(strings[56], AppSupport.font);
		UIManager.put(strings[47], AppSupport.font);
		UIManager.put(strings[50], AppSupport.font);
		UIManager.put(strings[34], AppSupport.font);
		UIManager.put(strings[58], AppSupport.font);
		UIManager.put(strings[35], AppSupport.font);
		UIManager.put(strings[42], AppSupport.font);
		UIManager.put(strings[24], AppSupport.font);
		UIManager.put(strings[23], AppSupport.font);
		UIManager.put(strings[18], AppSupport.font);
		UIManager.put(strings[17], AppSupport.font);
		UIManager.put(strings[46], AppSupport.font);
		UIManager.put(strings[12], AppSupport.font);
		UIManager.put(strings[29], AppSupport.font);
		UIManager.put(strings[27], AppSupport.font);
		UIManager.put(strings[16], AppSupport.font);
		UIManager.put(strings[49], AppSupport.font);
		UIManager.put(strings[10], AppSupport.font);
		// The application context and ProjectContext both receive the font, the latter only by
		// family name.
		context.setFont(AppSupport.font);

		ProjectContext.setSharedValue(AppSupport.font
			.getName());
	}

	/**
	 * Accesses the font chosen on the startup for the current locale.
	 */
	public static Font getFont() {
		return AppSupport.font;
	}

	/**
	 * First step of decoding a string table entry:
	 * entries shorter than two characters get their first character flipped.
	 */
	private static char[] scrambleChars(String chars)
	{
		// Only a one-character input changes here; empty input and input of two or more characters
		// are returned as their arrays.
		char[] contentsChars = chars.toCharArray();
		int length;
		// The loop body runs once: lengths 0 and 2 or more return, and length 1 leaves the loop
		// because the condition requires zero.
		do
		{
			length = contentsChars.length;
			if (length >= 2 || length == 0)
				return contentsChars;
		}
		while (length == 0);
		// The XOR with 0x7c happens in place on the array that unscrambleString receives next.
		contentsChars[0] ^= 0x7c;
		return contentsChars;
	}

	/**
	 * Second step of decoding a string table entry:
	 * each character is XORed with a five-value rolling key.
	 */
	private static String unscrambleString(char[] contents)
	{
		int i = 0;
		while (i < contents.length)
		{
			char ch = contents[i];
			int c;
			// The key cycles every five characters by index; for example index 7 gives 7 % 5 = 2
			// and uses 30.
			switch (i % 5)
			{
			case 0:
				c = 1;
				break;
			case 1:
				c = 11;
				break;
			case 2:
				c = 30;
				break;
			case 3:
				c = 59;
				break;
			default:
				c = 0x7c;
			}
			contents[i] = (char)(ch ^ c);
			i++;
		}
		// The array is changed in place, and the resulting string is interned so equal table
		// entries share one instance.
		return new String(contents).intern();
	}
}
