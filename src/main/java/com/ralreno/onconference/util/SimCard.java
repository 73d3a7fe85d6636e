/*
 * Holds one stored SIM account record and converts it to and from a line of five fields separated
 * by "|". build splits a line and returns null unless it has exactly five fields. toString writes
 * the fields back in the same order and URL-encodes the password that build decodes, so a record
 * round-trips through text.
 */
package com.ralreno.onconference.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimCard
{
	private String m_imsiSerialNumber = null;
	private String m_freeppId = null; 
	private String m_password = null; 
	private String m_e164MobileNumber = null; 
	private String m_countryCode = null;
	
	public static SimCard build( String info )
	{
		SimCard sc = null;
		
		// split drops trailing empty fields, so a line ending in an empty country code has four
		// fields and yields null; a null info throws NullPointerException.
		String[] fields = info.split("\\|");
		if ( fields.length == 5 )
		{
		    String sSISN = fields[0];
		    String sFreeppId = fields[1];
		    String sPassword = UrlCodec.urlDecode( fields[2] );
		    String sMobile = fields[3];
		    String sCCode = fields[4];
		    
		    sc = new SimCard( sSISN, sFreeppId, sPassword, sMobile, sCCode );
		}
		
		return sc;
	}
	
	public static String getIMSISerialNumber( Context context )
	{
		TelephonyManager tm = (TelephonyManager)context.getSystemService( Context.TELEPHONY_SERVICE );
		String imsi = tm.getSubscriberId();
		
		if ( imsi != null && imsi.length() == 0 )
		{
		}
		
		// the subscriber id itself is never returned
		return "null";
	}
	
	/**
	 * The password is kept decoded, and only toString encodes it.
	 */
	public SimCard( String sSISN, String sFreeppId, String sPassword, String sMobile, String sCCode )
	{
		m_imsiSerialNumber = sSISN;
		m_freeppId = sFreeppId;
		m_password = sPassword;
		m_e164MobileNumber = sMobile;
		m_countryCode = sCCode;
	}
	
	public String getCountryCode()
	{
		return m_countryCode;
	}
	
	public String getE164MobileNumber()
	{
		return m_e164MobileNumber;
	}
	
	public String getFreeppId()
	{
		return m_freeppId;
	}
	
	public String getImsiSerialNumber()
	{
		return m_imsiSerialNumber;
	}
	
	public String getPassword()
	{
		return m_password;
	}
	
	public void setCountryCode( String cc )
	{
		m_countryCode = cc;
	}
	
	public void setE164MobileNumber( String mobileNo )
	{
		m_e164MobileNumber = mobileNo;
	}
	
	public void setFreeppId( String id )
	{
		m_freeppId = id;
	}

	public void setPassword( String password )
	{
		m_password = password;
	}
	
	public void setSimSerialNumber( String snid )
	{
		m_imsiSerialNumber = snid;
	}
	
	@Override
	public String toString()
	{
		// String.format writes a null field as the text "null", which build later reads back as
		// that string.
		String result = String.format( "%s|%s|%s|%s|%s", 
									   m_imsiSerialNumber,
									   m_freeppId,
									   UrlCodec.urlEncode( m_password ),
									   m_e164MobileNumber,
									   m_countryCode );
		
		return result;
	}
}
