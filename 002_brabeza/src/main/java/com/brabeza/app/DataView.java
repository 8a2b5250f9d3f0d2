package com.brabeza.app;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import com.brabeza.FieldDefinition;
import com.brabeza.ProjectContext;

/**
 * The owner of a DataTable: above, the loaded document's rows in a ResultTable under its
 * FilterPanel; below, the same rows in the DataTable. Releasing the mouse in the DataTable
 * clears the ResultTable's selection.
 */
public class DataView extends JSplitPane implements DataOwner {
    private final DataSource source;
    private final ResultTable results = new ResultTable();

    public DataView(ProjectContext document) {
        super(VERTICAL_SPLIT);
        setResizeWeight(0.5);
        source = new DataSource(document);
        DataTable table = new DataTable(this);
        table.refreshColumns(-1);
        FilterPanel filterPanel = new FilterPanel(results);
        for (int key = 0; key < 17; key++)
            results.addResultColumn(FieldDefinition.getByKey(key));
        JPanel top = new JPanel(new BorderLayout());
        top.add(filterPanel, BorderLayout.NORTH);
        top.add(new JScrollPane(results), BorderLayout.CENTER);
        setTopComponent(top);
        setBottomComponent(new JScrollPane(table));
    }

    public Object getSource() {
        return source;
    }

    public JTable getSelectionTarget() {
        return results;
    }
}
