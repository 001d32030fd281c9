package ctrip.android.pay.business.listener;

/**
 * Told the text of a field before and after a change.
 */
public interface IAfterTextChangedListener {
    void afterTextChanged(String beforeText, String afterText);
}
