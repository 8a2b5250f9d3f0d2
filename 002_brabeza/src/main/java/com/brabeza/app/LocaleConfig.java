package com.brabeza.app;

import java.util.Locale;

/**
 * The locale whose texts are re-read in the look-up's encoding; none is set.
 */
final class LocaleConfig
{
   static Locale convertedLocale;

   private LocaleConfig()
   {
   }
}
