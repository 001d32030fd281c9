/*
 * Plain serializable holder of one cell tower's identifiers, set and read only through its
 * accessors; the int fields read 0 and radioType null until set.
 */
package com.zt.base.collect.model;

import java.io.Serializable;

/** One cell tower the device sees: country and network codes, area, cell id and radio type. */
public class CellInfo implements Serializable {

    /**
     * Keeping this value fixed lets Java serialization read stored instances back after compatible
     * changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    private int mcc;
    private int mnc;
    private int lac;
    private int cid;
    private String radioType;

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getRadioType() {
        return radioType;
    }

    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }
}
