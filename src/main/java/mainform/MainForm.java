package mainform;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import standin.StandInCommLayer;

/**
 * The program's start: the result tree table of the active result beside the summary and area
 * property tables.
 */
public class MainForm
{
	static private Logger logger = Logger.getLogger( MainForm.class);

	/**
	 * @param args The results file of the stand-in engine
	 */
	public static void main( final String[] args)
	{
		SwingUtilities.invokeLater( () -> start( args[0]));
	}

	private static void start( String results_file)
	{
		try
		{
			CommLayerInterface comm = new StandInCommLayer( results_file);
			ModelResults results = comm.getModelResults();
			ResultData result = results.getActiveResult();
			ResultTreeTableModel model = new ResultTreeTableModel( result, ResultTreeTableModel.TT_AREA_BASED,
									       ResultTreeTableModel.SORT_BY_DEFAULT, null, comm);
			JExtendedTreeTable table = new JExtendedTreeTable( model);
			table.getColumnModel().getColumn( 0).setPreferredWidth( 200);
			AreaPropertyTableModel properties = new AreaPropertyTableModel( table);
			model.setSelector( table);
			model.setPropertyTable( properties);
			table.getSelectionModel().addListSelectionListener( e -> properties.update());
			JPanel tables = new JPanel( new GridLayout( 2, 1));
			tables.add( new JScrollPane( new JTable( new SummaryPropertyTableModel( result))));
			tables.add( new JScrollPane( new JTable( properties)));
			JFrame frame = new JFrame( Translator.translate( "MainFormTitle", new String[] { results.getOwner()}));
			frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add( new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( table), tables));
			frame.pack();
			frame.setVisible( true);
		} catch( CommLayerException e)
		{
			logger.error( e);
			Utilities.reportError( e);
		}
	}
}
