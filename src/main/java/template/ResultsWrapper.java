/*
 * Resolves the named variables of a report template against one set of model results and a current
 * context of group, area, subarea and related feature. All of this is held in static fields, so
 * every caller shares one state. Callers pass the results, reported keys and unit to setResults,
 * then set the context objects before asking for values. Text variables come from
 * getTextVariableValue; images come either as iText Image objects or as short file names recorded
 * in a caller's map. User screenshots are stored per area key and supply both the screenshot
 * images and the area and subarea descriptions, while the list methods give the collections a
 * template iterates over.
 */
package template;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import mainform.CommLayerException;
import mainform.CommonGroup;
import mainform.CommonResult;
import mainform.GroupResult;
import mainform.Imager;
import mainform.ModelResults;
import mainform.RelatedFeature;
import mainform.ResultData;
import mainform.Settings;
import mainform.Translator;

import org.apache.log4j.Logger;

import treetable.IconTreeRenderer;

public class ResultsWrapper
{
	private static Logger logger = Logger.getLogger(ResultsWrapper.class);
	
	/**
	 * Source of the active result for every lookup; it must be set through setResults before any
	 * value or list method is called.
	 */
	private static ModelResults Results;
	/**
	 * Maps an area's key index, boxed as Integer, to its UserScreenshot; areas and subareas are
	 * both keyed by getKeyIndex, so they share one key space.
	 */
	private static Map AreaScreenshots;
	/**
	 * Keys of the areas chosen for the report; their order sets the order of getAreas and
	 * getSubareas, and a key that matches no area is skipped there.
	 */
	private static int[] ReportedAreas;
	private static CommonGroup[] ReportedGroups;
	private static boolean ReportSubareas;
	/**
	 * Context objects read by the variable getters; a null group falls back to defaults, while a
	 * null area, subarea or feature makes their fixed-name variables fail with an invalid-context
	 * error.
	 */
	private static CommonGroup ContextGroup;
	private static CommonResult ContextArea;
	private static CommonResult ContextSubarea;
	private static RelatedFeature ContextFeature;
	/**
	 * Path or URL of the color scale image, handed out unchanged for the color_scale variable.
	 */
	private static String ColorScaleImageName;
	/**
	 * Unit suffix with a leading space, or empty when the unit is "none"; it is appended to
	 * distances and to parameters that report a unit.
	 */
	private static String LUnit;

	static 
	{
		Results = null;
		AreaScreenshots = new HashMap();
		ReportedAreas = null;
		ReportedGroups = null;
		ReportSubareas = false;
		ContextGroup = null;
		ContextArea = null;
		ContextSubarea = null;
		ContextFeature = null;
		ColorScaleImageName = "";
	}

	public ResultsWrapper()
	{
	}

	/**
	 * The unit must not be null, since equals is called on it; with "mm", LUnit becomes " mm", so
	 * a parameter value "1.5" that carries a unit reads "1.5 mm".
	 */
	public static void setResults(ModelResults results, CommonGroup reported_groups[], int reported_areas[], String unit)
	{
		Results = results;
		ReportedAreas = reported_areas;
		ReportedGroups = reported_groups;

		if (unit.equals("none"))
			LUnit = "";
		else
			LUnit = " " + unit;
	}

	public static void setContextGroup(CommonGroup group)
	{
		if (group == null)
			logger.debug("setting context group to null");
		else
			logger.debug("setting context group to " + group.getName());

		ContextGroup = group;
	}

	public static void setContextArea(CommonResult area)
	{
		if (area == null)
			logger.debug("setting context area to null");
		else
			logger.debug("setting context area to " + area.getName());

		ContextArea = area;
	}

	public static void setContextSubarea(CommonResult area)
	{
		if (area == null)
			logger.debug("setting context subarea to null");
		else
			logger.debug("setting context subarea to " + area.getName());

		ContextSubarea = area;
	}

	public static void setContextFeature(RelatedFeature feature)
	{
		ContextFeature = feature;
	}

	public static void setColorScaleImageName(String name)
	{
		ColorScaleImageName = name;
	}

