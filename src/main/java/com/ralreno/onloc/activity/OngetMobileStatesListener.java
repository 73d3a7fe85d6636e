package com.ralreno.onloc.activity;

import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;

/**
 * 外勤注册状态查询（getMobileRegStatus）的结果：status "1" 已开通，"2" 未开通，"3" 需开户，"4" 其他
 * 提示；没有网络时调用 onNoNet。
 */
public interface OngetMobileStatesListener {

	/**
	 * result.getStatus() carries one of the codes listed above.
	 */
	void onGetMobileStates(NetInterfaceStatusDataStruct result);

	void onNoNet();
}
