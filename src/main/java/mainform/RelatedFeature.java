package mainform;

/**
 * A feature of the model that a result area was found on or created from.
 */
public class RelatedFeature
{
	private String Type;
	private int Id;
	private String Owner;

	/**
	 * @param type Type of the feature, e.g. "Surface"
	 * @param id Id of the feature in its owner
	 * @param owner Name of the solid that owns the feature
	 */
	public RelatedFeature( String type, int id, String owner)
	{
		Type = type;
		Id = id;
		Owner = owner;
	}

	public String getType()
	{
		return Type;
	}

	public int getId()
	{
		return Id;
	}

	public String getOwner()
	{
		return Owner;
	}
}
