package mainform;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

import standin.StandInCommLayer;

/**
 * The program's start: the result tree table of the active result beside the summary and area
 * property tables, and a menu bar whose items call the actions of the tree table model.
 */
public class MainForm extends JFrame implements ActionListener
{
	static private Logger logger = Logger.getLogger( MainForm.class);
	/**
	 * The same layer is handed to the tree table model and to the update dialogs, so all engine
	 * calls made from this window go through it.
	 */
	private CommLayerInterface CommLayer;
	/** The comm file that refinements are written to. */
	private String CommFile;
	/**
	 * Read once at construction. Choosing another result picks from this object and does not
	 * re-read the engine.
	 */
	private ModelResults Results;
	/** The result shown. */
	private ResultData Result;
	private ResultTreeTableModel Model;
	private SummaryPropertyTableModel Summary;

	/**
	 * @param args The results file of the stand-in engine and, optionally, the comm file of
	 * refinements, else the results file with ".comm" added
	 */
	public static void main( final String[] args)
	{
		// Builds the frame on the event dispatch thread. args must hold at least one element, or
		// args[0] throws inside run before any window appears.
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				// With only "res.txt" given, the comm file becomes "res.txt.comm".
				start( args[0], args.length > 1 ? args[1] : args[0]+".comm");
			}
		});
	}

	private static void start( String results_file, String comm_file)
	{
		try
		{
			// A CommLayerException from building the window ends the start: it is logged and
			// reported, and no window is shown.
			new MainForm( new StandInCommLayer( results_file), comm_file).setVisible( true);
		} catch( CommLayerException e)
		{
			logger.error( e);
			Utilities.reportError( e);
		}
	}

	public MainForm( CommLayerInterface comm_layer, String comm_file) throws CommLayerException
	{
		CommLayer = comm_layer;
		CommFile = comm_file;
		// The results are read first because the tree model, the summary model, the title and the
		// results menu all depend on them.
		Results = comm_layer.getModelResults();
		Result = Results.getActiveResult();
		// Starts area based and in default order, which matches the radio items preselected in
		// createMenuBar.
		Model = new ResultTreeTableModel( Result, ResultTreeTableModel.TT_AREA_BASED,
						  ResultTreeTableModel.SORT_BY_DEFAULT, null, comm_layer);
		JExtendedTreeTable table = new JExtendedTreeTable( Model);
		table.getColumnModel().getColumn( 0).setPreferredWidth( 200);
		// The tree table and the property table must both exist before the model is given them as
		// its selector and its property table.
		final AreaPropertyTableModel properties = new AreaPropertyTableModel( table);
		Model.setSelector( table);
		Model.setPropertyTable( properties);
		// Each selection change re-reads the selection. With zero or several rows selected, the
		// property table shows no rows.
		table.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e)
			{
				properties.update();
			}
		});
		Summary = new SummaryPropertyTableModel( Result);
		JPanel tables = new JPanel( new GridLayout( 2, 1));
		tables.add( new JScrollPane( new JTable( Summary)));
		tables.add( new JScrollPane( new JTable( properties)));
		// The results' owner fills the title's placeholder.
		setTitle( Translator.translate( "MainFormTitle", new String[] { Results.getOwner()}));
		setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE);
		setJMenuBar( createMenuBar());
		// The tree table fills the left pane, and the summary and area tables share the right pane
		// in a two-row grid.
		getContentPane().add( new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( table), tables));
		pack();
	}

	private JMenuBar createMenuBar()
	{
		JMenuBar bar = new JMenuBar();
		JMenu results = new JMenu( Translator.translate( "MainFormResultsMenu"));
		ButtonGroup group = new ButtonGroup();
		// Adds one radio item per result, with the index in its command, e.g. "Result 2". Only the
		// active result starts selected.
		for( int i=0; i<Results.getResultCount(); i++)
			addItem( results, group, new JRadioButtonMenuItem( Results.getResult( i).getName(), Results.getResult( i) == Result), "Result "+i);
		results.addSeparator();
		addItem( results, "MainFormUpdateResults", "Update");
		addItem( results, "MainFormLoadGroupResults", "Load");
		bar.add( results);

		JMenu view = new JMenu( Translator.translate( "MainFormViewMenu"));
		group = new ButtonGroup();
		addItem( view, group, new JRadioButtonMenuItem( Translator.translate( "MainFormAreaBased"), true), "Mode "+ResultTreeTableModel.TT_AREA_BASED);
		addItem( view, group, new JRadioButtonMenuItem( Translator.translate( "MainFormFeatureBased")), "Mode "+ResultTreeTableModel.TT_FEATURE_BASED);
		view.addSeparator();
		group = new ButtonGroup();
		// Relies on the sort constants running consecutively from SORT_BY_DEFAULT to
		// SORT_BY_Z_COORDINATE. Each item's command "Sort n" and its label key share the same n.
		for( int i=ResultTreeTableModel.SORT_BY_DEFAULT; i<=ResultTreeTableModel.SORT_BY_Z_COORDINATE; i++)
			addItem( view, group, new JRadioButtonMenuItem( Translator.translate( "MainFormSortBy"+i), i == ResultTreeTableModel.SORT_BY_DEFAULT), "Sort "+i);
		view.addSeparator();
		// The checkbox belongs to no group, so actionPerformed reads its checked state from the
		// event source.
		addItem( view, null, new JCheckBoxMenuItem( Translator.translate( "MainFormShowHidden")), "ShowHidden");
		bar.add( view);

		JMenu areas = new JMenu( Translator.translate( "MainFormAreasMenu"));
		addItem( areas, "MainFormShow", "Visibility 1");
		addItem( areas, "MainFormHide", "Visibility 0");
		addItem( areas, "MainFormShowUnselected", "UnSelectedVisibility 1");
		addItem( areas, "MainFormHideUnselected", "UnSelectedVisibility 0");
		addItem( areas, "MainFormShowNames", "NamesVisibility 1");
		addItem( areas, "MainFormHideNames", "NamesVisibility 0");
		addItem( areas, "MainFormFocus", "Focus");
		JMenu status = new JMenu( Translator.translate( "MainFormStatusMenu"));
		// Covers statuses 0 to 3, as in CommonResult: not specified, ok, critical and hidden.
		for( int i=0; i<4; i++)
			addItem( status, null, new JMenuItem( Translator.areaStatusToString( i)), "Status "+i);
		areas.add( status);
		areas.addSeparator();
		addItem( areas, "MainFormRelatedFeatures", "Features");
		addItem( areas, "MainFormRelatedSurfaces", "Surfaces");
		addItem( areas, "MainFormVerify", "Verify");
		addItem( areas, "MainFormRefine", "Refine");
		areas.addSeparator();
		addItem( areas, "MainFormShowAll", "ShowAll");
		addItem( areas, "MainFormHideAll", "HideAll");
		bar.add( areas);
		return bar;
	}

	/**
	 * Adds the item to the menu and to the group, if there is one. Choosing the item calls
	 * actionPerformed with the command.
	 */
	private void addItem( JMenu menu, ButtonGroup group, JMenuItem item, String command)
	{
		// Items in a group deselect each other, while items with a null group toggle on their own.
		if( group != null)
			group.add( item);
		item.setActionCommand( command);
		item.addActionListener( this);
		menu.add( item);
	}

	/**
	 * Adds an item labelled with the translation of key.
	 */
	private void addItem( JMenu menu, String key, String command)
	{
		addItem( menu, null, new JMenuItem( Translator.translate( key)), command);
	}

	/**
	 * The command is a name and, for some, a number: the result's index, the mode, the sort order,
	 * the status, or 1 to show and 0 to hide.
	 */
	public void actionPerformed( ActionEvent evt)
	{
		// For example, "Visibility 0" gives the name "Visibility" and arg 0. Commands without a
		// number get 0, and a second part that is not a number throws NumberFormatException.
		String[] command = evt.getActionCommand().split( " ");
		int arg = command.length > 1 ? Integer.parseInt( command[1]) : 0;
		if( command[0].equals( "Result"))
		{
			// Both the tree table and the summary table switch here, so that they keep showing the
			// same result.
			Result = Results.getResult( arg);
			Model.setResult( Result);
			Summary.setResult( Result);
		} else if( command[0].equals( "Update"))
		{
			// The dialog is modal: the results are re-read now, and every row shows them.
			new UpdateResultsDlg( CommLayer, Result).setVisible( true);
			// Runs only after the modal dialog closes. A null row list refreshes the show column
			// on every row.
			Model.notifyDataChange( null, ResultTreeTableModel.COLUMN_SHOW);
		} else if( command[0].equals( "Load"))
		{
			UpdateProgressForm form = new UpdateProgressForm( this, true);
			form.setUp( Result, CommLayer);
			form.setVisible( true);
			// Refreshes the show column of every row once the progress form's setVisible call
			// returns.
			Model.notifyDataChange( null, ResultTreeTableModel.COLUMN_SHOW);
		} else if( command[0].equals( "Mode"))
			Model.setMode( arg);
		else if( command[0].equals( "Sort"))
			Model.setSortBy( arg);
		else if( command[0].equals( "ShowHidden"))
			Model.setShowHidden( ((JCheckBoxMenuItem)evt.getSource()).isSelected());
		else if( command[0].equals( "Visibility"))
			Model.setSelectedAreasVisibility( arg == 1);
		else if( command[0].equals( "UnSelectedVisibility"))
			Model.setUnSelectedAreasVisibility( arg == 1);
		else if( command[0].equals( "NamesVisibility"))
			Model.setSelectedAreasNamesVisibility( arg == 1);
		else if( command[0].equals( "Focus"))
			Model.focusSelectedAreas();
		else if( command[0].equals( "Status"))
			Model.setSelectedAreasStatus( arg);
		else if( command[0].equals( "Features"))
			Model.showSelectedAreasFeatures();
		else if( command[0].equals( "Surfaces"))
			Model.showSelectedAreasSurfaces( this);
		else if( command[0].equals( "Verify"))
			Model.verifySelectedAreas();
		else if( command[0].equals( "Refine"))
			Model.refineSelectedAreas( this, CommFile);
		else if( command[0].equals( "ShowAll"))
			Model.setAllAreasVisibility( true, true);
		else if( command[0].equals( "HideAll"))
			Model.hideAllResults();
	}
}
