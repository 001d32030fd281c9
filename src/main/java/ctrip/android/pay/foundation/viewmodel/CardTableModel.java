/*
 * A data model for one card entry. It holds public identifier, name-variant, category, sort and
 * sub-ID fields, each with a zero or empty-string default, and a clone that copies the entry
 * through the superclass.
 */
package ctrip.android.pay.foundation.viewmodel;

import ctrip.foundation.util.LogUtil;

import hotfix.patch.dispatch.PatchDispatcher;

public class CardTableModel extends CreditCardViewItemModel
{
    public int ItemKey = 0;
    public int ItemID  = 0;
    public String ItemCode = "";
    public String ItemName = "";
    public String ItemShortName = "";
    public String ItemNameEN = "";
    public String ItemNamePY = "";
    public String ItemNameJP = "";
    public String ItemFirstLetterEN = "";
    public String ItemFirstLetterPY = "";
    public int CategoryBitmap = 0;
    public double DataSort = 0;
    public int SubID_CCD = 0;
    public int SubID_CCY = 0;
    public int SubID_DC = 0;
    public String SubID_ALI = "";

    @Override
    public CardTableModel clone() {
        // Hot-patch hook: run the patched implementation instead when one is installed
        if (PatchDispatcher.getInterface("", 1) != null) {
            return (CardTableModel) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
        }
        CardTableModel Model = null;
        try {
            // If the superclass clone throws, the exception is only logged and null is returned,
            // so callers must handle a null copy.
            Model = (CardTableModel)super.clone();
        }catch (Exception e) {
            LogUtil.d("", e);
        }

        return Model;
    }
}