	/**
	 * Key of the innermost context: the subarea when one is set, otherwise the area; with neither
	 * set, the area call throws NullPointerException.
	 */
	public static int getContextKey()
	{
		if (ContextSubarea != null)
			return ContextSubarea.getKeyIndex();
		else
			return ContextArea.getKeyIndex();
	}

	public static int getContextAreaKey()
	{
		return ContextArea.getKeyIndex();
	}

	/**
	 * Fixed names are compared case-insensitively in order, and the first match wins; names with
	 * the prefix params:, area: or subarea: read a named parameter from the active result, the
	 * context area or the context subarea. Any NullPointerException from a missing context is
	 * turned into an XMLTemplateException naming the variable.
	 */
	public static String getTextVariableValue(String name)
		throws XMLTemplateException
	{
		ResultData res = Results.getActiveResult();
		String pName;

		try
		{
			if (name.equalsIgnoreCase("analysis_name"))
				return res.getName();

			if (name.equalsIgnoreCase("analysis_type"))
				return Translator.translate(res.getModuleName());

			if (name.equalsIgnoreCase("created_on"))
				return res.getAnalysisDate();

			if (name.equalsIgnoreCase("created_by"))
				return res.getUserName();

			if (name.equalsIgnoreCase("created_with"))
				return res.getCaliperVersion();

			if (name.equalsIgnoreCase("total_areas"))
				return Integer.toString(res.getAreaCount());

			if (name.equalsIgnoreCase("total_critical_areas"))
				return Integer.toString(res.getStatusAreaCount(2, null));

			if (name.equalsIgnoreCase("total_ok_areas"))
				return Integer.toString(res.getStatusAreaCount(1, null));

			if (name.equalsIgnoreCase("total_unknown_areas"))
				return Integer.toString(res.getStatusAreaCount(0, null));

			if (name.equalsIgnoreCase("reported_areas"))
				return Integer.toString(ReportedAreas.length);

			if (name.equalsIgnoreCase("reported_critical_areas"))
				return Integer.toString(res.getStatusAreaCount(2, ReportedAreas));

			if (name.equalsIgnoreCase("reported_ok_areas"))
				return Integer.toString(res.getStatusAreaCount(1, ReportedAreas));

			if (name.equalsIgnoreCase("reported_unknown_areas"))
				return Integer.toString(res.getStatusAreaCount(0, ReportedAreas));

			if (name.equalsIgnoreCase("model_name"))
				return Results.getOwner();

			if (name.equalsIgnoreCase("calculation_time"))
				return res.getTime();

			if (name.equalsIgnoreCase("analysis_date"))
				return res.getAnalysisDate();

			if (name.equalsIgnoreCase("user_name"))
				return res.getUserName();

			if (name.equalsIgnoreCase("comments"))
				return res.getComments();

			// Group variables work without a group: they then give empty text, size 0, the status
			// text for code 0, and for group_areas the area count of the whole active result.
			if (name.equalsIgnoreCase("group_name"))
				return ContextGroup != null ? ContextGroup.getName() : "";

			if (name.equalsIgnoreCase("group_full_name"))
				return ContextGroup != null ? ContextGroup.getName() : "";

			if (name.equalsIgnoreCase("group_size"))
				return ContextGroup != null ? Integer.toString(ContextGroup.getSize()) : "0";

			if (name.equalsIgnoreCase("group_status"))
				return ContextGroup != null ? Translator.areaStatusToString(ContextGroup.getStatus()) : Translator.areaStatusToString(0);

			if (name.equalsIgnoreCase("group_note"))
				return ContextGroup != null ? ContextGroup.getNote() : "";

			if (name.equalsIgnoreCase("group_areas"))
				return ContextGroup != null ? Integer.toString(ContextGroup.getMemberCount()) : Integer.toString(res.getAreaCount());

			// From here on, the area, subarea and feature variables dereference their context
			// directly, so a null context ends in the outer catch.
			if (name.equalsIgnoreCase("area_name"))
				return ContextArea.getName();

			// distance truncated to five decimal places
			if (name.equalsIgnoreCase("area_distance"))
				return Double.toString(BigDecimal.valueOf(ContextArea.getDistance()).setScale(5, RoundingMode.DOWN).doubleValue()) + LUnit;

			if (name.equalsIgnoreCase("area_size"))
				return Integer.toString(ContextArea.getSize());

			if (name.equalsIgnoreCase("area_status"))
				return Translator.areaStatusToString(ContextArea.getStatus());

			if (name.equalsIgnoreCase("area_filters"))
				return ContextArea.getFilterString();

			if (name.equalsIgnoreCase("area_note"))
				return ContextArea.getNote();

			// The description comes from the screenshot stored under the area's key, not from the
			// area object.
			if (name.equalsIgnoreCase("area_description"))
				return getAreaDescription(ContextArea);

			if (name.equalsIgnoreCase("subarea_name"))
				return ContextSubarea.getName();

			// Truncated toward zero in decimal: 2.3456789 becomes 2.34567, -2.3456789 becomes
			// -2.34567 and 0.29 stays 0.29.
			if (name.equalsIgnoreCase("subarea_distance"))
				return Double.toString(BigDecimal.valueOf(ContextSubarea.getDistance()).setScale(5, RoundingMode.DOWN).doubleValue()) + LUnit;

			if (name.equalsIgnoreCase("subarea_size"))
				return Integer.toString(ContextSubarea.getSize());

			if (name.equalsIgnoreCase("subarea_status"))
				return Translator.areaStatusToString(ContextSubarea.getStatus());

			if (name.equalsIgnoreCase("subarea_filters"))
				return ContextSubarea.getFilterString();

			if (name.equalsIgnoreCase("subarea_note"))
				return ContextSubarea.getNote();

			if (name.equalsIgnoreCase("subarea_description"))
				return getAreaDescription(ContextSubarea);

			if (name.equalsIgnoreCase("feature_name"))
				return ContextFeature.getType();

			if (name.equalsIgnoreCase("feature_id"))
				return Integer.toString(ContextFeature.getId());

			if (name.equalsIgnoreCase("feature_owner"))
				return ContextFeature.getOwner();

			// The prefix test is case-sensitive, unlike the fixed names, and the parameter name is
			// everything after the first colon, so "params:a:b" asks for "a:b". Any exception
			// while reading, including a name the result does not know, is reported as an unknown
			// variable.
			if (name.startsWith("params:"))
			{
				try
				{
					pName = name.substring(name.indexOf(':')+1);

					if(res.isWithUnit(pName))
						return res.getParameterByName(pName) + LUnit;
					else
						return res.getParameterByName(pName);
				} catch(Exception e)
				{
					throw new XMLTemplateException("Unknown variable name: " + name);
				}
			}

			// The unit is appended only when the area says this parameter carries one; a null
			// context area is caught by the inner catch, so it reports an unknown variable rather
			// than an invalid context.
			if (name.startsWith("area:"))
			{
				try
				{
					pName = name.substring(name.indexOf(':')+1);

					if(ContextArea.isWithUnit(pName))
						return ContextArea.getParameterByName(pName) + LUnit;
					else
						return ContextArea.getParameterByName(pName);
				} catch(Exception e)
				{
					throw new XMLTemplateException("Unknown variable name: " + name);
				}
			}

			// Same lookup against the subarea, with the same case-sensitive prefix and the same
			// inner catch.
			if (name.startsWith("subarea:"))
			{
				try
				{
					pName = name.substring(name.indexOf(':')+1);

					if(ContextSubarea.isWithUnit(pName))
						return ContextSubarea.getParameterByName(pName) + LUnit;
					else
						return ContextSubarea.getParameterByName(pName);
				} catch(Exception e)
				{
					throw new XMLTemplateException("Unknown variable name: " + name);
				}
			}

			throw new XMLTemplateException("Unknown variable name: " + name);
		} catch(NullPointerException e)
		{
			throw new XMLTemplateException("Variable " + name + " evaulated in invalid context.");
		}
	}

