package mainform;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

import treetable.IconTreeNode;
import treetable.IconTreeRenderer;

/**
 * A row of the result tree: the root, a group, a related feature, an area or a subarea. The
 * children hold only what the filter accepts and, unless hidden ones are shown, nothing of
 * status 3. They are built when first asked for and kept sorted.
 */
public class ResultTreeNode implements IconTreeNode
{
	static private Logger logger = Logger.getLogger( ResultTreeNode.class);
	/** The nodes that were expanded when saveExpandedState was last called. */
	private static Vector ExpandedNodes = new Vector();
	private ResultData Result;
	private int Mode;
	private int SortBy;
	private AreaFilter Filter;
	private boolean ShowHidden;
	private CommLayerInterface CommLayer;
	private ResultTreeNode Parent = null;
	/** Place among the children when built: the default order. */
	private int Order = 0;
	private CommonResult Area = null;
	private CommonGroup Group = null;
	private RelatedFeature Feature = null;
	/** Null until built. */
	private Vector Children = null;

	/**
	 * Makes the root of the tree of a result; a null result gives an empty root.
	 */
	public ResultTreeNode( ResultData result, int mode, int sort_by, AreaFilter filter, boolean show_hidden,
			       CommLayerInterface comm_layer)
	{
		Result = result;
		Mode = mode;
		SortBy = sort_by;
		Filter = filter;
		ShowHidden = show_hidden;
		CommLayer = comm_layer;
	}

	private void add( CommonResult area, CommonGroup group, RelatedFeature feature)
	{
		ResultTreeNode child = new ResultTreeNode( Result, Mode, SortBy, Filter, ShowHidden, CommLayer);
		child.Parent = this;
		child.Order = Children.size();
		child.Area = area;
		child.Group = group;
		child.Feature = feature;
		Children.add( child);
	}

	/**
	 * @param subarea True for a subarea, which only a recursive filter filters
	 */
	private boolean accepts( CommonResult area, boolean subarea)
	{
		return (ShowHidden || area.getStatus() != 3) && (Filter == null || (subarea && !Filter.isRecursive()) || Filter.acceptArea( area));
	}

	private static String featureKey( RelatedFeature feature)
	{
		return feature.getType()+":"+feature.getId()+":"+feature.getOwner();
	}

	private static boolean hasFeature( CommonResult area, String feature_key)
	{
		for( Iterator it = area.getRelatedFeatures(); it.hasNext(); )
			if( featureKey( (RelatedFeature)it.next()).equals( feature_key))
				return true;
		return false;
	}

	private boolean inGroup( CommonResult area)
	{
		for( int i=0; i<Result.getGroupCount(); i++)
			if( Result.getGroup( i).containsKey( area.getKeyIndex()))
				return true;
		return false;
	}

	private void buildChildren()
	{
		Children = new Vector();
		if( Area != null && !Area.isSimpleResult())
		{
			GroupResult area = (GroupResult)Area;
			if( !area.isUpToDate())
				try
				{
					CommLayer.loadGroupResults( area);
				} catch( CommLayerException e)
				{
					logger.error( e);
				}
			for( int i=0; i<area.getSubResultsCount(); i++)
				if( accepts( area.getSubresult( i), true))
					add( area.getSubresult( i), null, null);
		} else if( Group != null)
		{
			for( int i=0; i<Group.getMemberCount(); i++)
				if( accepts( Group.getMember( i), false))
					add( Group.getMember( i), null, null);
		} else if( Area == null && Result != null)
		{
			boolean area_based = Mode == ResultTreeTableModel.TT_AREA_BASED;
			for( int i=0; Feature == null && area_based && i<Result.getGroupCount(); i++)
			{
				CommonGroup group = Result.getGroup( i);
				if( (ShowHidden || group.getStatus() != 3) && (Filter == null || Filter.acceptGroup( group)))
					add( null, group, null);
			}
			for( int i=0; i<Result.getAreaCount(); i++)
			{
				CommonResult area = Result.getArea( i);
				if( !accepts( area, false))
					continue;
				if( Feature != null ? hasFeature( area, featureKey( Feature)) : area_based && !inGroup( area))
					add( area, null, null);
				else if( Feature == null && !area_based)
					for( Iterator it = area.getRelatedFeatures(); it.hasNext(); )
					{
						RelatedFeature feature = (RelatedFeature)it.next();
						boolean known = false;
						for( int j=0; j<Children.size(); j++)
							known |= featureKey( feature).equals( featureKey( ((ResultTreeNode)Children.get( j)).Feature));
						if( !known)
							add( null, null, feature);
					}
			}
		}
		sort();
	}

