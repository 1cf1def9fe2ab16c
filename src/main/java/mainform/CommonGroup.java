/*
 * Holds a group of areas that the user made: its key, name, note and status, the two display flags
 * and the member areas in the order they were added. setState takes the three-int array that
 * CommLayerInterface.getResultState returns, and getSize and containsKey both walk the members in
 * a linear scan.
 */
package mainform;

import java.util.Vector;

/**
 * A group of areas that the user made. Status as for areas.
 */
public class CommonGroup
{
	private int KeyIndex;
	private String Name;
	private int Status;
	private String Note;
	private boolean Visible = false;
	private boolean NameVisible = false;
	/**
	 * addMember does no duplicate check, so the same area added twice is counted twice by getSize.
	 */
	private Vector Members = new Vector();

	public CommonGroup( int key, String name, int status, String note)
	{
		KeyIndex = key;
		Name = name;
		Status = status;
		Note = note;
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

	public String getNote()
	{
		return Note;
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
	 * The array needs at least three elements: visible, name shown, status. A flag reads as true
	 * only when it is exactly 1, and any other value reads as false.
	 */
	void setState( int[] state)
	{
		Visible = state[0] == 1;
		NameVisible = state[1] == 1;
		Status = state[2];
	}

	public void addMember( CommonResult area)
	{
		Members.add( area);
	}

	public int getMemberCount()
	{
		return Members.size();
	}

	public CommonResult getMember( int index)
	{
		return (CommonResult)Members.get( index);
	}

	public boolean containsKey( int key)
	{
		for( int i=0; i<Members.size(); i++)
			if( getMember( i).getKeyIndex() == key)
				return true;
		return false;
	}

	/** The summed size of the member areas. */
	public int getSize()
	{
		// For members of size 3 and 4 this returns 7. An empty group returns 0.
		int size = 0;
		for( int i=0; i<Members.size(); i++)
			size += getMember( i).getSize();
		return size;
	}
}
