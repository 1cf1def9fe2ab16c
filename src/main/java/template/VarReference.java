/*
 * Holds one variable-reference element of a template and resolves it on demand: the element name
 * selects a result variable, a translated message or a user variable, and the name attribute names
 * it. Values are fetched through ResultsWrapper, Translator or DocumentUserVar each time they are
 * requested, so they reflect the context set at that moment. Static state is shared by all
 * references: screenshot flags raised during parsing, the image directory prefix, and the map of
 * image file names to locations filled by getImageSource.
 */
package template;

import com.lowagie.text.Image;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mainform.Translator;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class VarReference
{
	private static Logger logger = Logger.getLogger(VarReference.class);
	
	private static final int VAR  = 0;
	private static final int MSG  = 1;
	private static final int USER_VAR = 2;
	
	private static boolean AreaScreenshots;
	private static boolean SubareaScreenshots;
	private static String ImageDirName;
	/**
	 * Short file name to full location for every image returned by getImageSource, shared by all
	 * references until clearUsedImages.
	 */
	private static Map UsedImages;

	private int VarType;
	private String Name;

	static
	{
		AreaScreenshots = false;
		SubareaScreenshots = false;
		ImageDirName = "";
		UsedImages = new HashMap();
	}
	
	
	/**
	 * Any element name other than user_var or msg, compared case-insensitively, is read as a
	 * result variable.
	 */
	public VarReference(Node node)
			throws XMLTemplateException
	{
		if (node.getNodeName().equalsIgnoreCase("user_var") == true)
			parseUserVarNode(node);
		else if (node.getNodeName().equalsIgnoreCase("msg") == true)
			parseMsgNode(node);
		else
			parseVarNode(node);
	}

	public String getStringValue()
			throws XMLTemplateException
	{
		switch(VarType)
		{
			case VAR:
				return ResultsWrapper.getTextVariableValue(Name);
			case MSG:
				return Translator.translate(Name);
			case USER_VAR:
				return DocumentUserVar.getTextVariableValue(Name);
			default:
				return null;
		}
	}

	/**
	 * Messages cannot be images; result variables may give null, for example a screenshot variable
	 * with nothing stored.
	 */
	public Image getImageValue()
			throws XMLTemplateException
	{
		logger.debug("getting image value for reference '" + Name + "'");

		Image result = null;

		switch(VarType)
		{
			case VAR:
			{
				logger.debug("common variable");
				result = ResultsWrapper.getImageVariableValue(Name);
				break;
			}
			case MSG:
				throw new XMLTemplateException("Message can't be evaluated as image.");
			case USER_VAR:
			{
				logger.debug("user variable");
				result = DocumentUserVar.getImageVariableValue(Name);
				break;
			}
			default:
				break;
		}

		logger.debug("result = " + result);
		return result;
	}

	/**
	 * Builds the directory set by setImageDirectory, a slash, and the short file name; directory
	 * "img" with "/tmp/12.png" gives "img/12.png".
	 */
	public String getImageSource()
			throws XMLTemplateException
	{
		String result = "";

		switch(VarType)
		{
			case VAR:
				result = ResultsWrapper.getImageVariableSource(Name, UsedImages);
				break;
			case MSG:
				throw new XMLTemplateException("Message can't be evaluated as image.");
			case USER_VAR:
				result = DocumentUserVar.getImageVariableSource(Name, UsedImages);
				break;
			default:
				break;
		}

		result = ImageDirName + "/" + result;

		return result;
	}

	public static boolean isAreaScreenshots()
	{
		return AreaScreenshots;
	}

	public static boolean isSubareaScreenshots()
	{
		return SubareaScreenshots;
	}

	public static void setImageDirectory(String dir)
	{
		ImageDirName = dir;
	}

	/**
	 * Returns the full locations, not the short names, in the map's iteration order.
	 */
	public static String[] getUsedImages()
	{
		String result[] = new String[UsedImages.size()];
		Iterator it = UsedImages.values().iterator();

		for (int i=0; it.hasNext(); i++)
			result[i] = (String)it.next();

		return result;
	}

	public static void clearUsedImages()
	{
		UsedImages.clear();
	}

	private void parseVarNode(Node node)
			throws XMLTemplateException
	{
		Name = parseVarName(node);
		VarType = VAR;
	}

	private void parseMsgNode(Node node)
			throws XMLTemplateException
	{
		Name = parseVarName(node);
		VarType = MSG;
	}

	private void parseUserVarNode(Node node)
			throws XMLTemplateException
	{
		Name = parseVarName(node);
		VarType = USER_VAR;
	}


	/**
	 * Besides reading the name, raises the static screenshot flags: area_screenshot or
	 * subarea_screenshot raise AreaScreenshots, and only subarea_screenshot raises
	 * SubareaScreenshots.
	 */
	private String parseVarName(Node node)
			throws XMLTemplateException
	{
		String name;
		NamedNodeMap map = node.getAttributes();

		if (map == null || map.getNamedItem("name") == null)
			throw new XMLTemplateException("Variable element must have a name attribute.");
		else
			name = map.getNamedItem("name").getNodeValue();

		if (ResultsWrapper.isAreaScreenshot(name) == true)
			AreaScreenshots = true;

		if (ResultsWrapper.isSubareaScreenshot(name) == true)
			SubareaScreenshots = true;

		return name;
	}

}
