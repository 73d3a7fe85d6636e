package com.ralreno.onloc.activity;

/**
 * 鉴权操作
 */
public interface AuthenUserListener {

    /**
     * 鉴权成功
     */
    public void authenSuc();

    /**
     * 鉴权失败
     */
    public void authenFail(String fail);

}
