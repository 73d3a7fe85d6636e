/*
 * Serializable record of one parsed NFC data item: its business type, protocol and content.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;

public class NFCCardSubData implements Serializable {

    public static final long serialVersionUID = 2904051239436128495L;

    public String type;//业务类型
    public String protocol;//协议
    public String content;//数据内容
}
