// Stand-in for com.mobilevision.idcardrecog.IDCardInfo (mobilevision ID-card recognition SDK): the fields read from an ID card and the card's image (encoded bytes).
package com.mobilevision.idcardrecog;

public class IDCardInfo {
    private final String idNum;
    private final String idName;
    private final String idAddress;
    private final String idNation;
    private final String idSex;
    public byte[] bitmapData;
    public int bitmapLen;

    public IDCardInfo(String idNum, String idName, String idAddress, String idNation, String idSex, byte[] bitmapData) {
        this.idNum = idNum;
        this.idName = idName;
        this.idAddress = idAddress;
        this.idNation = idNation;
        this.idSex = idSex;
        this.bitmapData = bitmapData;
        this.bitmapLen = bitmapData != null ? bitmapData.length : 0;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getIdNameStr() {
        return idName;
    }

    public String getIdAddressStr() {
        return idAddress;
    }

    public String getIdNationStr() {
        return idNation;
    }

    public String getIdSexStr() {
        return idSex;
    }
}
