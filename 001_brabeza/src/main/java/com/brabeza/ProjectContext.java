package com.brabeza;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.sf.mpxj.AccrueType;
import net.sf.mpxj.DateOrder;
import net.sf.mpxj.Day;
import net.sf.mpxj.Duration;
import net.sf.mpxj.Filter;
import net.sf.mpxj.GenericCriteria;
import net.sf.mpxj.Priority;
import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.ProjectDateFormat;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.ProjectHeader;
import net.sf.mpxj.Rate;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.SubProject;
import net.sf.mpxj.Task;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.TaskType;
import net.sf.mpxj.TestOperator;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.View;
import net.sf.mpxj.ViewState;
import net.sf.mpxj.WorkContour;
import net.sf.mpxj.mpp.GanttChartView;
import net.sf.mpxj.mpp.MPPReader;
import net.sf.mpxj.mpp.SplitView9;
import net.sf.mpxj.mspdi.MSPDIReader;
import net.sf.mpxj.reader.AbstractProjectReader;

/**
 * This class contains context information for the currently loaded
 * project.
 */
public class ProjectContext
{
   private static int filterIdCounter;
   private ViewMode mode = ViewMode.NONE;
   private TaskIndex taskIndex = null;
   private AssignmentIndex assignmentIndex = null;
   private FilterRegistry filterRegistry = null;
   private LinkedList assignmentNodes = null;
   private LinkedList calendars = null;
   private NumberFormat numberFormat = null;
   private Locale locale = null;
   private ProjectSettings settings = null;
   private static String baseDirectory;
   private Date startDate = null;
   private Date finishDate = null;
   private LinkedList views = null;
   private boolean duplicateIdsFound = false;
   private static String sharedValue;
   private ProjectHeader projectHeader = null;
   private int weekStartOffset = 1;
   private DateSettings dateSettings = new DateSettings();
   private HashMap documentInfo = null;
   private Vector values = new Vector();
   private String fileName = null;
   private LinkedList criteria = null;
   private ArrayList fieldIds = new ArrayList();
   private boolean flagged = false;
   private boolean sppLoaded = false;
   private ProjectData data;
   public static int instanceCount;

