package mainform;

import javax.swing.tree.TreeModel;

/**
 * A tree model whose nodes have a value in each column, shown by JExtendedTreeTable.
 */
public interface MFTreeTableModel extends TreeModel
{
	public int getColumnCount();

	public String getColumnName( int column);

	public Class getColumnClass( int column);

	public Object getValueAt( Object node, int column);

	public boolean isCellEditable( Object node, int column);

	public void setValueAt( Object value, Object node, int column);
}
