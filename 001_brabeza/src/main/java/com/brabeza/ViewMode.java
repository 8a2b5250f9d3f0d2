package com.brabeza;

/**
 * The kind of source the loaded project came from.
 */
public enum ViewMode
{
   NONE, MPP, MSPDI, SPP, SXLS;

   /**
    * @return true where the source holds views (project files only)
    */
   public boolean containsViewInformation()
   {
      return this == MPP || this == SPP;
   }

   /**
    * @return true where the source holds the document properties of task updates
    */
   public boolean canSendTaskUpdate()
   {
      return this == MPP || this == SPP;
   }
}
