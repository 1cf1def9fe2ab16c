package mainform;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;

import org.junit.Before;
import org.junit.Test;

import standin.StandInCommLayer;

public class ResultTreeTableModelTest
{
	private static final String FILE = "stubs/sample-results.txt";
	private StandInCommLayer Comm;
	private ResultData Result;
	private ResultTreeTableModel Model;
	private JExtendedTreeTable Table;
	private int Zoom;
	private RelatedFeature Shown;

	/**
	 * invokeAndWait makes the test thread read the model only after the change has run on the
	 * event thread.
	 */
	static void edt( Runnable job) throws Exception
	{
		SwingUtilities.invokeAndWait( job);
	}

	static Window waitFor( Class type) throws Exception
	{
		// Polls about ten seconds, matching subclasses of type too.
		for( int i=0; i<200; i++, Thread.sleep( 50))
			for( Window w : Window.getWindows())
				if( type.isInstance( w) && w.isShowing())
					return w;
		fail( "no "+type.getName()+" shown");
		return null;
	}

	static Component find( Container c, Predicate<Component> p)
	{
		for( Component x : c.getComponents())
		{
			// Depth-first: a component that fails the predicate is searched inside before its
			// later siblings.
			Component found = p.test( x) ? x : x instanceof Container ? find( (Container)x, p) : null;
			if( found != null)
				return found;
		}
		return null;
	}

	@Before
	public void build() throws Exception
	{
		build( FILE);
	}

	private void build( String file) throws Exception
	{
		Comm = new StandInCommLayer( file)
		{
			public int[] focusResults( int[] keys, int zoom) throws CommLayerException
			{
				Zoom = zoom;
				return super.focusResults( keys, zoom);
			}

			public void showAreaFeature( RelatedFeature feature)
			{
				// super is not called; the feature is only recorded.
				Shown = feature;
			}
		};
		Result = Comm.getModelResults().getActiveResult();
		edt( () ->
		{
			Model = new ResultTreeTableModel( Result, ResultTreeTableModel.TT_AREA_BASED, ResultTreeTableModel.SORT_BY_DEFAULT, null, Comm);
			Table = new JExtendedTreeTable( Model);
			Model.setSelector( Table);
			Model.setPropertyTable( new AreaPropertyTableModel( Table));
		});
	}

	/** The key of the row's area or group, else its name. */
	private String key( int row)
	{
		ResultTreeNode node = (ResultTreeNode)Table.getObjectForRow( row);
		// Rows that are neither areas nor groups, such as surfaces in feature mode, are named by
		// getName.
		return node.isAreaNode() ? ""+node.getArea().getKeyIndex() : node.isGroupNode() ? ""+node.getGroup().getKeyIndex() : node.getName();
	}

	private String rows()
	{
		String rows = "";
		for( int i=0; i<Table.getRowCount(); i++)
			rows += key( i)+",";
		return rows;
	}

	private int row( int key)
	{
		for( int i=0; i<Table.getRowCount(); i++)
			if( key( i).equals( ""+key))
				return i;
		// -1 when no row shows the key, for example a member of a collapsed group.
		return -1;
	}

	private void select( int... keys) throws Exception
	{
		edt( () ->
		{
			// Cleared first, so the selection is exactly the given keys, each looked up among the
			// rows shown now.
			Table.clearSelection();
			for( int key : keys)
				Table.addRowSelectionInterval( row( key), row( key));
		});
	}

	private int[] state( int key) throws Exception
	{
		return Comm.getResultState( key);
	}

