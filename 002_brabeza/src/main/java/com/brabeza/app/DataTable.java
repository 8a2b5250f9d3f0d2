/*
 * Shows a DataSource's rows in a Swing table whose columns are built by hand from the model, and
 * copies a rectangular cell selection to the system clipboard as tab-separated text. The
 * constructor takes the source from the owner and then calls configure. configure creates the
 * DataTableModel, turns off automatic column creation, and attaches one shared CellRenderer and
 * the table itself as mouse listener. refreshColumns needs configure to have run, because it
 * reloads that model and then swaps the view columns recorded in columnList. A mouse release
 * clears the selection of the owner's selection target.
 */
package com.brabeza.app;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class DataTable extends JTable implements MouseListener {
    DataTableModel model = null;
    DataSource source = null;
    /**
     * View columns this table added itself, kept so the next refreshColumns can find and remove
     * them, since the model no longer creates columns automatically.
     */
    Vector columnList = null;
    DataOwner owner = null;
    /**
     * One renderer instance, constructed with the model, shared by every column refreshColumns
     * creates.
     */
    CellRenderer renderer = null;
    /**
     * Message reported when a copy is refused; set once by the static initializer below.
     */
    private static String clipboardErrorMessage;

    public DataTable(DataOwner owner) {
        this.owner = owner;
        this.source = (DataSource) this.owner.getSource();
        this.columnList = new Vector();
        // Must come after source is assigned, because configure builds the model from it.
        this.configure();
    }

    public void configure() {
        this.model = new DataTableModel(this.source);
        // Off so that setModel adds no default columns; refreshColumns supplies them with the
        // shared renderer and the model's identifiers.
        this.setAutoCreateColumnsFromModel(false);
        this.setModel(this.model);
        this.setRowHeight(19);
        this.setGridColor(AppSupport.backgroundColor);
        this.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        this.setAutoResizeMode(AUTO_RESIZE_OFF);
        // Cell selection plus row and column selection allows rectangular blocks, which is the
        // only shape copySelectionToClipboard accepts.
        this.setCellSelectionEnabled(true);
        this.setColumnSelectionAllowed(true);
        this.setRowSelectionAllowed(true);
        this.renderer = new CellRenderer(this.model);
        this.addMouseListener(this);
    }

    public void refreshColumns(int view) {
        boolean flag = DataSource.guardFlag;
        // The model loads first so getColumnCount and getColumnInfo below describe the new view.
        this.model.load(view);

        int index;
        for (index = 0; index < this.columnList.size(); ++index) {
            TableColumn oldColumn = (TableColumn) this.columnList.elementAt(index);
            // Found by identifier rather than position, since the user may have dragged columns
            // into another order.
            TableColumn shownColumn = this.getColumn(oldColumn.getIdentifier());
            this.removeColumn(shownColumn);
            // With DataSource.guardFlag set, only the first recorded column is removed and
            // columnList is not cleared.
            if (flag)
                break;
        }

        if (!flag)
            this.columnList.removeAllElements();
        index = 0;

        while (index < this.model.getColumnCount()) {
            ColumnInfo info = this.model.getColumnInfo(index);
            // Points at the model index from the ColumnInfo, starts 40 pixels wide and uses the
            // shared renderer; with a null editor JTable falls back to its default editor for the
            // column class.
            TableColumn column = new TableColumn(info.modelIndex, 40, this.renderer, null);
            column.setIdentifier(info.identifier);
            this.columnList.add(column);
            this.addColumn(column);
            ++index;
            // With guardFlag set, the loop stops after one column and skips revalidate and
            // repaint.
            if (flag)
                return;
        }

        // New columns change the table's preferred width, so layout and painting are redone.
        this.revalidate();
        this.repaint();
    }

    /**
     * Copies the selected cells as lines of tab-separated values, reading model values rather than
     * rendered text.
     */
    public void copySelectionToClipboard() {
        boolean flag = DataSource.guardFlag;
        StringBuffer buffer = new StringBuffer();
        int columnCount = this.getSelectedColumnCount();
        int rowCount = this.getSelectedRowCount();
        // For rows {2,3,4} the count is 3 and 4-2 equals 3-1, so the block passes; rows {2,4} give
        // 4-2 = 2 but 2-1 = 1, so the copy is refused.
        int[] rows = this.getSelectedRows();
        int[] columns = this.getSelectedColumns();
        // Only a single contiguous block of cells can be copied.
        if (rows.length > 0 && rowCount - 1 == rows[rows.length - 1] - rows[0] && rowCount == rows.length && columnCount - 1 == columns[columns.length - 1] - columns[0] && columnCount == columns.length) {
            int row = 0;

            rowLoop:
            while (row < rowCount) {
                int column = 0;

                while (true) {
                    // Past the last column the line ends and the row advances; the plain break
                    // returns to the row loop.
                    if (column >= columnCount) {
                        buffer.append("\n");
                        ++row;
                        if (flag)
                            break rowLoop;
                        break;
                    }

                    // Selected indices are view positions and must be converted before reading the
                    // model, which differs once columns are reordered.
                    int modelColumn = this.convertColumnIndexToModel(columns[column]);
                    Object value = this.model.getValueAt(rows[row], modelColumn);
                    if (flag)
                        break rowLoop;

                    // A null cell adds nothing but still gets its tab, so later fields stay
                    // aligned.
                    if (null == value) {
                        buffer.append("");
                    } else if (!(value instanceof Date)) {
                        buffer.append(value);
                    } else {
                        // Dates use the locale's short date style instead of Date.toString.
                        buffer.append(DateFormat.getDateInstance(DateFormat.SHORT).format((Date) value));
                    }

                    // Tabs go only between fields, so columns a, b, c give "a\tb\tc" followed by
                    // the newline.
                    if (column < columnCount - 1) {
                        buffer.append("\t");
                    }

                    ++column;
                }
            }

            StringSelection selection = new StringSelection(buffer.toString());
            // The selection object also serves as clipboard owner.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
        } else {
            // An empty or non-contiguous selection copies nothing and reports the message with
            // code 20.
            Logger.report(20, clipboardErrorMessage);
        }

    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
        // Any release of the mouse over this table clears the selection of whatever component the
        // owner gives as its selection target.
        this.owner.getSelectionTarget().clearSelection();
    }

    // Decodes the stored message text by XOR with a rotating five-value key.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;

        while (index < length) {
            char key;
            // The key repeats every five chars, so index 7 uses the same key as index 2.
            switch (index % 5) {
                case 0:
                    key = 'G';
                    break;
                case 1:
                    key = '1';
                    break;
                case 2:
                    key = 'K';
                    break;
                case 3:
                    key = '3';
                    break;
                default:
                    key = 'w';
            }

            chars[index] = (char) (chars[index] ^ key);
            ++index;
        }

        clipboardErrorMessage = (new String(chars)).intern();
    }
}
