/*
 * Holds the application's settings as fields with fixed start values. Only model transparency and
 * the related-surfaces color have setters, so every other setting keeps its start value for the
 * life of the object. The logo location is resolved once, from the class path, when the object is
 * built.
 */
package mainform;

import java.awt.Color;
import java.util.Locale;

/**
 * Application settings: language, analysis defaults and the appearance of related surfaces.
 */
public class AppSettings
{
	private Locale AppLocale = Locale.ENGLISH;
	private double DefaultLowerLimit = 0;
	private double DefaultUpperLimit = 5;
	private int FocusLevel = 100;
	/** "Highlight" shows related surfaces directly; "Appearance" opens the appearance dialog. */
	private String RelatedSurfacesMode = "Appearance";
	private int ModelTransparency = 50;
	private Color RelatedSurfacesColor = Color.ORANGE;
	/**
	 * Holds the class-path resource's URL as text rather than a file path, and is resolved
	 * separately for each instance built.
	 */
	private String LogoImageName = AppSettings.class.getResource( "/images/logo.png").toString();

	public Locale getLocale()
	{
		return AppLocale;
	}

	public double getDefaultLowerLimit()
	{
		return DefaultLowerLimit;
	}

	public double getDefaultUpperLimit()
	{
		return DefaultUpperLimit;
	}

	public int getFocusLevel()
	{
		return FocusLevel;
	}

	public String getRelatedSurfacesMode()
	{
		return RelatedSurfacesMode;
	}

	public int getModelTransparency()
	{
		return ModelTransparency;
	}

	public void setModelTransparency( int transparency)
	{
		ModelTransparency = transparency;
	}

	public Color getRelatedSurfacesColor()
	{
		return RelatedSurfacesColor;
	}

	public void setRelatedSurfacesColor( Color color)
	{
		RelatedSurfacesColor = color;
	}

	public String getLogoImageName()
	{
		return LogoImageName;
	}
}