	/**
	 * Maps an image variable to a location string: the icon variables call Imager at small icon
	 * size, screenshots give the stored file path, and color_scale and logo give the configured
	 * names. An area without a stored screenshot yields an empty string here, and unknown names
	 * throw.
	 */
	private static String getImageVariableURL(String name)
			throws XMLTemplateException
	{
		String result = "";

		try
		{
			if (name.equalsIgnoreCase("group_icon"))
				result = Imager.getGroupIconURI(ContextGroup, IconTreeRenderer.I_SMALL_ICONS);
			else if(name.equalsIgnoreCase("area_icon"))
				result = Imager.getAreaIconURI(ContextArea, IconTreeRenderer.I_SMALL_ICONS);
			else if(name.equalsIgnoreCase("area_filters"))
				result = Imager.getFilterIconURL(ContextArea.getFilterCode(), false).toString();
			else if(name.equalsIgnoreCase("area_screenshot"))
				result = getAreaScreenshotSource(ContextArea);
			else if(name.equalsIgnoreCase("subarea_icon"))
				result = Imager.getAreaIconURI(ContextSubarea, IconTreeRenderer.I_SMALL_ICONS);
			else if(name.equalsIgnoreCase("subarea_filters"))
				result = Imager.getFilterIconURL(ContextSubarea.getFilterCode(), false).toString();
			else if(name.equalsIgnoreCase("subarea_screenshot"))
				result = getAreaScreenshotSource(ContextSubarea);
			else if(name.equalsIgnoreCase("feature_icon"))
				result = Imager.getFeatureIconURI(ContextFeature);
			else if(name.equalsIgnoreCase("color_scale") == true)
				result = getColorScaleImage();
			else if(name.equalsIgnoreCase("logo") == true)
				result = getLogoImage();
			else
				throw new XMLTemplateException("Unknown variable: " + name);
		} catch (CommLayerException e)
		{
			throw new XMLTemplateException("Unable to get path to the 3DCaliper engine.");
		}

		logger.debug("returning image variable " + name + " url = " + result);

		return result;
	}

