/*
 * Holds the outcome of a send request: status, error message and an id. The id can be set but this
 * class offers no getter for it.
 */
package unnamed;

/**
 * 封装请求返回的数据
 */
public class SendResult {

	//状态信息
	private String status;
	
    //错误信息
	private String errorMsg;
	
	private String id;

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

	public void setId(String id) {
		this.id = id;
	}


	
	
}
