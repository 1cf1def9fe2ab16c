/*
 * Starts the real MainForm through main with the sample results file, then inspects the frame
 * found among the showing windows: its title, the tree table rows, the result menu and the summary
 * table. The helpers of ResultTreeTableModelTest do the waiting, the component search and the
 * event-thread calls. close disposes the frame after each test, so the next start finds a fresh
 * one.
 */
package mainform;

import static org.junit.Assert.*;

import java.io.StringWriter;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Test;

import standin.StandInCommLayer;

public class MainFormTest
{
	private MainForm Frame;
	private JExtendedTreeTable Table;

	private void start() throws Exception
	{
		// The results file path is main's only argument.
		MainForm.main( new String[] { "stubs/sample-results.txt"});
		Frame = (MainForm)ResultTreeTableModelTest.waitFor( MainForm.class);
		Table = (JExtendedTreeTable)ResultTreeTableModelTest.find( Frame.getContentPane(), c -> c instanceof JExtendedTreeTable);
	}

	private String rows()
	{
		// Joins column 0 of each visible row, each followed by a comma; children of collapsed rows
		// are left out.
		String rows = "";
		for( int i=0; i<Table.getRowCount(); i++)
			rows += Table.getValueAt( i, 0)+",";
		return rows;
	}

	@After
	public void close() throws Exception
	{
		if( Frame != null)
			ResultTreeTableModelTest.edt( () -> Frame.dispose());
	}

	@Test
	public void startShowsTheActiveResult() throws Exception
	{
		start();
		assertEquals( Translator.translate( "MainFormTitle", new String[] { "bracket_assembly"}), Frame.getTitle());
		// Row 0 is the group row, and the expected list needs it expanded.
		ResultTreeTableModelTest.edt( () -> Table.getTree().expandRow( 0));
		assertEquals( "Front side,Bolt to plate,Rib to cover,Nut to bracket,Pin pocket,Clip to rail,", rows());
	}

	@Test
	public void menuBarPicksTheOtherResult() throws Exception
	{
		start();
		// Menu 0 lists the file's results, and item 0, the active result, starts selected.
		JMenuItem second = Frame.getJMenuBar().getMenu( 0).getItem( 1);
		assertEquals( "Second check", second.getText());
		assertTrue( Frame.getJMenuBar().getMenu( 0).getItem( 0).isSelected());
		ResultTreeTableModelTest.edt( () -> second.doClick());
		assertTrue( second.isSelected());
		assertEquals( "Cover to frame,Frame to base,", rows());
		JTable summary = (JTable)ResultTreeTableModelTest.find( Frame.getContentPane(), c -> c instanceof JTable && ((JTable)c).getModel() instanceof SummaryPropertyTableModel);
		// Row 5, column 1 of the summary table is the User value, now read from the second result.
		assertEquals( "akral", summary.getValueAt( 5, 1));
	}

	@Test
	public void actionItemReachesTheEngine() throws Exception
	{
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender( new PatternLayout( "%m%n"), log);
		Logger.getLogger( StandInCommLayer.class).addAppender( appender);
		try
		{
			start();
			ResultTreeTableModelTest.edt( () ->
			{
				// With the group collapsed, row 1 is area 3, which is the key expected in the log
				// line.
				Table.setRowSelectionInterval( 1, 1);
				Frame.getJMenuBar().getMenu( 2).getItem( 0).doClick();
			});
			assertTrue( log.toString(), log.toString().contains( "setResultsVisibility true [3]: changed [3]"));
		} finally
		{
			// The logger is static and shared, so the appender is removed even when an assertion
			// fails.
			Logger.getLogger( StandInCommLayer.class).removeAppender( appender);
		}
	}

	@Test
	public void badFileIsReported() throws Exception
	{
		// A file that does not exist makes main show an error dialog instead of the frame.
		MainForm.main( new String[] { "no-such-results.txt"});
		JDialog box = (JDialog)ResultTreeTableModelTest.waitFor( JDialog.class);
		assertEquals( Translator.translate( "ErrorWindowTitle"), box.getTitle());
		ResultTreeTableModelTest.edt( () -> box.dispose());
	}
}
