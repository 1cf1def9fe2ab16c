/*
 * Checks the summary table of the sample's active result: ten label and value rows, and an empty
 * table after setResult(null).
 */
package mainform;

import static org.junit.Assert.*;

import org.junit.Test;

import standin.StandInCommLayer;

public class SummaryPropertyTableModelTest
{
	@Test
	public void showsFixedRowsThenPublicParameters() throws Exception
	{
		SummaryPropertyTableModel model = new SummaryPropertyTableModel(
			new StandInCommLayer( "stubs/sample-results.txt").getModelResults().getActiveResult());
		assertEquals( 10, model.getRowCount());
		assertEquals( "Value", model.getColumnName( 1));
		Object[] expected = { "Model", "bracket_assembly", "Analysis", "Minimum Distance", "Total areas", new Integer( 6),
				      "Calculation time", "00:02:13", "Date", "2026-11-20 10:15", "User", "jnovak", "Version", "5.2",
				      "Mesh size", "0.8", "Lower limit", "0.0", "Upper limit", "2.5"};
		for( int i=0; i<expected.length; i++)
			assertEquals( expected[i], model.getValueAt( i/2, i%2));
		model.setResult( null);
		assertEquals( 0, model.getRowCount());
		// After setResult(null), reading a cell gives null instead of throwing.
		assertNull( model.getValueAt( 0, 1));
	}
}
