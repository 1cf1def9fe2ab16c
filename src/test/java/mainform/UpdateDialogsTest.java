package mainform;

import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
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

	private StandInCommLayer Standin;
	/** One permit for each call that the comm layer of holding has held. */
	private final Semaphore Held = new Semaphore( 0);
	/**
	 * Counted down once; held calls then go on, and later calls of the method pass without
	 * waiting.
	 */
	private final CountDownLatch Released = new CountDownLatch( 1);

	/**
	 * The sample with a second stale group, through a comm layer that holds every call of the
	 * named method until Released.
	 */
	private CommLayerInterface holding( String method) throws Exception
	{
		File file = Folder.newFile( "two-groups.txt");
		List<String> lines = Files.readAllLines( Paths.get( "stubs/sample-results.txt"));
		// Adds subarea 61 under area 6, giving a second group whose results are not yet loaded.
		lines.add( "subarea|Clearance check|6|61|Clip top|1|2.0|18|3||6.0 3.0 -1.0|1|0||");
		Files.write( file.toPath(), lines);
		Standin = new StandInCommLayer( file.getPath());
		// Every interface method passes through the handler, but only the named method blocks.
		return (CommLayerInterface)Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class[] { CommLayerInterface.class}, ( p, m, a) ->
			{
				if( m.getName().equals( method))
				{
					// The permit is released before waiting, so the test learns the call has
					// started while the call still waits.
					Held.release();
					Released.await();
				}
				return m.invoke( Standin, a);
			});
	}

	/** The dialog gets the focus back, as when the user comes back from another window. */
	private static void activate( JDialog dlg) throws Exception
	{
		SwingUtilities.invokeAndWait( () ->
		{
			// Calls windowActivated on each listener directly, since a real activation would need
			// the focus.
			for( WindowListener l : dlg.getWindowListeners())
				l.windowActivated( new WindowEvent( dlg, WindowEvent.WINDOW_ACTIVATED));
		});
	}

	/** Waits until the dialog, shown modal by invokeLater, has closed itself. */
	private static void waitClosed( JDialog dlg) throws Exception
	{
		// Polls for about ten seconds until the dialog has disposed itself.
		for( int i=0; i<200 && dlg.isDisplayable(); i++)
			Thread.sleep( 50);
		assertFalse( "dialog still open", dlg.isDisplayable());
	}

	private static UpdateProgressForm progress( ResultData result, CommLayerInterface comm) throws Exception
	{
		UpdateProgressForm[] form = new UpdateProgressForm[1];
		// setUp runs on the event thread before the show is queued, so the form has its result and
		// comm layer when it opens.
		SwingUtilities.invokeAndWait( () -> ( form[0] = new UpdateProgressForm( null, true)).setUp( result, comm));
		SwingUtilities.invokeLater( () -> form[0].setVisible( true));
		return form[0];
	}

	/** The progress bar's value and maximum. */
	private static String steps( UpdateProgressForm form)
	{
		// Component 1 of the content pane is the progress bar; component 2 is the panel whose
		// first button is Cancel.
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
	public void updateResultsDlgActivatedAgainStartsNoSecondUpdate() throws Exception
	{
		CommLayerInterface comm = holding( "getResultState");
		ResultData r = Standin.getModelResults().getActiveResult();
		UpdateResultsDlg[] dlg = new UpdateResultsDlg[1];
		SwingUtilities.invokeAndWait( () -> dlg[0] = new UpdateResultsDlg( comm, r));
		SwingUtilities.invokeLater( () -> dlg[0].setVisible( true));
		// Waits until the first getResultState call is held, then activates the dialog again while
		// that call still waits.
		assertTrue( Held.tryAcquire( 10, TimeUnit.SECONDS));
		activate( dlg[0]);
		// No new permit within one second means the activation started no second update.
		assertFalse( "a second update started", Held.tryAcquire( 1, TimeUnit.SECONDS));
		Released.countDown();
		waitClosed( dlg[0]);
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
		// Only group 5 was stale, so the bar ends at 1 of 1; a second run with nothing to load
		// fills it to 100 of 100.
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
		CommLayerInterface comm = holding( "loadGroupResults");
		ResultData r = Standin.getModelResults().getActiveResult();
		UpdateProgressForm form = progress( r, comm);
		// the first group load is held until Cancel was clicked
		assertTrue( Held.tryAcquire( 10, TimeUnit.SECONDS));
		// Cancel is clicked while the first group load is held; after release, group 5 finishes
		// but group 6 is never loaded.
		SwingUtilities.invokeAndWait( () -> ((JButton)((JPanel)form.getContentPane().getComponent( 2)).getComponent( 0)).doClick());
		Released.countDown();
		waitClosed( form);
		assertTrue( form.wasCanceled());
		assertTrue( r.getAreaByKey( 5).isUpToDate());
		assertFalse( r.getAreaByKey( 6).isUpToDate());
		assertEquals( "1/2", steps( form));
	}

	@Test
	public void progressFormActivatedAgainLoadsOnceAndClosingCancels() throws Exception
	{
		CommLayerInterface comm = holding( "loadGroupResults");
		UpdateProgressForm form = progress( Standin.getModelResults().getActiveResult(), comm);
		assertTrue( Held.tryAcquire( 10, TimeUnit.SECONDS));
		activate( form);
		assertFalse( "a second load started", Held.tryAcquire( 1, TimeUnit.SECONDS));
		// Closing marks the form canceled; after the release, no further loadGroupResults call is
		// held, so the second group never starts.
		SwingUtilities.invokeAndWait( () -> form.dispatchEvent( new WindowEvent( form, WindowEvent.WINDOW_CLOSING)));
		assertFalse( form.isDisplayable());
		assertTrue( form.wasCanceled());
		Released.countDown();
		assertFalse( "the next group loaded after closing", Held.tryAcquire( 1, TimeUnit.SECONDS));
	}
}
