package mainform;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Helpers shared by the forms and the parameter classes.
 */
public class Utilities
{
	/**
	 * Shows the exception's message in an error message box.
	 */
	public static void reportError( Exception e)
	{
		JOptionPane.showMessageDialog( null, e.getMessage(), Translator.translate( "ErrorWindowTitle"),
					       JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Returns the names of first followed by those of second that first lacks.
	 */
	public static String[] mergeStringArrays( String[] first, String[] second)
	{
		Vector result = new Vector();
		for( int i=0; i<first.length; i++)
			result.add( first[i]);
		for( int i=0; i<second.length; i++)
			if( !result.contains( second[i]))
				result.add( second[i]);
		return (String[])result.toArray( new String[result.size()]);
	}
}
