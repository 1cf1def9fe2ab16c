package mainform;

import static org.junit.Assert.*;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.Test;

public class MainFormTest
{
	@Test
	public void startShowsTheActiveResult() throws Exception
	{
		MainForm.main( new String[] { "stubs/sample-results.txt"});
		JFrame frame = (JFrame)ResultTreeTableModelTest.waitFor( JFrame.class);
		try
		{
			assertEquals( Translator.translate( "MainFormTitle", new String[] { "bracket_assembly"}), frame.getTitle());
			JExtendedTreeTable table = (JExtendedTreeTable)ResultTreeTableModelTest.find( frame.getContentPane(), c -> c instanceof JExtendedTreeTable);
			ResultTreeTableModelTest.edt( () -> table.getTree().expandRow( 0));
			String rows = "";
			for( int i=0; i<table.getRowCount(); i++)
				rows += table.getValueAt( i, 0)+",";
			assertEquals( "Front side,Bolt to plate,Rib to cover,Nut to bracket,Pin pocket,Clip to rail,", rows);
		} finally
		{
			ResultTreeTableModelTest.edt( () -> frame.dispose());
		}
	}

	@Test
	public void badFileIsReported() throws Exception
	{
		MainForm.main( new String[] { "no-such-results.txt"});
		JDialog box = (JDialog)ResultTreeTableModelTest.waitFor( JDialog.class);
		assertEquals( Translator.translate( "ErrorWindowTitle"), box.getTitle());
		ResultTreeTableModelTest.edt( () -> box.dispose());
	}
}
