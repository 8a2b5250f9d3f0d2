package com.brabeza;

/**
 * A plain value for a filter criterion, as opposed to a field to compare with.
 */
public class FieldValue
{
   private final Object value;

   public FieldValue(Object value)
   {
      this.value = value;
   }

   public Object getValue()
   {
      return value;
   }
}
