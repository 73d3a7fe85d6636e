/*
 * Holds one dialing-code entry with its mobile country code and three names. It orders entries by
 * a sort rule kept in one static field that every instance shares. compareTo reads that field on
 * each call, so setSortRule must run before a sort. getCountryName and toString read the default
 * locale at call time, so the same object can print differently after a locale change.
 */
package com.ralreno.onconference.util;

import java.text.Collator;
import java.util.Locale;

public class CountryCode implements Comparable<CountryCode>
{
	private String m_countryCode = null;
	private String m_mobileCountryCode = null;
	private String m_simName = null;
	private String m_transName = null;
	private String m_engName = null;
	
	/**
	 * Value 0 sorts by dialing code; 1 is never stored, because setSortRule turns it into a name
	 * rule 2, 3 or 4.
	 */
	public static final int SORT_RULE_COUNTRY_CODE = 0;
	public static final int SORT_RULE_NAME = 1;
	
	// 2 = simplified Chinese name, 3 = traditional Chinese name, 4 = English name
	private static int m_currentSortRule = 2;
	
	public CountryCode( String countryCode,
			  			String mobileCountryCode,
			  			String simName,
			  			String transName,
			  			String engName )
	{
		m_countryCode = countryCode;
		m_mobileCountryCode = mobileCountryCode;
		m_simName = simName;
		m_transName = transName;
		m_engName = engName;
	}
	
	private int compareSimChinese( String str1, String str2 )
	{
		return Collator.getInstance( Locale.SIMPLIFIED_CHINESE ) .compare( str1, str2 );
	}
	
	private int compareTransChinese( String str1, String str2 )
	{
		return Collator.getInstance( Locale.TRADITIONAL_CHINESE ) .compare( str1, str2 );
	}
	
	/**
	 * Any value other than 1 is stored as given, so an unknown one such as 7 falls to the English
	 * default in compareTo.
	 */
	public static void setSortRule( int rule )
	{
		if ( rule == SORT_RULE_NAME )
		{
			String lan = Locale.getDefault().getLanguage();
			String country = Locale.getDefault().getCountry();
			
			if ( lan.equals( "zh" ) == true )
			{
				if ( country.equals( "CN" ) == true )
				{
					m_currentSortRule = 2;
				}
				else
				{
					m_currentSortRule = 3;
				}
			}
			else
			{
				m_currentSortRule = 4;
			}
		}
		else
		{
			m_currentSortRule = rule;
		}
	}
	
	@Override
	public int compareTo( CountryCode cc )
	{
		int result = 0;
		
		// Under rules 0 and 4 and the default, a null field on either object throws
		// NullPointerException.
		switch ( m_currentSortRule )
		{
		case SORT_RULE_COUNTRY_CODE:
			// Plain String comparison orders codes by character, not by number: "1" < "44" < "852"
			// < "86" < "9".
			result = m_countryCode.compareTo( cc.m_countryCode );
			break;
			
		case 2:
			result = compareSimChinese( m_simName, cc.m_simName );
			break;
				
		case 3:
			result = compareTransChinese( m_transName, cc.m_transName );
			break;
			
		case 4:
			result = m_engName.compareTo( cc.m_engName );
			break;
			
		default:
			result = m_engName.compareTo( cc.m_engName );
			break;
		}
		
		return result;
	}
	
	public String getCountryCode()
	{
		return m_countryCode;
	}
	
	public String getCountryName()
	{
		String name; 
		String lan = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		
		// zh_CN gives the simplified name, zh with any other country such as TW gives the
		// traditional one, and every other language gives the English name, the same mapping
		// setSortRule uses.
		if ( lan.equals("zh") == true )
		{
			if ( country.equals("CN") == true )
			{
				name = getSimName();
			}
			else
			{
				name = getTransName();
			}
		}
		else
		{
			name = getEngName();
		}
		
		return name;
	}
	
	public String getEngName()
	{
		return m_engName;
	}
	
	public String getMobileCountryCode()
	{
		return m_mobileCountryCode;
	}
	
	public String getSimName()
	{
		return m_simName;
	}
	
	public String getTransName()
	{
		return m_transName;
	}
	
    @Override
    public String toString()
    {
    	String cc = getCountryCode();
    	String name = getCountryName();
    	
    	String ccString = null;
    	// Code length picks the padding: "1" gives "    +1 ", "86" gives "  +86 " and "852" gives
    	// "+852 " before the name.
    	if ( cc.length() == 1 )
    	{
    		ccString = new StringBuilder("    +") .append( cc ) .append( " " ) .toString();
    	}
    	else if ( cc.length() == 2 )
    	{
    		ccString = new StringBuilder("  +") .append( cc ) .append( " " ) .toString();
    	}
    	else
    	{
    		ccString = new StringBuilder("+") .append( cc ) .append( " " ) .toString();
    	}
    	
    	StringBuilder sb = new StringBuilder( ccString ) .append( name );
    	return sb.toString();
    }
}
