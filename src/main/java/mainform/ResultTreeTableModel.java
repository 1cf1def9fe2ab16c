package mainform;

import java.awt.Frame;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.table.TableCellEditor;

import module.ICommonParameters;

import org.apache.log4j.Logger;

/**
 * ResultTreeTableModel  class represents an area result
 * tree table model with selection support. All the tree
 * actions are implemented in this class.
 */
public class ResultTreeTableModel extends MFAbstractTreeTableModel
				  implements MFTreeTableModel, MultiEditColumn
{
	/** log4j logger. */
	static private Logger logger = Logger.getLogger( ResultTreeTableModel.class);
	/** Flag specifying how table is created. */
	public final static int TT_AREA_BASED = 0;
	/** Flag specifying how table is created. */
	public final static int TT_FEATURE_BASED = 1;
	/** Constant for Areas sorting. */
	public static final int SORT_BY_DEFAULT = 0;
	/** Constant for Areas sorting. */
	public static final int SORT_BY_NAME = 1;
	/** Constant for Areas sorting. */
	public static final int SORT_BY_DISTANCE = 2;
	/** Constant for Areas sorting. */
	public static final int SORT_BY_SIZE = 3;
	/** Constant for Areas sorting. */
	public static final int SORT_BY_NOTE = 4;
	/** Constant for Areas sorting. */
	public static final int SORT_BY_X_COORDINATE = 5;
	/** Constant for Areas sorting. */
	public static final int SORT_BY_Y_COORDINATE = 6;
	/** Constant for Areas sorting. */
	public static final int SORT_BY_Z_COORDINATE = 7;
	/** Index of area column in model. */
	public static final int COLUMN_AREA = 0;
	/** Index of show column in model. */
	public static final int COLUMN_SHOW = 1;
	/** Index of status column in model. */
	public static final int COLUMN_STATUS = 2;
	/** Index of distance column in model. */
	public static final int COLUMN_DISTANCE = 3;
	/** Number of columns. */
	private static final int COLUMN_COUNT = 4;
	/** Resource string for Area Column name */
	private final static String C_AREA = "ResultTreeTableAreaColumn";
	/** Resource string for Show Column name */
	private final static String C_SHOW = "ResultTreeTableShowColumn";
	/** Resource string for Status Column name */
	private final static String C_STATUS = "ResultTreeTableFiltersColumn";
	/** Resource string for Distance Column name */
	private final static String C_DISTANCE = "ResultTreeTableDistanceColumn";
	/** Table for area selection. */
	private JExtendedTreeTable Selector;
	/** Table for area properties. */
	private AreaPropertyTableModel PropertyTable;
	/** Result data for this form. */
	private ResultData Result;
	/** Communication layer. */
	private CommLayerInterface CommLayer;
	/** Mode of this result table tree. */
	private int Mode;
	/** Sorting mode of this result table tree. */
	private int SortBy;
	/** Filter of this result table tree. */
	private AreaFilter Filter;
	/** True if model show hidden areas. */
	private boolean m_ShowHidden;

	/**
	 * Constructor.
	 * @param result Result data for this model
	 * @param mode Mode of the model
	 * @param sort_by Sorting mode
	 * @param filter Filter of the model
	 * @param comm_layer Communication layer
	 */
	public ResultTreeTableModel( ResultData result, int mode, int sort_by, AreaFilter filter,
				     CommLayerInterface comm_layer)
	{
        // The root is built with show-hidden false, matching m_ShowHidden below.
        super(new ResultTreeNode(result, mode, sort_by, filter, false, comm_layer));
        Result = result;
        Mode = mode;
        Filter = filter;
        SortBy = sort_by;
        PropertyTable = null;
	Selector = null;
	CommLayer = comm_layer;
        m_ShowHidden = false;
    }

	/**
	 * Set commLayer to this form.
	 * @param comm_layer Communication layer
	 */
	public void setCommLayer( CommLayerInterface comm_layer)
	{
		// The current root keeps the layer it was built with. Only roots built afterwards get the
		// new one.
		CommLayer = comm_layer;
	}

	/**
	 * Set new result data for this model.
	 * @param result New result data
	 */
	public void setResult( ResultData result)
	{
		// The root is rebuilt and the structure event fired even when result is null. Only the
		// comm layer call is skipped.
		root = new ResultTreeNode( result, Mode, SortBy, Filter, m_ShowHidden, CommLayer);
		Result = result;
		if( result != null)
		{
			try
			{
				// Result is updated only with the keys the comm layer reports as changed.
				int[] changed = CommLayer.setActiveResult( result.getName());
				if( changed.length > 0)
					Result.updateResults( changed, CommLayer);
			}
			catch( CommLayerException e)
			{
				logger.error( e);
				Utilities.reportError( e);
			}
		}
		fireTreeStructureChanged( this, new Object [] { root}, null, null);
	}

	/**
	 * Sets a new mode for top tree item.
	 * @param mode New mode
	 */
	public void setMode( int mode)
	{
		// Returning early on the same mode avoids rebuilding the root and losing the tree's state.
		if( mode == Mode)
			return;
		Mode = mode;
		root = new ResultTreeNode( Result, Mode, SortBy, Filter, m_ShowHidden, CommLayer);
		fireTreeStructureChanged( this, new Object [] { root}, null, null);
	}

	/**
	 * Set a new sorting mode.
	 * @param sort_by Sorting mode.
	 */
	public void setSortBy( int sort_by)
	{
		if( SortBy == sort_by)
			return;
		SortBy = sort_by;
		((ResultTreeNode)root).setSortBy( sort_by);
		fireTreeStructureChanged( this, new Object [] { root}, null, null);
	}

	/**
	 * Returns actual filter of this model.
	 * @return Actual filter
	 */
	public AreaFilter getFilter()
	{
		return Filter;
	}

	/**
	 * Sets model property for show hidden areas setting.
	 * @param show Flag to show hidden areas
	 */
	public void setShowHidden( boolean show)
	{
		// This only stores the flag. It takes effect the next time the root is rebuilt by
		// setResult, setMode, setFilter or setSelectedAreasStatus.
		m_ShowHidden = show;
	}

	/**
	 * Set a new filter.
	 * @param filter New filter
	 */
	public void setFilter( AreaFilter filter)
	{
		// Only direct area children of the root are checked. An area is hidden when it is visible
		// but the filter rejects it, or when its status is 3 and hidden areas are not shown.
		Filter = filter;
		ResultTreeNode root_node = (ResultTreeNode)getRoot();
		Vector to_hide = new Vector();
		for( int i=0; i<root_node.getChildCount(); i++)
			if( root_node.getChild(i).isAreaNode())
			{
				CommonResult area = root_node.getChild(i).getArea();
				if( (area.isVisible() && (Filter != null) && !Filter.acceptArea( area)) || (area.getStatus() == 3 && !m_ShowHidden))
				{
					to_hide.add( new Integer( area.getKeyIndex()));
					root_node.getChild(i).setShow( false);
				}
			}
		if( to_hide.size() > 0)
		{
			int[] keys_to_hide = new int[to_hide.size()];
			for( int i=0; i<to_hide.size(); i++)
				keys_to_hide[i] = ((Integer)to_hide.get(i)).intValue();
			displayByKeys( keys_to_hide, false);
		}
		// The expanded state must be saved from the old root before it is replaced, and reloaded
		// after the structure event. Otherwise every branch collapses when the filter changes.
		saveExpandedState();

		root = new ResultTreeNode( Result, Mode, SortBy, Filter, m_ShowHidden , CommLayer);
		fireTreeStructureChanged( this, new Object [] { root}, null, null);

		reloadExpandedState();
	}

	/**
	 * Set property table model for this model. It will
	 * be notified about changes to selected areas.
	 * @param property_table Property table model
	 */
	public void setPropertyTable( AreaPropertyTableModel property_table)
	{
		PropertyTable = property_table;
	}

	/**
	 * Set row selector for this model. It will
	 * be notified about changes to selected areas.
	 * @param selector Selector table
	 */
	public void setSelector( JExtendedTreeTable selector)
	{
		Selector = selector;
	}

	public boolean isLeaf( Object obj)
	{
		ResultTreeNode node = (ResultTreeNode)obj;
		return node.isLeaf();
	}

	public Object getChild( Object obj, int index)
	{
		ResultTreeNode node = (ResultTreeNode)obj;
		return node.getChild( index);
	}

	public int getChildCount( Object obj)
	{
		ResultTreeNode node = (ResultTreeNode)obj;
		return node.getChildCount();
	}

	public int getColumnCount()
	{
		return COLUMN_COUNT;
	}

	public String getColumnName( int column)
	{
		switch( column)
		{
			case COLUMN_AREA:
				return getColumnNameValue( C_AREA);
			case COLUMN_SHOW:
				return getColumnNameValue( C_SHOW);
			case COLUMN_STATUS:
				return getColumnNameValue( C_STATUS);
			case COLUMN_DISTANCE:
				return getColumnNameValue( C_DISTANCE);
			default:
				return "";
		}
	}

	public Class getColumnClass( int column)
	{
		switch( column)
		{
			case COLUMN_AREA:
				return MFTreeTableModel.class;
			case COLUMN_SHOW:
				return Boolean.class;
			case COLUMN_STATUS:
				return ImageIcon.class;
			case COLUMN_DISTANCE:
				return Double.class;
			default:
				return Object.class;
		}
	}

	public Object getValueAt( Object obj, int column)
	{
		ResultTreeNode node = (ResultTreeNode)obj;
		switch( column)
		{
			// Column -1 returns the node itself rather than a cell value.
			case -1:
				return node;
			case COLUMN_AREA:
				return node.getName();
			case COLUMN_SHOW:
				return node.getShow();
			case COLUMN_STATUS:
				return node.getStatus();
			case COLUMN_DISTANCE:
				return node.getDistance();
			default:
				return null;
		}
	}

	/**
	 * Editing the show cell applies the value to every selected node, not just the edited one.
	 * node is not used.
	 */
	public void setValueAt( Object aValue, Object obj, int column)
	{
		ResultTreeNode node = (ResultTreeNode)obj;
		switch( column)
		{
			case COLUMN_SHOW:
				setSelectedAreasVisibility(((Boolean) aValue).booleanValue());
				break;
		}
		if( PropertyTable != null)
			PropertyTable.update();
	}

	public boolean isCellEditable( Object node, int column)
	{
		// Only the area and show columns, indexes 0 and 1, are editable.
		if( column < COLUMN_STATUS)
			return true;
		else
			return false;
	}

	private String getColumnNameValue( String name)
	{
		return Translator.translate( name);
	}

        /**
         * Returns table cell editor for given node and column.
         * @param obj Node in given row of table
         * @param row The row in table
         * @param column The column in table
         * @return Cell editor
         */
        public TableCellEditor getCellEditor( Object obj, int row, int column)
        {
		// Obj is a selected table row node, since the selection editor
                // is supported only on status column we can return our
                // status editor
                if( column != COLUMN_STATUS)
                        return null;
                // An editor is returned only for the status column. Every other column gets null.
                ResultTreeNode node = (ResultTreeNode)obj;
		return node.getStatusEditor();
        }

	/**
	 * A null selection passes null rows on to the event. PropertyTable is used without a null
	 * check, so setPropertyTable must have been called first.
	 */
	public void notifyDataChange( ResultTreeNode[] selected, int column)
	{
		int[] rows;
		if( selected != null)
			rows = getRelevantRowsToUpdate( selected);
		else
			rows = null;
                fireTreeTableRowsChanged( this, rows, new int[] { column});
		PropertyTable.update();
	}

	public void notifyDataChange( ResultTreeNode[] selected, int[] columns)
	{
	}

	/**
	 * The count pass and the fill pass use the same test, so the array is filled exactly. Nodes
	 * that are not area, feature or group nodes are dropped.
	 */
	private ResultTreeNode[] getSelectedNodes()
	{
		Object[] selected = Selector.getSelectedObjects();
                int cnt = 0;
                for( int i=0; i<selected.length; i++)
		{
			ResultTreeNode node = (ResultTreeNode)selected[i];
			if( node.isAreaNode() || node.isFeatureNode() || node.isGroupNode())
				cnt++;
		}
		ResultTreeNode[] result = new ResultTreeNode[cnt];
		int j = 0;
		for( int i=0; i<selected.length; i++)
		{
			ResultTreeNode node = (ResultTreeNode)selected[i];
			if( node.isAreaNode() || node.isFeatureNode() || node.isGroupNode())
				result[j++] = node;
		}

		return result;
	}

	/**
	 * Only direct area children of the root that are not selected are returned. Nested areas are
	 * never included.
	 */
	private ResultTreeNode[] getUnSelectedNodes()
	{
		Object[] selected = Selector.getSelectedObjects();
                HashSet set = new HashSet();
                for( int i=0; i<selected.length; i++)
                        set.add( selected[i]);
                ResultTreeNode troot = (ResultTreeNode)getRoot();
                Vector results = new Vector();
                for( int i=0; i<troot.getChildCount(); i++)
                        if( troot.getChild(i).isAreaNode() && !set.contains( troot.getChild(i)))
                                results.add( troot.getChild(i));
                ResultTreeNode[] res = new ResultTreeNode[results.size()];
                for( int i=0; i<results.size(); i++)
                        res[i] = (ResultTreeNode)results.get(i);
                return res;
	}


	/**
	 * Children are visited from last to first and before the node itself, so area nodes end up in
	 * reverse child order after their descendants.
	 */
	private void addNodesRecursively( Vector results, ResultTreeNode node)
	{
		if( node == null)
			return;

		for( int i=node.getChildCountDirectly()-1; i>=0; i--)
			addNodesRecursively( results, node.getChildDirectly(i));
		if( node.isAreaNode())
		{
			logger.debug( "adding area node "+node.getName());
			results.add( node);
		}
	}

	/**
	 * Counting stops at an area node and does not look at its children. Any other node, not only
	 * groups, is searched further.
	 */
	private int countAreaNodesRecursively( ResultTreeNode node)
	{
		int cnt = 0;
		if( node == null)
			return 0;
		else if( node.isAreaNode())
			return 1;

		for( int i=node.getChildCountDirectly()-1; i>=0; i--)
			cnt += countAreaNodesRecursively( node.getChildDirectly(i));

		return cnt;
	}

	private ResultTreeNode [] getAllNodesRecursively()
	{
		ResultTreeNode troot = (ResultTreeNode)getRoot();
		Vector results = new Vector();
                for( int i=troot.getChildCountDirectly()-1; i>=0; i--)
			addNodesRecursively( results, troot.getChildDirectly( i));
		ResultTreeNode[] res = new ResultTreeNode[results.size()];
		for( int i=0; i<results.size(); i++)
			res[i] = (ResultTreeNode)results.get(i);
		return res;
	}

	private Vector getAreaNodesRecursively( ResultTreeNode node)
	{
		Vector results = new Vector();
		for( int i=0; i<node.getChildCount(); i++)
		{
			ResultTreeNode child = node.getChild( i);
			if( child.isAreaNode())
				results.add( child);
			if( child.isGroupNode())
				results.addAll( getAreaNodesRecursively( child));
		}
		return results;
	}

	/**
	 * Only direct area children of the root are returned, unlike getAllNodesRecursively.
	 */
	private ResultTreeNode [] getAllNodes()
	{
		ResultTreeNode troot = (ResultTreeNode)getRoot();
		Vector results = new Vector();
                for( int i=0; i<troot.getChildCount(); i++)
                        if( troot.getChild(i).isAreaNode())
                                results.add( troot.getChild(i));
		ResultTreeNode[] res = new ResultTreeNode[results.size()];
		for( int i=0; i<results.size(); i++)
			res[i] = (ResultTreeNode)results.get(i);
		return res;
	}

	private int[] getSelectedAreas( ResultTreeNode[] selected)
	{
		int cnt = 0;
                for( int i=0; i<selected.length; i++)
			if( selected[i].isAreaNode())
				cnt++;
                int[] result = new int[cnt];
		int j = 0;
                for( int i=0; i<selected.length; i++)
			if( selected[i].isAreaNode())
				result[j++] = selected[i].getArea().getKeyIndex();

		return result;
	}

	/**
	 * The array is sized by countAreaNodesRecursively and filled through getAreaNodesRecursively,
	 * so both must find the same number of areas under each group. Example: one area plus a group
	 * with two areas gives 3 keys.
	 */
	private int[] getSelectedAreasRecursivelly( ResultTreeNode[] selected)
	{
		int cnt = 0;
                for( int i=0; i<selected.length; i++)
                {
			if( selected[i].isAreaNode())
				cnt++;
			if( selected[i].isGroupNode())
				cnt += countAreaNodesRecursively( selected[i]);
		}
		int[] result = new int[cnt];
		int j = 0;
		for( int i=0; i<selected.length; i++)
		{
			if( selected[i].isAreaNode())
				result[j++] = selected[i].getArea().getKeyIndex();
			else if( selected[i].isGroupNode())
			{
				Vector subNodes = getAreaNodesRecursively( selected[i]);
				for( int sni=0; sni<subNodes.size(); sni++)
					result[j++] = ((ResultTreeNode)subNodes.get(sni)).getArea().getKeyIndex();
			}
		}

		return result;
	}

	private int getNodeKey( ResultTreeNode node)
	{
		if( node.isAreaNode())
			return node.getArea().getKeyIndex();
		else if( node.isGroupNode())
			return node.getGroup().getKeyIndex();
		else
			return -1;
	}

	/**
	 * Feature nodes are skipped: getNodeKey gives them -1. Example: two areas, one group and one
	 * feature give 3 keys.
	 */
	private int[] getSelectedAreasAndGroups( ResultTreeNode[] selected)
	{
		int cnt = 0;
		for( int i=0; i<selected.length; i++)
			if( selected[i].isAreaNode() || selected[i].isGroupNode())
				cnt++;
		int[] result = new int[cnt];
		int j = 0;
		for( int i=0; i<selected.length; i++)
		{
			int key = getNodeKey( selected[i]);
			if( key >= 0)
				result[j++] = key;
		}

		return result;
	}

     	/**
     	 * There is one entry per key of getSelectedAreasRecursivelly: a selected group gives the
     	 * parameters of its areas.
     	 */
     	private ICommonParameters[] getParameters( ResultTreeNode[] selected)
	{
		Vector params = new Vector();
		for( int i=0; i<selected.length; i++)
			if( selected[i].isAreaNode())
				params.add( selected[i].getArea().getResultParams());
			else if( selected[i].isGroupNode())
			{
				Vector subNodes = getAreaNodesRecursively( selected[i]);
				for( int sni=0; sni<subNodes.size(); sni++)
					params.add( ((ResultTreeNode)subNodes.get(sni)).getArea().getResultParams());
			}
		return (ICommonParameters[])params.toArray( new ICommonParameters[params.size()]);
	}

	/**
	 * A row counts as relevant if it is one of the selected nodes or isParent holds for any of
	 * them.
	 */
	private boolean nodeRelevant( ResultTreeNode node, ResultTreeNode[] selected)
	{
		for( int i=0; i<selected.length; i++)
			if( node.isSameNode( selected[i]))
				return true;
			else if( node.isParent( selected[i]))
				return true;
		return false;
	}

	/**
	 * Rows are indexes in the Selector's current rows, so this requires setSelector to have been
	 * called.
	 */
	private int[] getRelevantRowsToUpdate( ResultTreeNode[] selected)
	{
		Vector rows = new Vector();
		for( int i=0; i<Selector.getRowCount(); i++)
		{
			ResultTreeNode node = (ResultTreeNode)Selector.getObjectForRow( i);
			if( nodeRelevant( node, selected))
				rows.add( new Integer(i));
		}
		int[] result = new int[rows.size()];
		for( int i=0; i<rows.size(); i++)
			result[i] = ((Integer)rows.get(i)).intValue();
		return result;
	}

	/**
	 * Display/hide results with given keys
	 * @param keys Key indexes of results
	 * @param visibility If true results will be displayed, else results will be hidden
	 */
	public void displayByKeys( int[] keys, boolean visibility)
	{
		try
		{
			int[] changed = CommLayer.setResultsVisibility( keys, visibility);
			if( changed.length > 0)
				Result.updateResults( changed, CommLayer);

		} catch( CommLayerException e)
		{
			logger.error( e);
			Utilities.reportError( e);
		}
	}

	/**
	 * Display/hide selected results
	 * @param visibility If true results will be displayed, else results will be hidden
	 */
	public void setSelectedAreasVisibility( boolean visibility)
	{
		logger.info( "setSelectedAreasVisibility("+visibility+")");
		ResultTreeNode[] selected = getSelectedNodes();
		int[] keys = getSelectedAreasAndGroups( selected);
		logger.info( "   "+keys.length+" items:");
		for( int i=0; i<keys.length; i++)
			logger.info( "     "+keys[i]);

                // keys is never null here. It is empty when the selection holds only feature
                // nodes, which leads to the single-feature branch below.
                if( (keys != null) && (keys.length > 0))
                {
			displayByKeys( keys, visibility);
			// Each parent's visibility is sent again with the parent's current show state after
			// its child changed. Failures here are only logged, not reported to the user.
			for( int i=0; i<selected.length; i++)
			{
				selected[i].setShow( visibility);
				ResultTreeNode parent = selected[i].getParent();
				if( parent != null)
				{
					int key = getNodeKey( parent);
					if( key >= 0)
					{
						try
						{
							CommLayer.setResultsVisibility(
								new int[]{ key},
								Boolean.TRUE.equals(
									parent.getShow()));

						} catch( CommLayerException ex)
						{
							logger.error( ex);
						}
					}
				}
			}
                        notifyDataChange( selected, COLUMN_SHOW);
                } else if( selected.length == 1 && selected[0].isFeatureNode())
                {
			try
			{
				CommLayer.showAreaFeature( selected[0].getFeature());
			} catch( CommLayerException e)
			{
				logger.error( e);
				Utilities.reportError( e);
			}
		}
        }

	/**
	 * Display/hide names of selected results
	 * @param visibility If true result names will be displayed, else won't
	 */
	public void setSelectedAreasNamesVisibility( boolean visibility)
	{
		ResultTreeNode[] selected = getSelectedNodes();
		int[] keys = getSelectedAreasAndGroups( selected);
                try
                {
			// The local name flags are set afterwards even if the comm call failed.
			int[] changed = CommLayer.setNamesVisibility( keys, visibility);
                        if( changed.length > 0)
                                Result.updateResults( changed, CommLayer);

		} catch( CommLayerException e)
                {
			logger.error( e);
                        Utilities.reportError( e);
		}
		for( int i=0; i<selected.length; i++)
			if( selected[i].isAreaNode())
				selected[i].getArea().setNameVisible( visibility);
			else if( selected[i].isGroupNode())
				selected[i].getGroup().setNameVisible( visibility);

                notifyDataChange( selected, COLUMN_SHOW);
	}

	/**
	 * Focus selected results
	 */
	public void focusSelectedAreas()
	{
		ResultTreeNode[] selected = getSelectedNodes();
                int[] keys = getSelectedAreasAndGroups( selected);

		try
		{
			// Rows are repainted only when results changed.
			AppSettings as = Settings.getHandle().getAppSettings();
			int zoom = as.getFocusLevel();
                        int[] changed = CommLayer.focusResults( keys, zoom);
			if( changed.length > 0)
			{
				Result.updateResults( changed, CommLayer);
				notifyDataChange( selected, COLUMN_SHOW);
			}
		} catch( CommLayerException e)
		{
			logger.error( e);
			Utilities.reportError( e);
		}
	}

	/**
	 * Set status of selected results
	 * @param status Selection status of results
	 */
	public void setSelectedAreasStatus( int status)
	{
		ResultTreeNode[] selected = getSelectedNodes();
		int[] keys = getSelectedAreasAndGroups( selected);
		try
		{
			CommLayer.setResultsStatus( keys, status);
		} catch( CommLayerException e)
		{
			logger.error( e);
			Utilities.reportError( e);
		}
		// The local status is set even when the communication layer failed, so the tree shows the
		// requested status regardless of that call.
		Vector to_hide = new Vector();
		boolean refresh = false;
		for( int i=0; i<selected.length; i++)
		{
			if( selected[i].isAreaNode())
			{
				CommonResult area = selected[i].getArea();
				area.setStatus( status);
				// A rejected area forces a rebuild even if it is already hidden, because it must
				// drop out of the filtered tree.
				if( (Filter != null) && !Filter.acceptArea( area))
					refresh = true;
				if( (area.isVisible() && (Filter != null) && !Filter.acceptArea( area)) || (area.getStatus() == 3 && !m_ShowHidden))
				{
					to_hide.add( new Integer( area.getKeyIndex()));
					selected[i].setShow( false);
				}
			}
			if( selected[i].isGroupNode())
			{
				// Groups follow the same rule as areas, using acceptGroup instead of acceptArea.
				CommonGroup group = selected[i].getGroup();
				group.setStatus( status);
				if( (Filter != null) &&!Filter.acceptGroup( group))
					refresh = true;
				if( (group.isVisible() && (Filter != null) && !Filter.acceptGroup( group)) || (group.getStatus() == 3 && !m_ShowHidden))
				{
					to_hide.add( new Integer( group.getKeyIndex()));
					selected[i].setShow( false);
				}
			}
		}
		// A full rebuild is needed only when something must leave the tree. Otherwise repainting
		// the affected rows is enough.
		if( to_hide.size() > 0 || refresh)
		{
			if( to_hide.size() > 0)
			{
				int[] keys_to_hide = new int[to_hide.size()];
				for( int i=0; i<to_hide.size(); i++)
					keys_to_hide[i] = ((Integer)to_hide.get(i)).intValue();
				displayByKeys( keys_to_hide, false);
			}

			saveExpandedState();

			root = new ResultTreeNode( Result, Mode, SortBy, Filter, m_ShowHidden, CommLayer);
        		fireTreeStructureChanged( this, new Object [] { root}, null, null);

			reloadExpandedState();
		} else
			notifyDataChange( selected, COLUMN_STATUS);
	}

	/**
	 * Show feature layer with features that were created from selected results
	 */
	public void showSelectedAreasFeatures()
	{
		ResultTreeNode[] selected = getSelectedNodes();
		int[] keys = getSelectedAreasAndGroups( selected);
		try
		{
			int[] changed = CommLayer.showRelatedFeatures( keys);
			if( changed.length > 0)
			{
				Result.updateResults( changed, CommLayer);
				notifyDataChange( selected, COLUMN_SHOW);
			}
		} catch( CommLayerException e)
		{
			logger.error( e);
			Utilities.reportError( e);
		}
	}

	/**
	 * Display surfaces related to selected areas
	 * @param parent Parent form
	 */
	public void showSelectedAreasSurfaces( Frame parent)
	{
		AppSettings as = Settings.getHandle().getAppSettings();
		ResultTreeNode[] selected = getSelectedNodes();
		int[] keys = getSelectedAreasAndGroups( selected);
		try
		{
			// Surfaces are shown directly in highlight mode or when the owner type is not 0.
			// Otherwise the appearance dialog handles them.
			if( "Highlight".equals( as.getRelatedSurfacesMode()) || (Result.getOwner().getOwnerType() != 0))
			{
				int[] changed = CommLayer.showRelatedSurfaces( keys);
				if( changed.length > 0)
				{
					Result.updateResults( changed, CommLayer);
					notifyDataChange( selected, COLUMN_SHOW);
				}
			} else
			{
				AppearanceForm appearanceForm = new AppearanceForm( parent, true);
				appearanceForm.setCommLayer( CommLayer);
				appearanceForm.setRelatedSurfaces( keys);
				appearanceForm.setVisible( true);
			}
		} catch( CommLayerException e)
		{
			logger.error( e);
			Utilities.reportError( e);
		}
	}

	/**
	 * Verify selected results
	 */
	public void verifySelectedAreas()
	{
		ResultTreeNode[] selected = getSelectedNodes();
		int[] keys = getSelectedAreasAndGroups( selected);
		try
		{
			int[] changed = CommLayer.verifyResults( keys);
			if( changed.length > 0)
			{
				Result.updateResults( changed, CommLayer);
				notifyDataChange( selected, COLUMN_SHOW);
			}
		} catch( CommLayerException e)
		{
			logger.error( e);
			Utilities.reportError( e);
		}
	}

	/**
	 * Create result area from selected results
	 */
	public void refineSelectedAreas( Frame parent, String comfile)
	{
		try
		{
			int version = CommLayer.getResultsVersion();
			// A negative version aborts refinement with a message. If the version query itself
			// throws, the error is only logged and refinement continues.
			if( version < 0)
			{
				JOptionPane.showMessageDialog( parent,
							Translator.translate("UnableToRefineResultsMessage"),
							Translator.translate("RefineAreasWindowTitle"),
							JOptionPane.OK_OPTION);
				return;
			}
		} catch( CommLayerException e)
		{
			logger.error( e);
		}
		ResultTreeNode[] selected = getSelectedNodes();
		// Areas inside selected groups are sent to the dialog as well.
		int[] keys = getSelectedAreasRecursivelly( selected);
		RefineForm dialog = new RefineForm( parent, true, Result);
        	dialog.setLocation( Settings.getHandle().getWindowSettings().getRefineWindowLocation());
		dialog.setCommLayer( CommLayer);
		dialog.setCommFile( comfile);
		dialog.setResults( keys);
		dialog.setParameters( getParameters( selected));
		dialog.setVisible( true);
        	// The dialog position is read back after setVisible returns and stored for the next
        	// refinement.
        	Settings.getHandle().getWindowSettings().setRefineWindowLocation( dialog.getLocation());
	}

	/**
	 * Save information about expanded state of tree nodes
	 */
	public void saveExpandedState()
	{
		ResultTreeNode root_node = (ResultTreeNode)getRoot();
		root_node.saveExpandedState( null, Selector.getTree());
	}

	/**
	 * Reload information about expanded state of tree nodes
	 */
	public void reloadExpandedState()
	{
		ResultTreeNode root_node = (ResultTreeNode)getRoot();
		root_node.reloadExpandedState( null, Selector.getTree());
	}

	/**
	 * Hide all results of this result object
	 */
	public void hideAllResults()
	{
		ResultTreeNode[] all = getAllNodesRecursively();
		for( int i=all.length-1; i>=0; i--)
		{
			// Names are reset to visible while the areas themselves are hidden. A comm failure is
			// only logged, and the local state still changes.
			all[i].getArea().setNameVisible( true);
			all[i].setShow( false);
		}
		try
		{
			CommLayer.hideAllResults();
		} catch( CommLayerException e)
		{
			logger.error( e);
		}
		notifyDataChange( all, COLUMN_SHOW);
	}

	/**
	 * Set visibility of all results of this result object.
	 * @param visibility Flag if results will be displayed or hidden
	 * @param show_names Flag if result names will be displayed or hidden
	 */
	public void setAllAreasVisibility( boolean visibility, boolean show_names)
	{
		setAllAreasVisibility( getAllNodes(), visibility, show_names);
	}

	protected void setAllAreasVisibility( ResultTreeNode[] all, boolean visibility, boolean show_names)
	{
		// An empty array returns early, so neither comm layer call is made.
		if( all.length == 0)
			return;

		int[] keys = getSelectedAreas( all);

		try
		{
			int[] changed;
			// The return value of the names call is discarded. Only results changed by the
			// visibility call update Result.
			CommLayer.setNamesVisibility( keys, show_names);
			changed = CommLayer.setResultsVisibility( keys, visibility);
			if( changed.length > 0)
				Result.updateResults( changed, CommLayer);

		} catch( CommLayerException e)
		{
			logger.error( e);
			Utilities.reportError( e);
		}
		for( int i=0; i<all.length; i++)
			all[i].getArea().setNameVisible( show_names);

		for( int i=0; i<all.length; i++)
			all[i].setShow( visibility);

		notifyDataChange( all, COLUMN_SHOW);
	}

	/**
	 * Set visibility of all unselected results of this result object.
	 * @param visibility Flag if results will be displayed or hidden
	 */
	void setUnSelectedAreasVisibility( boolean visibility)
	{
		ResultTreeNode[] selected = getUnSelectedNodes();
                int[] keys = getSelectedAreas( selected);
                try
                {
			int[] changed = CommLayer.setResultsVisibility( keys, visibility);
                        if( changed.length > 0)
	            		Result.updateResults( changed, CommLayer);

                } catch( CommLayerException e)
                {
			logger.error( e);
			Utilities.reportError( e);
                }
		// Local show flags change even when the comm call failed.
		for( int i=0; i<selected.length; i++)
			selected[i].setShow( visibility);
		notifyDataChange( selected, COLUMN_SHOW);
	}
}
