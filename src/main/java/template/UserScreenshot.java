package template;

/**
 * A user variable holding a screenshot: an image file of the given size with an optional
 * description, which is its text.
 */
public class UserScreenshot extends DocumentUserVar
{
	private int Width;
	private int Height;
	private String ImageFile;
	private UserText Description;

	public UserScreenshot(String name)
	{
		super(name);
	}

	public void setWidth(int width)
	{
		Width = width;
	}

	public void setHeight(int height)
	{
		Height = height;
	}

	public String getImageFile()
	{
		return ImageFile;
	}

	public void setImageFile(String file_name)
	{
		ImageFile = file_name;
	}

	public UserText getDescription()
	{
		return Description;
	}

	public void setDescription(UserText description)
	{
		Description = description;
	}

	/**
	 * The description's value, "" without a description.
	 */
	public String getValue()
	{
		return Description != null ? Description.getValue() : "";
	}
}
