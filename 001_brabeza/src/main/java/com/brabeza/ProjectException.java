package com.brabeza;

/**
 * Raised when a project can't be loaded or written.
 */
public class ProjectException extends Exception
{
   public ProjectException(Throwable cause)
   {
      super(cause);
   }

   public ProjectException(Throwable cause, String message)
   {
      super(message, cause);
   }
}