	@Test
	public void treeSortedFilteredInBothModes() throws Exception
	{
		// orders[s] is the row order expected for sort mode s; the loop visits modes 1 to 7 and
		// then 0 through i%8, so the return to the default order is checked as well.
		String[] orders = { "100,3,5,6,", "100,6,3,5,", "100,5,3,6,", "100,3,6,5,", "100,5,6,3,", "100,3,5,6,", "100,3,5,6,", "100,6,3,5,"};
		assertEquals( orders[0], rows());
		for( int i=1; i<=8; i++)
		{
			int sort = i%8;
			edt( () -> Model.setSortBy( sort));
			assertEquals( orders[sort], rows());
		}
		select( 3);
		// a press on the handle of the group expands it; the selected node stays selected across
		// expand and collapse
		edt( () ->
		{
			Rectangle r = Table.getTree().getRowBounds( 0);
			// One child indent left of row 0's bounds is where BasicTreeUI draws the expand
			// handle, so the press toggles the group.
			int x = r.x-((BasicTreeUI)Table.getTree().getUI()).getRightChildIndent();
			Table.dispatchEvent( new MouseEvent( Table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, r.y+r.height/2, 1, false, MouseEvent.BUTTON1));
			// With the group open, row 4 is group 5; expanding it lists its members 51 and 52 and,
			// by the check below, brings it up to date.
			Table.getTree().expandRow( 4);
		});
		assertEquals( "100,1,2,3,5,51,52,6,", rows());
		// Selection stays on area 3 while the expansion moves it from row 1 to row 3.
		assertArrayEquals( new int[] { row( 3)}, Table.getSelectedRows());
		edt( () -> Table.getTree().collapseRow( 0));
		assertArrayEquals( new int[] { 1}, Table.getSelectedRows());
		edt( () -> Table.getTree().expandRow( 0));
		assertArrayEquals( new int[] { 3}, Table.getSelectedRows());
		assertTrue( Result.getAreaByKey( 5).isUpToDate());
		// Drops area 3; the next filter differs only in its eighth argument and also drops subarea
		// 52.
		edt( () -> Model.setFilter( new AreaFilter( true, true, false, true, true, true, false, false, false, 0, 0)));
		assertEquals( "100,1,2,5,51,52,6,", rows());
		edt( () -> Model.setFilter( new AreaFilter( true, true, false, true, true, true, false, true, false, 0, 0)));
		assertEquals( "100,1,2,5,51,6,", rows());
		// Showing hidden rows adds nothing while this filter is set; once the filter is removed,
		// hidden area 4 appears.
		edt( () -> Model.setShowHidden( true));
		assertEquals( "100,1,2,5,51,6,", rows());
		edt( () -> Model.setFilter( null));
		assertEquals( "100,1,2,3,4,5,51,52,6,", rows());
		edt( () -> Model.setMode( ResultTreeTableModel.TT_FEATURE_BASED));
		// In feature mode, row 1 is Surface 202; expanding it shows areas 1 and 3 beneath it.
		edt( () -> Table.getTree().expandRow( 1));
		assertEquals( "Surface 101,Surface 202,1,3,Surface 103,Surface 104,Surface 105,", rows());
		// setResult also makes result 1 the active one in the model results.
		edt( () -> Model.setResult( Comm.getModelResults().getResult( 1)));
		assertEquals( "Surface 301,Surface 302,", rows());
		assertSame( Comm.getModelResults().getResult( 1), Comm.getModelResults().getActiveResult());
	}

	@Test
	public void showAndHide() throws Exception
	{
		select( 3);
		edt( () -> Table.setValueAt( Boolean.TRUE, row( 3), ResultTreeTableModel.COLUMN_SHOW));
		assertEquals( 1, state( 3)[0]);
		assertTrue( Result.getAreaByKey( 3).isVisible());
		select( 100);
		edt( () -> { Model.setSelectedAreasVisibility( true); Model.setSelectedAreasNamesVisibility( true); });
		// Group 100 gets its shown and name flags set, while its status stays 2.
		assertArrayEquals( new int[] { 1, 1, 2}, state( 100));
		assertTrue( Result.getGroup( 0).isNameVisible());
		select( 3);
		edt( () -> Model.setUnSelectedAreasVisibility( false));
		// With only 3 selected, hiding the unselected leaves 3 shown and hides 5 and 6.
		assertEquals( "1 0 0", state( 3)[0]+" "+state( 5)[0]+" "+state( 6)[0]);
		// Every area is shown and every name hidden.
		edt( () -> Model.setAllAreasVisibility( true, false));
		assertArrayEquals( new int[] { 1, 0, 2}, state( 5));
		assertFalse( Result.getAreaByKey( 3).isNameVisible());
		edt( () -> Model.hideAllResults());
		assertEquals( "0 0 0", state( 1)[0]+" "+state( 6)[0]+" "+state( 100)[0]);
		assertFalse( Result.getAreaByKey( 6).isVisible());
		// In feature mode row 1 is Surface 202, so making it visible reaches showAreaFeature,
		// recorded in Shown.
		edt( () -> { Model.setMode( ResultTreeTableModel.TT_FEATURE_BASED); Table.setRowSelectionInterval( 1, 1); Model.setSelectedAreasVisibility( true); });
		assertEquals( 202, Shown.getId());
	}

