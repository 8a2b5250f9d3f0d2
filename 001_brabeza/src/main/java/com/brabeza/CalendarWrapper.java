package com.brabeza;

import net.sf.mpxj.Day;
import net.sf.mpxj.ProjectCalendar;

/**
 * A project calendar, or the default calendar of a project built from a
 * spreadsheet: Monday to Friday working.
 */
public class CalendarWrapper
{
   private final ProjectCalendar calendar;

   CalendarWrapper(ProjectCalendar calendar, ProjectContext context)
   {
      this.calendar = calendar;
   }

   CalendarWrapper(ProjectContext context)
   {
      this(null, context);
   }

   public String getName()
   {
      return calendar == null ? ProjectCalendar.DEFAULT_BASE_CALENDAR_NAME : calendar.getName();
   }

   /**
    * @param day day of the week, 1 for Sunday to 7 for Saturday
    * @return true for a working day
    */
   public boolean isWorkingDay(int day)
   {
      if (calendar == null)
      {
         return day != 1 && day != 7;
      }
      return calendar.isWorkingDay(Day.getInstance(day));
   }
}
