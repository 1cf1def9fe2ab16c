package mainform;

import javax.swing.table.TableCellEditor;

/**
 * A tree table model whose editor edits all selected rows.
 */
public interface MultiEditColumn
{
	/**
	 * @return The editor of the cell, null for the table's own
	 */
	public TableCellEditor getCellEditor( Object node, int row, int column);
}
