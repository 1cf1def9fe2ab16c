package mainform;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import module.IPartialParamsDlgPanel;
import module.ICommonParameters;

import org.apache.log4j.Logger;

/**
 * Modal dialog holding the refine panel of the result's analysis. OK sends the selected keys and
 * the parameters taken from the panel to the engine; Cancel sends nothing.
 */
public class RefineForm extends JDialog
{
	/** log4j logger. */
	static private Logger logger = Logger.getLogger( RefineForm.class);
	private IPartialParamsDlgPanel Panel;
	private CommLayerInterface CommLayer;
	private String CommFile;
	private int[] Keys;

	public RefineForm( Frame parent, boolean modal, ResultData result)
	{
		super( parent, Translator.translate( "RefineAreasWindowTitle"), modal);
		Panel = result.getParams().createRefinePanel();
		getContentPane().add( (Component)Panel, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton ok = new JButton( Translator.translate( "DialogOkButton"));
		ok.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent evt)
			{
				okPressed();
			}
		});
		JButton cancel = new JButton( Translator.translate( "DialogCancelButton"));
		cancel.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent evt)
			{
				dispose();
			}
		});
		buttons.add( ok);
		buttons.add( cancel);
		getContentPane().add( buttons, BorderLayout.SOUTH);
	}

	public void setCommLayer( CommLayerInterface comm_layer)
	{
		CommLayer = comm_layer;
	}

	public void setCommFile( String comm_file)
	{
		CommFile = comm_file;
	}

	public void setResults( int[] keys)
	{
		Keys = keys;
	}

	/**
	 * Also sizes the dialog. Packing only once the location is set keeps the dialog where it was
	 * placed.
	 */
	public void setParameters( ICommonParameters[] params)
	{
		Panel.setParameters( params);
		pack();
	}

	/**
	 * Text that is not a number is reported and the dialog stays open. A comm layer failure is
	 * reported and the dialog closes.
	 */
	private void okPressed()
	{
		try
		{
			CommLayer.refineResults( CommFile, Keys, Panel.extractParameters());
		} catch( NumberFormatException e)
		{
			JOptionPane.showMessageDialog( this,
						Translator.translate( "NotANumberMessage", new String[] { e.getMessage().replaceFirst( "^For input string: ", "")}),
						Translator.translate( "RefineAreasWindowTitle"),
						JOptionPane.ERROR_MESSAGE);
			return;
		} catch( CommLayerException e)
		{
			logger.error( e);
			Utilities.reportError( e);
		}
		dispose();
	}
}
