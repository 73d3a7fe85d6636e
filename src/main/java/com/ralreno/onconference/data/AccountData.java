/*
 * Keeps one shared account record. Username, password and country code are read from the private
 * "cnf_settings" preferences when the instance is first built with a Context. Each of their
 * setters writes back through one shared editor and commits at once. Balance, limit and the logon
 * flag live only in memory. The no-argument getInstance only returns an object after
 * getInstance(Context) has run once.
 */
package com.ralreno.onconference.data;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountData
{
	private String username = null;
	private String password = null;
	private String countrycode = null;
	private boolean isLogon = false;
	private Context mContext = null;
	private static AccountData instance = null;
	private SharedPreferences sp = null;
	private String balance;
	private String limit;
	
	SharedPreferences.Editor editor = null;
	
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public static AccountData getInstance()
	{
		// Returns null until getInstance(Context) has created the instance.
		return instance;
	}
	
	public static AccountData getInstance(Context mContext)
	{
		if(instance == null)
		{
			// Only the first caller's Context opens the preferences, and later arguments are
			// ignored here.
			instance = new AccountData(mContext);
		}
		return instance;
	}
	
	private AccountData(Context mContext)
	{
		this.mContext = mContext;
		sp = mContext.getSharedPreferences("cnf_settings",Context.MODE_PRIVATE);
		editor = sp.edit();
		
		username = sp.getString("username", "");
		password = sp.getString("password", "");
		// A missing country code falls back to "86". A missing username or password falls back to
		// "", which isUsernameNull and isPasswordNull test for.
		countrycode = sp.getString("countrycode", "86");
	}
	
	public void setContext(Context mContext)
	{
		this.mContext = mContext;
	}
	
	public String getUsername()
	{
		return username;
	}
	
	public String getPassword()
	{
		return password;
	}
	
	public String getCountrycode()
	{
		return countrycode;
	}
	
	public boolean setUsername(String username)
	{
		this.username = username;
		editor.putString("username", this.username);
		
		// commit writes synchronously and reports whether the write succeeded.
		return editor.commit();
	}
	
	public boolean setPassword(String password)
	{
		this.password = password;
		editor.putString("password", this.password);
		
		return editor.commit();
	}
	
	public boolean setCountrycode(String countrycode)
	{
		this.countrycode = countrycode;
		editor.putString("countrycode", this.countrycode);
		
		return editor.commit();
	}
	
	public boolean isUsernameNull()
	{
		// This throws NullPointerException if setUsername was given null.
		return getUsername().equals("");
	}
	
	public boolean isPasswordNull()
	{
		return getPassword().equals("");
	}
	
	public String getBalance() {
		return balance;
	}
	
	public void setBalance(String balance) {
		this.balance = balance;
	}
	
	public String getLimit() {
		return limit;
	}
	
	public void setLimit(String limit) {
		this.limit = limit;
	}

	public boolean isLogon()
	{
		return isLogon;
	}
	
	public void logon()
	{
		isLogon = true;
	}
	
	public void logout()
	{
		isLogon = false;
	}
	
	public boolean isBalanceEnough(){
		String balance = AccountData.getInstance().getBalance();
		String limit = AccountData.getInstance().getLimit();
		if(balance != null && !balance.equals("") && limit != null && !limit.equals("")){
			// Both values must parse as integers, or parseInt throws NumberFormatException. For
			// example, balance "50" and limit "30" give true, and equal values also give true.
			return Integer.parseInt(balance) >= Integer.parseInt(limit)?true:false;
		}else{
			return false;
		}
	}
}
