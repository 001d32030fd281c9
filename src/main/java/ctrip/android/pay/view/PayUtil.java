/*
 * Reads which card and bill-address items a card operation asks for from the server's
 * input-control bit maps, formats and checks what the user typed into those items, and builds a
 * few display texts. The need methods all go through inputCtrl, which picks the card's add, check
 * or update-phone control, and need, which tests one bit. The two checkValueAndSubmit methods
 * return PayErrorInfo lists in item order, empty when nothing is wrong. fillBankNumSpace attaches
 * a watcher that reformats through formatCardNumber on every edit.
 */
package ctrip.android.pay.view;

import android.app.Activity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ctrip.android.pay.R;
import ctrip.android.pay.business.constant.PayErrorInfo;
import ctrip.android.pay.business.viewmodel.BankCardInputItemModel;
import ctrip.android.pay.business.viewmodel.BillAddressViewModel;
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.foundation.viewmodel.InputCtrlModel;
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum;
import ctrip.android.pay.view.utils.BankCardUtil;
import ctrip.android.pay.view.viewmodel.BillAddressModel;

public class PayUtil {

    /** Bits of a card operation's input control (InputCtrlModel.cardPolicyBitMap): the items it asks for. */
    public static final int INPUT_CARD_NO = 0x1;
    public static final int INPUT_EXPIRE_DATE = 0x2;
    public static final int INPUT_CVV = 0x4;
    public static final int INPUT_NAME = 0x8;
    public static final int INPUT_ID_TYPE = 0x10;
    public static final int INPUT_ID_NO = 0x20;
    public static final int INPUT_PHONE = 0x40;
    public static final int INPUT_VERIFY_CODE = 0x80;
    public static final int INPUT_CARD_BANK_COUNTRY = 0x100;
    public static final int INPUT_CARD_BANK = 0x200;
    public static final int INPUT_BILL_ADDRESS = 0x400;

    /** The input control of the card for the operation (add, check, change phone). */
    private static InputCtrlModel inputCtrl(CreditCardViewItemModel card, PayCardOperateEnum operate) {
        // Without a card or an operation there is no control, so every need method answers false
        // and getBillAddressBitmap gives 0.
        if (card == null || operate == null) {
            return null;
        }
        switch (operate) {
            case ADD:
                return card.inputCtrl_Add;
            case CHECK:
                return card.inputCtrl_Check;
            // Any operation other than ADD and CHECK uses the update-phone control.
            default:
                return card.inputCtrl_UpdatePhone;
        }
    }

    private static boolean need(CreditCardViewItemModel card, PayCardOperateEnum operate, int bit) {
        InputCtrlModel ctrl = inputCtrl(card, operate);
        // A bit counts only when set in the map: for cardPolicyBitMap 0x45 (0x40 | 0x4 | 0x1) the
        // card number, CVV and phone are asked for, but not the expiry date (0x2). A null control
        // asks for nothing.
        return ctrl != null && (ctrl.cardPolicyBitMap & bit) == bit;
    }

    public static boolean needBankCardNO(CreditCardViewItemModel card, PayCardOperateEnum operate) {
        return need(card, operate, INPUT_CARD_NO);
    }

    public static boolean needExpireDate(CreditCardViewItemModel card, PayCardOperateEnum operate) {
        return need(card, operate, INPUT_EXPIRE_DATE);
    }

    public static boolean needCvv(CreditCardViewItemModel card, PayCardOperateEnum operate) {
        return need(card, operate, INPUT_CVV);
    }

    public static boolean needName(CreditCardViewItemModel card, PayCardOperateEnum operate) {
        return need(card, operate, INPUT_NAME);
    }

    /** Whether the ID type is asked for. */
    public static boolean needCardType(CreditCardViewItemModel card, PayCardOperateEnum operate) {
        return need(card, operate, INPUT_ID_TYPE);
    }

    /** Whether the ID number is asked for. */
    public static boolean needCardNo(CreditCardViewItemModel card, PayCardOperateEnum operate) {
        return need(card, operate, INPUT_ID_NO);
    }

    public static boolean needPhoneNo(CreditCardViewItemModel card, PayCardOperateEnum operate) {
        return need(card, operate, INPUT_PHONE);
    }

    public static boolean needVerfyCode(CreditCardViewItemModel card, PayCardOperateEnum operate) {
        return need(card, operate, INPUT_VERIFY_CODE);
    }

    public static boolean needCardBankCountry(CreditCardViewItemModel card, PayCardOperateEnum operate) {
        return need(card, operate, INPUT_CARD_BANK_COUNTRY);
    }

