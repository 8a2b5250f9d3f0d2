package com.brabeza;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.sf.mpxj.Relation;
import net.sf.mpxj.Task;

/**
 * A row of the task table: a project task with its links to the other rows.
 */
public class TaskRow
{
   /** Never set: the branches it guards do not run. */
   static boolean controlFlag;

   private final Task task;
   private Integer uniqueId;
   private String outlineNumber;
   private Integer parentLevel;
   private TaskRow parent;
   private String subprojectPath;
   private List childTasks = new ArrayList();
   private final List<TaskRow> childRows = new ArrayList<TaskRow>();
   private final List<AssignmentNode> assignments = new LinkedList<AssignmentNode>();
   private final List<Integer> successorIds = new LinkedList<Integer>();
   private PredecessorList predecessors;

   /**
    * @param task the task
    * @param offset unique ID offset of a subproject's task, 0 for the root project
    * @param context the loaded project
    */
   TaskRow(Task task, int offset, ProjectContext context)
   {
      this.task = task;
      this.uniqueId = task.getUniqueID();
      this.outlineNumber = task.getOutlineNumber();
   }

   public Task getTask()
   {
      return task;
   }

   /**
    * @return the row's key: the unique ID, offset for a subproject's task
    */
   public Integer getId()
   {
      return uniqueId;
   }

   public Integer getUniqueId()
   {
      return uniqueId;
   }

   public String getName()
   {
      return task.getName();
   }

   void setUniqueId(Integer uniqueId)
   {
      this.uniqueId = uniqueId;
   }

   public Date getStart()
   {
      return task.getStart();
   }

   public Date getFinish()
   {
      return task.getFinish();
   }

   public String getOutlineNumber()
   {
      return outlineNumber;
   }

   void setOutlineNumber(String outlineNumber)
   {
      this.outlineNumber = outlineNumber;
   }

   public TaskRow getParent()
   {
      return parent;
   }

   void setParent(TaskRow parent)
   {
      this.parent = parent;
   }

   /**
    * Sets the outline level of the row that holds this subproject task.
    */
   void setParentLevel(Integer level)
   {
      this.parentLevel = level;
   }

   void setSubprojectPath(String path)
   {
      this.subprojectPath = path;
   }

   public String getSubprojectPath()
   {
      return subprojectPath;
   }

   void setChildTasks(List tasks)
   {
      this.childTasks = new ArrayList(tasks);
   }

   public List<TaskRow> getChildren()
   {
      return childRows;
   }

   void addAssignment(AssignmentNode node)
   {
      assignments.add(node);
   }

   public List<AssignmentNode> getAssignments()
   {
      return assignments;
   }

   void addSuccessorId(Integer id)
   {
      successorIds.add(id);
   }

   public List<Integer> getSuccessorIds()
   {
      return successorIds;
   }

   /**
    * @return the unique IDs of the loaded rows of the task's predecessors
    */
   public List<Integer> getPredecessorIds()
   {
      List<Integer> ids = new LinkedList<Integer>();
      if (predecessors != null)
      {
         for (Predecessor p : predecessors.getPredecessors())
         {
            if (p.getTaskRow() != null)
            {
               ids.add(p.getTaskRow().getUniqueId());
            }
         }
      }
      return ids;
   }

   /**
    * Resolves the rows of the child tasks; takes the task's outline number
    * where none is set.
    */
   void refresh(ProjectContext ctx)
   {
      childRows.clear();
      for (Object child : childTasks)
      {
         TaskRow row = ctx.getTaskRow((Task) child);
         if (row != null)
         {
            childRows.add(row);
         }
      }
      if (outlineNumber == null)
      {
         outlineNumber = task.getOutlineNumber();
      }
   }

   /**
    * Makes this row the parent of its child rows that have none.
    */
   void initialize(ProjectContext ctx)
   {
      for (TaskRow child : childRows)
      {
         if (child.parent == null)
         {
            child.parent = this;
         }
      }
   }

   /**
    * Resolves the task's predecessor relations to rows.
    */
   void loadPredecessors(ProjectContext ctx)
   {
      predecessors = new PredecessorList();
      List relations = task.getPredecessors();
      if (relations != null)
      {
         for (Object item : relations)
         {
            Relation relation = (Relation) item;
            predecessors.add(new Predecessor(ctx.getTaskRow(relation.getTargetTask())));
         }
      }
   }

   /**
    * @param key field key of the field table
    * @return the row's value of that field
    */
   public Object getValue(int key)
   {
      switch (key)
      {
         case 8:
            Integer level = task.getOutlineLevel();
            int own = level == null ? 0 : level.intValue();
            return Integer.valueOf(parentLevel == null ? own : own + parentLevel.intValue());
         case 9:
            return predecessors;
         case 10:
            return outlineNumber;
         case 11:
            return uniqueId;
         default:
            FieldDefinition field = FieldDefinition.getByKey(key);
            return field == null ? null : task.getCurrentValue(field.getTaskField());
      }
   }
}
