/*
 * Checks the values typed into a bank card form and supplies the DCC/EDC tip text.
 * checkCardItemValue asks getCardItemErrorResId for a string resource id and turns it into
 * localized text through the app context, with 0 meaning the value passed. Expiry dates go through
 * isValidExpireDate, which compares them with the device calendar. initPayDCCEDCTips reads only
 * the second entry of the cache bean's display settings list.
 */
package ctrip.android.pay.view.utils;

import android.text.TextUtils;

import com.zt.base.utils.IDCard;
import com.zt.base.utils.RegularUtil;

import ctrip.android.pay.R;
import ctrip.android.pay.business.utils.CardInforUtil;
import ctrip.android.pay.business.viewmodel.BankCardInputItemModel;
import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel;
import ctrip.android.pay.foundation.server.basicModel.BasicItemSettingModel;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;

import ctrip.foundation.FoundationContextHolder;

import hotfix.patch.dispatch.PatchDispatcher;

import java.util.Calendar;
import java.util.List;

public class BankCardUtil {

    /**
     * 初始化DCC/EDC文案。
     *
     * @param cacheBean paymentCacheBean
     */
    public static String initPayDCCEDCTips(PaymentCacheBean cacheBean) {
        // Hotfix dispatch: a patched implementation takes over when present
        if (PatchDispatcher.getPatch("", 1) != null) {
            return (String) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{cacheBean}, null);
        }
        if (cacheBean != null) {
            List<BasicItemSettingModel> list = cacheBean.paymentRateInfoModel.payDisplaySettingsList;
            // The size must exceed 1 because index 1 is read, so a list with a single entry gives
            // "".
            if (list != null && list.size() > 1) {
                String str = list.get(1).itemValue;
                if (!TextUtils.isEmpty(str)) {
                    return str;
                }
            }
        }
        // A null bean, a short list or an empty item value all end here.
        return "";
    }

    /**
     * The error shown for a card item's value (its key: 13 card number, 15 expiry date "MM/YY", 11 security
     * code, 17 ID number, 19 phone), or "" when it is right.
     */
    public static String checkCardItemValue(int cardItem, String value, PayOrderInfoViewModel payOrderModel,
                                            BankCardInputItemModel.BankCardExtraModel extraModel, int idCardType, int cardTypeId) {
        int resId = getCardItemErrorResId(cardItem, value, idCardType, cardTypeId);
        // The context held by FoundationContextHolder must be set before this runs.
        return resId == 0 ? "" : FoundationContextHolder.getContext().getString(resId);
    }

    /** The text id of what is wrong with the item's value, or 0. */
    public static int getCardItemErrorResId(int cardItem, String value, int idCardType, int cardTypeId) {
        // The value must not be null, since every checking branch calls a method on it.
        switch (cardItem) {
            case 13:
                // The pattern must match the whole string, so digits with spaces such as "6222
                // 0212 3456" fail.
                return value.matches("[0-9]{12,19}") ? 0 : R.string.error_no_cardnumber2;
            case 15:
                return isValidExpireDate(value) ? 0 : R.string.pay_error_validity_date;
            case 11:
                if (CardInforUtil.isAMEX_Card(cardTypeId)) {
                    // AMEX cards need exactly four digits, and all other cards need three.
                    return value.matches("[0-9]{4}") ? 0 : R.string.error_cvv5;
                }
                return value.matches("[0-9]{3}") ? 0 : R.string.error_cvv2;
            case 17:
                // The ID number is checked only when idCardType is 1, and any other type passes.
                return idCardType != 1 || new IDCard().Verify(value) ? 0 : R.string.pay_error_id_card_number;
            case 19:
                return RegularUtil.isMobileNo(value) ? 0 : R.string.pay_error_phone_no;
            default:
                return 0;
        }
    }

    /** "MM/YY" with a month 01 to 12 that has not passed. */
    private static boolean isValidExpireDate(String date) {
        if (!date.matches("(0[1-9]|1[0-2])/[0-9]{2}")) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        // The pattern above fixes the layout, so the month is at index 0–1 and the two-digit year
        // starts at index 3.
        int year = 2000 + Integer.parseInt(date.substring(3));
        int month = Integer.parseInt(date.substring(0, 2));
        // Calendar.MONTH counts from 0, hence the +1. With the clock in July, "07/xx" for the
        // current year passes because 7 >= 6 + 1, while "06/xx" fails.
        return year > now.get(Calendar.YEAR) || (year == now.get(Calendar.YEAR) && month >= now.get(Calendar.MONTH) + 1);
    }
}
