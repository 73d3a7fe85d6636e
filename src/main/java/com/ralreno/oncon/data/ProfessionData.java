package com.ralreno.oncon.data;

/**
 * 行业及其下的方向
 */
public class ProfessionData {
	public String professionID;
	public String professionName;
	/**
	 * Each row pairs one profession with one of its directions.
	 */
	public String directionID;
	public String directionName;
}
