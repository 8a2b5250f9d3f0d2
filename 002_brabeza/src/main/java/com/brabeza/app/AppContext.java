package com.brabeza.app;

import java.awt.Cursor;
import java.awt.Font;
import java.io.File;
import java.net.URISyntaxException;

import javax.swing.UIManager;

import com.brabeza.ProjectContext;

/**
 * The program's hub: the loaded project, the main window, the program's
 * folders and the busy state of the user interface.
 */
public class AppContext
{
   /** Never set: the branches they guard do not run. */
   static int flowState;
   static int guardCount;
   static int updateCount;
   static boolean enabled;

   static MainWindow mainFrame;
   static PrintPreview printPreview;
   private static ProjectContext document;
   private static Font font;

   static final HeaderRenderers headerRenderers = new HeaderRenderers();
   /** The task row chosen in the main window, the root of a search. */
   static com.brabeza.TaskRow selectedItem;
   private static String searchRoot;
   private static final SearchEngine searchEngine = new SearchEngine();
   /** The search results posted, until a reset. */
   private static final java.util.Vector workspace = new java.util.Vector();
   /** Told of each dispatch: the workspace as source, the code as ID and the text as command. */
   static final java.util.List<java.awt.event.ActionListener> listeners = new java.util.ArrayList<java.awt.event.ActionListener>();

   /**
    * @return the loaded project, null before one is loaded
    */
   static ProjectContext getDocument()
   {
      return document;
   }

   static void setDocument(ProjectContext loaded)
   {
      document = loaded;
   }

   /**
    * Takes the font chosen at the start for the windows to come.
    */
   void setFont(Font chosen)
   {
      font = chosen;
   }

   static Font getFont()
   {
      return font;
   }

   /**
    * @return the path of the program's classes or archive
    */
   static String getHomePath()
   {
      try
      {
         return new File(AppContext.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
      }
      catch (URISyntaxException e)
      {
         return "";
      }
   }

   /**
    * @return the folder the program is installed in, with a closing separator
    */
   static String getInstallDir()
   {
      return AppSupport.parentPath(getHomePath(), true);
   }

   static String getLookAndFeelClassName()
   {
      return UIManager.getSystemLookAndFeelClassName();
   }

   /**
    * Shows the main window busy.
    */
   static void lockUi()
   {
      if (mainFrame != null)
      {
         mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
   }

   /**
    * Ends the busy state of the main window, repainting it when asked.
    */
   static void unlockUi(boolean repaint)
   {
      if (mainFrame != null)
      {
         mainFrame.setCursor(Cursor.getDefaultCursor());
         if (repaint)
         {
            mainFrame.repaint();
         }
      }
   }

   static com.brabeza.TaskRow getSelectedItem()
   {
      return selectedItem;
   }

   /** Keeps the outline number of the row the search starts from. */
   static void setSearchRoot(String path)
   {
      searchRoot = path;
   }

   static SearchEngine getSearchEngine()
   {
      return searchEngine;
   }

   static java.util.Vector getWorkspace()
   {
      return workspace;
   }

   static void dispatch(int code, String text)
   {
      for (java.awt.event.ActionListener listener : listeners)
      {
         listener.actionPerformed(new java.awt.event.ActionEvent(workspace, code, text));
      }
   }

   /** Adds the results to the workspace and tells the listeners. */
   static void post(int code, SearchResults results)
   {
      workspace.add(results);
      dispatch(code, null);
   }

   /** Runs the main window's command: its print preview. */
   static void runCommand()
   {
      mainFrame.openPrintPreview();
   }
}
