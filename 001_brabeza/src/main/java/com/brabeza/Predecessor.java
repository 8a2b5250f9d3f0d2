package com.brabeza;

/**
 * A predecessor link of a task row.
 */
public class Predecessor
{
   private final TaskRow taskRow;

   Predecessor(TaskRow taskRow)
   {
      this.taskRow = taskRow;
   }

   /**
    * @return the row of the predecessor task, null where it is not loaded
    */
   public TaskRow getTaskRow()
   {
      return taskRow;
   }
}
