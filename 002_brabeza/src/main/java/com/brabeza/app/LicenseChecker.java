/*
 * Static helpers that read a key from a file and parse it as dot-separated fields: product code,
 * reversed-hex checksum, a third field, reversed-hex time, and a decimal number. The number's last
 * two digits give a level that isLicensed, isTrial, isPaid and isPremium map to answers, and the
 * digits above it give the flag bits that hasFeature tests after checking the checksum field.
 * parseDate turns the time field into a Date, which isUnset, isExpired and isTampered compare with
 * the current time. flowFlag is shared: parseDate may flip it, and while it is true checksum
 * counts only the first character.
 */
package com.brabeza.app;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;

public class LicenseChecker {


    /**
     * strings[0] is printed when writeFile fails, and strings[1] is the value isTampered compares
     * a formatted date against.
     */
    private static String[] strings;



    private static java.util.ArrayList entries;

    public static boolean flowFlag;

    // never set: the branches it guards do not run
    static boolean checked;

    /**
     * Replaces the file's contents with str2; any exception is reported only by printing
     * strings[0].
     */
    static public void writeFile(String str, String str2) {
        try {
            FileWriter fileWriter = new FileWriter(str);
            fileWriter.write(str2);
            fileWriter.close();
        } catch (Exception e) {
            System.out.println(strings[0]);
        }
    }

