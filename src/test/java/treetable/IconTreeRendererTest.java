/*
 * Checks that the tree renderer of a JExtendedTreeTable shows each selected area's name and icon,
 * with small icons in mode 0 and large ones in mode 1, and bold only for the second area. The
 * Swing work runs on the event thread, and its output is joined into one string that is checked
 * afterwards.
 */
package treetable;

import static org.junit.Assert.*;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import mainform.JExtendedTreeTable;
import mainform.ResultData;
import mainform.ResultTreeTableModel;

import org.junit.Test;

import standin.StandInCommLayer;

public class IconTreeRendererTest
{
	@Test
	public void drawsLabelIconOfModeAndBold() throws Exception
	{
		StandInCommLayer comm = new StandInCommLayer( "stubs/sample-results.txt");
		ResultData result = comm.getModelResults().getActiveResult();
		// A one-element array lets the lambda append to the result, which a local String would not
		// allow.
		String[] drawn = { ""};
		// Swing components are built and used on the event thread; invokeAndWait blocks until they
		// are done, so the assertion sees the full string.
		SwingUtilities.invokeAndWait( () ->
		{
			ResultTreeTableModel model = new ResultTreeTableModel( result, ResultTreeTableModel.TT_AREA_BASED,
									       ResultTreeTableModel.SORT_BY_DEFAULT, null, comm);
			JExtendedTreeTable table = new JExtendedTreeTable( model);
			JTree tree = table.getTree();
			// Expanding the root makes rows 1 and 2 its first two areas, which the next line
			// selects.
			tree.expandRow( 0);
			table.setRowSelectionInterval( 1, 2);
			Object[] nodes = table.getSelectedObjects();
			IconTreeRenderer renderer = (IconTreeRenderer)tree.getCellRenderer();
			for( int mode=0; mode<2; mode++)
				for( int i=0; i<nodes.length; i++)
				{
					renderer.setMode( mode);
					// Row i+1 matches the selected rows 1 and 2.
					renderer.getTreeCellRendererComponent( tree, nodes[i], true, false, true, i+1, false);
					String icon = ((ImageIcon)renderer.getIcon()).getDescription();
					// Only the icon's file name after the last '/' is kept, so the check does not
					// depend on where resources live.
					drawn[0] += renderer.getText()+" "+icon.substring( icon.lastIndexOf( '/')+1)+" "+renderer.getFont().isBold()+",";
				}
		});
		assertEquals( "Bolt to plate area2_small.png false,Rib to cover area1_small.png true,"
			      +"Bolt to plate area2_large.png false,Rib to cover area1_large.png true,", drawn[0]);
	}
}
