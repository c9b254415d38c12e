package ie.galrirel.common;

import javax.swing.table.TableModel;

/**
 * Decides which cells of a table model may be edited.
 */
public interface TableModelEditorManager
{
	public boolean isCellEditable( int row, int column, TableModel source );
}
