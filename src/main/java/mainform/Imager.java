package mainform;

import java.net.URL;

import treetable.IconTreeRenderer;

/**
 * Locations of the program's icons. The URL members give class resources, the URI members the
 * same location as text. The size is IconTreeRenderer's I_SMALL_ICONS or I_LARGE_ICONS.
 */
public class Imager
{
	private static String sizeSuffix( int size)
	{
		return size == IconTreeRenderer.I_SMALL_ICONS ? "_small.png" : "_large.png";
	}

	private static String toURI( URL url) throws CommLayerException
	{
		if( url == null)
			throw new CommLayerException( Translator.translate( "ImageNotFoundMessage"));
		return url.toString();
	}

	public static URL getAreaIconURL( CommonResult area, int size)
	{
		return Imager.class.getResource( "/images/tree/area"+area.getStatus()+sizeSuffix( size));
	}

	public static URL getGroupIconURL( CommonGroup group, int size)
	{
		return Imager.class.getResource( "/images/tree/group"+group.getStatus()+sizeSuffix( size));
	}

	public static URL getFeatureIconURL( RelatedFeature feature)
	{
		return Imager.class.getResource( "/images/tree/feature.png");
	}

	/**
	 * @param large True for the large icon
	 */
	public static URL getFilterIconURL( int filter_code, boolean large)
	{
		return Imager.class.getResource( "/images/filters/filter"+filter_code+sizeSuffix( large ? IconTreeRenderer.I_LARGE_ICONS : IconTreeRenderer.I_SMALL_ICONS));
	}

	public static String getAreaIconURI( CommonResult area, int size) throws CommLayerException
	{
		return toURI( getAreaIconURL( area, size));
	}

	public static String getGroupIconURI( CommonGroup group, int size) throws CommLayerException
	{
		return toURI( getGroupIconURL( group, size));
	}

	public static String getFeatureIconURI( RelatedFeature feature) throws CommLayerException
	{
		return toURI( getFeatureIconURL( feature));
	}
}
