/*
 * Holds one status string, null until setStaus is called.
 */
package com.ralreno.onloc.net.http.entry;

public class TaskStatus
{
  private String status;
  
  public String getStaus()
  {
    return this.status;
  }
  
  public void setStaus(String status)
  {
    this.status = status;
  }
}
