package com.brabeza;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;

/**
 * A loaded project for the views' tests, its rows indexed as a load indexes them, on the
 * standard calendar (Monday to Friday, 8 hours a day):
 * 1 Build (Mon 8 - Mon 15 January 2024) with children 2 Walls (Mon 8 - Tue 9, 20 hours of work)
 * and 3 Roof (Fri 12 - Mon 15, 16 hours), and 4 Roof tiles under Roof (Mon 15, no work set).
 */
public final class LoadedProject
{
   private LoadedProject()
   {
   }

   public static ProjectContext build() throws Exception
   {
      ProjectFile file = new ProjectFile();
      file.addDefaultBaseCalendar();
      Task build = task(file.addTask(), 1, "Build", 8, 15, 0);
      task(build.addTask(), 2, "Walls", 8, 9, 20);
      Task roof = task(build.addTask(), 3, "Roof", 12, 15, 16);
      task(roof.addTask(), 4, "Roof tiles", 15, 15, 0);
      ProjectContext context = new ProjectContext();
      TaskIndex index = new TaskIndex(context);
      Field field = ProjectContext.class.getDeclaredField("taskIndex");
      field.setAccessible(true);
      field.set(context, index);
      for (Task task : file.getAllTasks())
      {
         TaskRow row = new TaskRow(task, 0, context);
         row.setChildTasks(task.getChildTasks());
         index.add(row, task);
      }
      for (Object row : index.getTasks())
      {
         ((TaskRow) row).refresh(context);
      }
      return context;
   }

   /** Midnight of a day of January 2024. */
   public static long day(int day)
   {
      Calendar c = Calendar.getInstance();
      c.clear();
      c.set(2024, Calendar.JANUARY, day);
      return c.getTimeInMillis();
   }

   private static Task task(Task task, int id, String name, int startDay, int finishDay, int hours)
   {
      task.setID(id);
      task.setUniqueID(id);
      task.setName(name);
      task.setStart(new Date(day(startDay) + 8 * 3600000L));
      task.setFinish(new Date(day(finishDay) + 17 * 3600000L));
      if (hours > 0)
      {
         task.setWork(Duration.getInstance(hours, TimeUnit.HOURS));
      }
      return task;
   }
}
