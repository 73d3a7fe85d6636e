/*
 * Carries the outcome of a login request. The constructor takes the response code and body, and
 * the ticket, message and status are filled in afterwards through the setters or the public
 * fields.
 */
package com.ralreno.oncon.data;

public class LoginResultData {
    public String tgt;
    public String msg;
    public int status;
    public int responseCode;
    public String responseContent;

    /**
     * Only the response code and content are set here; tgt and msg stay null and status stays 0
     * until they are assigned.
     */
    public LoginResultData(int responseCode, String responseContent) {
        super();
        this.responseCode = responseCode;
        this.responseContent = responseContent;
    }

    public String getMsg() {
        return msg;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public int getStatus() {
        return status;
    }

    public String getTgt() {
        return tgt;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
    }

}
