/*
 * Holds one passenger's check result as returned: name, document number, a text pass flag and a
 * numeric code.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * The check of one passenger: retCode 1 and isPass "false" mark a failed check.
 */
public class ValidateModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String passportNo;
    /**
     * A String, not a boolean, so callers must compare its text; it is null until set.
     */
    private String isPass;
    /**
     * Reads 0 until set; nothing here limits its range.
     */
    private int retCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassportNo() {
        return passportNo;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
    }

    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