	/**
	 * Returns only the last path component of the image's location and records it in UsedImages,
	 * with the full location as the value. The first location stored for a file name is kept, so a
	 * second image with the same file name from another place maps to the first one. For example,
	 * "/tmp/shots/12.png" yields "12.png" with the entry "12.png" to "/tmp/shots/12.png".
	 */
	public static String getImageVariableSource(String name, Map UsedImages)
			throws XMLTemplateException
	{
		logger.debug("getting image variable source");

		logger.debug("name = " + name);

		String result = getImageVariableURL(name);

		logger.debug("url = " + result);

		String file_name = (new File(result)).getName();

		logger.debug("filename = " + file_name);

		if (!UsedImages.containsKey(file_name))
			UsedImages.put(file_name, result);

		return file_name;
	}

	/**
	 * Loads the image itself through iText, using Imager's URL methods where getImageVariableURL
	 * uses the URI ones. Screenshot variables return null when nothing is stored for the context
	 * object. I/O, bad-element and null-context failures all become XMLTemplateException.
	 */
	public static Image getImageVariableValue(String name)
		throws XMLTemplateException
	{
		try
		{
			if (name.equalsIgnoreCase("group_icon"))
				return Image.getInstance(Imager.getGroupIconURL(ContextGroup, IconTreeRenderer.I_SMALL_ICONS));
			
			if (name.equalsIgnoreCase("area_icon"))
				return Image.getInstance(Imager.getAreaIconURL(ContextArea, IconTreeRenderer.I_SMALL_ICONS));
			
			if (name.equalsIgnoreCase("area_filters"))
				return Image.getInstance(Imager.getFilterIconURL(ContextArea.getFilterCode(), false));
			
			if (name.equalsIgnoreCase("area_screenshot"))
				return getAreaScreenshot(ContextArea);
			
			if (name.equalsIgnoreCase("subarea_icon"))
				return Image.getInstance(Imager.getAreaIconURL(ContextSubarea, IconTreeRenderer.I_SMALL_ICONS));
			
			if (name.equalsIgnoreCase("subarea_filters"))
				return Image.getInstance(Imager.getFilterIconURL(ContextSubarea.getFilterCode(), false));
			
			if (name.equalsIgnoreCase("subarea_screenshot"))
				return getAreaScreenshot(ContextSubarea);
			
			if (name.equalsIgnoreCase("feature_icon"))
				return Image.getInstance(Imager.getFeatureIconURL(ContextFeature));
			
			if (name.equalsIgnoreCase("color_scale"))
				return Image.getInstance(getColorScaleImage());
			
			if (name.equalsIgnoreCase("logo"))
				return Image.getInstance(getLogoImage());
			else
				throw new XMLTemplateException("Unknown variable: " + name);
		} catch (IOException e)
		{
			throw new XMLTemplateException("Input/output exception: " + e.getMessage());
		} catch(BadElementException e)
		{
			throw new XMLTemplateException("Bad element exception: " + e.getMessage());
		} catch (NullPointerException e)
		{
			throw new XMLTemplateException("Variable " + name + " evaulated in invalid context.");
		}
	}

