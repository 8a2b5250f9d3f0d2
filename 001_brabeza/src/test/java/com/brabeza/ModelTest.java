/*
 * Exercises the project model against the three-task project from ModelTestSupport: summary Build
 * (1) with children Walls (2) and Roof (3), and one resource, Ann of group Crew, assigned to
 * Walls. Most tests load it through ProjectData, then build indexes, registries or rows on one
 * ProjectContext. Fields that a load would fill in the context are placed there by reflection with
 * ModelTestSupport.set. Filter tests build name filters with nameFilter.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.LinkedList;
import java.util.List;

import net.sf.mpxj.Filter;
import net.sf.mpxj.GenericCriteria;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.TestOperator;

import org.junit.Test;

public class ModelTest
{
   /**
    * JUnit 4 makes a new instance for each test method, so each test starts with a fresh context,
    * and fields set by reflection in one test never reach another.
    */
   private final ProjectContext ctx = new ProjectContext();

   @Test public void projectWithoutTasksIsRefused() throws Exception
   {
      try
      {
         // A project with no tasks must throw ProjectException from the constructor, and reaching
         // fail() means it was accepted.
         new ProjectData(ctx, new ProjectFile());
         fail();
      }
      catch (ProjectException expected)
      {
      }
   }

   @Test public void projectReadBackKeepsTasksResourcesAndResourceNames() throws Exception
   {
      ProjectData data = new ProjectData(ctx, ModelTestSupport.smallProject());
      List<Task> tasks = data.getTasks();
      // Index 1 is Walls, the only task assigned to Ann. Index 2 is Roof, which has no assignment,
      // so its names come back empty rather than null.
      assertEquals(3, tasks.size());
      assertEquals("Ann", tasks.get(1).getResourceNames());
      assertEquals("", tasks.get(2).getResourceNames());
      assertEquals(1, data.getResources().size());
      assertEquals(1, data.getResourceAssignments().size());
   }

   @Test public void assignmentToNoResourceAddsNoName() throws Exception
   {
      ProjectFile file = ModelTestSupport.smallProject();
      Task roof = file.getTaskByUniqueID(3);
      // An assignment without a resource is added to Roof, and loading must add no name for it.
      roof.addResourceAssignment((Resource) null);
      new ProjectData(ctx, file);
      assertEquals("", roof.getResourceNames());
   }

   @Test public void minutesPerWeekAreTheProjects() throws Exception
   {
      ProjectFile file = ModelTestSupport.smallProject();
      file.getProjectHeader().setMinutesPerWeek(2100);
      // The value reaches the context only through its projectHeader field, so the 2100 set on the
      // header comes back unchanged as 2100.0.
      ModelTestSupport.set(ctx, "projectHeader", file.getProjectHeader());
      assertEquals(2100.0, ctx.getMinutesPerWeek(), 0);
   }

   @Test public void filterShowsMatchesAndTheirSummaryRows() throws Exception
   {
      ProjectData data = new ProjectData(ctx, ModelTestSupport.smallProject());
      TaskIndex index = new TaskIndex(ctx);
      ModelTestSupport.set(ctx, "taskIndex", index);
      // Visibility only counts in SPP mode, as the next test shows, and without it every task
      // would read as visible.
      ModelTestSupport.set(ctx, "mode", ViewMode.SPP);
      data.applyFilter(nameFilter(data, "Walls"));
      // Walls (2) matches, and its summary Build (1) shows because nameFilter turns on related
      // summary rows. Roof (3) is hidden.
      assertTrue(TaskIndex.isTaskVisible(index, 2));
      assertTrue(TaskIndex.isTaskVisible(index, 1));
      assertFalse(TaskIndex.isTaskVisible(index, 3));
   }

   @Test public void visibilityCountsOnlyInSppMode() throws Exception
   {
      TaskIndex index = new TaskIndex(ctx);
      // Before a mode is set, a task marked hidden still reads as visible. In SPP mode it reads as
      // hidden, and so does task 8, which was never marked.
      TaskIndex.setTaskVisible(index, 7, false);
      assertTrue(TaskIndex.isTaskVisible(index, 7));
      ModelTestSupport.set(ctx, "mode", ViewMode.SPP);
      assertFalse(TaskIndex.isTaskVisible(index, 7));
      assertFalse(TaskIndex.isTaskVisible(index, 8));
      TaskIndex.setTaskVisible(index, 7, true);
      assertTrue(TaskIndex.isTaskVisible(index, 7));
   }

   @Test public void registryFiltersByNameAndLetsUnknownNamesAndAnyValueThrough() throws Exception
   {
      ProjectData data = new ProjectData(ctx, ModelTestSupport.smallProject());
      FilterRegistry registry = new FilterRegistry(ctx);
      registry.addFilter(nameFilter(data, "Walls"));
      Filter any = nameFilter(data, "Walls");
      any.setName("any");
      // This keeps the name criterion but uses IS_ANY_VALUE, so the filter named any lets Roof
      // through even though its name is not Walls.
      any.getCriteria().setOperator(TestOperator.IS_ANY_VALUE);
      registry.addFilter(any);
      TaskRow walls = new TaskRow((Task) data.getTasks().get(1), 0, ctx);
      TaskRow roof = new TaskRow((Task) data.getTasks().get(2), 0, ctx);
      assertTrue(registry.allowsTask(walls, "Walls"));
      assertFalse(registry.allowsTask(roof, "Walls"));
      // A name with no registered filter lets every row through, while hasFilter reports that name
      // as absent.
      assertTrue(registry.allowsTask(roof, "unknown"));
      assertTrue(registry.allowsTask(roof, "any"));
      assertTrue(registry.hasFilter("Walls"));
      assertFalse(registry.hasFilter("unknown"));
   }

   @Test public void createdFilterJoinsCriteriaWithTheirOwnAndOr() throws Exception
   {
      ProjectData data = new ProjectData(ctx, ModelTestSupport.smallProject());
      ModelTestSupport.set(ctx, "data", data);
      ModelTestSupport.set(ctx, "filterRegistry", new FilterRegistry(ctx));
      ModelTestSupport.set(ctx, "criteria", new LinkedList());
      LinkedList criteria = new LinkedList();
      // The last argument is kept in logicalAnd: true for the first criterion and false for the
      // second. With that mix, the created filter lets Roof through.
      criteria.add(new FilterCriterion(1, TestOperator.EQUALS, new FieldValue("Walls"), null, 200, true));
      criteria.add(new FilterCriterion(1, TestOperator.EQUALS, new FieldValue("Roof"), null, 200, false));
      String name = ctx.createFilter(criteria);
      assertEquals("61440", name);
      assertTrue(ctx.allowsTask(new TaskRow((Task) data.getTasks().get(2), 0, ctx), name));
      ((FilterCriterion) criteria.get(1)).logicalAnd = true;
      ((FilterCriterion) criteria.get(1)).firstValue = "Roof";
      // The second criterion is switched to logicalAnd with firstValue Roof, and a second
      // createFilter call builds a filter from the changed list that rejects Roof.
      assertFalse(ctx.allowsTask(new TaskRow((Task) data.getTasks().get(2), 0, ctx), ctx.createFilter(criteria)));
   }

   @Test public void assignmentsAreIndexedByGroup() throws Exception
   {
      ProjectData data = new ProjectData(ctx, ModelTestSupport.smallProject());
      AssignmentIndex index = new AssignmentIndex(ctx);
      Resource ann = (Resource) data.getResources().get(0);
      AssignmentRow row = new AssignmentRow(ann, ctx);
      index.add(row, ann);
      Resource loner = new ProjectFile().addResource();
      loner.setID(2);
      loner.setUniqueID(2);
      // Loner's group is empty, so it adds no group key but still counts as an assignment, giving
      // one key and two assignments.
      loner.setGroup("");
      index.add(new AssignmentRow(loner, ctx), loner);
      assertEquals(1, index.getGroupKeys().size());
      assertSame(row, index.getByGroup("Crew").getFirst());
      assertSame(row, index.getByResource(ann));
      assertEquals(2, index.getAssignments().size());
   }

   @Test public void taskRowsResolveParentsLevelsAndPredecessors() throws Exception
   {
      ProjectData data = new ProjectData(ctx, ModelTestSupport.smallProject());
      TaskIndex index = new TaskIndex(ctx);
      ModelTestSupport.set(ctx, "taskIndex", index);
      for (Object t : data.getTasks())
      {
         // Every task gets its row in the index first, so getTaskRow can then find the parent and
         // predecessor rows.
         index.add(new TaskRow((Task) t, 0, ctx), (Task) t);
      }
      TaskRow summary = ctx.getTaskRow(1);
      TaskRow roof = ctx.getTaskRow(3);
      // Children are set, then refresh and initialize run on the summary, and only after that does
      // Roof report the summary row as its parent.
      summary.setChildTasks(summary.getTask().getChildTasks());
      summary.refresh(ctx);
      summary.initialize(ctx);
      assertSame(summary, roof.getParent());
      roof.setParentLevel(2);
      // After the parent level is set to 2, value key 8 yields 4.
      assertEquals(4, roof.getValue(8));
      // After the predecessors are loaded, key 9 holds a PredecessorList whose first entry points
      // at the Walls row.
      roof.loadPredecessors(ctx);
      assertSame(ctx.getTaskRow(2), ((PredecessorList) roof.getValue(9)).getPredecessors().get(0).getTaskRow());
      assertEquals("Roof", roof.getValue(1));
      // For a key such as 200, getValue returns null.
      assertNull(roof.getValue(200));
   }

   /**
    * Builds a filter with ID 1, named after the value it matches, that tests TaskField.NAME EQUALS
    * the value and shows related summary rows.
    */
   private static Filter nameFilter(ProjectData data, String name)
   {
      GenericCriteria criteria = data.newFilterCriteria();
      criteria.setLeftValue(TaskField.NAME);
      criteria.setOperator(TestOperator.EQUALS);
      criteria.setRightValue(0, name);
      Filter filter = new Filter();
      filter.setID(1);
      filter.setName(name);
      filter.setCriteria(criteria);
      filter.setShowRelatedSummaryRows(true);
      return filter;
   }
}
