/*
 * Resolves user-visible text through a resource bundle. At class load each keys entry passes
 * through decodeChars and then decodeString, and those results supply the bundle name, a charset
 * name, dialog and log text, and resource keys. lookupText is the base that isRestricted and
 * formatLabel build on, while indexOf is a standalone array search.
 */
package com.brabeza.app;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class StringDecoder {

    public static Vector formatNames;
    public static final String systemProperty;
    public static int counter;

    /**
     * Index roles as used below: 1 is the bundle name, 3 a charset name, 0 and 2 the error
     * dialog's message prefix and title, 4 a warning prefix, and 5 to 10 texts or resource keys
     * for isRestricted and formatLabel.
     */
    private static String[] keys = {
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    static {
        formatNames = new Vector();
        formatNames.add("");
        formatNames.add("");
        formatNames.add("");
        // Read once at class load; System.getProperty gives null when the property is unset.
        systemProperty = System.getProperty(decodeString(decodeChars("")));
    }

    /**
     * Case-insensitive match against the localized text for keys[6] or the raw keys[5]; s must not
     * be null.
     */
    public static boolean isRestricted(String s) {
        s = s.toLowerCase();
        return s.equals(lookupText(keys[6]).toLowerCase()) || s.equals(keys[5].toLowerCase());
    }

    /**
     * A missing bundle or key shows an error dialog and ends the program with System.exit(0); the
     * return after that call only satisfies the compiler.
     */
    public static String lookupText(String name)
    {
        try {
            ResourceBundle bundle = java.util.ResourceBundle.getBundle(keys[1]);
            String retValue;
            retValue =  bundle.getString(name);

            if (null == retValue) {
                return "";
            }

            // Only for the locale in LocaleConfig.convertedLocale, the text is turned into bytes
            // with the platform default charset and reread in the keys[3] charset. If that charset
            // is unsupported, a warning is logged and the text is kept as fetched.
            Locale locale = bundle.getLocale();
            if (locale.equals(LocaleConfig.convertedLocale))
            {
                try {
                    retValue = new String(retValue.getBytes(), keys[3]);
                } catch (UnsupportedEncodingException uee)
                {
                    Logger.warn(keys[4] + locale.getLanguage());
                }
            }
            return retValue;
        } catch (MissingResourceException e) {
            JOptionPane.showMessageDialog(null, keys[0] + e.getMessage(), keys[2], JOptionPane.ERROR_MESSAGE);
            System.exit(0);
            return "";
        }
    }

    /**
     * Returns the index of the first item equal to value, e.g. 1 for value b in {a, b}, and -1
     * when either argument is null or nothing matches; a null element makes equals throw.
     */
    public static int indexOf(String items[], String value)
    {
        boolean b4 = StringDecoder.counter != 0;
        if(items==null || value==null)
            return -1;
        int i=0;
        do
        {
            if(i>=items.length)
                break;
            boolean b2 = items[i].equals(value);
            if (b4)
            {
                return b2 ? 1 : 0;
            }
            if (b2)
            {
                return i;
            }
            i++;
        } while(!b4);
        return -1;
    }

    /**
     * Kinds 1, 2 and 3 each pick their own label and any other kind uses the default; e.g. kind 2
     * with number 7 gives the text for keys[9], a space, then 7.
     */
    public static String formatLabel(int kind, int number) {
        boolean b = StringDecoder.counter != 0;
        String s;
        switch (kind) {
            case 1: {
                s = lookupText(keys[10]);
                if (!b) break;
            }

            case 2: {
                s = lookupText(keys[9]);
                if (!b) break;
            }
            case 3: {
                s = lookupText(keys[7]);
                if (!b) break;
            }
            default: {
                s = lookupText(keys[8]);
            }
        }
        s = s + " " + Integer.toString(number);
        return s;
    }

    private static char[] decodeChars(String strToDecrypt)
    {
        char[] ch = strToDecrypt.toCharArray();
        // single-character strings only get their first char flipped
        if (ch.length < 2 && ch.length != 0)
            ch[0] ^= 'r';
        // Arrays of any other length come back unchanged; a one-character result is XORed again at
        // index 0 by decodeString.
        return ch;
    }

    /**
     * XORs each character in place with one of five characters chosen by index modulo 5, then
     * interns the result so equal inputs share one String instance.
     */
    private static String decodeString(char chars[])
    {
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 'r' : '\033' : 'x' : '[' : '$'));
        }
        return (new String(chars)).intern();
    }
}
