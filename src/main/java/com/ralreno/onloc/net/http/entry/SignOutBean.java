/*
 * Holds three public string fields that start empty rather than null.
 */
package com.ralreno.onloc.net.http.entry;

public class SignOutBean
{
  public String errorMessage = "";
  public String errorType = "";
  public String outDistance = "";
}
