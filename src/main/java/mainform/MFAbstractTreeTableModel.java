package mainform;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * The root and the listeners of a tree table model.
 */
public abstract class MFAbstractTreeTableModel implements MFTreeTableModel
{
	protected Object root;
	protected EventListenerList Listeners = new EventListenerList();

	public MFAbstractTreeTableModel( Object root)
	{
		this.root = root;
	}

	public Object getRoot()
	{
		return root;
	}

	public int getIndexOfChild( Object parent, Object child)
	{
		for( int i=0; i<getChildCount( parent); i++)
			if( getChild( parent, i) == child)
				return i;
		return -1;
	}

	public void valueForPathChanged( TreePath path, Object value)
	{
	}

	public void addTreeModelListener( TreeModelListener l)
	{
		Listeners.add( TreeModelListener.class, l);
	}

	public void removeTreeModelListener( TreeModelListener l)
	{
		Listeners.remove( TreeModelListener.class, l);
	}

	/**
	 * Listeners are told in the order they were added, so a tree hears of the change before the
	 * table that shows it.
	 */
	protected void fireTreeStructureChanged( Object source, Object[] path, int[] childIndices, Object[] children)
	{
		TreeModelEvent e = new TreeModelEvent( source, path, childIndices, children);
		Object[] listeners = Listeners.getListenerList();
		for( int i=1; i<listeners.length; i+=2)
			((TreeModelListener)listeners[i]).treeStructureChanged( e);
	}

	/**
	 * Repaints the rows (all when rows is null) in the listening table models, which keeps the
	 * selection.
	 */
	protected void fireTreeTableRowsChanged( Object source, int[] rows, int[] columns)
	{
		Object[] listeners = Listeners.getListenerList();
		for( int i=1; i<listeners.length; i+=2)
			if( listeners[i] instanceof AbstractTableModel)
			{
				AbstractTableModel table = (AbstractTableModel)listeners[i];
				if( rows == null)
					table.fireTableRowsUpdated( 0, table.getRowCount()-1);
				else
					for( int j=0; j<rows.length; j++)
						table.fireTableRowsUpdated( rows[j], rows[j]);
			}
	}
}
