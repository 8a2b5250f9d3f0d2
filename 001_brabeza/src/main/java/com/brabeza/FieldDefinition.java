package com.brabeza;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.sf.mpxj.TaskField;

/**
 * The task field table: 200 keys over MPXJ's task fields, 200 meaning none.
 * Keys 150 to 179 hold the custom text fields, key 190 the indicators.
 */
public final class FieldDefinition
{
   static final int COUNT = 200;
   private static final TaskField[] FIXED =
   {
      TaskField.ID, TaskField.NAME, TaskField.START, TaskField.FINISH, TaskField.DURATION,
      TaskField.PERCENT_COMPLETE, TaskField.RESOURCE_NAMES, TaskField.WBS, TaskField.OUTLINE_LEVEL,
      TaskField.PREDECESSORS, TaskField.OUTLINE_NUMBER, TaskField.UNIQUE_ID, TaskField.NOTES,
      TaskField.MILESTONE, TaskField.CRITICAL, TaskField.SUMMARY, TaskField.SUCCESSORS
   };
   private static final FieldDefinition[] TABLE = new FieldDefinition[COUNT];
   private static Map aliases;

   private final int key;
   private final TaskField field;

   static
   {
      List<TaskField> fields = new ArrayList<TaskField>(Arrays.asList(FIXED));
      while (fields.size() < 150)
      {
         fields.add(null);
      }
      for (int i = 1; i <= 30; i++)
      {
         fields.add(TaskField.valueOf("TEXT" + i));
      }
      List<TaskField> rest = new ArrayList<TaskField>();
      for (TaskField f : TaskField.values())
      {
         if (f.getDataType() != null && !fields.contains(f) && f != TaskField.INDICATORS)
         {
            rest.add(f);
         }
      }
      for (int key = 0; key < COUNT; key++)
      {
         TaskField f = key == 190 ? TaskField.INDICATORS : key < fields.size() ? fields.get(key) : null;
         TABLE[key] = new FieldDefinition(key, f != null ? f : rest.remove(0));
      }
   }

   private FieldDefinition(int key, TaskField field)
   {
      this.key = key;
      this.field = field;
   }

   /**
    * @param key field key
    * @return the field of that key, null for 200 (none) or a key out of the table
    */
   public static FieldDefinition getByKey(int key)
   {
      return key >= 0 && key < COUNT ? TABLE[key] : null;
   }

   public static List<FieldDefinition> getAll()
   {
      return Arrays.asList(TABLE);
   }

   /**
    * Takes the loaded project's field aliases for the field names.
    */
   static void setAliases(Map map)
   {
      aliases = map;
   }

   public int getKey()
   {
      return key;
   }

   public ColumnType getType()
   {
      return ColumnType.of(field);
   }

   /**
    * @return the width in pixels of the field's column
    */
   public int getWidth()
   {
      switch (getType())
      {
         case ICON:
            return 25;
         case TEXT:
            return 200;
         case PROGRESS:
            return 60;
         default:
            return 80;
      }
   }

   TaskField getTaskField()
   {
      return field;
   }

   /**
    * @return the project's alias of the field, else MPXJ's name of it
    */
   public String getName()
   {
      Object alias = aliases == null ? null : aliases.get(field);
      return alias != null ? alias.toString() : field.getName();
   }
}