	private void sort()
	{
		Collections.sort( Children, new Comparator()
		{
			public int compare( Object a, Object b)
			{
				return ResultTreeNode.this.compare( (ResultTreeNode)a, (ResultTreeNode)b);
			}
		});
	}

	/**
	 * Groups and features come before areas; only names order them. Equal nodes keep the
	 * default order.
	 */
	private int compare( ResultTreeNode a, ResultTreeNode b)
	{
		int c = (a.Area == null ? 0 : 1)-(b.Area == null ? 0 : 1);
		if( c == 0 && SortBy == ResultTreeTableModel.SORT_BY_NAME)
			c = a.getName().compareToIgnoreCase( b.getName());
		else if( c == 0 && a.Area != null)
			switch( SortBy)
			{
				case ResultTreeTableModel.SORT_BY_DISTANCE:
					c = Double.compare( a.Area.getDistance(), b.Area.getDistance());
					break;
				case ResultTreeTableModel.SORT_BY_SIZE:
					c = a.Area.getSize()-b.Area.getSize();
					break;
				case ResultTreeTableModel.SORT_BY_NOTE:
					c = a.Area.getNote().compareToIgnoreCase( b.Area.getNote());
					break;
				case ResultTreeTableModel.SORT_BY_X_COORDINATE:
				case ResultTreeTableModel.SORT_BY_Y_COORDINATE:
				case ResultTreeTableModel.SORT_BY_Z_COORDINATE:
					int axis = SortBy-ResultTreeTableModel.SORT_BY_X_COORDINATE;
					c = Double.compare( a.Area.getPosition()[axis], b.Area.getPosition()[axis]);
			}
		return c != 0 ? c : a.Order-b.Order;
	}

	/**
	 * Sorts what is built; the rest is sorted when built.
	 */
	public void setSortBy( int sort_by)
	{
		SortBy = sort_by;
		if( Children == null)
			return;
		sort();
		for( int i=0; i<Children.size(); i++)
			((ResultTreeNode)Children.get( i)).setSortBy( sort_by);
	}

	public int getChildCount()
	{
		if( Children == null)
			buildChildren();
		return Children.size();
	}

	public ResultTreeNode getChild( int index)
	{
		getChildCount();
		return (ResultTreeNode)Children.get( index);
	}

	/** The number of children built so far, building none. */
	public int getChildCountDirectly()
	{
		return Children == null ? 0 : Children.size();
	}

	public ResultTreeNode getChildDirectly( int index)
	{
		return (ResultTreeNode)Children.get( index);
	}

	/**
	 * An area is a leaf unless it has subareas, which are not loaded to find out.
	 */
	public boolean isLeaf()
	{
		return Area != null ? Area.isSimpleResult() : getChildCount() == 0;
	}

	public boolean isAreaNode()
	{
		return Area != null;
	}

	public boolean isGroupNode()
	{
		return Group != null;
	}

	public boolean isFeatureNode()
	{
		return Feature != null;
	}

	public CommonResult getArea()
	{
		return Area;
	}

	public CommonGroup getGroup()
	{
		return Group;
	}

	public RelatedFeature getFeature()
	{
		return Feature;
	}

	public ResultTreeNode getParent()
	{
		return Parent;
	}

