package com.brabeza;

/**
 * Switch map over the column types: case 1 is the text columns.
 */
final class FieldTypeMap
{
   static final int[] caseIndex = new int[ColumnType.values().length];

   static
   {
      caseIndex[ColumnType.TEXT.ordinal()] = 1;
   }
}
