/*
 * Holds one shared conference slot: a list whose index 0 is the current ConferenceDataType. That
 * entry is created by the constructor and recreated by clearConference.
 */
package com.ralreno.onconference.data;

import java.util.ArrayList;

public class ConferenceData
{
	private ArrayList<ConferenceDataType> conferenceDatas = new ArrayList<ConferenceDataType>();
	
	private static ConferenceData instance;
	public static ConferenceData getInstance()
	{
		if(instance == null)
		{
			instance = new ConferenceData();
		}
		return instance;
	}
	
	private ConferenceData()
	{
		if(conferenceDatas.size() == 0)
		{
			conferenceDatas.add(new ConferenceDataType());
		}
	}
	
	public ConferenceDataType getConference()
	{
		if(conferenceDatas == null || conferenceDatas.size() <= 0)
			return null;
		
		return conferenceDatas.get(0);
	}
	
	public void setConference(ConferenceDataType conferenceDatas)
	{
		if(this.conferenceDatas == null || this.conferenceDatas.size() <= 0)
			return;
		
		this.conferenceDatas.set(0, conferenceDatas);
	}
	
	public void clearConference()
	{
		conferenceDatas.clear();
		// Adding back after clear keeps one entry, so setConference can still replace index 0.
		conferenceDatas.add(new ConferenceDataType());
	}
}
