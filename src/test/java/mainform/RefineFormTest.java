/*
 * Runs ResultTreeTableModel.refineSelectedAreas on a background thread over the sample results.
 * The test answers the RefineForm or the message dialog that call opens, then checks whether the
 * comm file was written. The background thread is needed because the call waits while its dialogs
 * are open; the test thread finds the windows by polling and clicks through the event thread.
 * After each test every window is disposed, so a dialog left open cannot be found by the next
 * test's search.
 */
package mainform;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lorrevio.CMeshSizeAnalysisParams;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInCommLayer;

public class RefineFormTest
{
	private static final String SAMPLE = "stubs/sample-results.txt";
	@Rule
	public TemporaryFolder Tmp = new TemporaryFolder();
	private ResultData Result;

	/** The tree table model of the sample's active result, the group row and the Nut to bracket row selected. */
	private ResultTreeTableModel model( String file) throws Exception
	{
		StandInCommLayer comm = new StandInCommLayer( file);
		Result = comm.getModelResults().getActiveResult();
		ResultTreeTableModel model = new ResultTreeTableModel( Result, ResultTreeTableModel.TT_AREA_BASED,
			ResultTreeTableModel.SORT_BY_DEFAULT, null, comm);
		SwingUtilities.invokeAndWait( () ->
		{
			JExtendedTreeTable table = new JExtendedTreeTable( model);
			model.setSelector( table);
			model.setPropertyTable( new AreaPropertyTableModel( table));
			// Row 0 is the collapsed group and row 1 is area 3; selecting the group adds its
			// members 1 and 2 to the keys that are sent.
			table.addRowSelectionInterval( 0, 0);
			table.addRowSelectionInterval( 1, 1);
		});
		return model;
	}

	private static Thread refine( ResultTreeTableModel model, File comm)
	{
		// The comm file path is handed to refineSelectedAreas; the file exists afterwards only
		// when a request was sent.
		Thread t = new Thread( () -> model.refineSelectedAreas( null, comm.getPath()));
		t.start();
		return t;
	}

	/** A showing window of exactly the class. */
	private static Window find( Class c) throws Exception
	{
		// Polls for about ten seconds; getClass() == c leaves out windows whose class is a
		// subclass of c.
		for( int i=0; i<200; i++, Thread.sleep( 50))
			for( Window w : Window.getWindows())
				if( w.isShowing() && w.getClass() == c)
					return w;
		fail( "no "+c.getSimpleName()+" shown");
		return null;
	}

	private static Component get( Container c, Class k, String text)
	{
		for( Component x : c.getComponents())
		{
			// The text check casts to JButton, so text may only be given when k is JButton.
			if( k.isInstance( x) && (text == null || text.equals( ((JButton)x).getText())))
				return x;
			// Depth-first: children of a component are searched before its later siblings, and the
			// first match wins.
			Component found = x instanceof Container ? get( (Container)x, k, text) : null;
			if( found != null)
				return found;
		}
		return null;
	}

	private static void type( Window form, String text, String button) throws Exception
	{
		// invokeLater, not invokeAndWait: the click may open a modal message dialog, which would
		// block the waiting thread.
		SwingUtilities.invokeLater( () ->
		{
			((JTextField)get( form, JTextField.class, null)).setText( text);
			((JButton)get( form, JButton.class, Translator.translate( button))).doClick();
		});
	}

	@After
	public void close() throws Exception
	{
		// Disposes all windows, including a modal dialog left open by a failed assertion.
		SwingUtilities.invokeAndWait( () -> { for( Window w : Window.getWindows()) w.dispose(); });
	}

	@Test
	public void negativeVersionShowsMessageAndStops() throws Exception
	{
		File file = Tmp.newFile();
		// A temporary copy of the sample with version -1; refineSelectedAreas must show a message
		// and return without creating the comm file.
		Files.write( file.toPath(), new String( Files.readAllBytes( Paths.get( SAMPLE))).replace( "version|3", "version|-1").getBytes());
		File comm = new File( Tmp.getRoot(), "comm");
		Thread t = refine( model( file.getPath()), comm);
		Window box = find( JDialog.class);
		SwingUtilities.invokeAndWait( box::dispose);
		// A bounded join, so a thread still waiting in a dialog fails the assertion instead of
		// hanging the test.
		t.join( 5000);
		assertFalse( t.isAlive());
		assertFalse( comm.exists());
	}

	@Test
	public void okSendsAreaKeysAndTypedMeshSizeCancelAndBadTextSendNothing() throws Exception
	{
		// The refine window location is shared through Settings and is restored in finally.
		WindowSettings ws = Settings.getHandle().getWindowSettings();
		Point old = ws.getRefineWindowLocation();
		File comm = new File( Tmp.getRoot(), "comm");
		ResultTreeTableModel model = model( SAMPLE);
		try
		{
			Thread t = refine( model, comm);
			Window form = find( RefineForm.class);
			// The form opens at the stored location; moving it to (150, 60) before Cancel shows at
			// the second opening that Cancel also stores the location.
			assertEquals( old, form.getLocation());
			SwingUtilities.invokeAndWait( () -> form.setLocation( 150, 60));
			type( form, "0.3", "DialogCancelButton");
			t.join();
			assertFalse( comm.exists());

			t = refine( model, comm);
			Window again = find( RefineForm.class);
			assertEquals( new Point( 150, 60), again.getLocation());
			// Half the smallest mesh size of the areas sent: Rib to cover's 0.6, a member of the group.
			assertEquals( "0.3", ((JTextField)get( again, JTextField.class, null)).getText());
			// Text that does not parse brings up an error dialog and leaves the form open, with no
			// file written.
			type( again, "abc", "DialogOkButton");
			SwingUtilities.invokeAndWait( find( JDialog.class)::dispose);
			assertTrue( again.isShowing());
			assertFalse( comm.exists());
			type( again, "0.15", "DialogOkButton");
			t.join();
			List<String> lines = Files.readAllLines( comm.toPath());
			assertEquals( "keys|1,2,3", lines.get( 0));
			assertTrue( lines.get( 1).contains( "MeshSize=0.15;"));
			// The result's own mesh size stays 0.8; only the request carries 0.15.
			assertEquals( 0.8, ((CMeshSizeAnalysisParams)Result.getParams()).getMeshSize(), 0);
		} finally
		{
			ws.setRefineWindowLocation( old);
		}
	}
}
