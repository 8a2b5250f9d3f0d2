package com.brabeza.app;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.brabeza.PresetFilter;
import com.brabeza.ProjectContext;

/**
 * The choice of the rows of a ResultTable: the rows selected in it, one filter of the document
 * by name (typed, or a preset), or all the presets chosen in the list at once. A preset is
 * installed in the document when first chosen. A change reloads the table.
 */
public class FilterPanel extends JPanel implements ActionListener {
    private final ResultTable table;
    private final JRadioButton criteriaButton = new JRadioButton();
    private final JRadioButton namedButton = new JRadioButton();
    private final JRadioButton selectionButton = new JRadioButton();
    private final JComboBox filterBox = new JComboBox();
    private final JList criteriaList;

    public FilterPanel(ResultTable table) {
        this.table = table;
        ButtonGroup group = new ButtonGroup();
        LinkedList names = new LinkedList();
        for (PresetFilter preset : PresetFilter.values()) {
            names.add(preset.getName());
            filterBox.addItem(preset.getName());
        }
        criteriaList = new JList(names.toArray());
        filterBox.setEditable(true);
        Component[] parts = {criteriaButton, criteriaList, namedButton, filterBox, selectionButton};
        for (Component part : parts)
            add(part);
        for (JRadioButton button : new JRadioButton[] {criteriaButton, namedButton, selectionButton}) {
            group.add(button);
            button.addActionListener(this);
        }
        criteriaButton.setSelected(true);
        filterBox.addActionListener(this);
    }

    public void actionPerformed(ActionEvent event) {
        table.loadData(false, this);
    }

    public FilterMode getMode() {
        if (selectionButton.isSelected()) {
            ArrayList ids = new ArrayList();
            for (int row : table.getSelectedRows())
                ids.add(table.getResultModel().getRow(row).getId());
            return new FilterMode(ids, null);
        }
        return new FilterMode(null, namedButton.isSelected() ? install((String) filterBox.getSelectedItem()) : null);
    }

    /** The names of the filters that all must let a row through. */
    public ArrayList<String> getCriteria() {
        ArrayList<String> criteria = new ArrayList<String>();
        for (Iterator it = criteriaList.getSelectedValuesList().iterator(); it.hasNext();)
            criteria.add(install((String) it.next()));
        return criteria;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (Component part : getComponents())
            part.setEnabled(enabled);
    }

    private static String install(String name) {
        ProjectContext document = AppContext.getDocument();
        for (PresetFilter preset : PresetFilter.values()) {
            if (preset.getName().equals(name) && !document.hasFilter(name))
                document.createNamedFilter(name, preset.getListFilterCriteria());
        }
        return name;
    }
}
