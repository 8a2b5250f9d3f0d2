/*
 * Reads a whole .xls workbook in the constructor with POI's HSSF model, building tasks, resources
 * and assignments and attaching predecessor links to tasks. Tasks are read first and linked to
 * parents by outline number. Resources follow, and then assignment and link rows, which look up
 * tasks and resources by the numeric IDs already read. Assignments naming an unknown task or
 * resource, and links naming an unknown task, are dropped. A missing sheet yields no rows.
 */
package com.brabeza;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Reads a schedule from a workbook. Rows whose first cell holds no number
 * (headers) are passed over.
 * <ul>
 * <li>sheet 1, tasks: ID, name, start, finish, duration in days, percent
 * complete, outline number, WBS, notes, milestone, critical, then up to 30
 * custom text fields;</li>
 * <li>sheet 2, resources: ID, name;</li>
 * <li>sheet 3, assignments: task ID, resource ID;</li>
 * <li>sheet 4, links: task ID, predecessor task ID, relation type (MPXJ's
 * number, finish-to-start where empty).</li>
 * </ul>
 */
public class SpreadsheetReader
{
   /**
    * Filled once by the constructor and handed out live by the getters.
    */
   private final List<SpreadsheetTask> tasks = new ArrayList<SpreadsheetTask>();
   private final List<SpreadsheetResource> resources = new ArrayList<SpreadsheetResource>();
   private final List<SpreadsheetAssignment> assignments = new ArrayList<SpreadsheetAssignment>();

   public SpreadsheetReader(String fileName) throws Exception
   {
      // Closed in finally once the workbook is built, since HSSFWorkbook reads the whole stream
      // into memory.
      InputStream in = new FileInputStream(fileName);
      HSSFWorkbook book;
      try
      {
         book = new HSSFWorkbook(in);
      }
      finally
      {
         in.close();
      }
      // On a duplicate ID or outline number the later row wins, as put replaces the earlier entry.
      Map<Integer, SpreadsheetTask> byId = new HashMap<Integer, SpreadsheetTask>();
      Map<String, SpreadsheetTask> byNumber = new HashMap<String, SpreadsheetTask>();
      for (Row row : rows(book, 0))
      {
         SpreadsheetTask task = new SpreadsheetTask(row);
         tasks.add(task);
         byId.put(task.getId(), task);
         byNumber.put(task.getOutlineNumber(), task);
      }
      // A second pass, so a child row may come before its parent in the sheet.
      for (SpreadsheetTask task : tasks)
      {
         String number = task.getOutlineNumber();
         // The parent's number is the child's up to its last dot: 1.2.3 looks up 1.2. A number
         // without a dot has no parent, and a child whose parent number is absent stays unlinked.
         int dot = number.lastIndexOf('.');
         SpreadsheetTask parent = dot < 0 ? null : byNumber.get(number.substring(0, dot));
         if (parent != null)
         {
            parent.getChildren().add(task);
         }
      }
      Map<Integer, SpreadsheetResource> resourcesById = new HashMap<Integer, SpreadsheetResource>();
      for (Row row : rows(book, 1))
      {
         // The first cell is numeric here because rows keeps only such rows; the ID is truncated,
         // e.g. 4.7 gives 4.
         SpreadsheetResource resource = new SpreadsheetResource(number(row, 0).intValue(), text(row, 1));
         resources.add(resource);
         resourcesById.put(resource.getId(), resource);
      }
      for (Row row : rows(book, 2))
      {
         SpreadsheetTask task = byId.get(number(row, 0).intValue());
         SpreadsheetResource resource = resourcesById.get(number(row, 1).intValue());
         if (task != null && resource != null)
         {
            assignments.add(new SpreadsheetAssignment(task, resource));
         }
      }
      for (Row row : rows(book, 3))
      {
         SpreadsheetTask task = byId.get(number(row, 0).intValue());
         // A non-numeric type cell counts as empty and gives 1.
         Double type = number(row, 2);
         if (task != null)
         {
            // The predecessor ID is stored as read, without checking that it names a loaded task.
            task.addLink(new SpreadsheetLink(number(row, 1).intValue(), type == null ? 1 : type.intValue()));
         }
      }
   }

   /**
    * Gives an empty list when the workbook has too few sheets, e.g. index 3 in a three-sheet book.
    */
   private static List<Row> rows(HSSFWorkbook book, int sheetIndex)
   {
      List<Row> rows = new ArrayList<Row>();
      if (sheetIndex < book.getNumberOfSheets())
      {
         for (Row row : (Sheet) book.getSheetAt(sheetIndex))
         {
            if (number(row, 0) != null)
            {
               rows.add(row);
            }
         }
      }
      return rows;
   }

   /**
    * Only a numeric cell, dates included, yields a value; a missing, blank, text or formula cell
    * gives null.
    */
   static Double number(Row row, int column)
   {
      Cell cell = row.getCell(column);
      return cell != null && cell.getCellType() == Cell.CELL_TYPE_NUMERIC ? Double.valueOf(cell.getNumericCellValue()) : null;
   }

   /**
    * A numeric cell becomes Double text, e.g. 12 gives "12.0"; other non-blank types go to
    * getStringCellValue.
    */
   static String text(Row row, int column)
   {
      Cell cell = row.getCell(column);
      if (cell == null || cell.getCellType() == Cell.CELL_TYPE_BLANK)
      {
         return null;
      }
      return cell.getCellType() == Cell.CELL_TYPE_NUMERIC ? String.valueOf(cell.getNumericCellValue()) : cell.getStringCellValue();
   }

   public List<SpreadsheetTask> getTasks()
   {
      return tasks;
   }

   public List<SpreadsheetResource> getResources()
   {
      return resources;
   }

   public List<SpreadsheetAssignment> getAssignments()
   {
      return assignments;
   }
}
