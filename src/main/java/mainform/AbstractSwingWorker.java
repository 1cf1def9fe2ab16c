package mainform;

/**
 * Runs construct on a thread of its own once start is called.
 */
public abstract class AbstractSwingWorker
{
	public abstract Object construct();

	public void start()
	{
		new Thread()
		{
			public void run()
			{
				construct();
			}
		}.start();
	}
}
