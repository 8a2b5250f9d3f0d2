/*
 * Wraps an MPXJ resource for the resource table. ID, name and group are read from the resource on
 * each call. The unique ID and the assignment count are kept here: the unique ID is copied once at
 * construction and can be replaced, and the count starts at 0.
 */
package com.brabeza;

import net.sf.mpxj.Resource;

/**
 * A resource row: a resource with the count of its assignments.
 */
public class AssignmentRow
{
   private final Resource resource;
   private Integer uniqueId;
   private int assignmentCount;

   AssignmentRow(Resource resource, ProjectContext context)
   {
      this.resource = resource;
      // Copied once, so later changes to the resource's own unique ID are not seen here.
      this.uniqueId = resource.getUniqueID();
   }

   public Integer getId()
   {
      return resource.getID();
   }

   public Integer getUniqueId()
   {
      return uniqueId;
   }

   void setUniqueId(Integer uniqueId)
   {
      this.uniqueId = uniqueId;
   }

   public String getName()
   {
      return resource.getName();
   }

   public String getGroup()
   {
      return resource.getGroup();
   }

   void incrementAssignments()
   {
      assignmentCount++;
   }

   public int getAssignmentCount()
   {
      return assignmentCount;
   }
}
