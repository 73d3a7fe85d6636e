/*
 * Loads country rows from a raw resource into three indexes: a map from mobile country code to
 * entry, a set of dialing codes, and a display list with one entry per English name. load must run
 * before the lookups return anything, and it publishes the loaded object through the static
 * INSTANCE field. getCountryCodeList sorts that list in place and changes the sort rule shared by
 * all CountryCode objects.
 */
package com.ralreno.onconference.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import com.ralreno.oncon.R;

public class CountryCodeList
{
	private ArrayList<CountryCode> m_ccList = null;
	private HashMap<String,CountryCode> m_mccMap = null;
	private HashSet<String> m_ccSet = null;
	public static CountryCodeList INSTANCE = null;
	
	
	public CountryCodeList(){
		m_ccSet = new HashSet<String>();
		m_mccMap = new HashMap<String,CountryCode>();
		m_ccList = new ArrayList<CountryCode>();
	}
	
	
	public ArrayList<CountryCode> getCountryCodeList( int sortRule )
	{
		CountryCode.setSortRule( sortRule );
		// Returns the list itself, so callers see later sorts and loads through it.
		Collections.sort( m_ccList );
		
		return m_ccList;
	}
	
	public boolean isCountryCode( String cc )
	{
		// Matches the stored dialing code exactly, e.g. "86" and not "+86".
		return m_ccSet.contains( cc );
	}
	
	public void load( Context context ) throws IOException
	{
		HashSet<String> countryNameSet = new HashSet<String>();
		
		m_ccSet.clear();
		m_mccMap.clear();
		
		InputStream is = context.getResources().openRawResource( R.raw.countrycode );
		InputStreamReader isr = new InputStreamReader( is );
		BufferedReader br = new BufferedReader( isr );
		
		while ( true )
		{
			String line = br.readLine();
			if ( line == null )
			{
				break;
			}
			
			if ( line.startsWith("#") == true )
			{
				continue;
			}
			
			// Rows are cc|mcc|simplified|traditional|English. split drops trailing empty fields,
			// so a row with an empty English name has fewer than five fields and is skipped.
			String[] fields = line.split("\\|");
			if ( fields == null || fields.length != 5 )
			{
				continue;
			}
			
			String cc = fields[0];
			String simName = fields[2];
			String transName = fields[3];
			String engName = fields[4];
			
			String[] mccRangeStrings = fields[1].split("-");
			if ( mccRangeStrings.length == 1 )
			{
				String mcc = fields[1];
				CountryCode cCode = new CountryCode( cc, mcc, simName, transName, engName );
				m_mccMap.put( fields[1], cCode );
				m_ccSet.add( cc );
				
				// Only the first row with a given English name enters the display list; later
				// duplicates still go into the map and the set.
				if ( countryNameSet.contains( engName ) == false )
				{
					m_ccList.add( cCode );
					countryNameSet.add( engName );
				}
			}
			else if ( mccRangeStrings.length == 2 )
			{
				// A range maps each code from start up to but not including end, e.g. 310-316 maps
				// 310 through 315 to one entry. A non-numeric bound throws NumberFormatException
				// out of load.
				int start = Integer.parseInt( mccRangeStrings[0] );
				int end = Integer.parseInt( mccRangeStrings[1] );
				String mcc = fields[1];
				
				CountryCode cCode = new CountryCode( cc, mcc, simName, transName, engName );
				for ( int i = start; i < end; i++ )
				{
					m_mccMap.put( String.valueOf(i), cCode );   
					m_ccSet.add( cc );
					if ( countryNameSet.contains( engName ) == false )
					{
						m_ccList.add( cCode );
						countryNameSet.add( engName );
					}
						
				}
			}
			
		}
		
		br.close();
		is.close();

        INSTANCE = this;
	}
	
	public CountryCode mccToCountryCode( String mcc )
	{
		return m_mccMap.get( mcc );
	}
}
