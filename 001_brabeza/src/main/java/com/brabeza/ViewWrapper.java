package com.brabeza;

import java.util.HashMap;
import java.util.List;

import net.sf.mpxj.View;

/**
 * A Gantt chart view of the project with the unique IDs of the tasks it
 * shows, where it is the current view.
 */
public class ViewWrapper
{
   private final View view;
   private final List uniqueIdList;

   ViewWrapper(View view, List uniqueIdList, ProjectContext context)
   {
      this.view = view;
      this.uniqueIdList = uniqueIdList;
   }

   /**
    * @return the views by name; of views that share a name, the first
    */
   static HashMap getViewMap(List views)
   {
      HashMap map = new HashMap();
      for (Object item : views)
      {
         View v = (View) item;
         if (!map.containsKey(v.getName()))
         {
            map.put(v.getName(), v);
         }
      }
      return map;
   }

   public String getName()
   {
      return view.getName();
   }

   public List getUniqueIdList()
   {
      return uniqueIdList;
   }
}
