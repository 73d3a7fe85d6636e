/*
 * Plain holder pairing a numeric file type code with a file's local and remote path strings.
 */
package com.ralreno.oncon.api.core.util.fastdfs;

public class FastData {
	public static int IMAGE_TYPE = 0;
	public static int AUDIO_TYPE = 1;
	public static int SCAN_TYPE = 2;
	public static int VODIO_TYPE = 3;
	public int fileType = -1;
	public String localfilePath="";
	public String remotefilePath="";
}
