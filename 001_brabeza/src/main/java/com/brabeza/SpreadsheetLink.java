package com.brabeza;

/**
 * A link from a workbook task to its predecessor.
 */
public class SpreadsheetLink
{
   private final int taskId;
   private final int type;

   SpreadsheetLink(int taskId, int type)
   {
      this.taskId = taskId;
      this.type = type;
   }

   /**
    * @return the ID of the predecessor task
    */
   public Integer getTaskId()
   {
      return Integer.valueOf(taskId);
   }

   /**
    * @return MPXJ's relation type number
    */
   public int getType()
   {
      return type;
   }
}
