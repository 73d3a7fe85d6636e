/*
 * Parses a "#"-separated list of SIM records, trimming each one and keeping only those
 * SimCard.build accepts; addSimCard appends non-null cards.
 */
package com.ralreno.onconference.util;

import java.util.ArrayList;

public class SimCardList
{
	private ArrayList<SimCard> m_simCardList = new ArrayList<SimCard>();
	
	public SimCardList(String cardlist)
	{
		String[] cards = cardlist.split("\\#");
		for ( String info : cards )
		{
			SimCard sc = SimCard.build( info.trim() );
			if ( sc != null )
			{
				m_simCardList.add( sc );
			}
		}
	}
	
	public void addSimCard( SimCard sc )
	{
		if ( sc != null )
		{
			m_simCardList.add( sc );
		}
	}
}
