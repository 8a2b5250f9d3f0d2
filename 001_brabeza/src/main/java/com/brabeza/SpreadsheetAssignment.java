package com.brabeza;

/**
 * An assignment of a workbook resource to a workbook task.
 */
public class SpreadsheetAssignment
{
   private final SpreadsheetTask task;
   private final SpreadsheetResource resource;

   SpreadsheetAssignment(SpreadsheetTask task, SpreadsheetResource resource)
   {
      this.task = task;
      this.resource = resource;
   }

   public SpreadsheetTask getTask()
   {
      return task;
   }

   public SpreadsheetResource getResource()
   {
      return resource;
   }
}
