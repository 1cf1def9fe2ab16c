package mainform;

import static org.junit.Assert.*;

import org.junit.Test;

import standin.StandInCommLayer;

public class AreaFilterTest
{
	private static AreaFilter filter( boolean impedance, boolean contour, boolean corner, boolean distance_on)
	{
		return new AreaFilter( true, true, true, impedance, contour, corner, true, false, distance_on, 0.12, 1.75);
	}

	@Test
	public void filtersAreasAndGroups() throws Exception
	{
		StandInCommLayer comm = new StandInCommLayer( "stubs/sample-results.txt");
		ResultData r = comm.getModelResults().getActiveResult();
		// 1: critical 0.12, 2: ok code 1 1.75, 3: unknown code 2 0.9, 4: hidden code 5, 6: ok code 3 2.0
		AreaFilter all = filter( true, true, true, false);
		for( int key=1; key<=6; key++)
			assertEquals( "area "+key, key != 4, all.acceptArea( r.getAreaByKey( key)));
		// code 3 needs impedance and contour
		assertFalse( filter( true, false, true, false).acceptArea( r.getAreaByKey( 6)));
		assertTrue( filter( true, false, true, false).acceptArea( r.getAreaByKey( 2)));
		// corner code 5 (area 4 once not hidden), orientation code 4 (subarea 52)
		r.getAreaByKey( 4).setStatus( 1);
		assertTrue( all.acceptArea( r.getAreaByKey( 4)));
		assertFalse( filter( true, true, false, false).acceptArea( r.getAreaByKey( 4)));
		comm.loadGroupResults( (GroupResult)r.getAreaByKey( 5));
		CommonResult sub = ((GroupResult)r.getAreaByKey( 5)).getResultByKey( 52);
		assertTrue( all.acceptArea( sub));
		assertFalse( new AreaFilter( true, true, true, true, true, true, false, false, false, 0, 0).acceptArea( sub));
		// distance range, bounds included
		AreaFilter range = filter( true, true, true, true);
		assertTrue( range.acceptArea( r.getAreaByKey( 1)) && range.acceptArea( r.getAreaByKey( 2)) && !range.acceptArea( r.getAreaByKey( 6)));
		// status alone accepts: critical only
		AreaFilter critical = new AreaFilter( true, false, false, true, true, true, true, false, false, 0, 0);
		assertTrue( critical.acceptArea( r.getAreaByKey( 1)) && !critical.acceptArea( r.getAreaByKey( 2)));
		// groups by status only, no filter codes or distance range applied
		assertTrue( new AreaFilter( true, false, false, false, false, false, false, false, true, 5, 6).acceptGroup( r.getGroup( 0)));
		assertFalse( new AreaFilter( false, true, true, true, true, true, true, false, false, 0, 0).acceptGroup( r.getGroup( 0)));
	}
}
