package mainform;

import java.awt.Point;

/**
 * Where the program's windows were last left.
 */
public class WindowSettings
{
	private Point RefineWindowLocation = new Point( 100, 100);

	public Point getRefineWindowLocation()
	{
		return RefineWindowLocation;
	}

	public void setRefineWindowLocation( Point location)
	{
		RefineWindowLocation = location;
	}
}
