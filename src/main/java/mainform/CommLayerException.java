package mainform;

/**
 * Thrown when the CAD system or its analysis engine cannot do what the comm layer asked.
 */
public class CommLayerException extends Exception
{
	public CommLayerException( String message)
	{
		super( message);
	}
}
