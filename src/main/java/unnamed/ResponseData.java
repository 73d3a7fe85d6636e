/*
 * Holds a response's code, text and headers as plain fields with getters and setters; each stays
 * null until set, and the headers map is stored as given.
 */
package unnamed;

import java.util.HashMap;

public class ResponseData {

	private String code;
	private String text;
	private HashMap<String, String> headers;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}

}
