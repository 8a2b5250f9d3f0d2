package com.brabeza;

import java.util.ArrayList;
import java.util.List;

/**
 * The predecessor links of a workbook task.
 */
public class PredecessorSet
{
   private final List<SpreadsheetLink> links = new ArrayList<SpreadsheetLink>();

   public List<SpreadsheetLink> getLinks()
   {
      return links;
   }
}
