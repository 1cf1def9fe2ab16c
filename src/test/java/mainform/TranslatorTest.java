/*
 * Checks Translator against the test bundles: plain keys, keys with %n placeholders, the
 * "$unknown$" fallback for missing keys, and that each code-to-label method is undone by its
 * label-to-code counterpart.
 */
package mainform;

import static org.junit.Assert.*;

import org.junit.Test;

public class TranslatorTest
{
	@Test
	public void translatesKeysWithAndWithoutParameters()
	{
		assertEquals( "Critical", Translator.translate( "AreaStatusCritical"));
		assertEquals( "Analysis results of bracket", Translator.translate( "MainFormTitle", new String[] { "bracket"}));
		assertEquals( "$unknown$", Translator.translate( "NoSuchKey"));
	}

	/**
	 * The timeout turns an endless replacement into a failure when a parameter holds a
	 * placeholder.
	 */
	@Test( timeout = 5000)
	public void replacesTenOrMoreParametersAndParametersHoldingPlaceholders()
	{
		// Ten parameters, so %10 must take the tenth instead of %1 followed by "0"; the texts in
		// parameters 1 and 10 must stay as they are.
		String[] params = new String[] { "(%1)", "b", "c", "d", "e", "f", "g", "h", "i", "<%10>"};
		// TenParameters is in the user bundle of the tests: "%1, %2 and %10".
		assertEquals( "(%1), b and <%10>", Translator.translate( "TenParameters", params));
		// With two parameters, "b%1" is inserted literally, and %10 has no parameter, so it reads
		// as %1 followed by 0, giving "a0".
		assertEquals( "a, b%1 and a0", Translator.translate( "TenParameters", new String[] { "a", "b%1"}));
	}

	@Test
	public void codesAndLabelsConvertBack()
	{
		for( int i=0; i<4; i++)
			assertEquals( i, Translator.stringToGeometry( Translator.geometryToString( i)));
		// A label followed by a suffix such as " (40%)" still converts back to code 2.
		assertEquals( 2, Translator.stringToGeometry( Translator.geometryToString( 2)+" (40%)"));
		for( int i=0; i<3; i++)
			assertEquals( i, Translator.stringToTestType( Translator.testTypeToString( i)));
		for( int i=0; i<2; i++)
		{
			assertEquals( i, Translator.stringToClearanceMode( Translator.clearanceModeToString( i)));
			assertEquals( i, Translator.stringToInterval( Translator.intervalToString( i)));
			assertEquals( i, Translator.stringToRestrictOperation( Translator.restrictOperationToString( i)));
		}
		assertTrue( Translator.stringToBoolean( Translator.booleanToString( true)));
		assertFalse( Translator.stringToBoolean( Translator.booleanToString( false)));
		assertEquals( 1, Translator.stringToModelType( Translator.modelTypeToString( 1)));
		assertEquals( 2, Translator.stringToProType( Translator.proTypeToString( 2)));
		assertEquals( "$unknown$", Translator.areaStatusToString( 4));
		// An unknown label converts to code 0.
		assertEquals( 0, Translator.stringToGeometry( "$unknown$"));
	}
}
