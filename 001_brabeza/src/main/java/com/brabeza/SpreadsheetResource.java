/*
 * Holds a resource read from the workbook's second sheet: its ID, boxed on each get, and its name,
 * null where the cell is blank.
 */
package com.brabeza;

/**
 * A resource of a workbook.
 */
public class SpreadsheetResource
{
   private final int id;
   private final String name;

   SpreadsheetResource(int id, String name)
   {
      this.id = id;
      this.name = name;
   }

   public Integer getId()
   {
      return Integer.valueOf(id);
   }

   public String getName()
   {
      return name;
   }
}
