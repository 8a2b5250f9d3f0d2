package com.brabeza.app;

import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * The program's message and log sink: log, report, status, debug, warn and
 * error write to the program's log; the show methods also tell the user.
 * Levels: 10 information, 20 warning, 30 and above error.
 */
final class Logger
{
   private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(Logger.class.getName());

   private Logger()
   {
   }

   static void log(int level, String message)
   {
      LOG.log(level >= 30 ? Level.SEVERE : level >= 20 ? Level.WARNING : Level.INFO, message);
   }

   static void report(int level, String message)
   {
      log(level, message);
   }

   static void status(int level, String message)
   {
      log(level, message);
   }

   static void debug(String message)
   {
      LOG.fine(message);
   }

   static void warn(String message)
   {
      log(20, message);
   }

   static void error(String message)
   {
      log(30, message);
   }

   static void showInfo(String message)
   {
      showAlert(10, message);
   }

   static void showWarning(String message)
   {
      showAlert(20, message);
   }

   static void showError(String message)
   {
      showAlert(30, message);
   }

   /**
    * Logs the message and shows it in a message box of its level.
    */
   static void showAlert(int level, String message)
   {
      log(level, message);
      int type = level >= 30 ? JOptionPane.ERROR_MESSAGE : level >= 20 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
      JOptionPane.showMessageDialog(AppContext.mainFrame, message, null, type);
   }
}
