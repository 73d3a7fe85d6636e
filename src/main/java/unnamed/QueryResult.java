/*
 * Plain holder for a query response: a status string, an error message and an untyped data payload
 * that callers must cast. Setters accept any value, including null.
 */
package unnamed;

public class QueryResult {

	private String status;
	
	private String errorMsg;
	
	private Object data;
	
	

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	
	
}
