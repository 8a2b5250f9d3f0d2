package com.brabeza;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;
import net.sf.mpxj.mspdi.MSPDIReader;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * A small project: summary task 1 with children 2 and 3 (3 after 2), one
 * resource in a group assigned to task 2; written and read back as MSPDI.
 */
final class ModelTestSupport
{
   static ProjectFile smallProject() throws Exception
   {
      ProjectFile p = new ProjectFile();
      Task summary = task(p, 1, "Build", 1, null);
      Task walls = task(p, 2, "Walls", 2, summary);
      Task roof = task(p, 3, "Roof", 2, summary);
      roof.addPredecessor(walls, RelationType.FINISH_START, null);
      Resource r = p.addResource();
      r.setID(1);
      r.setUniqueID(1);
      r.setName("Ann");
      r.setGroup("Crew");
      walls.addResourceAssignment(r);
      File file = File.createTempFile("model", ".xml");
      file.deleteOnExit();
      new MSPDIWriter().write(p, file.getPath());
      return new MSPDIReader().read(file);
   }

   private static Task task(ProjectFile p, int id, String name, int level, Task parent)
   {
      Task t = parent == null ? p.addTask() : parent.addTask();
      t.setID(id);
      t.setUniqueID(id);
      t.setName(name);
      t.setOutlineLevel(level);
      t.setStart(new Date(86400000L * id));
      t.setFinish(new Date(86400000L * (id + 1)));
      return t;
   }

   /** Sets a private field of the context, as a load would. */
   static void set(ProjectContext ctx, String name, Object value) throws Exception
   {
      Field f = ProjectContext.class.getDeclaredField(name);
      f.setAccessible(true);
      f.set(ctx, value);
   }
}
