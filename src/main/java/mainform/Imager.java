package mainform;

import java.net.URL;

/**
 * Locations of the program's icons. The URL members give class resources, the URI members the
 * same location as text. Size 0 is a small icon, 1 a large one.
 */
public class Imager
{
	private static String sizeSuffix( int size)
	{
		return size == 0 ? "_small.png" : "_large.png";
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
		return Imager.class.getResource( "/images/filters/filter"+filter_code+sizeSuffix( large ? 1 : 0));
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
