package template;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A user variable of a report. Only variables given to define can be looked up by name; making
 * one does not define it. Each subclass says what its text and its image are.
 */
public abstract class DocumentUserVar
{
	private static Map Variables = new HashMap();

	private String Name;

	public DocumentUserVar(String name)
	{
		Name = name;
	}

	public String getName()
	{
		return Name;
	}

	/**
	 * Stores the variable under its name, replacing one defined before with the same name.
	 */
	public static void define(DocumentUserVar var)
	{
		Variables.put(var.getName(), var);
	}

	/**
	 * The variable's value as text.
	 */
	public abstract String getValue();

	/**
	 * Path of the variable's image; throws when the variable is not an image.
	 */
	public abstract String getImageFile()
			throws XMLTemplateException;

	private static DocumentUserVar getVariable(String name)
			throws XMLTemplateException
	{
		DocumentUserVar var = (DocumentUserVar)Variables.get(name);

		if (var == null)
			throw new XMLTemplateException("Unknown user variable: " + name);

		return var;
	}

	public static String getTextVariableValue(String name)
			throws XMLTemplateException
	{
		return getVariable(name).getValue();
	}

	public static Image getImageVariableValue(String name)
			throws XMLTemplateException
	{
		try
		{
			return Image.getInstance(getVariable(name).getImageFile());
		} catch (IOException e)
		{
			throw new XMLTemplateException("Input/output exception: " + e.getMessage());
		} catch(BadElementException e)
		{
			throw new XMLTemplateException("Bad element exception: " + e.getMessage());
		}
	}

	/**
	 * Returns the base file name and records name to full path in UsedImages, as
	 * ResultsWrapper.getImageVariableSource does.
	 */
	public static String getImageVariableSource(String name, Map UsedImages)
			throws XMLTemplateException
	{
		String path = getVariable(name).getImageFile();
		String file_name = (new File(path)).getName();

		if (!UsedImages.containsKey(file_name))
			UsedImages.put(file_name, path);

		return file_name;
	}
}
