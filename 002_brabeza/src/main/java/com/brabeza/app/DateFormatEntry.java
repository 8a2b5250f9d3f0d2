package com.brabeza.app;

/**
 * A date format of the options' list: its pattern, the pattern for the
 * other date order, and its place in the list.
 */
class DateFormatEntry
{
   private final String pattern;
   private final String alternatePattern;
   private final int index;

   DateFormatEntry(String pattern, String alternatePattern, int index)
   {
      this.pattern = pattern;
      this.alternatePattern = alternatePattern;
      this.index = index;
   }

   String getFormat(boolean alternate)
   {
      return alternate ? alternatePattern : pattern;
   }

   int getIndex()
   {
      return index;
   }
}
