package com.ralreno.onloc.net.http;

/**
 * 外勤接口一次调用的结果：status 为服务器 response 中的 code（"1" 为成功，"2" 为无网络或数据错误，
 * "-999" 为请求异常），message 为 msg 或本地的提示，obj 为调用方解析出的业务数据。
 */
public class NetInterfaceStatusDataStruct {
	private String status;
	private String message;
	private Object obj;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