	@Test
	public void focusStatusVerifyAndFeatures() throws Exception
	{
		select( 3, 5);
		edt( () -> Model.focusSelectedAreas());
		// The zoom passed on is the focus level from AppSettings.
		assertEquals( Settings.getHandle().getAppSettings().getFocusLevel(), Zoom);
		assertEquals( 0, Comm.focusResults( new int[] { 3, 5}, 1).length);
		Object node = Table.getObjectForRow( row( 3));
		edt( () -> Model.setSelectedAreasStatus( 1));
		assertEquals( "1 1", state( 3)[2]+" "+Result.getAreaByKey( 5).getStatus());
		// Changing the status keeps the same node object at that row.
		assertSame( node, Table.getObjectForRow( row( 3)));
		select( 6);
		// After status 3, area 6 is no longer among the rows.
		edt( () -> Model.setSelectedAreasStatus( 3));
		assertEquals( "100,3,5,", rows());
		assertArrayEquals( new int[] { 0, 0, 3}, state( 6));
		select( 3);
		edt( () -> { Model.verifySelectedAreas(); Model.showSelectedAreasFeatures(); });
		assertEquals( 0, Comm.verifyResults( new int[] { 3}).length);
		assertEquals( 0, Comm.showRelatedFeatures( new int[] { 3}).length);
	}

	@Test
	public void relatedSurfacesDirectOrThroughDialog() throws Exception
	{
		select( 5);
		// invokeLater because this opens the modal AppearanceForm; its buttons-panel button 1
		// closes it.
		SwingUtilities.invokeLater( () -> Model.showSelectedAreasSurfaces( null));
		AppearanceForm form = (AppearanceForm)waitFor( AppearanceForm.class);
		edt( () -> ((JButton)((Container)form.getContentPane().getComponent( 1)).getComponent( 1)).doClick());
		assertEquals( 1, Comm.showRelatedSurfaces( new int[] { 5}).length);
		File assembly = File.createTempFile( "assembly", ".txt");
		assembly.deleteOnExit();
		// With the assembly flag set to 1, showSelectedAreasSurfaces opens no dialog, so it can
		// run through edt.
		Files.write( assembly.toPath(), new String( Files.readAllBytes( Paths.get( FILE))).replace( "assembly|0", "assembly|1").getBytes());
		build( assembly.getPath());
		select( 6);
		edt( () -> Model.showSelectedAreasSurfaces( null));
		assertEquals( 0, Comm.showRelatedSurfaces( new int[] { 6}).length);
	}

	@Test
	public void areaPropertiesFollowSelection() throws Exception
	{
		AreaPropertyTableModel properties = new AreaPropertyTableModel( Table);
		// The property model is refreshed on every selection change.
		edt( () -> Table.getSelectionModel().addListSelectionListener( e -> properties.update()));
		select( 3);
		CommonResult area = Result.getAreaByKey( 3);
		String name = area.getResultParams().getPublicParameterNames()[0];
		// Six fixed rows, then one row per public parameter of the area.
		assertEquals( 6+area.getResultParams().getPublicParameterNames().length, properties.getRowCount());
		assertEquals( "Nut to bracket "+Translator.areaStatusToString( 0)+" 0.9 12 "+area.getFilterString()+" Check again",
			      properties.getValueAt( 0, 1)+" "+properties.getValueAt( 1, 1)+" "+properties.getValueAt( 2, 1)+" "
			      +properties.getValueAt( 3, 1)+" "+properties.getValueAt( 4, 1)+" "+properties.getValueAt( 5, 1));
		assertEquals( Translator.translate( name), properties.getValueAt( 6, 0));
		assertEquals( area.getParameterByName( name), properties.getValueAt( 6, 1));
		select( 3, 5);
		// With two rows selected, the property table has no rows.
		assertEquals( 0, properties.getRowCount());
	}
}
