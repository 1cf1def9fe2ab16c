package mainform;

import java.util.Iterator;
import java.util.Vector;

import module.ICommonParameters;

/**
 * One area of a result: where two solids come closer than the analysis looked for.
 * Status: 0 not specified, 1 ok, 2 critical, 3 hidden.
 */
public class CommonResult
{
	private int KeyIndex;
	private String Name;
	private int Status;
	private double Distance;
	private int Size;
	private int FilterCode;
	private String Note;
	private double[] Position;
	private boolean Visible = false;
	private boolean NameVisible = false;
	private ICommonParameters ResultParams;
	private Vector RelatedFeatures = new Vector();

	/**
	 * @param position x, y and z of the area in the model
	 */
	public CommonResult( int key, String name, int status, double distance, int size, int filter_code,
			     String note, double[] position, ICommonParameters result_params)
	{
		KeyIndex = key;
		Name = name;
		Status = status;
		Distance = distance;
		Size = size;
		FilterCode = filter_code;
		Note = note;
		Position = position;
		ResultParams = result_params;
	}

	public int getKeyIndex()
	{
		return KeyIndex;
	}

	public String getName()
	{
		return Name;
	}

	public int getStatus()
	{
		return Status;
	}

	public void setStatus( int status)
	{
		Status = status;
	}

	public double getDistance()
	{
		return Distance;
	}

	public int getSize()
	{
		return Size;
	}

	public int getFilterCode()
	{
		return FilterCode;
	}

	/** The translated name of the area's filter code. */
	public String getFilterString()
	{
		return Translator.translate( "AreaFilter"+FilterCode);
	}

	public String getNote()
	{
		return Note;
	}

	public double[] getPosition()
	{
		return Position;
	}

	public boolean isVisible()
	{
		return Visible;
	}

	public void setVisible( boolean visible)
	{
		Visible = visible;
	}

	public boolean isNameVisible()
	{
		return NameVisible;
	}

	public void setNameVisible( boolean visible)
	{
		NameVisible = visible;
	}

	/**
	 * Takes the state that CommLayerInterface.getResultState returns.
	 */
	void setState( int[] state)
	{
		Visible = state[0] == 1;
		NameVisible = state[1] == 1;
		Status = state[2];
	}

	public ICommonParameters getResultParams()
	{
		return ResultParams;
	}

	public String getParameterByName( String name) throws Exception
	{
		return ResultParams.getValueByName( name);
	}

	public boolean isWithUnit( String name)
	{
		return ResultParams.isWithUnit( name);
	}

	public void addRelatedFeature( RelatedFeature feature)
	{
		RelatedFeatures.add( feature);
	}

	public Iterator getRelatedFeatures()
	{
		return RelatedFeatures.iterator();
	}

	/** False for a result made of subresults. */
	public boolean isSimpleResult()
	{
		return true;
	}

	public boolean isUpToDate()
	{
		return true;
	}
}
