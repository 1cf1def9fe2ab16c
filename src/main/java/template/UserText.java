/*
 * Holds a settable text as its value; asked for an image, it always throws, naming the variable.
 */
package template;

/**
 * A user variable holding a text.
 */
public class UserText extends DocumentUserVar
{
	private String Value;

	public UserText(String name)
	{
		super(name);
	}

	public String getValue()
	{
		// Null until setValue is called.
		return Value;
	}

	public void setValue(String value)
	{
		Value = value;
	}

	public String getImageFile()
			throws XMLTemplateException
	{
		throw new XMLTemplateException("User variable " + getName() + " can't be evaluated as image.");
	}
}
