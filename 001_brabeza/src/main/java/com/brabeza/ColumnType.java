/*
 * Chooses how a task field's column shows values: indicators as an icon, string fields as text,
 * percentages as progress and all others as a value.
 */
package com.brabeza;

import net.sf.mpxj.DataType;
import net.sf.mpxj.TaskField;

/**
 * How a field's column shows its values.
 */
public enum ColumnType
{
   TEXT, VALUE, PROGRESS, ICON;

   static ColumnType of(TaskField field)
   {
      // Checked before the data type, so indicators are ICON whatever type MPXJ gives them.
      if (field == TaskField.INDICATORS)
      {
         return ICON;
      }
      DataType type = field.getDataType();
      if (type == DataType.STRING || type == DataType.ASCII_STRING)
      {
         return TEXT;
      }
      return type == DataType.PERCENTAGE ? PROGRESS : VALUE;
   }
}
