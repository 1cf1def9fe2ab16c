package mainform;

import java.util.Vector;

import module.IAnalysisParameters;

import org.apache.log4j.Logger;

/**
 * One analysis result of a model: how it was run, its areas and the user's groups of them.
 */
public class ResultData
{
	static private Logger logger = Logger.getLogger( ResultData.class);
	private ModelResults Owner = null;
	private String Name;
	private String ModuleName;
	private String AnalysisDate;
	private String UserName;
	private String CaliperVersion;
	private String Time;
	private String Comments;
	private IAnalysisParameters Params;
	private Vector Areas = new Vector();
	private Vector Groups = new Vector();

	/**
	 * @param module_name Name of the analysis module, a message key
	 * @param version Version of the program the analysis ran in
	 * @param time Calculation time
	 */
	public ResultData( String name, String module_name, String date, String user, String version,
			   String time, String comments, IAnalysisParameters params)
	{
		Name = name;
		ModuleName = module_name;
		AnalysisDate = date;
		UserName = user;
		CaliperVersion = version;
		Time = time;
		Comments = comments;
		Params = params;
	}

	void setOwner( ModelResults owner)
	{
		Owner = owner;
	}

	public ModelResults getOwner()
	{
		return Owner;
	}

	public String getName()
	{
		return Name;
	}

	public String getModuleName()
	{
		return ModuleName;
	}

	public String getAnalysisDate()
	{
		return AnalysisDate;
	}

	public String getUserName()
	{
		return UserName;
	}

	public String getCaliperVersion()
	{
		return CaliperVersion;
	}

	public String getTime()
	{
		return Time;
	}

	public String getComments()
	{
		return Comments;
	}

	public IAnalysisParameters getParams()
	{
		return Params;
	}

	public String getParameterByName( String name) throws Exception
	{
		return Params.getValueByName( name);
	}

	public boolean isWithUnit( String name)
	{
		return Params.isWithUnit( name);
	}

	public void addArea( CommonResult area)
	{
		Areas.add( area);
	}

	public int getAreaCount()
	{
		return Areas.size();
	}

	public CommonResult getArea( int index)
	{
		return (CommonResult)Areas.get( index);
	}

	/** True when one of the result's areas, not counting subresults, has the key. */
	public boolean containsKey( int key)
	{
		return getAreaByKey( key) != null;
	}

	public CommonResult getAreaByKey( int key)
	{
		for( int i=0; i<Areas.size(); i++)
			if( getArea( i).getKeyIndex() == key)
				return getArea( i);
		return null;
	}

	public void addGroup( CommonGroup group)
	{
		Groups.add( group);
	}

	public int getGroupCount()
	{
		return Groups.size();
	}

	public CommonGroup getGroup( int index)
	{
		return (CommonGroup)Groups.get( index);
	}

	/**
	 * Counts the areas of the given status.
	 * @param keys Keys of the areas to count among, null for all areas
	 */
	public int getStatusAreaCount( int status, int[] keys)
	{
		int cnt = 0;
		for( int i=0; i<Areas.size(); i++)
			if( getArea( i).getStatus() == status && (keys == null || contains( keys, getArea( i).getKeyIndex())))
				cnt++;
		return cnt;
	}

	private static boolean contains( int[] keys, int key)
	{
		for( int i=0; i<keys.length; i++)
			if( keys[i] == key)
				return true;
		return false;
	}

	/**
	 * Re-reads the engine's state of the areas, subresults and groups with the given keys.
	 */
	public void updateResults( int[] keys, CommLayerInterface comm_layer)
	{
		try
		{
			for( int i=0; i<keys.length; i++)
			{
				int[] state = comm_layer.getResultState( keys[i]);
				for( int j=0; j<Groups.size(); j++)
					if( getGroup( j).getKeyIndex() == keys[i])
						getGroup( j).setState( state);
				for( int j=0; j<Areas.size(); j++)
				{
					CommonResult area = getArea( j);
					if( area.getKeyIndex() == keys[i])
						area.setState( state);
					else if( !area.isSimpleResult() && ((GroupResult)area).containsKey( keys[i]))
						((GroupResult)area).getResultByKey( keys[i]).setState( state);
				}
			}
		} catch( CommLayerException e)
		{
			logger.error( e);
		}
	}

	/**
	 * Re-reads the engine's state of the areas and groups, not of subresults.
	 */
	public void update( CommLayerInterface comm_layer)
	{
		int[] keys = new int[Areas.size()+Groups.size()];
		for( int i=0; i<Areas.size(); i++)
			keys[i] = getArea( i).getKeyIndex();
		for( int i=0; i<Groups.size(); i++)
			keys[Areas.size()+i] = getGroup( i).getKeyIndex();
		updateResults( keys, comm_layer);
	}

	/**
	 * Re-reads the engine's state of the areas, their subresults and the groups.
	 */
	public void updateAll( CommLayerInterface comm_layer)
	{
		update( comm_layer);
		for( int i=0; i<Areas.size(); i++)
			if( !getArea( i).isSimpleResult())
				((GroupResult)getArea( i)).updateAll( comm_layer);
	}
}
