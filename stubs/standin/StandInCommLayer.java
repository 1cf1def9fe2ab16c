/*
 * STAND-IN for the CAD system and its analysis engine, which cannot be had here. It is not the
 * engine: it reads the results of analyses from a plain text file and keeps its own record of the
 * engine's state, so that the program's code runs and every call can be seen in the log.
 *
 * The results file holds one record a line, fields separated by '|' (so no value may hold '|');
 * empty lines and lines starting with '#' are skipped:
 *   model|<name>|<owner type: 0 a part, other an assembly>
 *   version|<results version: negative when the results cannot be refined>
 *   result|<name>|<module>|<date>|<user>|<version>|<calculation time>|<comments>|<analysis parameters>
 *   area|<result>|<key>|<name>|<status>|<distance>|<size>|<filter code>|<note>|<x y z>|<visible 0/1>|<name shown 0/1>|<result parameters>|<related features>
 *   subarea|<result>|<key of its area>|<key>|<name>|... the fields of an area from <status> on
 *   group|<result>|<key>|<name>|<status>|<note>|<member area keys, separated by ','>
 * Parameters are name=value pairs each ended by ';' (module.CSerializer). Related features are
 * <type>:<id>:<owner> separated by ','. Status: 0 not specified, 1 ok, 2 critical, 3 hidden. Keys
 * are unique in the file. An area with subarea records is a group result; its subareas are handed
 * over only by loadGroupResults. Parameters are read into mindist.CMinDistAnalysisParams and
 * mindist.CMinDistResultParams, the minimum distance analysis being the one analysis here.
 */
package standin;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import mainform.CommLayerException;
import mainform.CommLayerInterface;
import mainform.CommonGroup;
import mainform.CommonResult;
import mainform.GroupResult;
import mainform.ModelResults;
import mainform.RelatedFeature;
import mainform.ResultData;

import mindist.CMinDistAnalysisParams;
import mindist.CMinDistResultParams;

import module.CSerializer;
import module.IAnalysisParameters;
import module.ICommonParameters;

import org.apache.log4j.Logger;

public class StandInCommLayer implements CommLayerInterface
{
	static private Logger logger = Logger.getLogger( StandInCommLayer.class);

	/** Indexes of the flags of the engine's record of a key. */
	private static final int VISIBLE = 0, NAME_SHOWN = 1, FOCUSED = 2, FEATURES_SHOWN = 3, SURFACES_SHOWN = 4, VERIFIED = 5;

	/** The engine's record of one result, subresult or group. */
	private static class State
	{
		boolean[] Flags = new boolean[6];
		int Status;
		/** Transparency and colour of the related surfaces, null while the model's own. */
		String Appearance = null;
	}

	private ModelResults Results = null;
	private int Version = 0;
	/** State by key, in the file's order. */
	private Map States = new LinkedHashMap();
	/** Subarea records by the key of their area. */
	private Map Subareas = new HashMap();
	private Map Features = new HashMap();
	private Map RememberedAppearance = new HashMap();

	public StandInCommLayer( String results_file) throws CommLayerException
	{
		Vector records = new Vector();
		try
		{
			BufferedReader in = new BufferedReader( new FileReader( results_file));
			try
			{
				String line;
				while( (line = in.readLine()) != null)
					if( line.trim().length() > 0 && !line.startsWith( "#"))
						records.add( line.split( "\\|", -1));
			} finally
			{
				in.close();
			}
			for( int i=0; i<records.size(); i++)
			{
				String[] f = (String[])records.get( i);
				if( f[0].equals( "subarea"))
				{
					if( !Subareas.containsKey( f[2]))
						Subareas.put( f[2], new Vector());
					((Vector)Subareas.get( f[2])).add( f);
					createState( Integer.parseInt( f[3]), Integer.parseInt( f[5]), f[11].equals( "1"), f[12].equals( "1"));
				}
			}
			Map results = new HashMap();
			for( int i=0; i<records.size(); i++)
				readRecord( (String[])records.get( i), results);
		} catch( IOException e)
		{
			throw new CommLayerException( "Unable to read results file "+results_file+": "+e.getMessage());
		} catch( RuntimeException e)
		{
			throw new CommLayerException( "Bad results file "+results_file+": "+e);
		}
		if( Results == null || Results.getActiveResult() == null)
			throw new CommLayerException( "No model or no result in "+results_file);
		logger.info( "read "+Results.getResultCount()+" results of model "+Results.getOwner()+" from "+results_file);
	}

