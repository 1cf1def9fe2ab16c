package mainform;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInCommLayer;

public class UpdateDialogsTest
{
	@Rule
	public TemporaryFolder Folder = new TemporaryFolder();

	/** Waits until the dialog, shown modal by invokeLater, has closed itself. */
	private static void waitClosed( JDialog dlg) throws Exception
	{
		for( int i=0; i<200 && dlg.isDisplayable(); i++)
			Thread.sleep( 50);
		assertFalse( "dialog still open", dlg.isDisplayable());
	}

	private static UpdateProgressForm progress( ResultData result, CommLayerInterface comm) throws Exception
	{
		UpdateProgressForm[] form = new UpdateProgressForm[1];
		SwingUtilities.invokeAndWait( () -> ( form[0] = new UpdateProgressForm( null, true)).setUp( result, comm));
		SwingUtilities.invokeLater( () -> form[0].setVisible( true));
		return form[0];
	}

	/** The progress bar's value and maximum. */
	private static String steps( UpdateProgressForm form)
	{
		JProgressBar bar = (JProgressBar)form.getContentPane().getComponent( 1);
		return bar.getValue()+"/"+bar.getMaximum();
	}

	@Test
	public void updateResultsDlgUpdatesAllAndCloses() throws Exception
	{
		StandInCommLayer comm = new StandInCommLayer( "stubs/sample-results.txt");
		ResultData r = comm.getModelResults().getActiveResult();
		comm.loadGroupResults( (GroupResult)r.getAreaByKey( 5));
		comm.setResultsVisibility( new int[] { 3}, true);
		comm.setNamesVisibility( new int[] { 52}, true);
		UpdateResultsDlg[] dlg = new UpdateResultsDlg[1];
		SwingUtilities.invokeAndWait( () -> dlg[0] = new UpdateResultsDlg( comm, r));
		SwingUtilities.invokeLater( () -> dlg[0].setVisible( true));
		waitClosed( dlg[0]);
		assertTrue( r.getAreaByKey( 3).isVisible());
		assertTrue( ((GroupResult)r.getAreaByKey( 5)).getResultByKey( 52).isNameVisible());
	}

	@Test
	public void progressFormLoadsStaleGroups() throws Exception
	{
		StandInCommLayer comm = new StandInCommLayer( "stubs/sample-results.txt");
		ResultData r = comm.getModelResults().getActiveResult();
		UpdateProgressForm form = progress( r, comm);
		waitClosed( form);
		GroupResult group = (GroupResult)r.getAreaByKey( 5);
		assertTrue( group.isUpToDate());
		assertEquals( 2, group.getSubResultsCount());
		assertEquals( "1/1", steps( form));
		assertFalse( form.wasCanceled());
		// nothing left to load: the bar fills
		form = progress( r, comm);
		waitClosed( form);
		assertEquals( "100/100", steps( form));
		assertFalse( form.wasCanceled());
	}

	@Test
	public void progressFormCancelStopsBetweenGroups() throws Exception
	{
		File file = Folder.newFile( "two-groups.txt");
		List<String> lines = Files.readAllLines( Paths.get( "stubs/sample-results.txt"));
		lines.add( "subarea|Clearance check|6|61|Clip top|1|2.0|18|3||6.0 3.0 -1.0|1|0||");
		Files.write( file.toPath(), lines);
		StandInCommLayer standin = new StandInCommLayer( file.getPath());
		CountDownLatch loading = new CountDownLatch( 1), clicked = new CountDownLatch( 1);
		CommLayerInterface comm = (CommLayerInterface)Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class[] { CommLayerInterface.class}, ( p, m, a) ->
			{
				// blocks in the first group load until Cancel was clicked
				if( m.getName().equals( "loadGroupResults"))
				{
					loading.countDown();
					clicked.await();
				}
				return m.invoke( standin, a);
			});
		ResultData r = standin.getModelResults().getActiveResult();
		UpdateProgressForm form = progress( r, comm);
		assertTrue( loading.await( 10, TimeUnit.SECONDS));
		SwingUtilities.invokeAndWait( () -> ((JButton)((JPanel)form.getContentPane().getComponent( 2)).getComponent( 0)).doClick());
		clicked.countDown();
		waitClosed( form);
		assertTrue( form.wasCanceled());
		assertTrue( r.getAreaByKey( 5).isUpToDate());
		assertFalse( r.getAreaByKey( 6).isUpToDate());
		assertEquals( "1/2", steps( form));
	}
}
