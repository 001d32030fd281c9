/*
 * Carries the texts and flags for the cross-station grab option as a bean with one getter and one
 * setter per field, and has no logic of its own. Because it is Serializable, an instance can be
 * written and read back with Java serialization.
 */
package com.zt.train6.model;

import java.io.Serializable;

/**
 * The cross-station grab option offered on the monitor pages: its row and the dialog that explains
 * it.
 */
public class AcrossStationModel implements Serializable {

    /**
     * A fixed id keeps objects written earlier readable as long as the class changes compatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The option's row uses the title, description and icon.
     */
    private String title;
    private String description;
    private String icon;
    private boolean shown;
    private boolean isDefault;
    /**
     * The explaining dialog's title, body and button text.
     */
    private String dialogTitle;
    private String dialogContent;
    private String dialogBtnTxt;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Paired with isDefault() under bean naming, where both name a property called default.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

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

    public String getDialogBtnTxt() {
        return dialogBtnTxt;
    }

    public void setDialogBtnTxt(String dialogBtnTxt) {
        this.dialogBtnTxt = dialogBtnTxt;
    }
}
