package mainform;

import java.util.Vector;

import module.ICommonParameters;

import org.apache.log4j.Logger;

/**
 * A result area made of subresults. It is not up to date until its subresults are loaded through
 * CommLayerInterface.loadGroupResults.
 */
public class GroupResult extends CommonResult
{
	static private Logger logger = Logger.getLogger( GroupResult.class);
	private Vector Subresults = new Vector();
	private boolean UpToDate = false;

	public GroupResult( int key, String name, int status, double distance, int size, int filter_code,
			    String note, double[] position, ICommonParameters result_params)
	{
		super( key, name, status, distance, size, filter_code, note, position, result_params);
	}

	/**
	 * Replaces the subresults with the loaded ones; the result is then up to date.
	 */
	public void setSubresults( Vector subresults)
	{
		Subresults = subresults;
		UpToDate = true;
	}

	public int getSubResultsCount()
	{
		return Subresults.size();
	}

	public CommonResult getSubresult( int index)
	{
		return (CommonResult)Subresults.get( index);
	}

	public boolean containsKey( int key)
	{
		return getResultByKey( key) != null;
	}

	public CommonResult getResultByKey( int key)
	{
		for( int i=0; i<Subresults.size(); i++)
			if( getSubresult( i).getKeyIndex() == key)
				return getSubresult( i);
		return null;
	}

	public boolean isSimpleResult()
	{
		return false;
	}

	public boolean isUpToDate()
	{
		return UpToDate;
	}

	/**
	 * Re-reads the engine's state of this result and of its subresults.
	 */
	public void updateAll( CommLayerInterface comm_layer)
	{
		try
		{
			setState( comm_layer.getResultState( getKeyIndex()));
			for( int i=0; i<Subresults.size(); i++)
				getSubresult( i).setState( comm_layer.getResultState( getSubresult( i).getKeyIndex()));
		} catch( CommLayerException e)
		{
			logger.error( e);
		}
	}
}
