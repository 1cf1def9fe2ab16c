package template;

/**
 * Thrown when a report template cannot be evaluated.
 */
public class XMLTemplateException extends Exception
{
	public XMLTemplateException(String message)
	{
		super(message);
	}
}
