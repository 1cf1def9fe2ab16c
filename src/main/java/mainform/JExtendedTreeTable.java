package mainform;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

import treetable.IconTreeRenderer;

/**
 * A table whose first column is drawn by a tree: the rows of the table are the rows of the tree.
 */
public class JExtendedTreeTable extends JTable
{
	private MFTreeTableModel Model;
	private TreeRenderer Tree;
	/** True while the mouse press handed to the tree expanded or collapsed a row. */
	private boolean Toggled = false;

	public JExtendedTreeTable( MFTreeTableModel model)
	{
		Model = model;
		Tree = new TreeRenderer();
		Tree.setRootVisible( false);
		Tree.setShowsRootHandles( true);
		Tree.setCellRenderer( new IconTreeRenderer());
		Tree.setRowHeight( getRowHeight());
		setModel( new Adapter());
		setDefaultRenderer( MFTreeTableModel.class, Tree);
		setDefaultEditor( MFTreeTableModel.class, new TreeEditor());
		// The tree draws the selected rows of the table as selected.
		getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e)
			{
				Tree.setSelectionRows( getSelectedRows());
			}
		});
	}

	public JTree getTree()
	{
		return Tree;
	}

	public Object getObjectForRow( int row)
	{
		return Tree.getPathForRow( row).getLastPathComponent();
	}

	/**
	 * @return The nodes of the selected rows
	 */
	public Object[] getSelectedObjects()
	{
		int[] rows = getSelectedRows();
		Object[] nodes = new Object[rows.length];
		for( int i=0; i<rows.length; i++)
			nodes[i] = getObjectForRow( rows[i]);
		return nodes;
	}

	/**
	 * A mouse press that expanded or collapsed a row leaves the selection as it is.
	 */
	public void changeSelection( int row, int column, boolean toggle, boolean extend)
	{
		if( !Toggled)
			super.changeSelection( row, column, toggle, extend);
		Toggled = false;
	}

	public TableCellEditor getCellEditor( int row, int column)
	{
		TableCellEditor editor = null;
		if( Model instanceof MultiEditColumn)
			editor = ((MultiEditColumn)Model).getCellEditor( getObjectForRow( row), row, convertColumnIndexToModel( column));
		return editor != null ? editor : super.getCellEditor( row, column);
	}

	/**
	 * The rows of the tree changed: the table reads them again and selects the nodes it had
	 * selected that are still shown.
	 */
	private void treeRowsChanged()
	{
		TreePath[] selected = Tree.getSelectionPaths();
		((AbstractTableModel)getModel()).fireTableDataChanged();
		for( int i=0; selected != null && i<selected.length; i++)
		{
			int row = Tree.getRowForPath( selected[i]);
			if( row >= 0)
				addRowSelectionInterval( row, row);
		}
	}

	/**
	 * The tree as the renderer of its column: as high as the table, painted at the row's offset.
	 * Its rows change on expand and collapse once its own listeners have laid them out.
	 */
	private class TreeRenderer extends JTree implements TableCellRenderer
	{
		private int VisibleRow;

		TreeRenderer()
		{
			super( Model);
		}

		public void setBounds( int x, int y, int w, int h)
		{
			super.setBounds( x, 0, w, JExtendedTreeTable.this.getHeight());
		}

		public void paint( Graphics g)
		{
			g.translate( 0, -VisibleRow*getRowHeight());
			super.paint( g);
		}

		public void fireTreeExpanded( TreePath path)
		{
			super.fireTreeExpanded( path);
			treeRowsChanged();
		}

		public void fireTreeCollapsed( TreePath path)
		{
			super.fireTreeCollapsed( path);
			treeRowsChanged();
		}

		public Component getTableCellRendererComponent( JTable table, Object value, boolean selected, boolean focus, int row, int column)
		{
			setBackground( selected ? table.getSelectionBackground() : table.getBackground());
			VisibleRow = row;
			return this;
		}
	}

	/**
	 * Never edits: hands the mouse events of the tree column to the tree, which expands and
	 * collapses.
	 */
	private class TreeEditor extends AbstractCellEditor implements TableCellEditor
	{
		public Component getTableCellEditorComponent( JTable table, Object value, boolean selected, int row, int column)
		{
			return Tree;
		}

		public Object getCellEditorValue()
		{
			return null;
		}

		public boolean isCellEditable( EventObject e)
		{
			if( e instanceof MouseEvent)
			{
				MouseEvent me = (MouseEvent)e;
				int x = getCellRect( 0, columnAtPoint( me.getPoint()), true).x;
				int rows = Tree.getRowCount();
				Tree.dispatchEvent( new MouseEvent( Tree, me.getID(), me.getWhen(), me.getModifiers(), me.getX()-x, me.getY(),
								   me.getClickCount(), me.isPopupTrigger()));
				Toggled = Tree.getRowCount() != rows;
			}
			return false;
		}
	}

	/**
	 * The table model over the rows of the tree.
	 */
	private class Adapter extends AbstractTableModel implements TreeModelListener
	{
		Adapter()
		{
			Model.addTreeModelListener( this);
		}

		public int getRowCount()
		{
			return Tree.getRowCount();
		}

		public int getColumnCount()
		{
			return Model.getColumnCount();
		}

		public String getColumnName( int column)
		{
			return Model.getColumnName( column);
		}

		public Class getColumnClass( int column)
		{
			return Model.getColumnClass( column);
		}

		public Object getValueAt( int row, int column)
		{
			return Model.getValueAt( getObjectForRow( row), column);
		}

		public boolean isCellEditable( int row, int column)
		{
			return Model.isCellEditable( getObjectForRow( row), column);
		}

		public void setValueAt( Object value, int row, int column)
		{
			Model.setValueAt( value, getObjectForRow( row), column);
		}

		public void treeNodesChanged( TreeModelEvent e)
		{
			fireTableDataChanged();
		}

		public void treeNodesInserted( TreeModelEvent e)
		{
			fireTableDataChanged();
		}

		public void treeNodesRemoved( TreeModelEvent e)
		{
			fireTableDataChanged();
		}

		public void treeStructureChanged( TreeModelEvent e)
		{
			fireTableDataChanged();
		}
	}
}
