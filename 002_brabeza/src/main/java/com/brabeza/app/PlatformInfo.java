/*
 * Keeps a fixed list of 19 date patterns, each with an alternate variant, and formats dates with
 * them. The static initializer creates all 19 DateFormatEntry objects in index order. Some
 * patterns are assembled from stored pieces joined by a separator read from SettingsStore, and the
 * rest are read whole. refreshFormats rereads the separator and replaces only the assembled
 * entries, so a changed setting takes effect; formatAll calls it before formatting. Callers choose
 * the variant, or, in the short and long formatters, a SettingsStore value chooses it.
 */
package com.brabeza.app;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class PlatformInfo {
    /**
     * Each pair is stored in formats at the index given when its DateFormatEntry is made, which
     * need not follow the name; for example tertiaryPattern sits at 8 and duodenaryPattern at 12.
     */
    public static String primaryPattern;
    public static String primaryPatternAlt;
    public static String secondaryPattern;
    public static String secondaryPatternAlt;
    public static String timePattern;
    public static String timePatternAlt;
    public static String quinaryPattern;
    public static String quinaryPatternAlt;
    public static String senaryPattern;
    public static String senaryPatternAlt;
    public static String septenaryPattern;
    public static String septenaryPatternAlt;
    public static String octonaryPattern;
    public static String octonaryPatternAlt;
    public static String nonaryPattern;
    public static String nonaryPatternAlt;
    public static String tertiaryPattern;
    public static String tertiaryPatternAlt;
    public static String quaternaryPattern;
    public static String quaternaryPatternAlt;
    public static String denaryPattern;
    public static String denaryPatternAlt;
    public static String undenaryPattern;
    public static String duodenaryPattern;
    public static String duodenaryPatternAlt;
    public static String tridenaryPattern;
    public static String quattuordenaryPattern;
    public static String quindenaryPattern;
    public static String quindenaryPatternAlt;
    public static String sexdenaryPattern;
    public static String sexdenaryPatternAlt;
    public static String septendenaryPattern;
    public static String octodenaryPattern;
    public static String octodenaryPatternAlt;
    /**
     * Holds entries 0 to 18, one per index; the static initializer fills it with add, and
     * refreshFormats relies on those slots existing when it calls set.
     */
    private static ArrayList formats = new ArrayList(19);
    /**
     * Read from SettingsStore under encodedStrings[6] and placed between the pieces of entries 0,
     * 1, 8, 9, 12, 16 and 18.
     */
    private static String separator;
    /**
     * By their use below, 0 and 1 are SettingsStore keys, 6 is the separator key and the rest are
     * pattern pieces; declared above the static block so it is filled before that block reads it,
     * as static initializers run in source order.
     */
    private static String[] encodedStrings = new String[]{xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))};

    /**
     * Rebuilds the seven separator-based entries with the current separator; the other twelve stay
     * as built at class load.
     */
    static void refreshFormats() {
        int flag = SettingsStore.savedCount;
        separator = SettingsStore.get(encodedStrings[6]);
        // With separator "/" and pieces A, B, C at 8, 9, 5, the pattern is A/B/C and the alternate
        // B/A/C.
        primaryPattern = encodedStrings[8] + separator + encodedStrings[9] + separator + encodedStrings[5];
        primaryPatternAlt = encodedStrings[9] + separator + encodedStrings[8] + separator + encodedStrings[5];
        // set replaces the slot in place, so indexes and list size do not change.
        formats.set(0, new DateFormatEntry(primaryPattern, primaryPatternAlt, 0));
        secondaryPattern = encodedStrings[8] + separator + encodedStrings[9] + separator + encodedStrings[4];
        secondaryPatternAlt = encodedStrings[9] + separator + encodedStrings[8] + separator + encodedStrings[4];
        formats.set(1, new DateFormatEntry(secondaryPattern, secondaryPatternAlt, 1));
        tertiaryPattern = encodedStrings[7] + separator + encodedStrings[9] + separator + encodedStrings[5];
        tertiaryPatternAlt = encodedStrings[2] + separator + encodedStrings[8] + separator + encodedStrings[5];
        formats.set(8, new DateFormatEntry(tertiaryPattern, tertiaryPatternAlt, 8));
        quaternaryPattern = encodedStrings[7] + separator + encodedStrings[9] + separator + encodedStrings[4];
        quaternaryPatternAlt = encodedStrings[2] + separator + encodedStrings[8] + separator + encodedStrings[4];
        formats.set(9, new DateFormatEntry(quaternaryPattern, quaternaryPatternAlt, 9));
        duodenaryPattern = encodedStrings[8] + separator + encodedStrings[9];
        duodenaryPatternAlt = encodedStrings[9] + separator + encodedStrings[8];
        formats.set(12, new DateFormatEntry(duodenaryPattern, duodenaryPatternAlt, 12));
        sexdenaryPattern = encodedStrings[7] + separator + encodedStrings[9];
        sexdenaryPatternAlt = encodedStrings[2] + separator + encodedStrings[8];
        formats.set(16, new DateFormatEntry(sexdenaryPattern, sexdenaryPatternAlt, 16));
        octodenaryPattern = encodedStrings[8] + separator + encodedStrings[9] + separator + encodedStrings[3];
        octodenaryPatternAlt = encodedStrings[9] + separator + encodedStrings[8] + separator + encodedStrings[3];
        formats.set(18, new DateFormatEntry(octodenaryPattern, octodenaryPatternAlt, 18));
        // When SettingsStore.savedCount is nonzero, AppContext.guardCount is incremented.
        if (flag != 0) {
            AppContext.guardCount += 1;
        }

    }

    /**
     * Returns the requested variant of one entry, or secondaryPattern if that slot holds null; an
     * index outside 0 to 18 makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public static String getPattern(int index, boolean alternate) {
        DateFormatEntry entry = (DateFormatEntry) formats.get(index);
        return null != entry ? entry.getFormat(alternate) : secondaryPattern;
    }

    /**
     * After a refresh, returns one string per entry in index order; if savedCount is nonzero the
     * loop breaks before adding any, so the Vector is empty.
     */
    public static Vector formatAll(Date date, boolean alternate) {
        int flag = SettingsStore.savedCount;
        refreshFormats();
        Vector formatted = new Vector();
        Iterator iterator = formats.iterator();

        while (iterator.hasNext()) {
            DateFormatEntry entry = (DateFormatEntry) iterator.next();
            if (flag != 0)
                break;
            formatted.add(formatWith(date, entry, alternate));
            if (flag != 0)
                break;
        }

        return formatted;
    }

    /**
     * Makes a new SimpleDateFormat on each call; pattern text it cannot parse makes the
     * constructor throw IllegalArgumentException.
     */
    private static String formatWith(Date date, DateFormatEntry entry, boolean alternate) {
        SimpleDateFormat formatter = new SimpleDateFormat(entry.getFormat(alternate));
        String text = formatter.format(date);
        return text;
    }

    /**
     * Returns the index of the first entry whose alternate or primary variant equals pattern
     * exactly, or -1; with savedCount nonzero it returns 1 or 0 from the first entry's alternate
     * alone.
     */
    public static int indexOfPattern(String pattern) {
        int flag = SettingsStore.savedCount;
        Iterator iterator = formats.iterator();

        while (iterator.hasNext()) {
            DateFormatEntry entry = (DateFormatEntry) iterator.next();
            boolean matches = pattern.equals(entry.getFormat(true));
            if (flag != 0)
                return matches ? 1 : 0;

            if (matches || pattern.equals(entry.getFormat(false)))
                return entry.getIndex();

            if (flag != 0)
                break;
        }

        return -1;
    }

    /**
     * Reads entry 1 without refreshing, so the separator is the one from class load or the last
     * refreshFormats.
     */
    public static String getDefaultPattern(boolean alternate) {
        DateFormatEntry entry = (DateFormatEntry) formats.get(1);
        return entry.getFormat(alternate);
    }

    /**
     * The pattern is read directly from SettingsStore under encodedStrings[1], not taken from the
     * list.
     */
    public static String formatDateOnly(Date date) {
        String pattern = SettingsStore.get(encodedStrings[1]);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String text = formatter.format(date);
        return text;
    }

    public static String formatShortDate(Date date) {
        // The setting under encodedStrings[0] is compared with a fixed literal, and a match
        // selects the alternate variant of entry 1.
        boolean alternate = SettingsStore.get(encodedStrings[0]).equals("");
        SimpleDateFormat formatter = new SimpleDateFormat(getPattern(1, alternate));
        String text = formatter.format(date);
        return text;
    }

    /**
     * Chooses the variant the same way as formatShortDate, but from entry 12, which has two pieces
     * and one separator.
     */
    public static String formatLongDate(Date date) {
        int flag = SettingsStore.savedCount;
        String setting = SettingsStore.get(encodedStrings[0]);
        SimpleDateFormat formatter = new SimpleDateFormat(getPattern(12, setting.equals("")));
        String text = formatter.format(date);
        // If AppContext.guardCount is nonzero, savedCount becomes one more than its value on
        // entry.
        if (AppContext.guardCount != 0)
            SettingsStore.savedCount = flag + 1;

        return text;
    }

    /**
     * Returns a new formatter for the same entry-1 variant as formatShortDate; since
     * SimpleDateFormat is not thread-safe, each caller gets its own.
     */
    public static SimpleDateFormat createFormatter() {
        String setting = SettingsStore.get(encodedStrings[0]);
        SimpleDateFormat formatter = new SimpleDateFormat(getPattern(1, setting.equals("")));
        return formatter;
    }

    public static String formatDefault(Date date) {
        SimpleDateFormat formatter = createFormatter();
        String text = formatter.format(date);
        return text;
    }

    static {
        // Builds the same separator-based patterns as refreshFormats, reads the others whole, and
        // then adds all 19 entries at increasing indexes.
        separator = SettingsStore.get(encodedStrings[6]);
        primaryPattern = encodedStrings[8] + separator + encodedStrings[9] + separator + encodedStrings[5];
        primaryPatternAlt = encodedStrings[9] + separator + encodedStrings[8] + separator + encodedStrings[5];
        secondaryPattern = encodedStrings[8] + separator + encodedStrings[9] + separator + encodedStrings[4];
        secondaryPatternAlt = encodedStrings[9] + separator + encodedStrings[8] + separator + encodedStrings[4];
        timePattern = xorToString(toXorChars(""));
        timePatternAlt = xorToString(toXorChars(""));
        quinaryPattern = xorToString(toXorChars(""));
        quinaryPatternAlt = xorToString(toXorChars(""));
        senaryPattern = xorToString(toXorChars(""));
        senaryPatternAlt = xorToString(toXorChars(""));
        septenaryPattern = xorToString(toXorChars(""));
        septenaryPatternAlt = xorToString(toXorChars(""));
        octonaryPattern = xorToString(toXorChars(""));
        octonaryPatternAlt = xorToString(toXorChars(""));
        nonaryPattern = xorToString(toXorChars(""));
        nonaryPatternAlt = xorToString(toXorChars(""));
        tertiaryPattern = encodedStrings[7] + separator + encodedStrings[9] + separator + encodedStrings[5];
        tertiaryPatternAlt = encodedStrings[2] + separator + encodedStrings[8] + separator + encodedStrings[5];
        quaternaryPattern = encodedStrings[7] + separator + encodedStrings[9] + separator + encodedStrings[4];
        quaternaryPatternAlt = encodedStrings[2] + separator + encodedStrings[8] + separator + encodedStrings[4];
        denaryPattern = xorToString(toXorChars(""));
        denaryPatternAlt = xorToString(toXorChars(""));
        undenaryPattern = xorToString(toXorChars(""));
        duodenaryPattern = encodedStrings[8] + separator + encodedStrings[9];
        duodenaryPatternAlt = encodedStrings[9] + separator + encodedStrings[8];
        // Entry 13 is piece 8 alone and entry 17 is piece 7 alone, so neither contains a
        // separator.
        tridenaryPattern = encodedStrings[8];
        quattuordenaryPattern = xorToString(toXorChars(""));
        quindenaryPattern = xorToString(toXorChars(""));
        quindenaryPatternAlt = xorToString(toXorChars(""));
        sexdenaryPattern = encodedStrings[7] + separator + encodedStrings[9];
        sexdenaryPatternAlt = encodedStrings[2] + separator + encodedStrings[8];
        septendenaryPattern = encodedStrings[7];
        octodenaryPattern = encodedStrings[8] + separator + encodedStrings[9] + separator + encodedStrings[3];
        octodenaryPatternAlt = encodedStrings[9] + separator + encodedStrings[8] + separator + encodedStrings[3];
        formats.add(0, new DateFormatEntry(primaryPattern, primaryPatternAlt, 0));
        formats.add(1, new DateFormatEntry(secondaryPattern, secondaryPatternAlt, 1));
        formats.add(2, new DateFormatEntry(timePattern, timePatternAlt, 2));
        formats.add(3, new DateFormatEntry(quinaryPattern, quinaryPatternAlt, 3));
        formats.add(4, new DateFormatEntry(senaryPattern, senaryPatternAlt, 4));
        formats.add(5, new DateFormatEntry(septenaryPattern, septenaryPatternAlt, 5));
        formats.add(6, new DateFormatEntry(octonaryPattern, octonaryPatternAlt, 6));
        formats.add(7, new DateFormatEntry(nonaryPattern, nonaryPatternAlt, 7));
        formats.add(8, new DateFormatEntry(tertiaryPattern, tertiaryPatternAlt, 8));
        formats.add(9, new DateFormatEntry(quaternaryPattern, quaternaryPatternAlt, 9));
        formats.add(10, new DateFormatEntry(denaryPattern, denaryPatternAlt, 10));
        // Entries 11, 13, 14 and 17 use one pattern for both variants, so the alternate flag
        // changes nothing for them.
        formats.add(11, new DateFormatEntry(undenaryPattern, undenaryPattern, 11));
        formats.add(12, new DateFormatEntry(duodenaryPattern, duodenaryPatternAlt, 12));
        formats.add(13, new DateFormatEntry(tridenaryPattern, tridenaryPattern, 13));
        formats.add(14, new DateFormatEntry(quattuordenaryPattern, quattuordenaryPattern, 14));
        formats.add(15, new DateFormatEntry(quindenaryPattern, quindenaryPatternAlt, 15));
        formats.add(16, new DateFormatEntry(sexdenaryPattern, sexdenaryPatternAlt, 16));
        formats.add(17, new DateFormatEntry(septendenaryPattern, septendenaryPattern, 17));
        formats.add(18, new DateFormatEntry(octodenaryPattern, octodenaryPatternAlt, 18));
    }

    // First step of decoding a stored string constant: single-character values get their first char flipped.
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        int length;

        do {
            length = chars.length;
            if (length >= 2 || length == 0)
                return chars;
        } while (length == 0);

        // A one-char input is flipped with 41 before the rotating key is applied.
        chars[0] = (char) (chars[0] ^ 41);
        return chars;
    }

    // Second step of decoding: XOR every char with a rotating five-value key.
    private static String xorToString(char[] chars) {
        // For a six-char input, indexes 0 to 4 take the five keys in turn and index 5 reuses key
        // 20.
        int length = chars.length;
        int index = 0;

        while (index < length) {
            char key;
            switch (index % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 'Q';
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = '`';
                    break;
                default:
                    key = 41;
            }

            chars[index] = (char) (chars[index] ^ key);
            ++index;
        }

        return (new String(chars)).intern();
    }
}
