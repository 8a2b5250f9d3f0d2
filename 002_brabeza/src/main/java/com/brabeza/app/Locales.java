/*
 * Fixed locales that the program compares against, most of them taken from the platform's Locale
 * constants.
 */
package com.brabeza.app;

import java.util.Locale;

/**
 * The locales the program tells apart.
 */
final class Locales
{
   static final Locale ENGLISH = Locale.ENGLISH;
   static final Locale ENGLISH_US = Locale.US;
   static final Locale ENGLISH_UK = Locale.UK;
   static final Locale FRENCH = Locale.FRENCH;
   static final Locale FRENCH_CANADA = Locale.CANADA_FRENCH;
   static final Locale GERMAN = Locale.GERMAN;
   static final Locale JAPANESE = Locale.JAPANESE;
   static final Locale JAPANESE_JAPAN = Locale.JAPAN;
   static final Locale CHINESE = Locale.CHINESE;
   static final Locale CHINESE_CHINA = Locale.CHINA;
   static final Locale CHINESE_TAIWAN = Locale.TAIWAN;
   static final Locale KOREAN = Locale.KOREAN;
   static final Locale KOREAN_KOREA = Locale.KOREA;
   /**
    * Locale has no Thai constant, so these are built from the language code "th" and the country
    * code "TH".
    */
   static final Locale THAI = new Locale("th");
   static final Locale THAI_THAILAND = new Locale("th", "TH");

   private Locales()
   {
   }
}
