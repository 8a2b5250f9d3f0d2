/*
 * A JTable whose columns are added one field definition at a time, over a private
 * ResultTableModel. Each added column gets its own renderer, aligned by column type, and a header
 * renderer chosen by the table's header style. Key 190 instead installs a table-wide default
 * header renderer. loadData locks the UI, disables the filter panel, sets each model row's shown
 * flag by selection, named filter or criteria, and then unlocks. reportError applies the same
 * unlocking on failure.
 */
package com.brabeza.app;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ResultTable extends JTable {
    private ResultTableModel model                      = null;
    private ResultCellRenderer renderer                   = null;
    private int     headerStyle                  = 0;

    public ResultTable() {
        setup(0);
    }

    public ResultTable(int headerStyle) {
        setup(headerStyle);
    }

    private void setup(int headerStyle) {
        model = new ResultTableModel();

        // Turned off so setModel does not build columns from the model; columns appear only
        // through addResultColumn.
        setAutoCreateColumnsFromModel(false);
        setModel(model);

        setRowHeight(19);
        setGridColor(AppSupport.backgroundColor);
        setAutoResizeMode(AUTO_RESIZE_OFF);

        renderer = new ResultCellRenderer(model);

        getTableHeader().setReorderingAllowed(false);

        this.headerStyle = headerStyle;
    }

    public ResultTableModel getResultModel() {
        return model;
    }

    public void addResultColumn(com.brabeza.FieldDefinition column) {
        // Fields that AppSupport.isUnlisted rejects are not added as columns.
        if (!AppSupport.isUnlisted(column.getKey())) {
            return;
        }

        ResultCellRenderer cellRenderer = new ResultCellRenderer(model);
        // The field key serves as the model column index, so key 190 reads model column 190.
        TableColumn tableColumn = new TableColumn(column.getKey(), column.getWidth());
        tableColumn.setCellRenderer(cellRenderer);

        int alignment;
        com.brabeza.ColumnType type = column.getType();
        // PROGRESS cells align left, ICON cells center, and all other types align right.
        switch (type) {
            case PROGRESS:
                alignment = JLabel.LEFT;
                break;
            case ICON:
                alignment = JLabel.CENTER;
                break;
            default:
                alignment = JLabel.RIGHT;
                break;
        }
        cellRenderer.setHorizontalAlignment(alignment);

        // Column 190 brings its own default header renderer.
        if (190 == column.getKey()) {
            // This column skips the per-column header renderer, so it uses the default just
            // installed on the header.
            getTableHeader().setDefaultRenderer(new ColumnHeaderRenderer(this));
            tableColumn.setIdentifier(column.getKey());
            addColumn(tableColumn);
            return;
        }

        // A style of 0, which the no-argument constructor uses, or any negative value gets the
        // standard renderer.
        if (this.headerStyle > 0) {
            tableColumn.setHeaderRenderer(AppContext.headerRenderers.styled(this.headerStyle));
        } else {
            tableColumn.setHeaderRenderer(AppContext.headerRenderers.standard());
        }
        tableColumn.setIdentifier(column.getKey());
        addColumn(tableColumn);
    }

    @Override
    public JToolTip createToolTip() {
        var toolTip = new MultiLineToolTip();
        toolTip.setWrapColumns(60);

        // The dismiss delay lives in the shared ToolTipManager, so the 60-second value applies to
        // every component, not only this table.
        ToolTipManager.sharedInstance().setDismissDelay(60000);
        ToolTipManager.sharedInstance().registerComponent(this);

        return toolTip;
    }

    public void loadData(boolean clearFirst, FilterPanel filterPanel) {
        loadData(clearFirst, filterPanel, false);
    }

    public void loadData(boolean clearFirst, FilterPanel filterPanel, boolean ignoreTags) {
        AppContext.lockUi();

        // The panel stays disabled while rows are filtered, and both the normal path and
        // reportError enable it again.
        filterPanel.setEnabled(false);

        com.brabeza.ProjectContext document = AppContext.getDocument();
        try {
            if (clearFirst) {
                model.clearRows();
            }

            FilterMode mode = filterPanel.getMode();
            String setting = SettingsStore.get(labels[1]);

            // Selection mode applies only while the setting is empty, and it covers fixed rows
            // too: a row is shown exactly when its entry id is in the selection.
            if (mode.isSelectionOnly() && setting.equals("")) {
                for (int i = 0; i < model.getEntryCount(); i++) {
                    com.brabeza.TaskRow entry = model.getEntry(i);
                    int row = model.getRowKey(i);
                    model.setShown(row, mode.getSelection().contains(entry.getId()));
                }
            } else if ((ignoreTags || setting.equals("")) && mode.isNamedFilter()) {
                String filterName = mode.getFilterName();
                // A blank or unknown filter name leaves every row's shown flag as it was.
                if (filterName != null &&
                    filterName.length() > 0 &&
                    document.hasFilter(filterName)) {
                    for (int i = 0; i < model.getEntryCount(); i++) {
                        com.brabeza.TaskRow entry = model.getEntry(i);
                        int row = model.getRowKey(i);
                        model.setShown(row, AppContext.getDocument().allowsTask(entry, filterName));
                    }
                }
            } else {
                ArrayList<String> criteria = filterPanel.getCriteria();
                for (int i = 0; i < model.getEntryCount(); i++) {
                    // Fixed rows are skipped and keep their current shown flag.
                    if (model.isFixed(i)) {
                        continue;
                    }

                    com.brabeza.TaskRow entry = model.getEntry(i);
                    boolean applied = true;
                    // Criteria are ANDed, and unknown names are ignored. For example, with [a, b]
                    // where a allows the entry and b is unknown, the row is shown; an empty list
                    // shows every row.
                    for (String cr : criteria) {
                        boolean known = document.hasFilter(cr);

                        if (known) {
                            applied = document.allowsTask(entry, cr);
                        }

                        if (!applied) {
                            break;
                        }
                    }
                    // setShown takes the model's row key, not the loop position i.
                    int row = model.getRowKey(i);
                    model.setShown(row, applied);
                }
            }
        } catch (IllegalArgumentException ex) {
            reportError(labels[0], ex, filterPanel);
            // Returns at once because reportError has already re-enabled the panel and unlocked
            // the UI.
            return;
        } catch (Exception ex) {
            reportError(labels[2], ex, filterPanel);
            return;
        }

        filterPanel.setEnabled(true);
        AppContext.unlockUi(true);
    }

    private void reportError(String message, Exception ex, FilterPanel filterPanel) {
        filterPanel.setEnabled(true);
        AppContext.unlockUi(true);
        ex.printStackTrace();
        Logger.error(message + ex.getMessage());
    }

    public void removeAllColumns() {
        TableColumnModel columnModel = getColumnModel();
        int count = columnModel.getColumnCount();

        // Always removes index 0 and re-reads the count, since each removal shifts the remaining
        // columns down.
        while (count > 0) {
            removeColumn(columnModel.getColumn(0));
            count = columnModel.getColumnCount();
        }
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        // Returns the column's own renderer regardless of row or cell class; columns built by
        // addResultColumn always carry one.
        return getColumnModel().getColumn(column).getCellRenderer();
    }

    private static String[] labels = new String[] {
        decode(""),        // 0
        decode(""),        // 1
        decode("")         // 2
    };

    // Restores a scrambled string.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Same scheme as elsewhere: XOR with five keys cycling by position, then intern.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
