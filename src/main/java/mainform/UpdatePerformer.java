package mainform;

/**
 * A dialog that a worker thread loads results for and tells when it has finished.
 */
public interface UpdatePerformer
{
	public ResultData getData();

	public CommLayerInterface getCommLayer();

	public void analysisFinished( boolean canceled);
}