   //
   // Encoded string constants, decoded at class load
   //
   private static String[] strings =
   {
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars("")),
      decode(toKeyChars(""))
   };

   static
   {
      filterIdCounter = 61440;
      baseDirectory = null;
      sharedValue = decode(toKeyChars(""));
   }

   /**
    * Default constructor.
    */
   public ProjectContext()
   {
      settings = new ProjectSettings();
      views = new LinkedList();
   }

   /**
    * Writes the loaded project to a file.
    *
    * @param fileName name of the file to write
    */
   public void write(String fileName)
      throws ProjectException
   {
      if (!canWrite())
      {
         throw new ProjectException(new Exception(strings[12]));
      }

      try
      {
         data.writeFile(fileName);
      }
      catch (Throwable ex)
      {
         throw new ProjectException(new Exception(strings[11]));
      }
   }

   /**
    * Indicates the ability to write changes back to the source project.
    *
    * @return ability to write changes back to the file
    */
   public boolean canWrite()
   {
      return true;
   }

   /**
    * Loads a project file into memory.
    *
    * @param fileName Name of project file to load
    * @return this context
    */
   public ProjectContext load(String fileName, boolean allowSpp)
      throws ProjectException
   {
      duplicateIdsFound = false;

      //
      // Strip out the file name
      //
      baseDirectory = fileName.substring(0,
         fileName.lastIndexOf(System.getProperty(strings[1])) + 1);

      if (null != documentInfo)
      {
         documentInfo.clear();
      }

      filterIdCounter = 61440;
      criteria = new LinkedList();
      criteria.add(FilterCriterion.DEFAULT);
      fieldIds.clear();
      flagged = false;
      sppLoaded = false;

      return loadFile(fileName, "", allowSpp);
   }

   /**
    * Recursive function to load a project file and any subprojects
    * it may reference.
    *
    * @param fileName Name of project file to load
    * @param parentOffset unique ID offset, empty for the root project
    * @return this context
    */
   private ProjectContext loadFile(String fileName, String parentOffset, boolean allowSpp)
      throws ProjectException
   {
      boolean flag = TaskRow.controlFlag;
      taskIndex = new TaskIndex(this);
      assignmentIndex = new AssignmentIndex(this);
      filterRegistry = new FilterRegistry(this);

      String lowercase = fileName.toLowerCase();
      this.fileName = fileName;

      if (lowercase.endsWith(strings[3])
         || lowercase.endsWith(strings[8])
         || lowercase.endsWith(strings[7]))
      {
         loadProjectFile(fileName, parentOffset, allowSpp);
         if (!flag)
         {
            System.gc();
            return this;
         }
      }

      if (lowercase.endsWith(strings[17]))
      {
         loadSpreadsheet(fileName);
         if (!flag)
         {
            System.gc();
            return this;
         }
      }

      //
      // Unsupported file type
      //
      throw new ProjectException(new Exception(),
         strings[5]);
   }

   /**
    * Loads information from a project data file. If the parent offset
    * parameter is non-empty, it indicates that the current project is a Subproject.
    *
    * @param fileName projects file name
    * @param parentOffset value to add to the Unique Id to obtain the root project ID
    */
   private void loadProjectFile(String fileName, String parentOffset, boolean allowSpp)
      throws ProjectException
   {
      boolean flag = TaskRow.controlFlag;
      if (!new File(fileName).exists())
      {
         //
         // If we're dealing with a subproject, try a path relative
         // to the root project's directory
         //
         if (parentOffset.length() > 0)
         {
            int index = fileName.lastIndexOf(System.getProperty(strings[1])) + 1;
            fileName = baseDirectory + fileName.substring(index);
         }
         else
         {
            throw new ProjectException(new Exception(strings[5]));
         }
      }

      try
      {
         AbstractProjectReader handler;

         if (fileName.toLowerCase().endsWith(strings[8]))
         {
            handler = new MSPDIReader();
         }
         else
         {
            MPPReader reader = new MPPReader();
            reader.setPreserveNoteFormatting(true);
            handler = reader;
         }

         data = new ProjectData(this, handler.read(new File(fileName)));

         projectHeader = data.getProjectHeader();

         String lowercase = fileName.toLowerCase();

         if (lowercase.endsWith(strings[3]) || lowercase.endsWith(strings[7]))
         {
            mode = ViewMode.MPP;

            if (null != projectHeader)
            {
               Map properties = projectHeader.getDocumentSummaryInformation();

               if (parentOffset.length() == 0)
               {
                  documentInfo = getSummaryFieldMap(properties);
                  Day day = projectHeader.getWeekStartDay();
                  if (null != day)
                  {
                     weekStartOffset = day.getValue() - 1;
                  }
               }

               if (getPropertyText(strings[4]).length() > 0)
               {
                  if (!allowSpp)
                  {
                     throw new ProjectException(new Exception(strings[6]));
                  }

                  mode = ViewMode.SPP;
                  applyDocumentFilters();
                  sppLoaded = true;
               }
            }
         }
         else if (lowercase.endsWith(strings[8]))
         {
            mode = ViewMode.MSPDI;
         }
      }
      catch (Exception e)
      {
         if (parentOffset.length() > 0)
         {
            throw new ProjectException(e, strings[9] + fileName);
         }

         mode = ViewMode.NONE;
         throw new ProjectException(e);
      }

      assignmentNodes = new LinkedList();

      //
      // Load Calendars
      //
      if (null == calendars)
      {
         calendars = new LinkedList();
      }

      Iterator it = data.getBaseCalendars().iterator();
      ProjectCalendar calendar;
      CalendarWrapper wrapper;

      while (it.hasNext())
      {
         calendar = (ProjectCalendar) it.next();
         wrapper = new CalendarWrapper(calendar, this);
         calendars.add(wrapper);

         if (flag)
         {
            break;
         }
      }

      it = data.getTasks().iterator();

      while (it.hasNext())
      {
         Task task = (Task) it.next();
         boolean topLevel = task.getSubProject() != null;

         Integer id = task.getSubprojectTaskUniqueID();
         boolean isLocalTask = (null == id || id.intValue() == 0);

         TaskRow taskRow;

         if (isLocalTask && parentOffset.length() == 0)
         {
            if (!TaskIndex.isTaskVisible(
               taskIndex,
               task.getUniqueID()))
            {
               continue;
            }

            taskRow = new TaskRow(task, 0, this);
            taskIndex.add(taskRow, task);
         }
         else
         {
            taskRow = null;
            topLevel = true;
         }

         if (null != taskRow)
         {
            //
            // Link to child
            //
            List childTasks = task.getChildTasks();
            LinkedList childTaskOffspring = new LinkedList();

            if (null != childTasks && childTasks.size() > 0)
            {
               Iterator childIt = childTasks.iterator();
               while (childIt.hasNext())
               {
                  childTaskOffspring.add((Task) childIt.next());

                  if (flag)
                  {
                     break;
                  }
               }
               if (childTaskOffspring.size() > 0)
               {
                  taskRow.setChildTasks(childTaskOffspring);
               }
            }

            //
            // Link child to parent
            //
            Task pTask = task.getParentTask();
            if (null != pTask)
            {
               TaskRow pRow = getTaskRow(pTask.getUniqueID());
               if (null != pRow)
               {
                  taskRow.setParent(pRow);
               }
            }
         }

         id = task.getSubprojectTaskUniqueID();

         //
         // Recursively load subprojects
         //
         if (topLevel && (null == id || id.intValue() == 0)
            && parentOffset.length() == 0 && mode != ViewMode.SPP)
         {
            SubProject sp = task.getSubProject();
            if (sp != null)
            {
               taskRow.setSubprojectPath(sp.getFullPath());
            }

            ProjectContext subProject = new ProjectContext().loadFile(
               sp.getFullPath(),
               String.valueOf(task.getSubprojectTasksUniqueIDOffset()),
               allowSpp);

            //
            // List for collection of subproject root tasks
            //
            LinkedList subRootTasks = null;

            if (subProject.mode != ViewMode.NONE)
            {
               //
               // This is the root task ID for the subproject
               //
               int offset = task.getSubprojectTasksUniqueIDOffset();

               subRootTasks = new LinkedList();
               Iterator subIt = subProject.data.getTasks().iterator();

               while (subIt.hasNext())
               {
                  Task t = (Task) subIt.next();
                  boolean visible = TaskIndex.isTaskVisible(
                     taskIndex,
                     t.getUniqueID());

                  if (flag)
                  {
                     break;
                  }

                  if (visible)
                  {
                     Integer subId = t.getSubprojectTaskUniqueID();
                     if (offset > 0 && t.getID().intValue() != 0
                        && (null == subId || subId.intValue() == 0))
                     {
                        TaskRow subRow = new TaskRow(t, offset, this);

                        String subOutlineNumber = (String) subRow.getValue(10);
                        subRow.setParentLevel((Integer) taskRow.getValue(8));
                        subRow.setUniqueId(Integer.valueOf(offset
                           + subRow.getUniqueId().intValue()));
                        taskIndex.add(subRow, t);
                        duplicateIdsFound = true;

                        if (subOutlineNumber.indexOf("") == -1
                           || null == subRow.getParent())
                        {
                           subRootTasks.add(t);
                        }
                     }
                  }
               }

               //
               // Also need to change the unique ID's of the resource rows.
               //
               int i = 0;

               while (i < subProject.assignmentIndex.getAssignments().size())
               {
                  AssignmentRow row = (AssignmentRow) subProject.assignmentIndex.getAssignments().get(i);

                  if (flag)
                  {
                     break;
                  }

                  if (offset > 0)
                  {
                     row.setUniqueId(Integer.valueOf(offset + row.getUniqueId().intValue()));
                  }
                  i++;
               }
            }

            if (null != subRootTasks && subRootTasks.size() > 0)
            {
               taskRow.setChildTasks(subRootTasks);
            }
         }

         if (mode == ViewMode.MSPDI && null != taskRow)
         {
            if (null == startDate
               || taskRow.getStart().before(startDate))
            {
               startDate = taskRow.getStart();
            }

            if (null == finishDate
               || taskRow.getFinish().after(finishDate))
            {
               finishDate = taskRow.getFinish();
            }
         }

         if (flag)
         {
            break;
         }
      }

      LinkedList tl = taskIndex.getTasks();
      it = tl.iterator();
      TaskRow t;

      while (it.hasNext())
      {
         t = (TaskRow) it.next();
         t.refresh(this);

         if (flag)
         {
            break;
         }
      }

      data.applyLocaleFormat();

      //
      // Create resource wrapper objects
      //
      Resource resource;
      AssignmentRow resourceRow;
      it = data.getResources().iterator();
      while (it.hasNext())
      {
         resource = (Resource) it.next();
         resourceRow = new AssignmentRow(resource, this);

         if (flag)
         {
            return;
         }

         if (null != resourceRow.getName())
         {
            assignmentIndex.add(resourceRow, resource);
         }

         if (flag)
         {
            break;
         }
      }

      if (parentOffset.length() == 0)
      {
         //
         // If we've got duplicate id's we need to re-number them
         //
         if (duplicateIdsFound)
         {
            renumberDuplicates(tl);
         }

         //
         // Setup assignment -> task and task -> assignment links
         //
         linkAssignments();

         //
         // Set up task predecessors
         //
         linkPredecessors();

         //
         // Do various operations on individual task rows
         //
         initializeTasks();

         //
         // Populate field definition alias index
         //
         FieldDefinition.setAliases(data.getTaskFieldAliases());

         filterRegistry.addFilters(data.getAllTaskFilters());

         loadViews();

         loadDateSettings();

         //
         // Start and finish dates
         //
         startDate = data.getProjectHeader().getStartDate();
         finishDate = data.getProjectHeader().getFinishDate();
      }

      finish();
   }

   /**
    * Concludes the creation of the ProjectContext instance.
    */
   private void finish()
   {
   }

   /**
    * Builds an in-memory project from a spreadsheet file, from
    * which task rows are created.
    *
    * @param fileName spreadsheet file name
    */
   private void loadSpreadsheet(String fileName)
      throws ProjectException
   {
      boolean flag = TaskRow.controlFlag;
      SpreadsheetReader sr;

      try
      {
         sr = new SpreadsheetReader(fileName);
      }
      catch (Exception e)
      {
         throw new ProjectException(e, e.getMessage());
      }

      ProjectFile p = new ProjectFile();

      numberFormat = new DecimalFormat(strings[14]);
      numberFormat.setCurrency(Currency.getInstance(Locale.getDefault()));

      //
      // Set up a default calendar
      //
      ProjectCalendar calendar = p.addBaseCalendar();
      CalendarWrapper calendarWrapper = new CalendarWrapper(this);

      calendar.setName(calendarWrapper.getName());
      calendar.setUniqueID(1);

      int day = 1;
      while (day <= 7)
      {
         calendar.setWorkingDay(
            Day.getInstance(day), calendarWrapper.isWorkingDay(day));

         day++;
         if (flag)
         {
            break;
         }
      }

      calendars = new LinkedList();
      calendars.add(calendarWrapper);
      HashMap taskMap = new HashMap();
      HashMap revTaskMap = new HashMap();

      this.locale = Locale.ENGLISH;

      taskIndex = new TaskIndex(this);

      Iterator it = sr.getTasks().iterator();
      Task task;
      SpreadsheetTask spreadsheetTask;
      TaskRow tr;

      while (it.hasNext())
      {
         spreadsheetTask = (SpreadsheetTask) it.next();
         task = p.addTask();
         populateTask(spreadsheetTask, task);

         taskMap.put(spreadsheetTask, task);
         tr = new TaskRow(task, 0, this);
         revTaskMap.put(tr, spreadsheetTask);
         taskIndex.add(tr, task);

         if (flag)
         {
            break;
         }

         if (null == startDate
            || tr.getStart().before(startDate))
         {
            startDate = tr.getStart();
         }
         if (null == finishDate
            || tr.getFinish().after(finishDate))
         {
            finishDate = tr.getFinish();
         }
      }

      p.getProjectHeader().setStartDate(startDate);
      p.getProjectHeader().setFinishDate(finishDate);

      //
      // Link predecessors after task creation is complete so concrete
      // objects are referenced
      //
      it = sr.getTasks().iterator();

      while (it.hasNext())
      {
         spreadsheetTask = (SpreadsheetTask) it.next();
         PredecessorSet predecessorSet = spreadsheetTask.getPredecessors();
         task = (Task) taskMap.get(spreadsheetTask);

         if (null != predecessorSet)
         {
            Iterator psIt = predecessorSet.getLinks().iterator();
            SpreadsheetLink link;

            while (psIt.hasNext())
            {
               link = (SpreadsheetLink) psIt.next();
               task.addPredecessor(p.getTaskByID(link.getTaskId()), RelationType.getInstance(link.getType()), null);

               if (flag)
               {
                  break;
               }
            }
         }
      }

      //
      // Add resources
      //
      Duration d = Duration.getInstance(0.0, TimeUnit.HOURS);
      Rate rate = new Rate(0.0, TimeUnit.HOURS);
      AccrueType at = AccrueType.PRORATED;
      SpreadsheetResource spreadsheetResource;

      it = sr.getResources().iterator();

      while (it.hasNext())
      {
         spreadsheetResource = (SpreadsheetResource) it.next();
         Resource resource = p.addResource();
         resource.setID(spreadsheetResource.getId());
         resource.setUniqueID(spreadsheetResource.getId());
         resource.setName(spreadsheetResource.getName());
         resource.setInitials(spreadsheetResource.getName().substring(0, 1));
         resource.setGroup("");
         resource.setMaxUnits(0);
         resource.setStandardRate(rate);
         resource.setOvertimeRate(rate);
         resource.setCostPerUse(0);
         resource.setAccrueAt(at);
         resource.setWork(d);
         resource.setCode("");
         resource.setNotes("");
         resource.setResourceCalendar(calendar);

         AssignmentRow resourceRow = new AssignmentRow(resource, this);
         assignmentIndex.add(resourceRow, resource);

         if (flag)
         {
            break;
         }
      }

      assignmentNodes = new LinkedList();

      //
      // Set assignments
      //
      ResourceAssignment assignment;
      SpreadsheetAssignment sheetAssignment;

      it = sr.getAssignments().iterator();

      while (it.hasNext())
      {
         sheetAssignment = (SpreadsheetAssignment) it.next();
         tr = getTaskRow(sheetAssignment.getTask().getRowId());

         if (flag)
         {
            break;
         }

         if (null != tr)
         {
            task = tr.getTask();
            if (null != task)
            {
               assignment = task.addResourceAssignment(p.getResourceByUniqueID(sheetAssignment.getResource().getId()));
               assignment.setResourceUniqueID(sheetAssignment.getResource().getId());
               assignment.setStart(task.getStart());
               assignment.setFinish(task.getFinish());
               assignment.setUnits(100.0);
               assignment.setWork(task.getWork());
               assignment.setWorkContour(WorkContour.FLAT);
               if (task.getPercentageComplete().equals(Integer.valueOf(100)))
               {
                  assignment.setActualWork(task.getWork());
               }
            }
         }
      }

      data = new ProjectData(this, p);

      //
      // Set up links
      //
      linkAssignments();
      linkPredecessors();

      //
      // Collect the child tasks associated with a task
      //
      List children = new LinkedList();

      it = taskIndex.getTasks().iterator();

      while (it.hasNext())
      {
         TaskRow taskRow = (TaskRow) it.next();
         taskRow.getTask().setResourceNames((String) taskRow.getValue(6));
         children.clear();
         spreadsheetTask = (SpreadsheetTask) revTaskMap.get(taskRow);

         if (flag)
         {
            return;
         }

         if (null != spreadsheetTask)
         {
            Iterator childIt = spreadsheetTask.getChildren().iterator();
            while (childIt.hasNext())
            {
               task = (Task) taskMap.get((SpreadsheetTask) childIt.next());

               if (flag)
               {
                  break;
               }

               if (null != task)
               {
                  TaskRow childRow = getTaskRow(task);
                  if (null != childRow)
                  {
                     childRow.setParent(taskRow);
                  }

                  children.add(task);
               }
            }
         }

         taskRow.setChildTasks(children);
         taskRow.refresh(this);

         if (flag)
         {
            break;
         }
      }
      mode = ViewMode.SXLS;
   }

   /**
    * Creates a project task using input from a spreadsheet
    * based task.
    *
    * @param sourceTask source data
    * @param task project task
    */
   private void populateTask(
      SpreadsheetTask sourceTask, Task task)
   {
      boolean flag = TaskRow.controlFlag;
      Duration d;

      task.setName(sourceTask.getName());
      task.setID(sourceTask.getId());
      task.setUniqueID(sourceTask.getId());
      task.setStart(sourceTask.getStart());
      task.setFinish(sourceTask.getFinish());
      int pc = Math.min(sourceTask.getPercentComplete().intValue(), 100);
      task.setPercentageComplete(pc);
      task.setPercentageWorkComplete(pc);
      task.setSummary(sourceTask.isSummary());
      task.setOutlineNumber(sourceTask.getOutlineNumber());

      String wbs = sourceTask.getWbs();
      if (wbs == null || wbs.length() == 0)
      {
         task.setWBS(sourceTask.getOutlineNumber());
         if (flag)
         {
            task.setWBS(wbs);
         }
      }
      else
      {
         task.setWBS(wbs);
      }

      task.setOutlineLevel(sourceTask.getOutlineLevel());

      // Assume that if the task is started, it's work started
      // on the scheduled start date
      if (pc > 0)
      {
         task.setActualStart(sourceTask.getStart());
         if (pc == 100)
         {
            task.setActualFinish(sourceTask.getFinish());
         }
      }

      d = Duration.getInstance(
         sourceTask.getDuration().getAmount(), TimeUnit.DAYS);
      task.setDuration(d);
      task.setWork(d);
      task.setMilestone(sourceTask.isMilestone());
      task.setNotes(sourceTask.getNotes());

      task.setPriority(Priority.getInstance(Priority.MEDIUM));
      task.setType(TaskType.FIXED_UNITS);
      task.setCritical(sourceTask.isCritical());

      //
      // Apply custom fields
      //
      int fieldIndex = 0;
      String text;

      while (fieldIndex < 30)
      {
         text = sourceTask.getField(fieldIndex);

         if (null != text)
         {
            task.set(
               FieldDefinition.getByKey(150 + fieldIndex).getTaskField(), text);
         }
         fieldIndex++;

         if (flag)
         {
            break;
         }
      }
   }

   /**
    * Collects text fields if required and applies the document's filter.
    */
   private void applyDocumentFilters()
   {
      boolean flag = TaskRow.controlFlag;
      ProjectHeader props = data.getProjectHeader();

      if (props != null)
      {
         HashMap fieldValueMap = getSummaryFieldMap(
            props.getDocumentSummaryInformation());

         String value = (String) fieldValueMap.get(strings[18]);

         if (null != value && value.toLowerCase().equals(strings[20]))
         {
            flagged = true;
            Iterator etor = FieldDefinition.getAll().iterator();

            while (etor.hasNext())
            {
               FieldDefinition field = (FieldDefinition) etor.next();

               if (flag)
               {
                  break;
               }

               switch (field.getType())
               {
                  case TEXT:
                  {
                     fieldIds.add(Integer.valueOf(field.getKey()));
                     break;
                  }

                  default:
                  {
                     break;
                  }
               }
            }
         }

         String sharedFilterName = (String) fieldValueMap.get(strings[19]);

         Filter filter = data.getFilterByName(sharedFilterName);

         if (null == filter)
         {
            //
            // Maybe it's one of the built-in filters
            //
            PresetFilter[] presetFilters = PresetFilter.values();

            for (PresetFilter presetFilter : presetFilters)
            {
               if (flag)
               {
                  break;
               }

               if (presetFilter.getName().equals(sharedFilterName))
               {
                  sharedFilterName = createNamedFilter(sharedFilterName,
                     presetFilter.getListFilterCriteria());
                  break;
               }
            }

            filter = data.getFilterByName(sharedFilterName);
         }

         data.applyFilter(filter);
      }
   }

   /**
    * Re-numbers the outline numbers of the tasks, since they are wrong when
    * we load more than one project.
    *
    * @param tl task list
    */
   private void renumberDuplicates(LinkedList tl)
   {
      boolean flag = TaskRow.controlFlag;
      duplicateIdsFound = false;
      TaskRow previous = null;
      Iterator it = tl.iterator();

      while (it.hasNext())
      {
         TaskRow current = (TaskRow) it.next();

         if (null != previous)
         {
            Integer previousLevel = (Integer) previous.getValue(8);
            Integer currentLevel = (Integer) current.getValue(8);
            String number = previous.getOutlineNumber();

            if (previousLevel.equals(currentLevel))
            {
               int index = number.lastIndexOf("");
               if (index > -1)
               {
                  int next = Integer.parseInt(number.substring(index + 1)) + 1;
                  String prefix = number.substring(0, index + 1);
                  current.setOutlineNumber(prefix + String.valueOf(next));
               }
               else
               {
                  current.setOutlineNumber(String.valueOf(Integer.parseInt(number) + 1));
               }
            }
            else if (previousLevel.intValue() > currentLevel.intValue())
            {
               String truncated = truncateToLevel(number, currentLevel);
               int index = truncated.lastIndexOf("");
               if (index > -1)
               {
                  int next = Integer.parseInt(truncated.substring(index + 1)) + 1;
                  StringBuffer buffer = new StringBuffer(truncated);
                  buffer.replace(index + 1, buffer.length(), String.valueOf(next));
                  truncated = buffer.toString();
                  current.setOutlineNumber(truncated);
               }
               else
               {
                  current.setOutlineNumber(String.valueOf(Integer.parseInt(truncated) + 1));
               }
            }
            else
            {
               current.setOutlineNumber(number + strings[13]);
            }
         }
         else
         {
            if (((Integer) current.getValue(8)).intValue() == 0)
            {
               continue;
            }

            current.setOutlineNumber("");
         }

         previous = current;

         if (flag)
         {
            break;
         }
      }
   }

   /**
    * Truncates a raw task number. Note this doesn't check if
    * the outliner level specified is in the record, it just deletes
    * until @level periods have gone.
    *
    * @param raw raw number
    * @param level point to truncate to
    * @return truncated number string
    */
   private String truncateToLevel(String raw, Integer level)
   {
      boolean flag = TaskRow.controlFlag;
      int pos = 0;
      int periods = 0;

      while (pos < raw.length())
      {
         if (periods == level.intValue())
         {
            return raw.substring(0, pos - 1);
         }

         if (raw.charAt(pos) == '.')
         {
            periods++;
         }

         pos++;

         if (flag)
         {
            break;
         }
      }

      return "";
   }

   /**
    * Associates task rows and resource rows with the resource assignments.
    */
   private void linkAssignments()
   {
      boolean flag = TaskRow.controlFlag;
      LinkedList assignments = data.getResourceAssignments();
      Iterator it = assignments.iterator();
      ResourceAssignment assignment;

      while (it.hasNext())
      {
         assignment = (ResourceAssignment) it.next();
         TaskRow taskRow = taskIndex.getByTask(assignment.getTask());
         AssignmentRow resourceRow = assignmentIndex.getByResource(
            assignment.getResource());

         if (null != taskRow && null != resourceRow)
         {
            AssignmentNode node = new AssignmentNode(assignment, this);
            taskRow.addAssignment(node);
            node.setTaskRow(taskRow);
            resourceRow.incrementAssignments();
            node.setResourceRow(resourceRow);
            assignmentNodes.add(node);
         }

         if (flag)
         {
            break;
         }
      }
   }

   /**
    * Cycle through the task rows and resolve predecessor
    * links.
    */
   private void linkPredecessors()
   {
      boolean flag = TaskRow.controlFlag;
      Iterator it = taskIndex.getTasks().iterator();

      while (it.hasNext())
      {
         TaskRow taskRow = (TaskRow) it.next();
         taskRow.loadPredecessors(this);
         PredecessorList predecessorList = (PredecessorList) taskRow.getValue(9);

         if (null != predecessorList)
         {
            Iterator it2 = predecessorList.getPredecessors().iterator();

            while (it2.hasNext())
            {
               Predecessor predecessor = (Predecessor) it2.next();

               try
               {
                  TaskRow predecessorRow = predecessor.getTaskRow();

                  if (flag)
                  {
                     break;
                  }

                  if (null != predecessorRow)
                  {
                     predecessorRow.addSuccessorId(taskRow.getUniqueId());
                     // MPXJ lists the successor when the predecessor is added
                  }
               }
               catch (Exception ex)
               {
               }
            }
         }

         if (flag)
         {
            return;
         }
      }
   }

   /**
    * Returns a handle to the resource row list.
    *
    * @return resource rows
    */
   public LinkedList getAssignmentRows()
   {
      return assignmentIndex.getAssignments();
   }

   /**
    * Returns the task rows.
    *
    * @return task rows
    */
   public LinkedList getTaskRows()
   {
      return taskIndex.getTasks();
   }

   /**
    * Returns the assignments.
    *
    * @return assignment nodes
    */
   public LinkedList getAssignmentNodes()
   {
      return assignmentNodes;
   }

   /**
    * Returns a set view of the group keys.
    *
    * @return group keys
    */
   public Set getGroupKeys()
   {
      return assignmentIndex.getGroupKeys();
   }

   /**
    * Returns all rows matching a particular group key.
    *
    * @return matching rows
    */
   public LinkedList getAssignmentsByGroup(String group)
   {
      return assignmentIndex.getByGroup(group);
   }

   /**
    * Returns the list of calendars.
    *
    * @return list of calendars
    */
   public LinkedList getCalendars()
   {
      return calendars;
   }

   /**
    * Searches the calendar list and returns an instance matching a particular
    * name.
    *
    * @param calendarName name of the calendar
    * @return calendar
    */
   public CalendarWrapper getCalendar(String calendarName)
   {
      boolean flag = TaskRow.controlFlag;
      CalendarWrapper calendar = null;

      if (null == calendarName)
      {
         calendarName = strings[10];
      }

      Iterator it = calendars.iterator();

      while (it.hasNext())
      {
         calendar = (CalendarWrapper) it.next();
         if (calendarName.equals(calendar.getName()))
         {
            return calendar;
         }

         if (flag)
         {
            break;
         }
      }
      return null;
   }

   /**
    * Returns a handle to the locale specific number formatter.
    *
    * @return numberFormat
    */
   public NumberFormat getNumberFormat()
   {
      return numberFormat;
   }

   /**
    * Returns a handle to the locale.
    *
    * @return locale
    */
   public Locale getLocale()
   {
      return locale;
   }

   /**
    * Looks up the task row with the given unique ID.
    *
    * @param uniqueId task unique ID
    * @return row found
    */
   public TaskRow getTaskRow(Integer uniqueId)
   {
      return taskIndex.getById(uniqueId);
   }

   /**
    * Looks up the task row wrapping the given task.
    *
    * @param item source task
    * @return row found
    */
   TaskRow getTaskRow(Task item)
   {
      return taskIndex.getByTask(item);
   }

   /**
    * Returns a handle to the project settings.
    *
    * @return settings
    */
   public ProjectSettings getSettings()
   {
      return settings;
   }

   /**
    * Returns the finish date of the loaded project.
    *
    * @return finish date
    */
   public Date getFinishDate()
   {
      return finishDate;
   }

   /**
    * Returns the start date of the loaded project.
    *
    * @return start date
    */
   public Date getStartDate()
   {
      return startDate;
   }

   /**
    * Creates view wrappers for the Gantt chart views of the project.
    */
   private void loadViews()
   {
      boolean flag = TaskRow.controlFlag;
      if (!mode.containsViewInformation())
      {
         return;
      }

      List viewList = data.getViews();
      HashMap viewMap = ViewWrapper.getViewMap(viewList);
      Iterator it = viewList.iterator();
      ViewState state = data.getViewState();

      while (it.hasNext())
      {
         View v = (View) it.next();

         if (viewMap.containsKey(v.getName()))
         {
            if (v instanceof SplitView9)
            {
            }

            if (v instanceof GanttChartView)
            {
               GanttChartView view = (GanttChartView) v;
               if (null != view.getTable())
               {
                  List uniqueIdList = null;

                  //
                  // If it's the current view, use its unique ID list
                  //
                  if (null != state && state.getViewName().equals(view.getName()))
                  {
                     uniqueIdList = state.getUniqueIdList();
                  }

                  views.add(new ViewWrapper(view, uniqueIdList, this));
               }
            }
         }

         if (flag)
         {
            break;
         }
      }
   }

   /**
    * Returns the list of views.
    *
    * @return views
    */
   public LinkedList getViews()
   {
      return views;
   }

   /**
    * Sets the shared value.
    *
    * @param value new value
    */
   public static void setSharedValue(String value)
   {
      ProjectContext.sharedValue = value;
   }

   /**
    * Returns the value set using setSharedValue.
    *
    * @return shared value
    */
   public static String getSharedValue()
   {
      return ProjectContext.sharedValue;
   }

   /**
    * Returns the projects name.
    *
    * @return projectName
    */
   public String getProjectName()
   {
      String projectName;

      if (null != projectHeader)
      {
         projectName = projectHeader.getName();

         if (null == projectName || projectName.length() == 0)
         {
            projectName = projectHeader.getProjectTitle();
         }

         return projectName;
      }

      int index = fileName.lastIndexOf(System.getProperty(strings[1])) + 1;
      projectName = fileName.substring(index);
      return projectName;
   }

   /**
    * Returns the primary property in the document bag.
    *
    * @return primary property
    */
   public String getPrimaryProperty()
   {
      try
      {
         return getPropertyText(strings[2]);
      }
      catch (ClassCastException ex)
      {
         return "";
      }
   }

   /**
    * Returns the secondary property.
    *
    * @return secondary property
    */
   public String getSecondaryProperty()
   {
      try
      {
         if (!mode.canSendTaskUpdate())
         {
            return "";
         }

         return getPropertyText(strings[0]);
      }
      catch (ClassCastException ex)
      {
         return "";
      }
   }

   /**
    * Returns true if task updates are disabled.
    *
    * @return true if task updates are disabled
    */
   public boolean isUpdateDisabled()
   {
      try
      {
         if (!mode.canSendTaskUpdate())
         {
            return true;
         }

         String value = getPropertyText(strings[15]);

         return value == null || value.equalsIgnoreCase(strings[16]);
      }
      catch (ClassCastException ex)
      {
         return true;
      }
   }

   /**
    * Returns a value for a particular part of a document bag.
    *
    * @param name key value
    * @return value object
    */
   public Object getProperty(String name)
   {
      if (null != documentInfo)
      {
         if (documentInfo.containsKey(name))
         {
            return documentInfo.get(name);
         }
      }

      return "";
   }

   /**
    * Returns a value for a particular part of a document bag.
    *
    * @param name key value
    * @return value
    */
   public String getPropertyText(String name)
   {
      return getProperty(name).toString();
   }

   /**
    * Maps the custom property names of the document summary
    * information to their values.
    *
    * @return documentInfo
    */
   private HashMap getSummaryFieldMap(Map properties)
   {
      boolean flag = TaskRow.controlFlag;
      HashMap map = new HashMap();

      HashMap names = (HashMap) properties.get(200);

      if (null == names)
      {
         return map;
      }

      Iterator it = names.keySet().iterator();

      while (it.hasNext())
      {
         Long nameId = (Long) it.next();
         Integer valueKey = 200 + (int) nameId.longValue();

         if (flag)
         {
            return names;
         }

         Object name = names.get(nameId);
         Object value = properties.get(valueKey);

         if (null != name && null != value)
         {
            map.put(name, value);
         }

         if (flag)
         {
            break;
         }
      }
      return map;
   }

   /**
    * Functions that take place just after the subproject and parent
    * links are created.
    */
   private void initializeTasks()
   {
      boolean flag = TaskRow.controlFlag;
      LinkedList tasks = TaskIndex.getTaskList(taskIndex);
      Iterator it = tasks.iterator();
      TaskRow row;

      while (it.hasNext())
      {
         row = (TaskRow) it.next();
         row.initialize(this);

         if (flag)
         {
            break;
         }
      }
   }

   /**
    * Returns the week start offset.
    *
    * @return week start offset
    */
   public int getWeekStartOffset()
   {
      return weekStartOffset;
   }

   /**
    * Loads the date format, date order and separator from the
    * project header.
    */
   private void loadDateSettings()
   {
      int dateFormatVal;

      ProjectDateFormat format = projectHeader.getDateFormat();
      if (format == null)
      {
         dateFormatVal = 1;
      }
      else
      {
         dateFormatVal = format.getValue();
      }

      boolean monthFirst = (projectHeader.getDateOrder().getValue()
         == DateOrder.MDY.getValue());

      String dateSeparator = String.valueOf(projectHeader
         .getDateSeparator());

      dateSettings = new DateSettings(
         dateFormatVal, monthFirst, dateSeparator);
   }

   /**
    * Returns the date format settings.
    *
    * @return dateFormat
    */
   public DateSettings getDateSettings()
   {
      return dateSettings;
   }

   /**
    * Returns the number of minutes per standard day.
    *
    * @return minutes per day
    */
   double getStandardMinutesPerDay()
   {
      if (projectHeader != null)
      {
         return projectHeader.getMinutesPerDay().doubleValue();
      }

      return 480.0;
   }

   /**
    * Returns the number of minutes per week.
    * Defaults to 8 * 5 * 60.
    *
    * @return minutes per week
    */
   double getMinutesPerWeek()
   {
      if (projectHeader != null)
      {
         return projectHeader.getMinutesPerWeek().doubleValue();
      }

      return 2400.0;
   }

   /**
    * Returns the list of field keys collected for automatic filtering.
    *
    * @return field list
    */
   public ArrayList getFieldIds()
   {
      return fieldIds;
   }

   /**
    * Returns the flagged state set while applying document filters.
    *
    * @return flagged flag
    */
   public boolean isFlagged()
   {
      return flagged;
   }

   /**
    * True if the project was loaded with an SPP filter.
    *
    * @return true if an SPP filter was built
    */
   public boolean isSppSource()
   {
      return (mode == ViewMode.SPP);
   }

   /**
    * Returns true if project has such a filter.
    *
    * @param filterName filter name to check
    * @return true if the filter exists
    */
   public boolean hasFilter(String filterName)
   {
      return filterRegistry.hasFilter(filterName);
   }

   /**
    * Create a local filter from a single filter criterion.
    *
    * @param criterion filter criterion
    * @return name of installed filter
    */
   public String createFilter(FilterCriterion criterion)
   {
      LinkedList criteria = new LinkedList();
      criteria.add(criterion);
      return createFilter(criteria);
   }

   /**
    * Allocates a new filter ID not yet used as a filter name.
    */
   private int allocateFilterId()
   {
      boolean flag = TaskRow.controlFlag;
      Integer ret = filterIdCounter++;
      String idString = ret.toString();

      while (data.getFilterByName(idString) != null)
      {
         ret = filterIdCounter++;

         if (flag)
         {
            break;
         }

         idString = ret.toString();
      }

      return ret.intValue();
   }

   /**
    * Create a filter from a list of filter criteria.
    */
   public String createFilter(LinkedList criteria)
   {
      Integer id = allocateFilterId();
      return buildFilter(id, id.toString(), criteria);
   }

   /**
    * Create a filter from a list of filter criteria, using the supplied
    * name.
    *
    * @param name filter name
    * @param criteria criteria
    * @return name filter name
    */
   public String createNamedFilter(String name, LinkedList criteria)
   {
      return buildFilter(Integer.valueOf(allocateFilterId()), name, criteria);
   }

   /**
    * Constructs a filter from a linked list of filter criteria.
    *
    * @param id filter ID
    * @param name filter name
    * @param criteria filter criteria
    * @return name name of created filter
    */
   private String buildFilter(
      Integer id, String name, LinkedList criteria)
   {
      boolean flag = TaskRow.controlFlag;
      Filter filter = new Filter();
      filter.setID(id);
      filter.setName(name);

      this.criteria.clear();
      this.criteria.addAll(criteria);

      Iterator iterator = this.criteria.iterator();

      while (iterator.hasNext())
      {
         FilterCriterion criterion =
            (FilterCriterion) iterator.next();

         GenericCriteria filterCriteria = data.newFilterCriteria();
         filterCriteria.setLeftValue(FieldDefinition.getByKey(
            criterion.fieldKey).getTaskField());

         if (flag)
         {
            return name;
         }

         //
         // Without explicit values, compare against the value field
         //
         if (criterion.firstValue == null
            && criterion.secondValue == null
            && criterion.valueFieldKey != 200)
         {
            criterion.firstValue =
               FieldDefinition.getByKey(criterion.valueFieldKey).getTaskField();
         }
         else if (criterion.firstValue instanceof FieldValue)
         {
            criterion.firstValue =
               ((FieldValue) criterion.firstValue).getValue();
         }

         filterCriteria.setRightValue(0, criterion.firstValue);
         filterCriteria.setRightValue(1, criterion.secondValue);
         filterCriteria.setOperator(criterion.operator.getTestOperator());

         //
         // Each criterion joins those before it with its own and/or
         //
         GenericCriteria previous = filter.getCriteria();
         if (previous != null)
         {
            GenericCriteria joined = data.newFilterCriteria();
            joined.setOperator(criterion.logicalAnd ? TestOperator.AND : TestOperator.OR);
            joined.addCriteria(previous);
            joined.addCriteria(filterCriteria);
            filterCriteria = joined;
         }
         filter.setCriteria(filterCriteria);

         if (flag)
         {
            break;
         }
      }

      filter.setShowRelatedSummaryRows(true);
      data.addFilter(filter);
      return name;
   }

   /**
    * Returns true if the filter belonging to the supplied name
    * allows a particular row.
    *
    * @param tr row to test
    * @param filterName name of the filter to test
    */
   public boolean allowsTask(TaskRow tr, String filterName)
   {
      return filterRegistry.allowsTask(tr, filterName);
   }

   static ViewMode getMode(ProjectContext ctx)
   {
      return ctx.mode;
   }

   static TaskIndex getTaskIndex(ProjectContext ctx)
   {
      return ctx.taskIndex;
   }

   static Locale setLocale(ProjectContext ctx, Locale locale)
   {
      ctx.locale = locale;
      return locale;
   }

   static NumberFormat setNumberFormat(
      ProjectContext ctx, NumberFormat f)
   {
      ctx.numberFormat = f;
      return f;
   }

   static Locale localeOf(ProjectContext ctx)
   {
      return ctx.locale;
   }

   static NumberFormat numberFormatOf(ProjectContext ctx)
   {
      return ctx.numberFormat;
   }

   static FilterRegistry filterRegistryOf(ProjectContext ctx)
   {
      return ctx.filterRegistry;
   }

   private static char[] toKeyChars(String s)
   {
      char[] chars = s.toCharArray();
      int length;

      do
      {
         length = chars.length;
         if (length >= 2 || length == 0)
         {
            return chars;
         }
      }
      while (length == 0);

      chars[0] ^= 0x54;
      return chars;
   }

   private static String decode(char[] chars)
   {
      int length = chars.length;
      int i = 0;

      while (i < length)
      {
         int key;
         switch (i % 5)
         {
            case 0:
            {
               key = 73;
               break;
            }

            case 1:
            {
               key = 46;
               break;
            }

            case 2:
            {
               key = 117;
               break;
            }

            case 3:
            {
               key = 96;
               break;
            }

            default:
            {
               key = 84;
               break;
            }
         }

         chars[i] = (char) (chars[i] ^ key);
         i++;
      }

      return new String(chars).intern();
   }
}
