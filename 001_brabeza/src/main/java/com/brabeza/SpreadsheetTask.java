/*
 * Reads one task's values on demand from its workbook row by fixed column positions, so each
 * getter reflects the row's current cells. Empty or non-numeric cells fall back: duration to 0
 * days, percent to 0, dates to null and flags to false. The reader adds children and predecessor
 * links after construction. A task counts as a summary only once it has children, and its
 * predecessors stay null until the first link is added.
 */
package com.brabeza;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * A task row of a workbook, see SpreadsheetReader.
 */
public class SpreadsheetTask
{
   private final Row row;
   private final List<SpreadsheetTask> children = new ArrayList<SpreadsheetTask>();
   private PredecessorSet predecessors;

   SpreadsheetTask(Row row)
   {
      this.row = row;
   }

   public Integer getId()
   {
      // Relies on a numeric first cell, which the reader ensures by building tasks only from such
      // rows.
      return Integer.valueOf(SpreadsheetReader.number(row, 0).intValue());
   }

   public Integer getRowId()
   {
      return getId();
   }

   public String getName()
   {
      return SpreadsheetReader.text(row, 1);
   }

   public Date getStart()
   {
      return date(2);
   }

   public Date getFinish()
   {
      return date(3);
   }

   public Days getDuration()
   {
      Double days = SpreadsheetReader.number(row, 4);
      return new Days(days == null ? 0.0 : days.doubleValue());
   }

   public Integer getPercentComplete()
   {
      Double percent = SpreadsheetReader.number(row, 5);
      // Truncated, e.g. 37.9 gives 37.
      return Integer.valueOf(percent == null ? 0 : percent.intValue());
   }

   /**
    * @return the outline number, the ID where the cell is empty
    */
   public String getOutlineNumber()
   {
      String number = SpreadsheetReader.text(row, 6);
      return number == null ? String.valueOf(getId()) : number;
   }

   public Integer getOutlineLevel()
   {
      // Counts dot-separated parts: 1.2.3 gives 3 and 4 gives 1.
      return Integer.valueOf(getOutlineNumber().split("\\.").length);
   }

   public String getWbs()
   {
      return SpreadsheetReader.text(row, 7);
   }

   public String getNotes()
   {
      return SpreadsheetReader.text(row, 8);
   }

   public boolean isMilestone()
   {
      return flag(9);
   }

   public boolean isCritical()
   {
      return flag(10);
   }

   public boolean isSummary()
   {
      return !children.isEmpty();
   }

   /**
    * @param index custom text field, 0 to 29
    * @return its text, null where empty
    */
   public String getField(int index)
   {
      // Custom fields start at column 11, so index 0 reads column 11 and 29 reads column 40.
      return SpreadsheetReader.text(row, 11 + index);
   }

   public List<SpreadsheetTask> getChildren()
   {
      return children;
   }

   public PredecessorSet getPredecessors()
   {
      return predecessors;
   }

   void addLink(SpreadsheetLink link)
   {
      // Created on the first link, so a task without links returns null from getPredecessors, not
      // an empty set.
      if (predecessors == null)
      {
         predecessors = new PredecessorSet();
      }
      predecessors.getLinks().add(link);
   }

   private Date date(int column)
   {
      Cell cell = row.getCell(column);
      // Date cells are numeric in the workbook; getDateCellValue turns the day number into a Date.
      return cell == null || cell.getCellType() != Cell.CELL_TYPE_NUMERIC ? null : cell.getDateCellValue();
   }

   private boolean flag(int column)
   {
      Cell cell = row.getCell(column);
      // Only a boolean TRUE cell counts; text such as yes, or the number 1, gives false.
      return cell != null && cell.getCellType() == Cell.CELL_TYPE_BOOLEAN && cell.getBooleanCellValue();
   }

   /**
    * A duration in days.
    */
   public static final class Days
   {
      private final double amount;

      Days(double amount)
      {
         this.amount = amount;
      }

      public double getAmount()
      {
         return amount;
      }
   }
}
