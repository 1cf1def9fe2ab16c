package mainform;

/**
 * Information about a model that the analysis parameters suggest their values from.
 */
public class ModelInfo
{
	private double SuggestedMeshSize;

	public ModelInfo( double suggested_mesh_size)
	{
		SuggestedMeshSize = suggested_mesh_size;
	}

	public double getSuggestedMeshSize()
	{
		return SuggestedMeshSize;
	}
}
