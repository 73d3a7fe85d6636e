/*
 * Serializable record of one conference. It holds ids, a host member, a status that starts at
 * PREPARING, and members keyed by onconid in a HashMap. Lookup, removal and insertion go straight
 * through the map, while index access walks its iterator.
 */
package com.ralreno.onconference.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConferenceDataType implements Serializable
{
	private static final long serialVersionUID = 507730900240771925L;
	
	public String confid;
	public String confno;
	public String recordFilename;
	//话务员
	public ConferenceMemberDataType host;
	public static final int LIMIT = 10;
	public Status status = Status.PREPARING;
	public HashMap<String, ConferenceMemberDataType> datas = new HashMap<String, ConferenceMemberDataType>();
	
	public enum Status
	{
		PREPARING,
		MEETING
	}
	
	public boolean useSIP = true;
	
	public int getMemberCount()
	{
		return datas.size();
	}
	
	public ConferenceMemberDataType getMemberByIndex(int index)
	{
		if(index < 0 || index >= datas.size())
			return null;
		
		Iterator<Map.Entry<String, ConferenceMemberDataType>> it = datas.entrySet().iterator();
		// HashMap order is not insertion order and can shift after puts or removals, so an index
		// picks whichever entry iteration reaches. Each call steps past index entries.
		for(int i = 0; i < index; i++)
			it.next();
		
		return it.next().getValue();
	}
	
	public ConferenceMemberDataType getMemberByOnconid(String onconid)
	{
		if(datas.containsKey(onconid))
			return datas.get(onconid);
		
		return null;
	}
	
	public void removeMemberByOnconid(String onconid)
	{
		if(datas.containsKey(onconid))
			datas.remove(onconid);
	}
	
	public void putMember(ConferenceMemberDataType member)
	{
		// A member with an existing onconid replaces the earlier one.
		datas.put(member.onconid, member);
	}
	
	public boolean containsMemberByOnconid(String onconid)
	{
		return datas.containsKey(onconid);
	}
	
	public Iterator<Map.Entry<String, ConferenceMemberDataType>> getIteratorOfMemberData()
	{
		// Changing the map during iteration, except through the iterator, throws
		// ConcurrentModificationException.
		return datas.entrySet().iterator();
	}
}