	/**
	 * Empties the map only; image files already written stay on disk.
	 */
	public static void clearAreaScreenshots()
	{
		AreaScreenshots.clear();
	}

	/**
	 * Stores a screenshot under the area's key index and replaces any earlier entry for that key.
	 * The key index as text also names the UserScreenshot and its UserText. A null description
	 * leaves the entry without one, so getAreaDescription then yields an empty string.
	 */
	public static void addAreaScreenshot(CommonResult area, int width, int height, String file_name, String description)
	{
		logger.debug("storing screenshot for key " + Integer.toString(area.getKeyIndex()));

		UserScreenshot us = new UserScreenshot(Integer.toString(area.getKeyIndex()));
		us.setWidth(width);
		us.setHeight(height);
		us.setImageFile(file_name);

		if (description != null)
		{
			us.setDescription(new UserText(Integer.toString(area.getKeyIndex())));
			us.getDescription().setValue(description);
		}

		AreaScreenshots.put(new Integer(area.getKeyIndex()), us);
	}

	/**
	 * Unlike clearAreaScreenshots, this also deletes the image file when the stored path is
	 * non-empty; an area without a screenshot is ignored.
	 */
	public static void removeAreaScreenshot(CommonResult area)
	{
		Integer key = new Integer(area.getKeyIndex());
		if (AreaScreenshots.containsKey(key))
		{
			UserScreenshot us = (UserScreenshot)AreaScreenshots.get(key);
			if(us.getImageFile() != null && us.getImageFile().equals("") == false)
				(new File(us.getImageFile())).delete();
			AreaScreenshots.remove(key);
		}
	}
	
	/**
	 * Gives an empty string when no screenshot is stored for the area's key.
	 */
	public static String getAreaScreenshotSource(CommonResult area)
			throws XMLTemplateException
	{
		Integer key = new Integer(area.getKeyIndex());
		if (AreaScreenshots.containsKey(key))
		{
			UserScreenshot us = (UserScreenshot)AreaScreenshots.get(key);
			return us.getImageFile();
		} else
		{
			return "";
		}
	}

	public static String getColorScaleImage()
	{
		return ColorScaleImageName;
	}

	public static String getLogoImage()
	{
		return Settings.getHandle().getAppSettings().getLogoImageName();
	}

	/**
	 * Returns null rather than throwing when the area has no stored screenshot, so callers must
	 * check the result.
	 */
	public static Image getAreaScreenshot(CommonResult area)
			throws XMLTemplateException
	{
		try
		{
			Integer key = new Integer(area.getKeyIndex());
			
			logger.debug("getting area screenshot for key " + key.toString());
			
			if(AreaScreenshots.containsKey(key))
			{
				logger.debug("there's a right key");
				UserScreenshot us = (UserScreenshot)AreaScreenshots.get(key);
				return Image.getInstance(us.getImageFile());
			} else
			{
				logger.debug("there's no key " + key.toString());
				return null;
			}
		} catch(BadElementException e)
		{
			throw new XMLTemplateException("Bad element exception: " + e.getMessage());
		} catch(MalformedURLException e)
		{
			throw new XMLTemplateException("Malormed URL exception: " + e.getMessage());
		} catch(IOException e)
		{
			throw new XMLTemplateException("Input/output exception: " + e.getMessage());
		}
	}

