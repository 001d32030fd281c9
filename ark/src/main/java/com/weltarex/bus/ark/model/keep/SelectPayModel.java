/*
 * Holds one pay choice as four strings. AppUtil saves and restores each of them under its own
 * preference key, so a field added here is not kept unless those methods handle it too.
 */
package com.weltarex.bus.ark.model.keep;

import java.io.Serializable;

/** A pay choice: the pay type (alipay, or a web payment such as other) and the bank, each with its text. */
public class SelectPayModel implements Serializable {
    private String payTypeCode;
    private String payTypeText;
    private String payBankCode;
    private String payBankText;

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public SelectPayModel() {
    }

    /**
     * The arguments go in the order type code, type text, bank code, bank text. All are strings,
     * so swapped arguments still compile.
     */
    public SelectPayModel(String payTypeCode, String payTypeText, String payBankCode, String payBankText) {
        this.payTypeCode = payTypeCode;
        this.payTypeText = payTypeText;
        this.payBankCode = payBankCode;
        this.payBankText = payBankText;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public String getPayTypeText() {
        return payTypeText;
    }

    public void setPayTypeText(String payTypeText) {
        this.payTypeText = payTypeText;
    }

    public String getPayBankCode() {
        return payBankCode;
    }

    public void setPayBankCode(String payBankCode) {
        this.payBankCode = payBankCode;
    }

    public String getPayBankText() {
        return payBankText;
    }

    public void setPayBankText(String payBankText) {
        this.payBankText = payBankText;
    }
}
