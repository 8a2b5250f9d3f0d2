package com.brabeza;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;

/** Task rows for the program's tests, built as a load builds them. */
public final class Rows
{
   private Rows()
   {
   }

   public static TaskRow row(int id, String name)
   {
      Task task = new ProjectFile().addTask();
      task.setID(id);
      task.setUniqueID(id);
      task.setName(name);
      return new TaskRow(task, 0, new ProjectContext());
   }
}