    public static boolean needCardBank(CreditCardViewItemModel card, PayCardOperateEnum operate) {
        return need(card, operate, INPUT_CARD_BANK);
    }

    public static boolean needBillAddress(CreditCardViewItemModel card, PayCardOperateEnum operate) {
        return need(card, operate, INPUT_BILL_ADDRESS);
    }

    /** The bill-address items the operation asks for (the bits PayBillAddressFragment reads). */
    public static int getBillAddressBitmap(CreditCardViewItemModel card, PayCardOperateEnum operate) {
        InputCtrlModel ctrl = inputCtrl(card, operate);
        // 0 when there is no control, so no bill-address item is asked for.
        return ctrl == null ? 0 : ctrl.billAddressBitMap;
    }

    /**
     * Keeps a card-number field in groups of four digits separated by spaces, at most maxLength
     * characters; amexGroups groups it as American Express numbers are (4-6-5).
     */
    public static void fillBankNumSpace(final EditText editText, final int maxLength, final boolean amexGroups) {
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            // True while this watcher rewrites the text itself, because replace fires
            // afterTextChanged again on the same listener.
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The nested call caused by the replace below returns here instead of formatting
                // again.
                if (formatting) {
                    return;
                }
                String formatted = formatCardNumber(s.toString(), maxLength, amexGroups);
                // Rewrites only when the text changed, which also ends the cycle once the text is
                // already in shape.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                    // The caret goes to the end after a rewrite, since inserted or removed spaces
                    // shift positions; an edit in the middle also leaves it at the end.
                    editText.setSelection(s.length());
                }
            }
        });
    }

    /** The digits of text in groups (4-4-4-… or 4-6-5), cut to maxLength characters. */
    public static String formatCardNumber(String text, int maxLength, boolean amexGroups) {
        // Every non-digit is dropped first, so spaces the user typed or pasted are replaced by
        // ones placed here; null reads as empty.
        String digits = text == null ? "" : text.replaceAll("\\D", "");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // For amexGroups a space goes before digit index 4 and 10, so 123456789012345 gives
            // "1234 567890 12345"; otherwise one goes before every fourth digit, so
            // 1234567812345678 gives "1234 5678 1234 5678".
            boolean groupStart = amexGroups ? (i == 4 || i == 10) : (i > 0 && i % 4 == 0);
            if (groupStart) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        // Text past maxLength is cut, and trim drops a trailing space the cut may leave: 17 digits
        // give "1234 5678 1234 5678 9" (21 characters), which maxLength 20 cuts to "1234 5678 1234
        // 5678 " and trims to 19.
        return out.length() > maxLength ? out.substring(0, maxLength).trim() : out.toString();
    }

    /** An amount without its zero decimals ("12.00" is "12", "12.50" is "12.5"). */
    public static String toStringWithoutDecimal(String amount) {
        // Only text with a decimal point is trimmed, so "100" keeps its zeros; null and empty both
        // give "".
        if (TextUtils.isEmpty(amount) || !amount.contains(".")) {
            return amount == null ? "" : amount;
        }
        // Trailing zeros go first, then a point left at the end: "12.00" becomes "12." and then
        // "12".
        String trimmed = amount.replaceAll("0+$", "");
        return trimmed.endsWith(".") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
    }

    /** A foreign card's fee rate as shown ("1.5%"; "2%" without zero decimals). */
    public static String getChargeContent(double foreignCardFeeRate) {
        // Formatted with Locale.US so the decimal separator is the point that
        // toStringWithoutDecimal looks for: 1.5 gives "1.50" and then "1.5%", 2 gives "2%".
        return toStringWithoutDecimal(String.format(java.util.Locale.US, "%.2f", foreignCardFeeRate)) + "%";
    }

    /** The text of the user agreement that the installment pay service asks to accept, for the phone. */
    public static CharSequence buildUserLicenseAgreement(Activity activity, String phone) {
        SpannableStringBuilder text = new SpannableStringBuilder(activity.getString(R.string.pay_take_spend_agreement));
        if (!TextUtils.isEmpty(phone)) {
            text.append(' ').append(phone);
        }
        return text;
    }

    /** Checks the bill address entered against the items the card asks for; the errors, in item order. */
    public static List<PayErrorInfo> checkValueAndSubmit(BillAddressViewModel address, BillAddressModel model) {
        List<PayErrorInfo> errors = new ArrayList<>();
        // Missing input yields an empty list, the same answer as input without errors.
        if (address == null || model == null) {
            return errors;
        }
        if (model.isNeedPostCode && TextUtils.isEmpty(address.postNo)) {
            errors.add(new PayErrorInfo(25, R.string.pay_bill_postcode_hint));
        }
        // An empty email is reported as missing; a filled one is matched whole against the
        // server's emailRegex, and only when a regex is given, so an empty regex accepts any
        // email.
        if (model.isNeedEmail) {
            if (TextUtils.isEmpty(address.email)) {
                errors.add(new PayErrorInfo(26, R.string.pay_bill_email_hint));
            } else if (!TextUtils.isEmpty(model.emailRegex) && !Pattern.matches(model.emailRegex, address.email)) {
                errors.add(new PayErrorInfo(26, R.string.pay_bill_email_error));
            }
        }
        if (model.isNeedCountry && TextUtils.isEmpty(address.country)) {
            errors.add(new PayErrorInfo(27, R.string.pay_bill_country_hint));
        }
        if (model.isNeedProvince && TextUtils.isEmpty(address.province)) {
            errors.add(new PayErrorInfo(28, R.string.pay_bill_province_hint));
        }
        if (model.isNeedCity && TextUtils.isEmpty(address.city)) {
            errors.add(new PayErrorInfo(29, R.string.pay_bill_city_hint));
        }
        if (model.isNeedDetailAddress && TextUtils.isEmpty(address.address)) {
            errors.add(new PayErrorInfo(30, R.string.pay_bill_detail_address_hint));
        }
        return errors;
    }

    /**
     * Checks the card items the form asks for (the SMS code too when withVerifyCode): an empty item or a
     * wrong value is an error, in the form's order.
     */
    public static List<PayErrorInfo> checkValueAndSubmit(PayOrderInfoViewModel payOrderModel, BankCardInputItemModel items,
                                                         CreditCardViewPageModel page, boolean withVerifyCode) {
        List<PayErrorInfo> errors = new ArrayList<>();
        // Without the items, the page or its chosen card nothing is checked and the list is empty.
        if (items == null || page == null || page.selectCreditCard == null) {
            return errors;
        }
        CreditCardViewItemModel card = page.selectCreditCard;
        // With no ID card chosen, ID type 0 and an empty ID number are passed on; the empty number
        // is an error only if the form asks for it.
        int idType = page.idCard == null ? 0 : page.idCard.iDCardType;
        String idNo = page.idCard == null ? "" : page.idCard.iDCardNo;
        checkItem(errors, items.isNeedBankCardNO, 13, card.getCardNum(), R.string.pay_error_no_cardnumber, idType, card.cardTypeId);
        checkItem(errors, items.isNeedExpireDate, 15, card.getExpireDate(), R.string.error_no_validity_date, idType, card.cardTypeId);
        checkItem(errors, items.isNeedCvv, 11, page.cvvNo, R.string.error_cvv1, idType, card.cardTypeId);
        checkItem(errors, items.isNeedName, 14, page.cardHolderName, R.string.pay_error_no_holder, idType, card.cardTypeId);
        checkItem(errors, items.isNeedIdCardNumber, 17, idNo, R.string.pay_error_user_id_card_number_missing, idType, card.cardTypeId);
        checkItem(errors, items.isNeedMobilePhone, 19, card.phoneNO, R.string.pay_no_phone_no, idType, card.cardTypeId);
        // The SMS code is checked only when the form asks for it and the caller passes
        // withVerifyCode.
        checkItem(errors, items.isNeedPhoneVerifyCode && withVerifyCode, 18, page.verifyNo, R.string.pay_no_verify_no, idType, card.cardTypeId);
        return errors;
    }

    private static void checkItem(List<PayErrorInfo> errors, boolean needed, int cardItem, String value, int emptyResId,
                                  int idCardType, int cardTypeId) {
        if (!needed) {
            return;
        }
        // Blank values, whether null or spaces only, get the item's missing message and skip the
        // value check.
        if (TextUtils.isEmpty(value == null ? "" : value.trim())) {
            errors.add(new PayErrorInfo(cardItem, emptyResId));
            return;
        }
        // BankCardUtil judges the trimmed value for the given item code (13 card number, 15 expiry
        // date and so on), with the ID type and card type; 0 means the value passes, and any other
        // number is the message to show.
        int resId = BankCardUtil.getCardItemErrorResId(cardItem, value.trim(), idCardType, cardTypeId);
        if (resId != 0) {
            errors.add(new PayErrorInfo(cardItem, resId));
        }
    }
}
