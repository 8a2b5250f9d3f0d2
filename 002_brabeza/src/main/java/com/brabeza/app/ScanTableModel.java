/*
 * Feeds a read-only Swing table of task rows with ten fixed columns. Column metadata and rows live
 * in static fields, so every instance shares them, and constructing a model rebuilds the columns
 * for all. reloadRows pulls rows from the current document, and getValueAt maps each column index
 * to one task field. Columns are ready after construction; rows stay null, and the table empty,
 * until reloadRows runs.
 */
package com.brabeza.app;

import java.util.LinkedList;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import net.sf.mpxj.Priority;
import net.sf.mpxj.TaskField;

import com.brabeza.TaskRow;
import com.brabeza.ProjectContext;

public class ScanTableModel extends AbstractTableModel
{
	protected static LinkedList rows = null;
	private static Vector columns = null;

	public ScanTableModel() {
		initColumns();
	}

	private void initColumns() {
		// Widths: column 0 is 25 right-aligned, 1 is 200, 3 and 8 are 80, and the rest are 60;
		// columns 1, 2, 3, 8 and 9 are left-aligned.
		columns = new Vector(10);
		for (int i = 0; i < 10; i++) {
			int width = 60;
			int alignment = SwingConstants.RIGHT;
			switch (i)
			{
				case 0:
					width = 25;
					break;
				case 1:
					width = 200;
					alignment = SwingConstants.LEFT;
				// Column 1 falls through into this case, which only sets left alignment again, so
				// its width stays 200.
				case 2:
				case 9:
					alignment = SwingConstants.LEFT;
					break;
				case 3:
				case 8:
					width = 80;
					alignment = SwingConstants.LEFT;
					break;
			}
			if (AppSupport.getLaunchMode() != 1) {
				columns.add(new ColumnInfo(ColumnInfo.NAMES[i], width, alignment, i));
			} else {
				// In mode 1 widths are multiplied and truncated: 200 becomes 240, 25 becomes 30,
				// 60 becomes 72.
				float scale = AppSupport.getScale();
				columns.add(
					new ColumnInfo(ColumnInfo.NAMES[i],
						(int)(scale * width), alignment, i));
			}
		}
	}

	public void reloadRows(ProjectContext project) {
		// The project argument is not used; rows always come from the document held by AppContext.
		rows = AppContext.getDocument().getTaskRows();
		if (rows != null && rows.size() > 0) {
			TaskRow first = (TaskRow)rows.getFirst();
			// A first row whose ID equals Integer 0 is dropped, so the table starts at the next
			// row.
			if (first.getId().equals(new Integer(0))) {
				rows.removeFirst();
			}
		}
	}

	// Invoked when the table needs to know the cell value at
	// row, column. The column is an index to the model's column vector
	// (not to the table's column model).
	public Object getValueAt(int row, int column) {
		TaskRow taskRow = (TaskRow)rows.get(row);
		switch (column) {
			case 0:
				return taskRow.getId();
			case 1:
				return taskRow.getName();
			case 2:
				return taskRow.getStart();
			case 3:
				return taskRow.getTask().getCurrentValue(TaskField.STATUS);
			case 4:
				Number progress = taskRow.getTask().getPercentageComplete();
				// The percentage is truncated, for example 37.5 shows as "37%".
				return (progress != null)
					? Integer.toString(progress.intValue()) + "%" : null;
			case 5:
				Object predecessors = taskRow.getPredecessorIds();
				return (predecessors != null) ? predecessors.toString() : null;
			case 6:
				Object successors = taskRow.getSuccessorIds();
				return (successors != null) ? successors.toString() : null;
			case 7:
				return taskRow.getTask().getCurrentValue(TaskField.ERROR_MESSAGE);
			case 8:
				Priority priority = taskRow.getTask().getPriority();
				return (priority != null) ? Integer.toString(priority.getValue()) : null;
			case 9:
				return taskRow.getTask().getNotes();
			default:
				return null;
		}
	}

	public int getRowCount() {
		// Zero rows before reloadRows keeps the table from calling getValueAt on a null list.
		return (rows != null) ? rows.size() : 0;
	}

	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public String getColumnName(int column) {
		return getColumn(column).name;
	}

	public ColumnInfo getColumn(int column) {
		return (ColumnInfo)columns.elementAt(column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * @param index - the position of this row relative to the model's array.
	 * This index should be available to the model.
	 */
	public TaskRow getRow(int index) {
		// Null when no rows are loaded; an index outside the list throws from LinkedList.get.
		return (null != rows) ? (TaskRow)rows.get(index) : null;
	}
}
