package com.brabeza.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import com.brabeza.FieldDefinition;
import com.brabeza.ProjectContext;
import com.brabeza.TaskRow;

/**
 * The program's main window: a menu and a tool bar that reach each job, and
 * the views of the loaded project.
 */
public class MainWindow extends JFrame
{
   final JTextField searchField = new JTextField(20);
   final JComboBox levelBox = new JComboBox();
   final JTabbedPane views = new JTabbedPane();
   private final SettingsListener settingsListener = new AppSupport();
   private DataView dataView;

   public MainWindow()
   {
      AppContext.mainFrame = this;
      setDefaultCloseOperation(EXIT_ON_CLOSE);
      if (AppContext.getFont() != null)
      {
         setFont(AppContext.getFont());
      }
      JMenuBar bar = new JMenuBar();
      JMenu file = bar.add(new JMenu("File"));
      file.add(action("Open...", this::openProject));
      file.add(action("Export...", AppSupport::exportFile));
      file.add(action("Page setup...", () -> new PageSetupDialog().showDialog(this)));
      file.add(action("Print preview", this::openPrintPreview));
      JMenu tools = bar.add(new JMenu("Tools"));
      tools.add(action("Options...", () -> OptionsPanel.show(this)));
      tools.add(action("Columns...", this::chooseColumn));
      tools.add(action("Transaction...", this::openTransactionForm));
      tools.add(new RunCommandAction(this, "Run command"));
      JMenu help = bar.add(new JMenu("Help"));
      help.add(new OpenFileAction("Help", AppSupport.getDataDir(), ""));
      setJMenuBar(bar);

      JToolBar toolBar = new JToolBar();
      toolBar.add(searchField);
      toolBar.add(levelBox);
      AppContext hub = new AppContext();
      toolBar.add(new SearchAction(hub, "Search", null));
      toolBar.add(new ResetAction(hub, "Reset", null));
      add(toolBar, BorderLayout.NORTH);
      add(views, BorderLayout.CENTER);
      for (int level = 0; level < 10; level++)
      {
         levelBox.addItem(Integer.valueOf(level));
      }
      AppContext.listeners.add(e -> showResults(e.getID()));
      setSize(900, 600);
   }

   private static Action action(String name, Runnable job)
   {
      return new AbstractAction(name)
      {
         public void actionPerformed(ActionEvent event)
         {
            job.run();
         }
      };
   }

   /**
    * Loads a project file chosen by the user and shows it.
    */
   void openProject()
   {
      JFileChooser chooser = new JFileChooser();
      if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
      {
         return;
      }
      try
      {
         showProject(new ProjectContext().load(chooser.getSelectedFile().getPath(), true));
      }
      catch (Exception e)
      {
         Logger.showError(String.valueOf(e.getMessage()));
      }
   }

   /**
    * Makes a loaded project the program's document and shows it in the views:
    * the task tables, the history chart and the rows of the document. A view
    * that can't be built is logged and left out.
    */
   void showProject(ProjectContext project)
   {
      AppContext.setDocument(project);
      settingsListener.loadFrom(project);
      setTitle(project.getProjectName());
      views.removeAll();
      try
      {
         dataView = new DataView(project);
         ResultTable results = (ResultTable) dataView.getSelectionTarget();
         results.getSelectionModel().addListSelectionListener(e -> select(results));
         views.addTab("Tasks", dataView);
      }
      catch (RuntimeException | LinkageError e)
      {
         Logger.log(30, String.valueOf(e));
      }
      try
      {
         HistoryPanel history = new HistoryPanel();
         history.buildUi();
         history.load(project);
         views.addTab("History", history.getContent());
      }
      catch (Exception | LinkageError e)
      {
         Logger.log(30, String.valueOf(e));
      }
      try
      {
         ScanTableModel rows = new ScanTableModel();
         rows.reloadRows(project);
         views.addTab("Rows", new JScrollPane(new JTable(rows)));
      }
      catch (RuntimeException | LinkageError e)
      {
         Logger.log(30, String.valueOf(e));
      }
   }

   /**
    * Selects the rows of the last posted search in the task table (code 7),
    * or none after a reset.
    */
   private void showResults(int code)
   {
      if (dataView == null)
      {
         return;
      }
      ResultTable results = (ResultTable) dataView.getSelectionTarget();
      results.clearSelection();
      java.util.Vector workspace = AppContext.getWorkspace();
      if (code != 7 || workspace.isEmpty())
      {
         return;
      }
      SearchResults found = (SearchResults) workspace.lastElement();
      for (int row = 0; row < results.getRowCount(); row++)
      {
         if (found.matches.contains(results.getResultModel().getRow(results.convertRowIndexToModel(row))))
         {
            results.addRowSelectionInterval(row, row);
         }
      }
   }

   /**
    * Takes the row chosen in the task table as the selected item and shows
    * its date node.
    */
   private void select(ResultTable results)
   {
      int row = results.getSelectedRow();
      TaskRow task = row < 0 ? null : results.getResultModel().getRow(results.convertRowIndexToModel(row));
      AppContext.selectedItem = task;
      int index = views.indexOfTab("Day");
      if (index >= 0)
      {
         views.removeTabAt(index);
      }
      if (task != null && task.getStart() != null)
      {
         Theme theme = new Theme(getBackground(), getForeground(), getForeground(), getFont());
         views.addTab("Day", new DatePanel(theme, new DayModel(task, 1.0)));
      }
   }

   /**
    * Adds the column chosen in the column chooser to the task table.
    */
   void chooseColumn()
   {
      if (dataView == null)
      {
         return;
      }
      ResultTable results = (ResultTable) dataView.getSelectionTarget();
      java.util.Vector shown = new java.util.Vector();
      for (int i = 0; i < results.getColumnCount(); i++)
      {
         shown.add(results.getColumnName(i));
      }
      ColumnSelectDialog.show(this, shown);
      if (ColumnSelectDialog.result == 1 && ColumnSelectDialog.selectedIndex != 200)
      {
         results.addResultColumn(FieldDefinition.getByKey(ColumnSelectDialog.selectedIndex));
      }
   }

   void openTransactionForm()
   {
      TransactionDialog.setTaskRow(AppContext.getSelectedItem());
      JDialog dialog = new JDialog(this, true);
      dialog.add(new TransactionDialog(new Dimension(700, 22), 5, 5));
      dialog.pack();
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
   }

   /**
    * @return the component that takes the focus back after a reset
    */
   Component getFocusTarget()
   {
      return searchField;
   }

   void openPrintPreview()
   {
      if (AppContext.printPreview == null)
      {
         AppContext.printPreview = new PrintPreview();
      }
      AppContext.printPreview.setPageIndex(0);
      AppContext.printPreview.reload();
      AppContext.printPreview.refresh();
      AppContext.printPreview.setVisible(true);
   }

   /**
    * Lays the window out again after a view in it changed its size.
    */
   void onResized()
   {
      validate();
   }

   /**
    * Repaints the window after a view in it moved.
    */
   void onMoved()
   {
      repaint();
   }
}
