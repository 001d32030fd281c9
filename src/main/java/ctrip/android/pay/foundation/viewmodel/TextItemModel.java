package ctrip.android.pay.foundation.viewmodel;

/**
 * A text of the pay service's text list: its key and value.
 */
public class TextItemModel {
    public String Key = "";
    public String Value = "";
}
