/*
 * Carries the title, body and button text of the dialog that explains the near-train option, as a
 * fastjson bean with one setter per field.
 */
package com.zt.train6.model;

import java.io.Serializable;

/**
 * The dialog that explains the near-train option.
 */
public class NearTrainModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All three texts start as null, and each setter stores its value as given.
     */
    private String dialogTitle;
    private String dialogContent;
    private String dialogBtnText;

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public String getDialogBtnText() {
        return dialogBtnText;
    }

    public void setDialogBtnText(String dialogBtnText) {
        this.dialogBtnText = dialogBtnText;
    }
}
