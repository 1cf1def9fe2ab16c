package mainform;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only properties of the area selected in the tree table: the fixed rows, then one row per
 * public result parameter of the area.
 */
public class AreaPropertyTableModel extends AbstractTableModel
{
	/** Row names, in the order of getPropertyValue. */
	private static final String[] PropertyNames = new String[] { "AreaTableNameRow", "AreaTableStatusRow",
		"AreaTableDistanceRow", "AreaTableSizeRow", "AreaTableFiltersRow", "AreaTableNoteRow"};
	private JExtendedTreeTable Selector;
	/** The selected area, null unless exactly one area is selected. */
	private CommonResult Area = null;

	public AreaPropertyTableModel( JExtendedTreeTable selector)
	{
		Selector = selector;
	}

	/**
	 * Re-reads the selection.
	 */
	public void update()
	{
		Object[] selected = Selector.getSelectedObjects();
		Area = selected.length == 1 ? ((ResultTreeNode)selected[0]).getArea() : null;
		fireTableDataChanged();
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName( int column)
	{
		return Translator.translate( column == 0 ? "SummaryTablePropertyColumn" : "SummaryTableValueColumn");
	}

	public int getRowCount()
	{
		return Area == null ? 0 : PropertyNames.length+Area.getResultParams().getPublicParameterNames().length;
	}

	public Object getValueAt( int row, int column)
	{
		if( row < PropertyNames.length)
			return column == 0 ? Translator.translate( PropertyNames[row]) : getPropertyValue( row);
		String name = Area.getResultParams().getPublicParameterNames()[row-PropertyNames.length];
		if( column == 0)
			return Translator.translate( name);
		try
		{
			return Area.getParameterByName( name);
		} catch( Exception e)
		{
			return "$ERROR$";
		}
	}

	private Object getPropertyValue( int row)
	{
		switch( row)
		{
			case 0:
				return Area.getName();
			case 1:
				return Translator.areaStatusToString( Area.getStatus());
			case 2:
				return new Double( Area.getDistance());
			case 3:
				return new Integer( Area.getSize());
			case 4:
				return Area.getFilterString();
			default:
				return Area.getNote();
		}
	}
}
