/*
 * Describes a report file type to BaseReport: the static block turns four encoded strings into
 * labels with a per-position XOR, three become the extension list, and the fourth is the resource
 * key for the description.
 */
package com.brabeza.app;

public class ReportInfo extends BaseReport
{
    private static String labels[] = new String[4];

    static 
    {
        // XOR-decoded string constants
        String[] encoded = {"", "", "", ""};
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
                chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 104 : 56 : 4 : 120 : 56));
            labels[n] = new String(chars).intern();
        }
    }

    public ReportInfo()
    {
        // Extensions are listed in the order labels 1, 2, then 0.
        extensions = (
            new String[] {
                labels[1], labels[2], labels[0]
            }
        );
    }

    @Override
    public String getDescription()
    {
        // Looked up on every call through StringDecoder's resource bundle, so it follows the
        // bundle's locale.
        return StringDecoder.lookupText(labels[3]);
    }
}
