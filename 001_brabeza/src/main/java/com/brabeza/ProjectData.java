/*
 * Copies an MPXJ project's tasks, resources and assignments into lists for the owning context, and
 * wraps the project calls the rest of the program needs. The constructor rejects a project without
 * real tasks, then writes each task's joined assigned resource names onto the task before listing
 * it. applyFilter and applyLocaleFormat push visibility and number format into the owner's index
 * and settings. addFilter keeps the project and the owner's filter registry in step, and writeFile
 * saves the project with those resource names.
 */
package com.brabeza;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.mpxj.Filter;
import net.sf.mpxj.GenericCriteria;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.ProjectHeader;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.Task;
import net.sf.mpxj.ViewState;
import net.sf.mpxj.mspdi.MSPDIWriter;

class ProjectData
{
  private ProjectFile project;
  private LinkedList tasks;
  private LinkedList resources;
  private LinkedList resourceAssignments;
  /**
   * Context that receives the visibility, locale and number format set here.
   */
  final ProjectContext owner;
  private static String[] strings;

  ProjectData(ProjectContext context, ProjectFile projectFile)
    throws ProjectException
  {
    this.owner = context;
    this.project = projectFile;

    List allTasks = projectFile.getAllTasks();
    // Fails for no tasks at all, or for a single task that is null or has unique ID 0; with two or
    // more tasks the check always passes.
    if (allTasks == null || allTasks.size() == 0 || (allTasks.size() == 1 && (allTasks.get(0) == null || ((Task)allTasks.get(0)).getUniqueID().equals(Integer.valueOf(0))))) {
      throw new ProjectException(new Exception(strings[0]));
    }
    // Built before the loop, because the loop overwrites each task's resource names with the
    // joined value.
    HashMap resourceNames = buildResourceNameMap();
    this.tasks = new LinkedList();
    Task task;
    // The add sits in the for-update clause, so each task is listed only after its names are set;
    // a task with no assignment gets an empty string, not null.
    for (Iterator iterator = projectFile.getAllTasks().iterator(); iterator.hasNext(); 
      this.tasks.add(task))
    {
      task = (Task)iterator.next();
      String names = (String)resourceNames.get(task.getUniqueID());
      task.setResourceNames(names == null ? "" : names);
    }

    this.resources = new LinkedList();
    // Holds the same objects in a new list, in the project's order, so later changes to the
    // project's own list are not reflected.
    for (Object item : projectFile.getAllResources()) {
      Resource resource = (Resource)item;
      this.resources.add(resource);
    }

    this.resourceAssignments = new LinkedList();
    Iterator assignmentIterator = projectFile.getAllResourceAssignments().iterator();
    while (assignmentIterator.hasNext()) {
      ResourceAssignment assignment = (ResourceAssignment)assignmentIterator.next();
      this.resourceAssignments.add(assignment);
    }
  }

  final LinkedList getTasks()
  {
    return this.tasks;
  }

  // Joins the resource names of all assignments per task unique ID
  private HashMap buildResourceNameMap() {
    HashMap namesByTask = new HashMap();
    for (ResourceAssignment assignment : (List<ResourceAssignment>) this.project.getAllResourceAssignments()) {
      String names = "";
      // Keyed by task unique ID, the key the constructor looks names up by.
      Integer taskId = assignment.getTask().getUniqueID();
      String name = assignment.getResource() == null ? null : assignment.getResource().getName();
      // A later name is appended straight after the earlier ones with no separator, e.g. A then B
      // gives AB. A null or empty later name leaves the entry unchanged, while a null first name
      // stores null.
      if (namesByTask.containsKey(taskId)) {
        if (name != null && name.length() > 0) {
          String previous = (String)namesByTask.get(taskId);
          names = previous + "" + name;
        } else {
          names = (String)namesByTask.get(taskId);
        }
      } else {
        names = name;
      }
      namesByTask.put(taskId, names);
    }
    return namesByTask;
  }