    static public boolean fileExists(String str) {
        try {
            new FileReader(str);
            return true;
        } catch (FileNotFoundException e) {
            return false;
        }
    }
    /**
     * Takes at most 256 characters from a single read and trims them; an empty file makes read
     * return -1, and the resulting exception yields "".
     */
    static public String readFile(String str) {
        char[] cArr = new char[256];
        try {
            return new String(cArr, 0, new FileReader(str).read(cArr)).trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A date of 0 means the time field's value equals the product code's checksum; a key without
     * valid format makes parseLong throw, because the time field is then empty.
     */
    static public boolean isUnset(String str) {
        return parseDate(str).getTime() == 0;
    }

    /**
     * Levels 4 and 5 and unset dates never expire; any other key expires once its date is before
     * now.
     */
    static public boolean isExpired(String str) {
        if (getLevel(str) == 4 || getLevel(str) == 5) {
            return false;
        }
        Date parseDate = parseDate(str);
        Date date = new Date();
        if (isUnset(str)) {
            return false;
        }
        return parseDate.before(date);
    }

    /**
     * Only past, non-zero dates are checked; the key counts as tampered when the default-formatted
     * date differs from strings[1].
     */
    static public boolean isTampered(String str) {
        Date parseDate = parseDate(str);
        Date date = new Date();
        if (parseDate.getTime() == 0) {
            return false;
        }
        if (parseDate.after(date)) {
            return false;
        }
        String formatted = PlatformInfo.formatDefault(parseDate);
        return !formatted.equals(strings[1]);
    }

    static {
        strings = new String[]{decode(""), decode("")};
        entries = new ArrayList();
    }

    // XOR-decodes a string with a five-value cyclic key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static public boolean isLicensed(String str) {
        if (!fileExists(str)) {
            return false;
        }
        String readFile = readFile(str);
        if (readFile.length() > 0) {
            // Levels 1, 4 and 5 count as licensed; every other level, including negative ones,
            // does not.
            switch (getLevel(readFile)) {
                case 1:
                case 4:
                case 5:
                    return true;
                case 2:
                case 3:
                default:
                    return false;
            }
        }
        return false;
    }

    static public boolean isTrial(String str) {
        switch (getLevel(str)) {
            case 1:
            case 4:
                return true;
            case 2:
            default:
                return false;
        }
    }

    static public boolean isPremium(String str) {
        return getLevel(str) == 5;
    }

    /**
     * Only levels 0 and 2 are unpaid, so any other level, such as 3 or a negative level, counts as
     * paid.
     */
    static public boolean isPaid(String str) {
        switch (getLevel(str)) {
            case 0:
            case 2:
                return false;
            case 1:
            default:
                return true;
        }
    }

    static public boolean hasFeature(String str, int i) {
        if (!isValidFormat(str)) {
            return false;
        }
        String productCode = getProductCode(str);
        String checksumHex = getChecksumHex(str);
        String thirdPart = getThirdPart(str);
        String timeHex = getTimeHex(str);
        int num = getNumber(str);
        StringBuffer stringBuffer = new StringBuffer(checksumHex);
        stringBuffer.reverse();
        try {
            // The checksum field is reversed and read as hex, and it must equal the field
            // checksums plus the number: for "A.D71.B.1.201" that is 65 + 66 + 49 + 201 = 381 =
            // 0x17D, written reversed as D71.
            if (Integer.parseInt(stringBuffer.toString(), 16) != checksum(productCode) + checksum(thirdPart) + checksum(timeHex) + num) {
                return false;
            }
            // Flag bit 2 also grants feature 0.
            if (i == 0 && hasBit(str, 2)) {
                return true;
            }
            return hasBit(str, i);
        } catch (Exception e) {
            return false;
        }
    }

    static private boolean hasBit(String str, int i) {
        return (getFlags(str) & (1 << i)) != 0;
    }

    static public Date parseDate(String str) {
        boolean flag = flowFlag;
        // The time field holds seconds offset by the product code's checksum; multiplying by 1000
        // converts them to milliseconds for Date.
        Date date = new Date(decodeTime(checksum(getProductCode(str)), getTimeHex(str)) * 1000);
        if (AppContext.flowState != 0) {
            flowFlag = !flag;
        }
        return date;
    }

    /**
     * Needs at least four dots, with non-empty fields before the first and between each pair of
     * them; the number after the last dot may be empty, and extra dots end up inside the time
     * field.
     */
    static boolean isValidFormat(String str) {
        if (str == null) {
            return false;
        }
        int indexOf = str.indexOf('.');
        if (indexOf > 0) {
            int indexOf2 = str.indexOf('.', indexOf + 1);
            if (indexOf2 < 0 || indexOf2 == indexOf + 1) {
                return false;
            }
            int indexOf3 = str.indexOf('.', indexOf2 + 1);
            if (indexOf3 < 0 || indexOf3 == indexOf2 + 1) {
                return false;
            }
            int indexOf4 = str.indexOf('.', indexOf3 + 1);
            if (indexOf4 < 0 || indexOf4 == indexOf3 + 1) {
                return false;
            }
            return true;
        }
        return false;
    }

    static String getProductCode(String str) {
        if (isValidFormat(str)) {
            return str.substring(0, str.indexOf('.'));
        }
        return "";
    }

    static String getChecksumHex(String str) {
        if (isValidFormat(str)) {
            int indexOf = str.indexOf('.');
            return str.substring(indexOf + 1, str.indexOf('.', indexOf + 1));
        }
        return "";
    }

    static String getThirdPart(String str) {
        if (isValidFormat(str)) {
            int indexOf = str.indexOf('.');
            int indexOf2 = str.indexOf('.', indexOf + 1);
            return str.substring(indexOf2 + 1, str.indexOf('.', indexOf2 + 1));
        }
        return "";
    }

    static String getTimeHex(String str) {
        if (isValidFormat(str)) {
            int indexOf = str.indexOf('.');
            int indexOf2 = str.indexOf('.', indexOf + 1);
            int indexOf3 = str.indexOf('.', indexOf2 + 1);
            return str.substring(indexOf3 + 1, str.lastIndexOf('.'));
        }
        return "";
    }

    static int getNumber(String str) {
        if (isValidFormat(str)) {
            try {
                // An empty or non-numeric last field gives 0, which makes the level 0 and the
                // flags 1.
                return Integer.parseInt(str.substring(str.lastIndexOf('.') + 1));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    static int getLevel(String str) {
        return getNumber(str) % 100;
    }

    /**
     * Example: number 305 gives level 5 and flags 3; a number below 100 has no flag digits, so its
     * flags default to 1 (bit 0 set).
     */
    static int getFlags(String str) {
        int number = (getNumber(str) - getLevel(str)) / 100;
        return number == 0 ? 1 : number;
    }

    static long decodeTime(int i, String str) {
        StringBuffer stringBuffer = new StringBuffer(str);
        stringBuffer.reverse();
        // The hex digits are stored least significant first, so "01" reads as 0x10 = 16 before the
        // offset is subtracted.
        return Long.parseLong(stringBuffer.toString(), 16) - ((long) i);
    }

    /**
     * Sums the character codes, e.g. "AB" gives 65 + 66 = 131 and the empty string gives 0.
     */
    static int checksum(String str) {
        boolean flag = flowFlag;
        char[] toCharArray = str.toCharArray();
        int i = 0;
        for (char c : toCharArray) {
            i += c;
            if (flag) {
                return i;
            }
        }
        return i;
    }
}
