package com.ralreno.oncon.data;

import java.io.Serializable;

/**
 * <pre>
 * Description: 解析NFC卡时的主要数据
 * </pre>
 *
 */
public class NFCCardMainData implements Serializable {

    /**
     * This is a fixed serial version, and changing it breaks deserialization of stored instances.
     */
    public static final long serialVersionUID = 8423289728022285765L;

    public String uid;//标签序列号(UUID)
    public String vendorID;//接口芯片ID(TagType)
    public String supportTech;//接口芯片类型(ECPInfo)
    public String productName;//接口芯片名称
    public byte[] atqa;//标签ATQA
    public short sak;//标签SAK
}
