/*
 * Drives an AppearanceForm on the event thread against a StandInCommLayer, then reads the arrays
 * its applyAppearance returns to learn what the surfaces hold after a preview, after Exit or after
 * a window close. A further test checks that Save and Exit writes the transparency to AppSettings.
 * Components are reached by position: panel 0 of the content pane holds the values and panel 1 the
 * buttons, so a layout change in the form breaks these tests. mainEndsOnExit runs this class's
 * main in a separate JVM, so the process ending shows that Exit lets the JVM stop.
 */
package mainform;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Test;

import standin.StandInCommLayer;

public class AppearanceFormTest
{
	/**
	 * The two surface keys given to the form; the length 2 expected from applyAppearance below is
	 * this array's length.
	 */
	private static final int[] KEYS = { 1, 2};

	/** A component of the form's values panel (0) or buttons panel (1). */
	private static Object part( AppearanceForm form, int panel, int index)
	{
		return ((Container)form.getContentPane().getComponent( panel)).getComponent( index);
	}

	private static AppearanceForm create( CommLayerInterface comm) throws Exception
	{
		// A one-element array lets the lambda run by invokeAndWait hand the form back to the test
		// thread.
		AppearanceForm[] form = new AppearanceForm[1];
		SwingUtilities.invokeAndWait( () ->
		{
			form[0] = new AppearanceForm( null, true);
			form[0].setCommLayer( comm);
			form[0].setRelatedSurfaces( KEYS);
		});
		return form[0];
	}

	private static AppearanceForm showing() throws Exception
	{
		// Polls every 50 ms for at most 200 rounds, about ten seconds, because the dialog is made
		// visible through a queued call.
		for( int i=0; i<200; i++, Thread.sleep( 50))
			for( Window w : Window.getWindows())
				if( w instanceof AppearanceForm && w.isShowing())
					return (AppearanceForm)w;
		fail( "no appearance dialog shown");
		return null;
	}

	@Test
	public void previewsOnceRememberedThenExitRestores() throws Exception
	{
		StandInCommLayer comm = new StandInCommLayer( "stubs/sample-results.txt");
		AppearanceForm form = create( comm);
		SwingUtilities.invokeAndWait( () ->
		{
			((JSlider)part( form, 0, 1)).setValue( 20);
			((Container)part( form, 0, 4)).setBackground( Color.BLUE);
			// Called directly after changing the slider and the colour panel, so the preview
			// reaches the comm layer before the assertion.
			form.updateCreo();
		});
		assertEquals( 0, comm.applyAppearance( KEYS, 20, Color.BLUE).length);
		// Button 1 of the buttons panel is the one these tests treat as Exit.
		SwingUtilities.invokeAndWait( () -> ((JButton)part( form, 1, 1)).doClick());
		// restored to the model's own, not to the first preview (20, default colour): remembered once
		assertEquals( 2, comm.applyAppearance( KEYS, 20, Color.ORANGE).length);
	}

	@Test
	public void closingWindowRestores() throws Exception
	{
		StandInCommLayer comm = new StandInCommLayer( "stubs/sample-results.txt");
		AppearanceForm form = create( comm);
		SwingUtilities.invokeLater( () -> form.setVisible( true));
		showing();
		SwingUtilities.invokeAndWait( () -> ((JSlider)part( form, 0, 1)).setValue( 40));
		// Sends WINDOW_CLOSING instead of calling dispose, so the form's own window listener runs.
		SwingUtilities.invokeAndWait( () -> form.dispatchEvent( new WindowEvent( form, WindowEvent.WINDOW_CLOSING)));
		assertFalse( form.isDisplayable());
		assertEquals( 2, comm.applyAppearance( KEYS, 40, Color.ORANGE).length);
	}

	@Test
	public void saveAndExitWritesSettings() throws Exception
	{
		AppSettings as = Settings.getHandle().getAppSettings();
		int transparency = as.getModelTransparency();
		Color color = as.getRelatedSurfacesColor();
		try
		{
			// With a null comm layer nothing is previewed; only the settings are checked.
			AppearanceForm form = create( null);
			// Set after the form was created: the assertion below expects the colour read before
			// creation to be written back, not green.
			as.setRelatedSurfacesColor( Color.GREEN);
			SwingUtilities.invokeAndWait( () ->
			{
				((JSlider)part( form, 0, 1)).setValue( 70);
				((JButton)part( form, 1, 0)).doClick();
			});
			assertEquals( 70, as.getModelTransparency());
			assertEquals( color, as.getRelatedSurfacesColor());
		} finally
		{
			// Restores the shared AppSettings, so later tests start from the same values.
			as.setModelTransparency( transparency);
			as.setRelatedSurfacesColor( color);
		}
	}

	/** Run by mainEndsOnExit in a JVM of its own: the dialog of main previews nothing, then Exit. */
	public static void main( String[] args) throws Exception
	{
		// main opens the dialog itself; the form is then found among the showing windows.
		AppearanceForm.main( args);
		AppearanceForm form = showing();
		SwingUtilities.invokeLater( () ->
		{
			((JSlider)part( form, 0, 1)).setValue( 10);
			((JButton)part( form, 1, 1)).doClick();
		});
	}

	@Test
	public void mainEndsOnExit() throws Exception
	{
		// Starts this class's main in a fresh JVM with the same class path; inheritIO passes the
		// child's output through.
		Process p = new ProcessBuilder( System.getProperty( "java.home")+"/bin/java", "-cp", System.getProperty( "java.class.path"),
						AppearanceFormTest.class.getName()).inheritIO().start();
		boolean ended = p.waitFor( 30, TimeUnit.SECONDS);
		// Kills a child still running after 30 seconds, so the build never waits on it; exitValue
		// is read only when the process has ended.
		p.destroyForcibly();
		assertTrue( "still running after Exit", ended);
		assertEquals( 0, p.exitValue());
	}
}