	private void readRecord( String[] f, Map results)
	{
		if( f[0].equals( "model"))
			Results = new ModelResults( f[1], Integer.parseInt( f[2]));
		else if( f[0].equals( "version"))
			Version = Integer.parseInt( f[1]);
		else if( f[0].equals( "result"))
		{
			IAnalysisParameters params = new CMinDistAnalysisParams( false);
			CSerializer.deserializeParams( f[8], params);
			ResultData result = new ResultData( f[1], f[2], f[3], f[4], f[5], f[6], f[7], params);
			Results.addResult( result);
			results.put( f[1], result);
		} else if( f[0].equals( "area"))
			((ResultData)results.get( f[1])).addArea( createArea( f, 2, Subareas.containsKey( f[2])));
		else if( f[0].equals( "group"))
		{
			ResultData result = (ResultData)results.get( f[1]);
			CommonGroup group = new CommonGroup( Integer.parseInt( f[2]), f[3], Integer.parseInt( f[4]), f[5]);
			String[] members = f[6].split( ",");
			for( int i=0; i<members.length; i++)
				group.addMember( result.getAreaByKey( Integer.parseInt( members[i].trim())));
			result.addGroup( group);
			createState( group.getKeyIndex(), group.getStatus(), false, false);
		} else if( !f[0].equals( "subarea"))
			throw new IllegalArgumentException( "unknown record "+f[0]);
	}

	/**
	 * Creates the area whose fields start at f[k], its key, with the engine's state of it; the
	 * state is first taken from the file.
	 */
	private CommonResult createArea( String[] f, int k, boolean group_result)
	{
		int key = Integer.parseInt( f[k]);
		String[] xyz = f[k+7].trim().split( "\\s+");
		double[] position = new double[] { Double.parseDouble( xyz[0]), Double.parseDouble( xyz[1]), Double.parseDouble( xyz[2])};
		ICommonParameters params = new CMinDistResultParams();
		CSerializer.deserializeParams( f[k+10], params);
		if( !States.containsKey( new Integer( key)))
			createState( key, Integer.parseInt( f[k+2]), f[k+8].equals( "1"), f[k+9].equals( "1"));
		State state = (State)States.get( new Integer( key));
		CommonResult area;
		if( group_result)
			area = new GroupResult( key, f[k+1], state.Status, Double.parseDouble( f[k+3]), Integer.parseInt( f[k+4]),
						Integer.parseInt( f[k+5]), f[k+6], position, params);
		else
			area = new CommonResult( key, f[k+1], state.Status, Double.parseDouble( f[k+3]), Integer.parseInt( f[k+4]),
						 Integer.parseInt( f[k+5]), f[k+6], position, params);
		area.setVisible( state.Flags[VISIBLE]);
		area.setNameVisible( state.Flags[NAME_SHOWN]);
		String[] features = f[k+11].split( ",");
		for( int i=0; i<features.length; i++)
			if( features[i].length() > 0)
			{
				if( !Features.containsKey( features[i]))
				{
					String[] ft = features[i].split( ":");
					Features.put( features[i], new RelatedFeature( ft[0], Integer.parseInt( ft[1]), ft[2]));
				}
				area.addRelatedFeature( (RelatedFeature)Features.get( features[i]));
			}
		return area;
	}

	private void createState( int key, int status, boolean visible, boolean name_shown)
	{
		State state = new State();
		state.Status = status;
		state.Flags[VISIBLE] = visible;
		state.Flags[NAME_SHOWN] = name_shown;
		States.put( new Integer( key), state);
	}

	private State getState( int key) throws CommLayerException
	{
		State state = (State)States.get( new Integer( key));
		if( state == null)
			throw new CommLayerException( "The engine knows no result with key "+key);
		return state;
	}

	/** Sets one flag of the records of the keys; returns the keys whose flag changed. */
	private int[] change( String call, int[] keys, int flag, boolean value) throws CommLayerException
	{
		Vector changed = new Vector();
		for( int i=0; i<keys.length; i++)
		{
			State state = getState( keys[i]);
			if( state.Flags[flag] != value)
				changed.add( new Integer( keys[i]));
			state.Flags[flag] = value;
		}
		return logged( call+" "+Arrays.toString( keys), changed);
	}

	private int[] logged( String call, Vector changed)
	{
		int[] result = new int[changed.size()];
		for( int i=0; i<result.length; i++)
			result[i] = ((Integer)changed.get( i)).intValue();
		logger.info( call+": changed "+Arrays.toString( result));
		return result;
	}

	public ModelResults getModelResults()
	{
		logger.info( "getModelResults: model "+Results.getOwner());
		return Results;
	}

	public int[] getResultState( int key) throws CommLayerException
	{
		State state = getState( key);
		int[] result = new int[] { state.Flags[VISIBLE] ? 1 : 0, state.Flags[NAME_SHOWN] ? 1 : 0, state.Status};
		logger.info( "getResultState "+key+": "+Arrays.toString( result));
		return result;
	}

	/** The engine's record is by key, so activating another result changes no record. */
	public int[] setActiveResult( String name) throws CommLayerException
	{
		for( int i=0; i<Results.getResultCount(); i++)
			if( Results.getResult( i).getName().equals( name))
			{
				Results.setActiveResult( Results.getResult( i));
				return logged( "setActiveResult "+name, new Vector());
			}
		throw new CommLayerException( "The engine knows no result "+name);
	}

	public int[] setResultsVisibility( int[] keys, boolean visibility) throws CommLayerException
	{
		return change( "setResultsVisibility "+visibility, keys, VISIBLE, visibility);
	}

	public void showAreaFeature( RelatedFeature feature)
	{
		logger.info( "showAreaFeature: "+feature.getType()+" "+feature.getId()+" of "+feature.getOwner()+" highlighted");
	}

