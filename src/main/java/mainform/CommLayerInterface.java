package mainform;

import java.awt.Color;

import module.IAnalysisParameters;

/**
 * The boundary to the CAD system and its analysis engine. Calls that change the engine's state
 * return the keys of the results and groups whose state really changed.
 */
public interface CommLayerInterface
{
	/** Returns the model's results, read from the engine. */
	public ModelResults getModelResults() throws CommLayerException;

	/**
	 * Re-reads the engine's state of the result, subresult or group with the given key.
	 * @return visible (0 or 1), name shown (0 or 1) and status, in this order
	 */
	public int[] getResultState( int key) throws CommLayerException;

	public int[] setActiveResult( String name) throws CommLayerException;

	public int[] setResultsVisibility( int[] keys, boolean visibility) throws CommLayerException;

	public void showAreaFeature( RelatedFeature feature) throws CommLayerException;

	public int[] setNamesVisibility( int[] keys, boolean visibility) throws CommLayerException;

	public int[] focusResults( int[] keys, int zoom) throws CommLayerException;

	public int[] setResultsStatus( int[] keys, int status) throws CommLayerException;

	public int[] showRelatedFeatures( int[] keys) throws CommLayerException;

	public int[] showRelatedSurfaces( int[] keys) throws CommLayerException;

	public int[] verifyResults( int[] keys) throws CommLayerException;

	public int getResultsVersion() throws CommLayerException;

	public int[] hideAllResults() throws CommLayerException;

	public void rememberAppearance( int[] keys) throws CommLayerException;

	public int[] applyAppearance( int[] keys, int transparency, Color color) throws CommLayerException;

	public int[] restoreAppearance() throws CommLayerException;

	/** Reads the subresults of the group result into it, which makes it up to date. */
	public void loadGroupResults( GroupResult area) throws CommLayerException;

	/** Sends a refinement of the results with the given keys, written to the comm file. */
	public void refineResults( String comm_file, int[] keys, IAnalysisParameters params) throws CommLayerException;
}
