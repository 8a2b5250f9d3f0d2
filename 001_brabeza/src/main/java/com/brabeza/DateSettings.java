package com.brabeza;

/**
 * Date format, date order and date separator of the loaded project.
 */
public class DateSettings
{
   private final int dateFormat;
   private final boolean monthFirst;
   private final String separator;

   public DateSettings()
   {
      this(1, true, "");
   }

   public DateSettings(int dateFormat, boolean monthFirst, String separator)
   {
      this.dateFormat = dateFormat;
      this.monthFirst = monthFirst;
      this.separator = separator;
   }

   /**
    * @return the project's date format index
    */
   public int getDateFormat()
   {
      return dateFormat;
   }

   /**
    * @return true when the date order is month, day, year
    */
   public boolean isMonthFirst()
   {
      return monthFirst;
   }

   /**
    * @return the date separator
    */
   public String getSeparator()
   {
      return separator;
   }
}
