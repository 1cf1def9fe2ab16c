/*
 * getHandle makes one shared instance on first call, synchronized so concurrent first calls share
 * it; the getters always return the same two settings objects.
 */
package mainform;

/**
 * The program's settings, held in memory with their defaults.
 */
public class Settings
{
	private static Settings Handle = null;
	private AppSettings App = new AppSettings();
	private WindowSettings Window = new WindowSettings();

	public static synchronized Settings getHandle()
	{
		if( Handle == null)
			Handle = new Settings();
		return Handle;
	}

	public AppSettings getAppSettings()
	{
		return App;
	}

	public WindowSettings getWindowSettings()
	{
		return Window;
	}
}
