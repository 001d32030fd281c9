/*
 * Builds the error panel for a payment: getView creates a CommonInfoTipsView with fixed padding
 * and fills it with the stored message plus extra text chosen by the error code.
 */
package ctrip.android.pay.presenter;

import android.content.Context;
import android.view.View;

import ctrip.android.pay.R;
import ctrip.android.pay.view.commonview.CommonInfoTipsView;

import hotfix.patch.redirect.PatchDispatcher;

public class PayErrorMessagePresenter implements IPayPresenter {
    public Context mContext            = null;
    public String  mErrorMessage       = "";
    /**
     * -1 is the default value and also has its own case in getView's switch.
     */
    public int     mErrorCode          = -1;

    public PayErrorMessagePresenter(Context context, String errorMessage, int errorCode){
        mContext = context;
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    @Override
    public View getView() {
        if (PatchDispatcher.getInterface("", 1) != null) {
            return (View) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
        }
        CommonInfoTipsView errorMsg = new CommonInfoTipsView(mContext);
        // Padding is 30dp at the sides, 70dp on top and 50dp at the bottom.
        errorMsg.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.DP_30),
                mContext.getResources().getDimensionPixelOffset(R.dimen.DP_70),
                mContext.getResources().getDimensionPixelOffset(R.dimen.DP_30),
                mContext.getResources().getDimensionPixelOffset(R.dimen.DP_50));
        String addInfo;
        // Codes -1, 4, 6 and 8 each have their own case, and any other code takes the default
        // branch.
        switch (mErrorCode){
            case -1:
                addInfo = "";
                break;
            case 4:
                addInfo = "";
                break;
            case 6:
                addInfo = "";
                break;
            case 8:
                addInfo = "";
                break;

            default:
                addInfo = "";
                break;
        }

        // The message and the code-based text are passed together to setViewData, which lays them
        // out in the tips view.
        errorMsg.setViewData(mErrorMessage, addInfo);

        return errorMsg;
    }
}
