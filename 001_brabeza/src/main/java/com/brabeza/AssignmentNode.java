/*
 * Holds one MPXJ resource assignment with the task row and resource row it belongs to. The
 * assignment is fixed at construction, but both rows start null and are set later through the
 * package-private setters, so the getters may return null until then.
 */
package com.brabeza;

import net.sf.mpxj.ResourceAssignment;

/**
 * A resource assignment linked to its task row and resource row.
 */
public class AssignmentNode
{
   private final ResourceAssignment assignment;
   private TaskRow taskRow;
   private AssignmentRow resourceRow;

   AssignmentNode(ResourceAssignment assignment, ProjectContext context)
   {
      this.assignment = assignment;
   }

   public ResourceAssignment getAssignment()
   {
      return assignment;
   }

   public TaskRow getTaskRow()
   {
      return taskRow;
   }

   void setTaskRow(TaskRow taskRow)
   {
      this.taskRow = taskRow;
   }

   public AssignmentRow getResourceRow()
   {
      return resourceRow;
   }

   void setResourceRow(AssignmentRow resourceRow)
   {
      this.resourceRow = resourceRow;
   }
}