	/**
	 * Gives an empty string when no screenshot is stored, or when it has no description or no
	 * description text.
	 */
	public static String getAreaDescription(CommonResult area)
	{
		if (AreaScreenshots.containsKey(new Integer(area.getKeyIndex())))
		{
			UserScreenshot us = (UserScreenshot)AreaScreenshots.get(new Integer(area.getKeyIndex()));

			if (us.getDescription() != null && us.getDescription().getValue() != null)
			{
				return us.getDescription().getValue();
			} else
			{
				return "";
			}
		} else
		{
			return "";
		}
	}
	
	/**
	 * Copies the reported groups in their given order; ReportedGroups must already be set.
	 */
	public static Vector getGroups()
	{
		Vector result = new Vector();
		Results.getActiveResult();

		for (int i = 0; i < ReportedGroups.length; i++)
		{
			result.add(ReportedGroups[i]);
		}

		return result;
	}

	/**
	 * Keeps, in reported order, the keys that belong to the context group, or to the active result
	 * when no group is set. For example, keys {3, 7, 9} with a group holding 7 and 9 give the
	 * areas for 7 and 9, and key 3 is dropped.
	 */
	public static Vector getAreas()
	{
		Vector result = new Vector();
		ResultData rd = Results.getActiveResult();

		for (int i = 0; i < ReportedAreas.length; i++)
		{
			if (ContextGroup == null)
			{
				if (rd.containsKey(ReportedAreas[i]))
				{
					result.add(rd.getAreaByKey(ReportedAreas[i]));
				}
			} else
			{
				if (ContextGroup.containsKey(ReportedAreas[i]))
				{
					result.add(rd.getAreaByKey(ReportedAreas[i]));
				}
			}
		}

		return result;
	}

	/**
	 * A simple result gives an empty list; otherwise the cast relies on a non-simple result being
	 * a GroupResult. Its subresults whose keys are among the reported keys are returned in
	 * reported order. When none was reported and ReportSubareas is true, every subresult of the
	 * group is returned instead.
	 */
	public static Vector getSubareas(int area_key)
	{
		Vector result = new Vector();
		CommonResult area = Results.getActiveResult().getAreaByKey(area_key);

		if (area.isSimpleResult())
			return result;

		GroupResult group = (GroupResult)area;
		for (int i = 0; i < ReportedAreas.length; i++)
			if (group.containsKey(ReportedAreas[i]))
				result.add(group.getResultByKey(ReportedAreas[i]));

		if (result.size() == 0 && ReportSubareas == true)
		{
			for (int i = 0; i < group.getSubResultsCount(); i++)
				result.add(group.getSubresult(i));
		}
		
		return result;
	}

	/**
	 * Drains the area's related-feature iterator into a new Vector in iteration order; an unknown
	 * area key ends in a NullPointerException only if getAreaByKey returns null.
	 */
	public static Vector getRelatedFeatures(int area_key)
	{
		Vector results = new Vector();
		CommonResult area = Results.getActiveResult().getAreaByKey(area_key);
		Iterator i = area.getRelatedFeatures();

		while (i.hasNext())
		{
			results.add(i.next());
		}

		return results;
	}

	/**
	 * True for both screenshot names, so VarReference raises its area flag for subarea references
	 * too.
	 */
	public static boolean isAreaScreenshot(String name)
	{
		if (name.equalsIgnoreCase("area_screenshot"))
			return true;
		if (name.equalsIgnoreCase("subarea_screenshot"))
			return true;
		return false;
	}

	/**
	 * True only for the subarea screenshot name.
	 */
	public static boolean isSubareaScreenshot(String name)
	{
		if (name.equalsIgnoreCase("subarea_screenshot"))
			return true;
		else
			return false;
	}


	/**
	 * Module name of the active result, untranslated, whereas analysis_type passes it through
	 * Translator.
	 */
	static String getModuleName()
	{
		return Results.getActiveResult().getModuleName();
	}
}