  void applyFilter(Filter filter)
  {
    for (Task task : (List<Task>) this.tasks) {
      if (filter != null) {
        if (filter.evaluate(task, null)) {
          TaskIndex.setTaskVisible(ProjectContext.getTaskIndex(this.owner), task.getUniqueID(), true);
          // Walks parent links up to the root, so every ancestor of a matching task is shown.
          if (filter.getShowRelatedSummaryRows()) {
            Task parent = task.getParentTask();
            while (parent != null) {
              TaskIndex.setTaskVisible(ProjectContext.getTaskIndex(this.owner), parent.getUniqueID(), true);
              parent = parent.getParentTask();
            }
          }
        } else if (!TaskIndex.isTaskVisible(ProjectContext.getTaskIndex(this.owner), task.getUniqueID())) {
          // Reached only when the index does not already report the task visible, so a task made
          // visible earlier, such as an ancestor of a matching child, is never hidden here.
          TaskIndex.setTaskVisible(ProjectContext.getTaskIndex(this.owner), task.getUniqueID(), false);
        }
      } else {
        // A null filter shows every task.
        TaskIndex.setTaskVisible(ProjectContext.getTaskIndex(this.owner), task.getUniqueID(), true);
      }
    }
  }

  /**
   * Sets English as the locale, then builds the number format from the header's separators and
   * currency symbol; without a project the defaults are '.', ',' and no symbol.
   */
  void applyLocaleFormat()
  {
    ProjectContext.setLocale(this.owner, Locale.ENGLISH);
    char decimalSeparator = '.';
    char thousandsSeparator = ',';
    String currencySymbol = "";
    if (null != this.project) {
      ProjectHeader header = this.project.getProjectHeader();
      decimalSeparator = header.getDecimalSeparator();
      thousandsSeparator = header.getThousandsSeparator();
      // An unquoted dot in a DecimalFormat prefix would end the prefix, so dots in the symbol
      // become spaces.
      currencySymbol = header.getCurrencySymbol().replace('.', ' ');
    }
    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    symbols.setDecimalSeparator(decimalSeparator);
    symbols.setGroupingSeparator(thousandsSeparator);
    // The ',' and '.' here are pattern characters; the header's actual separators come in through
    // the symbols object.
    ProjectContext.setNumberFormat(this.owner, new DecimalFormat(currencySymbol + "" + ',' + strings[2] + '.' + strings[1], symbols));
    try {
      // Any exception from setting the currency is swallowed, leaving the format as built above.
      ProjectContext.numberFormatOf(this.owner).setCurrency(Currency.getInstance(ProjectContext.localeOf(this.owner)));
    }
    catch (Exception e) {
    }
  }

  ProjectHeader getProjectHeader() {
    return this.project.getProjectHeader();
  }

  List getBaseCalendars()
  {
    return this.project.getBaseCalendars();
  }

  LinkedList getResources() {
    return this.resources;
  }

  LinkedList getResourceAssignments() {
    return this.resourceAssignments;
  }

  Map getTaskFieldAliases() {
    return this.project.getTaskFieldAliasMap();
  }

  List getAllTaskFilters() {
    return this.project.getAllTaskFilters();
  }

  Filter getFilterByName(String name) {
    return this.project.getFilterByName(name);
  }

  List getViews() {
    return this.project.getViews();
  }

  ViewState getViewState() {
    return this.project.getViewState();
  }

  GenericCriteria newFilterCriteria() {
    return new GenericCriteria(this.project);
  }

  /**
   * Adds the same filter instance to the project and then to the owner's registry.
   */
  void addFilter(Filter filter) {
    this.project.addFilter(filter);
    ProjectContext.filterRegistryOf(this.owner).addFilter(filter);
  }

  /**
   * Uses MPXJ's MSPDI writer, so the file carries the resource names written onto each task at
   * load.
   */
  void writeFile(String fileName) throws IOException {
    MSPDIWriter writer = new MSPDIWriter();
    writer.write(this.project, fileName);
  }

  // Strings are stored XOR-encoded with a five-value repeating key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 79;
        break;
      case 1:
        key = 4;
        break;
      case 2:
        key = 99;
        break;
      case 3:
        key = 93;
        break;
      default:
        key = 95;
        break;
      }
      // XOR is its own inverse, so the same key sequence applied again restores the stored text.
      chars[i] = (char)(chars[i] ^ key);
      i++;
    }
    // intern returns the canonical instance, so equal results share one object.
    return new String(chars).intern();
  }

  static {
    // Runs once at class load, before any constructor, so strings is filled before the error
    // message and number pattern read it.
    String[] decoded = new String[3];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    strings = decoded;
  }
}