	public int[] setNamesVisibility( int[] keys, boolean visibility) throws CommLayerException
	{
		return change( "setNamesVisibility "+visibility, keys, NAME_SHOWN, visibility);
	}

	/** The results with the keys become the focused ones, the others lose the focus. */
	public int[] focusResults( int[] keys, int zoom) throws CommLayerException
	{
		Vector changed = new Vector();
		int[] sorted = keys.clone();
		Arrays.sort( sorted);
		for( int i=0; i<keys.length; i++)
			getState( keys[i]);
		for( Iterator it = States.keySet().iterator(); it.hasNext(); )
		{
			Integer key = (Integer)it.next();
			State state = (State)States.get( key);
			boolean focused = Arrays.binarySearch( sorted, key.intValue()) >= 0;
			if( state.Flags[FOCUSED] != focused)
				changed.add( key);
			state.Flags[FOCUSED] = focused;
		}
		return logged( "focusResults "+Arrays.toString( keys)+" zoom "+zoom+"%", changed);
	}

	public int[] setResultsStatus( int[] keys, int status) throws CommLayerException
	{
		Vector changed = new Vector();
		for( int i=0; i<keys.length; i++)
		{
			State state = getState( keys[i]);
			if( state.Status != status)
				changed.add( new Integer( keys[i]));
			state.Status = status;
		}
		return logged( "setResultsStatus "+Arrays.toString( keys)+" to "+status, changed);
	}

	public int[] showRelatedFeatures( int[] keys) throws CommLayerException
	{
		return change( "showRelatedFeatures", keys, FEATURES_SHOWN, true);
	}

	public int[] showRelatedSurfaces( int[] keys) throws CommLayerException
	{
		return change( "showRelatedSurfaces", keys, SURFACES_SHOWN, true);
	}

	public int[] verifyResults( int[] keys) throws CommLayerException
	{
		return change( "verifyResults", keys, VERIFIED, true);
	}

	public int getResultsVersion()
	{
		logger.info( "getResultsVersion: "+Version);
		return Version;
	}

	public int[] hideAllResults() throws CommLayerException
	{
		int[] keys = new int[States.size()];
		int i = 0;
		for( Iterator it = States.keySet().iterator(); it.hasNext(); )
			keys[i++] = ((Integer)it.next()).intValue();
		return change( "hideAllResults", keys, VISIBLE, false);
	}

	public void rememberAppearance( int[] keys) throws CommLayerException
	{
		RememberedAppearance.clear();
		for( int i=0; i<keys.length; i++)
			RememberedAppearance.put( new Integer( keys[i]), getState( keys[i]).Appearance);
		logger.info( "rememberAppearance "+Arrays.toString( keys));
	}

	public int[] applyAppearance( int[] keys, int transparency, Color color) throws CommLayerException
	{
		String appearance = transparency+"% #"+Integer.toHexString( 0x1000000 | color.getRGB() & 0xffffff).substring( 1);
		Vector changed = new Vector();
		for( int i=0; i<keys.length; i++)
		{
			State state = getState( keys[i]);
			if( !appearance.equals( state.Appearance))
				changed.add( new Integer( keys[i]));
			state.Appearance = appearance;
		}
		return logged( "applyAppearance "+Arrays.toString( keys)+" "+appearance, changed);
	}

	public int[] restoreAppearance() throws CommLayerException
	{
		Vector changed = new Vector();
		for( Iterator it = RememberedAppearance.keySet().iterator(); it.hasNext(); )
		{
			Integer key = (Integer)it.next();
			State state = getState( key.intValue());
			String appearance = (String)RememberedAppearance.get( key);
			if( appearance == null ? state.Appearance != null : !appearance.equals( state.Appearance))
				changed.add( key);
			state.Appearance = appearance;
		}
		return logged( "restoreAppearance", changed);
	}

	public void loadGroupResults( GroupResult area) throws CommLayerException
	{
		Vector records = (Vector)Subareas.get( Integer.toString( area.getKeyIndex()));
		if( records == null)
			throw new CommLayerException( "The engine has no subresults of "+area.getKeyIndex());
		Vector subresults = new Vector();
		for( int i=0; i<records.size(); i++)
			subresults.add( createArea( (String[])records.get( i), 3, false));
		area.setSubresults( subresults);
		logger.info( "loadGroupResults "+area.getKeyIndex()+": "+subresults.size()+" subresults");
	}

	public void refineResults( String comm_file, int[] keys, IAnalysisParameters params) throws CommLayerException
	{
		StringBuffer text = new StringBuffer( "keys|");
		for( int i=0; i<keys.length; i++)
			text.append( i > 0 ? "," : "").append( keys[i]);
		text.append( "\nparams|").append( CSerializer.serializeParams( params)).append( "\n");
		try
		{
			FileWriter out = new FileWriter( comm_file);
			out.write( text.toString());
			out.close();
		} catch( IOException e)
		{
			throw new CommLayerException( "Unable to write comm file "+comm_file+": "+e.getMessage());
		}
		logger.info( "refineResults "+Arrays.toString( keys)+" written to "+comm_file);
	}
}
