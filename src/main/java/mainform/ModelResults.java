package mainform;

import java.util.Vector;

/**
 * The results of the analyses run on one model, one of them active.
 */
public class ModelResults
{
	/** Name of the model. */
	private String Owner;
	/** Type of the model: 0 a part, any other an assembly or a drawing of the CAD system. */
	private int OwnerType;
	private Vector Results = new Vector();
	private ResultData ActiveResult = null;

	public ModelResults( String owner, int owner_type)
	{
		Owner = owner;
		OwnerType = owner_type;
	}

	public String getOwner()
	{
		return Owner;
	}

	public int getOwnerType()
	{
		return OwnerType;
	}

	/**
	 * Adds a result of this model. The first result added becomes the active one.
	 */
	public void addResult( ResultData result)
	{
		result.setOwner( this);
		Results.add( result);
		if( ActiveResult == null)
			ActiveResult = result;
	}

	public int getResultCount()
	{
		return Results.size();
	}

	public ResultData getResult( int index)
	{
		return (ResultData)Results.get( index);
	}

	public ResultData getActiveResult()
	{
		return ActiveResult;
	}

	public void setActiveResult( ResultData result)
	{
		ActiveResult = result;
	}
}
