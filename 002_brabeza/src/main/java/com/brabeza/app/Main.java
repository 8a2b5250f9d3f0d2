package com.brabeza.app;

import javax.swing.SwingUtilities;

/**
 * Starts the program: look and feel, fonts, the licence check, then the
 * main window. A set-up step that fails is logged and the start goes on;
 * without a valid licence state the program ends.
 */
public final class Main
{
   private Main()
   {
   }

   public static void main(String[] args)
   {
      try
      {
         AppSupport.initLookAndFeel();
      }
      catch (RuntimeException | LinkageError e)
      {
         Logger.log(20, String.valueOf(e));
      }
      try
      {
         AppSupport.applyFonts(new AppContext());
      }
      catch (RuntimeException | LinkageError e)
      {
         Logger.log(20, String.valueOf(e));
      }
      try
      {
         while (!AppSupport.validateState(false, 0, true))
         {
            InputDialog.show(null, false, false);
            if (InputDialog.result != 1)
            {
               System.exit(1);
            }
            LicenseChecker.writeFile(AppSupport.getLogDir(), InputDialog.getEnteredText());
         }
      }
      catch (RuntimeException | LinkageError e)
      {
         Logger.log(30, String.valueOf(e));
         System.exit(1);
      }
      SwingUtilities.invokeLater(() -> new MainWindow().setVisible(true));
   }
}
