/*
 * Holds a result as a numeric code, message and data text, which default to zero and empty
 * strings.
 */
package unnamed;

public class StatusResult {
	public int code = 0;
	public String message = "";
	public String data = "";
}