	public String getName()
	{
		if( Area != null)
			return Area.getName();
		if( Group != null)
			return Group.getName();
		return Feature != null ? Feature.getType()+" "+Feature.getId() : "";
	}

	/**
	 * @return Whether the area or group is shown, null for other nodes
	 */
	public Boolean getShow()
	{
		if( Area != null)
			return Boolean.valueOf( Area.isVisible());
		return Group != null ? Boolean.valueOf( Group.isVisible()) : null;
	}

	public void setShow( boolean show)
	{
		if( Area != null)
			Area.setVisible( show);
		else if( Group != null)
			Group.setVisible( show);
	}

	/**
	 * @return The icon of the area's filter code, null for other nodes
	 */
	public ImageIcon getStatus()
	{
		return Area == null ? null : new ImageIcon( Imager.getFilterIconURL( Area.getFilterCode(), false));
	}

	public Double getDistance()
	{
		return Area == null ? null : new Double( Area.getDistance());
	}

	public TableCellEditor getStatusEditor()
	{
		JComboBox box = new JComboBox();
		for( int i=0; i<4; i++)
			box.addItem( Translator.areaStatusToString( i));
		return new DefaultCellEditor( box);
	}

	private String getKey()
	{
		if( Area != null)
			return "area "+Area.getKeyIndex();
		if( Group != null)
			return "group "+Group.getKeyIndex();
		return Feature != null ? featureKey( Feature) : "";
	}

	/**
	 * True for a node of the same item under the same nodes, such as the node of a rebuilt tree.
	 */
	public boolean isSameNode( ResultTreeNode other)
	{
		return other != null && getKey().equals( other.getKey()) && (Parent == null ? other.Parent == null : Parent.isSameNode( other.Parent));
	}

	/** True when this is the parent of other. */
	public boolean isParent( ResultTreeNode other)
	{
		return other.Parent == this;
	}

	/**
	 * Records the nodes below this one that are expanded in the tree.
	 * @param parent Path of this node, null for the root
	 */
	public void saveExpandedState( TreePath parent, JTree tree)
	{
		if( parent == null)
		{
			ExpandedNodes.clear();
			parent = new TreePath( this);
		}
		for( int i=0; i<getChildCountDirectly(); i++)
		{
			TreePath path = parent.pathByAddingChild( Children.get( i));
			if( tree.isExpanded( path))
			{
				ExpandedNodes.add( Children.get( i));
				getChildDirectly( i).saveExpandedState( path, tree);
			}
		}
	}

	/**
	 * Expands the nodes below this one that match a node recorded by saveExpandedState.
	 * @param parent Path of this node, null for the root
	 */
	public void reloadExpandedState( TreePath parent, JTree tree)
	{
		if( parent == null)
			parent = new TreePath( this);
		for( int i=0; i<getChildCount(); i++)
			for( int j=0; j<ExpandedNodes.size(); j++)
				if( getChild( i).isSameNode( (ResultTreeNode)ExpandedNodes.get( j)))
				{
					TreePath path = parent.pathByAddingChild( Children.get( i));
					tree.expandPath( path);
					getChild( i).reloadExpandedState( path, tree);
				}
	}

	public String getLabel()
	{
		return getName();
	}

	public Icon getIcon()
	{
		return getIcon( IconTreeRenderer.I_SMALL_ICONS);
	}

	public Icon getLargeIcon()
	{
		return getIcon( IconTreeRenderer.I_LARGE_ICONS);
	}

	private Icon getIcon( int size)
	{
		if( Area != null)
			return new ImageIcon( Imager.getAreaIconURL( Area, size));
		if( Group != null)
			return new ImageIcon( Imager.getGroupIconURL( Group, size));
		return Feature != null ? new ImageIcon( Imager.getFeatureIconURL( Feature)) : null;
	}

	/** True when the name of the area or group is shown. */
	public boolean isBold()
	{
		return Area != null ? Area.isNameVisible() : Group != null && Group.isNameVisible();
	}
}
