package com.brabeza;

import java.util.LinkedList;

import net.sf.mpxj.TestOperator;

/**
 * Built-in filters that a document may name without defining them.
 */
public enum PresetFilter
{
   CRITICAL(14, Boolean.TRUE),
   MILESTONES(13, Boolean.TRUE),
   SUMMARY(15, Boolean.TRUE),
   COMPLETED(5, Integer.valueOf(100));

   private final int fieldKey;
   private final Object value;

   PresetFilter(int fieldKey, Object value)
   {
      this.fieldKey = fieldKey;
      this.value = value;
   }

   public String getName()
   {
      return name();
   }

   /**
    * @return the criteria of the filter
    */
   public LinkedList getListFilterCriteria()
   {
      LinkedList list = new LinkedList();
      list.add(new FilterCriterion(fieldKey, TestOperator.EQUALS, new FieldValue(value), null, 200, true));
      return list;
   }
}
