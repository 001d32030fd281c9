/*
 * Builds a vertical bank-card payment form whose rows are chosen by flags on the BankCardModel:
 * card number or a read-only card summary, foreign-card tip, holder name, ID type and number,
 * expiry, CVV, phone, SMS code, and a bottom save or expiring-card area. Every row goes through
 * addItemWithModel and addCursorModel, which fill mCursorAutoNextList, mCheckList and the ordered
 * mCardItemMap. initCursorListener then turns mCheckList into mErrorViewMap and focus listeners,
 * so it must run after every row exists. Errors are found on focus loss (notFocus), by the cursor
 * helper through the IPayErrorViewListener callbacks, and by whole-form checks (verifyInputItems,
 * clickPhoneCodeVerifyInputItems). A whole-form check builds a CreditCardViewPageModel with
 * getPageData, shows each error and scrolls to the first failing row. savePageData and the
 * optional BankCardPageModel carry typed values into a rebuilt view for an expiring card.
 */
package ctrip.android.pay.view.commonview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.R;
import ctrip.android.pay.bankcard.util.CursorAutoNext;
import ctrip.android.pay.bankcard.viewmodel.CursorAutoNextModel;
import ctrip.android.pay.business.component.PayEditText;
import ctrip.android.pay.business.component.PayEditableInfoBar;
import ctrip.android.pay.business.component.PayPhoneGetVerifyView;
import ctrip.android.pay.business.component.PayPhoneView;
import ctrip.android.pay.business.component.WatcherToFormatIDCardNumber;
import ctrip.android.pay.business.constant.PayErrorInfo;
import ctrip.android.pay.business.h5.PayJumpUtil;
import ctrip.android.pay.business.h5.url.H5PayURL;
import ctrip.android.pay.business.listener.IBankCardViewListener;
import ctrip.android.pay.business.listener.IPayErrorViewListener;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.business.utils.CardIconUtil;
import ctrip.android.pay.business.utils.CardInforUtil;
import ctrip.android.pay.business.utils.EditTextUtil;
import ctrip.android.pay.business.utils.IDCardUtil;
import ctrip.android.pay.business.viewmodel.BankCardModel;
import ctrip.android.pay.business.viewmodel.BankCardPageModel;
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.business.viewmodel.PayFormatErrorModel;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.foundation.view.component.EditablePasswordTransformationMethod;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.SelectedIDCardTypeListener;
import ctrip.android.pay.view.listener.IPayViewListener;
import ctrip.android.pay.view.sdk.ordinarypay.PayHandle;
import ctrip.android.pay.view.utils.BankCardUtil;
import ctrip.android.pay.view.viewmodel.PayCheckErrorModel;
import ctrip.android.pay.view.viewmodel.PayOnFocusCheckErrorModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.comm.SOTPClient;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements IPayErrorViewListener so the CursorAutoNext built in initCursorListener can hide or
 * show a row's error view by its item key, through the same mErrorViewMap that focus checks use.
 */
public class BankCardView extends LinearLayout implements IPayErrorViewListener {

    public static final String ACTION_CODE_PREFIX = "";
    /**
     * Limit used only for the card holder row; setMaxLength compares it with
     * StringUtil.getSBCCaseLength of the text, not with the raw char count.
     */
    public static final int MAX_TEXT_INPUT_LENGTH = 40;
    // 手机验证码
    public PayPhoneGetVerifyView mPhoneVerifyCode = null;

    // 卡号编辑
    public PayEditableInfoBar mBankCardNO = null;

    // 过期日期
    public PayEditableInfoBar mBankCardExpireDate = null;

    // CVV
    public PayEditableInfoBar mBankCardCvv = null;

    // 持卡人姓名
    public PayEditableInfoBar mBankCardHolder = null;

    // 证件类型
    public PayEditableInfoBar mIdType = null;

    // 证件号
    public PayEditableInfoBar mIdCardNumber = null;

    /**
     * Source of every flag read by initView; the constructors run initView at once, so this model,
     * its bankCardInputItemModel and its selectCardModel must be non-null when passed in.
     */
    public BankCardModel mBankCardModel = null;

    public IBankCardViewListener mBankCardListener = null;

    public IDCardChildModel mIDCardChildModel = null;

    public PayPhoneView mPhone = null;

    public SaveUsedCardView mSaveUsedCardView = null;   // 保存信用卡信息界面

    public SaveUsedCardView mCardExpireView = null;       // mGoingExpired = true 时候显示,此时无保存信用卡按钮
    /**
     * Becomes true once a code request is handed to mBankCardListener, not when the server
     * answers; verifyInputItems refuses to return data while a code is needed and this is still
     * false.
     */
    public boolean mHasRequestSMSVerifyCode = false;

    public SelectPayTypeView mSelectPayTypeView = null;

    //自定义编辑框
    public CursorAutoNext mCursorAutoNext = null;
    /**
     * One entry per row that has an edit text, in the order rows were added, which is the order
     * the CursorAutoNext helper is given.
     */
    public ArrayList<CursorAutoNextModel> mCursorAutoNextList = new ArrayList<>();
    /**
     * One entry per registered error view, including rows without an edit text and the bottom
     * areas; order matters because setOnFocusChangeListener shows each entry's errors in the
     * following entry's error view.
     */
    public ArrayList<PayOnFocusCheckErrorModel> mCheckList = new ArrayList<>();
    //mErrorViewMap key 卡项
    public HashMap<Integer, PayCheckErrorModel> mErrorViewMap = new HashMap<>();

    /**
     * Insertion order is screen order, so the first key is the top input row; showErrorItem and
     * getMoveY depend on this order. Only rows with an edit text are stored, and putting an
     * existing key again keeps its original position.
     */
    public LinkedHashMap<Integer, CardItemWithErrorView> mCardItemMap = new LinkedHashMap<>();

    /**
     * Set by setErrorView for item key 14 (the key initCardHolder registers) and cleared by
     * notFocus when that value passes; isFocusCardHolder reads it.
     */
    public boolean mIsCardHolderError = false;

    /**
     * Kept so setSelectIDCard can change the cursor helper's length for the ID number row when the
     * ID type changes.
     */
    public CursorAutoNextModel mIdCardNoCursorAutoNextModel = null;
    /**
     * Formatting watcher currently attached to the ID number field; kept so it can be removed
     * before a new one is added.
     */
    public WatcherToFormatIDCardNumber mWatcherToFormatIDCardNumber = null;

    /**
     * Receives the scroll offset computed by showErrorItem; when null no scroll happens.
     */
    public IPayViewListener mPayViewListener = null;
    /**
     * Values saved from an earlier instance by savePageData; null when nothing is restored.
     */
    public BankCardPageModel mBankCardPageModel = null;

    public BankCardView(Context context, BankCardModel cardModel, IBankCardViewListener listener) {
        // Passes a null page model, so no earlier values are restored and the phone row falls back
        // to the card's own number.
        this(context, cardModel, listener, null);
    }

    public BankCardView(Context context, BankCardModel cardModel, IBankCardViewListener listener, BankCardPageModel payCardModel) {
        super(context);
        this.mBankCardModel = cardModel;
        this.mBankCardListener = listener;
        this.mBankCardPageModel = payCardModel;
        // Building the form inside the constructor means all rows exist and every listener is
        // wired before the caller gets the view.
        initView();
    }

    public void initView() {
        // Rows are added with addView in the order the init methods run below, so this call order
        // is the on-screen order.
        setOrientation(LinearLayout.VERTICAL);

        if (mBankCardModel.bankCardInputItemModel.isNeedBankCardNO) {
            initNewBankCard();
        } else {// 切卡支付
            initBankCardItem();
        }
        // Runs after the card number or summary row, so the tip for overseas cards sits directly
        // under it.
        initForeignCardPromptView();
        initCardHolder();
        initIdType();
        initIdCardNumber();
        // Normally the expiry row sits before CVV; when the card is being updated because it is
        // going expired, it is added after the SMS code row instead.
        if (!mBankCardModel.bankCardInputItemModel.isGoingExpiredToUpdate)
            initExpireDate();
        initCvv();
        initPhone();
        initVerifyCode();
        if (mBankCardModel.bankCardInputItemModel.isGoingExpiredToUpdate)
            initExpireDate();
        // The save and expiring views are built first because initBottomErrorView only adds its
        // plain error row when neither exists, so the last input row always has a following error
        // view.
        initSaveUsedCard();
        initGoingExpireView();
        initBottomErrorView();
        // Must follow every row-adding call: it reads the filled mCheckList and hands
        // mCursorAutoNextList to the cursor helper.
        initCursorListener();
        setBankCardOnTouchListener();
    }

    /**
     * When a touch lands on this view and it is not the focused view, the ID number row's own
     * keyboard is hidden. Returning false lets the event keep its normal path. The cast needs this
     * view to live in an Activity context.
     */
    private void setBankCardOnTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    View view = ((Activity) getContext()).getCurrentFocus();
                    if (v != view && mIdCardNumber != null) {
                        mIdCardNumber.hideCtripKeyboard();
                    }
                }
                return false;
            }
        });
    }

    /**
     * The error map and focus listeners are built before the cursor helper, and the helper gets
     * this view as its error listener so both paths share mErrorViewMap.
     */
    private void initCursorListener() {
        setOnFocusChangeListener();
        mCursorAutoNext = new CursorAutoNext(mCursorAutoNextList);
        mCursorAutoNext.setPayErrorViewListener(this);
    }

    /**
     * Only for cards flagged isGoingExpired; the bottom view's tag carries its error view, which
     * is registered as a plain check entry so the last row above has somewhere to show errors.
     */
    private void initGoingExpireView() {
        // 处理即将过期
        if (!mBankCardModel.isGoingExpired) {
            return;
        }
        mCardExpireView = initBottomView();
        if (mCardExpireView.getTag() == null) return;
        addCursorModel((PayErrorView) mCardExpireView.getTag());
        mCardExpireView.setHotZone1(8);
        mCardExpireView.setTextOne(getResources().getString(R.string.pay_going_expire_text1) + "  ");
        mCardExpireView.setTextTwo(getResources().getString(R.string.pay_going_expire_text2));
    }

    /**
     * 持卡人姓名
     */
    private void initCardHolder() {
        if (!mBankCardModel.bankCardInputItemModel.isNeedName) {
            return;
        }
        mBankCardHolder = new PayEditableInfoBar(getContext());
        // Key 14 is the one setErrorView and notFocus treat specially for the holder; restored
        // text only applies when the page model exists and the card is being updated.
        addItemWithModel(mBankCardHolder, 14, -1,
                mBankCardHolder.getEditText(), (mBankCardPageModel == null) ? "" : mBankCardPageModel.cardHolder);
        // The length limit comes from a text watcher here, while the cursor model is given -1 as
        // its length.
        setMaxLength(mBankCardHolder.getmEditText(), MAX_TEXT_INPUT_LENGTH);
        // Overseas cards get a different hint text for the holder name than domestic cards.
        int cardHolderHintResId = mBankCardModel.selectCardModel.isOverSea
                ? R.string.pay_input_creditcard_name : R.string.pay_input_creditcard_name_single;
        setPayEditableInfoBar(mBankCardHolder, 0, 0, cardHolderHintResId, 0, R.string.pay_creditcard_hoder_name, 88);

    }

    /**
     * 添加证件类型
     */
    private void initIdType() {
        if (!mBankCardModel.bankCardInputItemModel.isNeedIdType) {
            return;
        }
        mIdType = new PayEditableInfoBar(getContext());
        // Registered without an edit text, so it only adds a check entry with key -1 and no cursor
        // model or mCardItemMap entry.
        addItemWithModel(mIdType);
        mIdType.setTextViewVisible(true);
        mIdType.setValueGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mIdType.setTextViewStyle(R.style.pay_18_222222);
        // Clicks reach the shared mOnClickListener, which matches this row by identity and asks
        // mBankCardListener to show the ID type list.
        mIdType.setOnClickListener(mOnClickListener);
        // Uses a selector background and a 90 dp label where the text rows use 88 dp.
        setPayEditableInfoBar(mIdType, R.drawable.pay_payment_method_item_selector, 0, 0, 0, R.string.pay_card_list_title, 90);
    }

    /**
     * 添加证件号
     */
    private void initIdCardNumber() {
        if (mBankCardModel.bankCardInputItemModel.isNeedIdCardNumber) {
            mIdCardNumber = new PayEditableInfoBar(getContext());
            // Without saved ID data the row starts empty; with it, the saved ID number is offered
            // to addItemWithModel for restoring.
            if (mBankCardPageModel == null || mBankCardPageModel.idCardChildModel == null) {
                addItemWithModel(mIdCardNumber, 17, -1,
                        mIdCardNumber.getEditText());
            } else {
                addItemWithModel(mIdCardNumber, 17, -1,
                        mIdCardNumber.getEditText(), mBankCardPageModel.idCardChildModel.iDCardNo);
            }
            setPayEditableInfoBar(mIdCardNumber, 0, 0, R.string.pay_input_idcard_num, 0, R.string.pay_certificate_number_hint, 88);
        }
        // setIdCardTypeData runs after the number row exists, so setSelectIDCard can set that
        // row's keyboard, length and formatter for the chosen type; without an ID type row the
        // number row keeps its defaults.
        if (mIdType != null) {
            setIdCardTypeData();
        }
    }

    /**
     * 过期日期
     */
    private void initExpireDate() {
        if (!mBankCardModel.bankCardInputItemModel.isNeedExpireDate) {
            return;
        }
        mBankCardExpireDate = new PayEditableInfoBar(getContext());
        // Key 15 is the item checkError normalises through selectCardModel; the cursor model and
        // edit field both get a maximum length of 5.
        addItemWithModel(mBankCardExpireDate, 15, 5,
                mBankCardExpireDate.getEditText(), (mBankCardPageModel == null) ? "" : mBankCardPageModel.expireDate);
        mBankCardExpireDate.setQuestImgVisibility(true);
        // Hides every keyboard first, then opens the expiry help page 300 ms later through
        // mGoToH5Container so the keyboard is gone before the page appears.
        mBankCardExpireDate.setOnQuestImgClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏输入法
                hideSoftInputFromWindow();
                CtripActionLogUtil.logCode("");
                // 去高级容器
                postDelayed(mGoToH5Container, 300);
            }
        });
        // Installs the row's own key handling for date input.
        mBankCardExpireDate.setOnKeyListenerWithDateType();
        setPayEditableInfoBar(mBankCardExpireDate, 0, 5, R.string.pay_creditcard_expire_date_hint_edit, 2, R.string.pay_creditcard_expire_date, 88);
    }

    /**
     * Adds a fixed DP_24-high tip row for overseas cards only; its text is built from
     * foreignCardContent and the fee text PayUtil.getChargeContent makes from foreignCardFeeRate.
     */
    private void initForeignCardPromptView() {
        // 境外卡提示
        if (mBankCardModel.selectCardModel.isOverSea) {
            CardInfoTipView foreignCardPromptView = new CardInfoTipView(getContext());
            String foreignCardContent = "";
            if (mBankCardModel.foreignCardContent.contains("")) {
                foreignCardContent = PayUtil.getChargeContent(mBankCardModel.foreignCardFeeRate) + "";
            }
            foreignCardPromptView.setTipText(mBankCardModel.foreignCardContent.replace("", foreignCardContent), foreignCardContent);
            addView(foreignCardPromptView, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.DP_24)));
        }
    }

    /**
     * CVV2= true
     */
    private void initCvv() {
        if (!mBankCardModel.bankCardInputItemModel.isNeedCvv) {
            return;
        }
        // Length 3 by default and 4 when CardInforUtil.isAMEX_Card accepts the card type; e.g. a
        // card it accepts gets length 4 and the hint creditcard_cvv_hint_amex. The same length
        // feeds the cursor model and the field limit.
        int cvvLength = 3;
        if (CardInforUtil.isAMEX_Card(mBankCardModel.selectCardModel.cardTypeId)) cvvLength = 4;
        mBankCardCvv = new PayEditableInfoBar(getContext());
        addItemWithModel(mBankCardCvv, 11, cvvLength,
                mBankCardCvv.getEditText(), (mBankCardPageModel == null) ? "" : mBankCardPageModel.cvv);
        mBankCardCvv.setQuestImgVisibility(true);
        // Masks the typed CVV digits.
        mBankCardCvv.getmEditText().setTransformationMethod(new EditablePasswordTransformationMethod());
        mBankCardCvv.setOnQuestImgClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏输入法
                hideSoftInputFromWindow();
                CtripActionLogUtil.logCode("");
                // The CVV help page opens 300 ms after the keyboard is hidden, using the selected
                // card type.
                postDelayed(mGo2CvvHelp, 300);
            }
        });
        setPayEditableInfoBar(mBankCardCvv, 0, cvvLength,
                (cvvLength == 4) ?
                        R.string.creditcard_cvv_hint_amex :
                        R.string.creditcard_cvv_hint
                , 2, R.string.pay_creditcard_cvv, 88);

        if (null != mBankCardCvv.getEditText()) {
            mBankCardCvv.getEditText().setmActionCode("");
        }
    }

    /**
     * 添加手机号
     */
    private void initPhone() {
        if (!mBankCardModel.bankCardInputItemModel.isNeedMobilePhone) {
            return;
        }
        // Made focusable so the phone view itself can take focus.
        mPhone = new PayPhoneView(getContext(), getResources().getString(R.string.pay_phone_num));
        mPhone.setFocusable(true);
        mPhone.setFocusableInTouchMode(true);
        // Three cases: a phone that was editable in the saved page comes back editable with its
        // saved number; a card without a phone gives an empty editable field; otherwise the card's
        // number is shown read-only, with a change link unless isPhoneUnModify.
        if (mBankCardPageModel != null && mBankCardPageModel.isPhoneNOEnabled) {
            setPhoneEditable(true);
            addItemWithModel(mPhone, 19, 13, mPhone.getPayEditText(), mBankCardPageModel.phoneNO);
        } else if (TextUtils.isEmpty(mBankCardModel.selectCardModel.phoneNO)) {
            setPhoneEditable(true);
            addPhoneView();
        } else {
            mPhone.setEditTextValue(mBankCardModel.selectCardModel.phoneNO);
            if (!mBankCardModel.selectCardModel.isPhoneUnModify) {
                // The change link leads to the pay_phone_change_id branch of mOnClickListener,
                // which makes the field editable and empties it.
                mPhone.setRightTextClickListener(mOnClickListener);
            }
            setPhoneEditable(false);
            addPhoneView();
        }
    }

    /**
     * Sets the text style every time and then turns editing on or off; a null phone view is
     * ignored.
     */
    private void setPhoneEditable(boolean isEditable) {
        if (mPhone != null) {
            mPhone.setEditTextStyle(R.style.pay_18_222222);
            mPhone.setEditTextEnable(isEditable, true);
        }
    }

    private void addPhoneView() {
        // Key 19 with length 13; no saved value is passed, so nothing is restored on this path.
        addItemWithModel(mPhone, 19, 13, mPhone.getPayEditText());
    }


    /**
     * 验证码
     */
    private void initVerifyCode() {
        if (!mBankCardModel.bankCardInputItemModel.isNeedPhoneVerifyCode) {
            return;
        }
        // The wrapper view and its send button both route clicks into mOnClickListener, whose
        // get-code branch calls sendPhoneVerifyCode.
        VerifyCodeView verifyCodeView = new VerifyCodeView(getContext(), mOnClickListener);
        mPhoneVerifyCode = verifyCodeView.getPayPhoneGetVerifyView();
        mPhoneVerifyCode.setSendButtonClickListener(mOnClickListener);
        // Key 18 with length 6; key 18 is also the one needRequestVerifySMS and verifyInputItems
        // use for the SMS code row.
        addItemWithModel(verifyCodeView, 18, 6,
                mPhoneVerifyCode.getEditText(), (mBankCardPageModel == null) ? "" : mBankCardPageModel.verifyCode);

    }

    private void initSaveUsedCard() {
        // Only new cards get the save area; its error view, kept in the view's tag, is registered
        // as a plain check entry.
        if (mBankCardModel.isNewCard) {// 保存信用卡信息界面
            mSaveUsedCardView = initBottomView();
            if (mSaveUsedCardView.getTag() == null) return;
            addCursorModel((PayErrorView) mSaveUsedCardView.getTag());  // 保存信用卡信息界面

        }
    }

    /**
     * 添加信用卡编辑
     */
    private void initNewBankCard() {
        mBankCardNO = new PayEditableInfoBar(getContext());
        // Key 13 with length 23, which leaves room for the spaces fillBankNumSpace inserts between
        // digit groups.
        addItemWithModel(mBankCardNO, 13, 23,
                mBankCardNO.getEditText(), (mBankCardPageModel == null) ? "" : mBankCardPageModel.bankCardNO);

        PayUtil.fillBankNumSpace(mBankCardNO.getmEditText(), 23, false);
        setPayEditableInfoBar(mBankCardNO, 0, 23, R.string.pay_input_card_num, 2, R.string.pay_creditcard_number, 88);
    }

    /**
     * Switching to an existing card shows a read-only summary with name, number, extra text, logo
     * and an optional change icon. It is added with plain addView, so it has no error view and no
     * cursor or check entry.
     */
    private void initBankCardItem() {
        mSelectPayTypeView = new SelectPayTypeView(getContext());
        mSelectPayTypeView.setPayTypeName(mBankCardModel.bankCardInputItemModel.bankCardName);
        mSelectPayTypeView.setCardNumberExtra(mBankCardModel.bankCardInputItemModel.bankCardNumExtra);
        if (!TextUtils.isEmpty(mBankCardModel.bankCardInputItemModel.bankCardNum)) {
            mSelectPayTypeView.setPayCardNumber(mBankCardModel.bankCardInputItemModel.bankCardNum);
        }
        mSelectPayTypeView.setChageIcon(mBankCardModel.bankCardInputItemModel.bankCardExtraModel.isHasChangeIcon);
        CardIconUtil.setBankCardIcon(getContext(), mBankCardModel.logo, mSelectPayTypeView.getSvgPayIcon());
        addView(mSelectPayTypeView);
    }

    /**
     * Adds a trailing error area, at least DP_30 high, when no bottom view supplied one, so the
     * last input row has an error view to show its message in.
     */
    private void initBottomErrorView() {
        if (mSaveUsedCardView != null || mCardExpireView != null) {
            return;
        }
        LinearLayout layout = new LinearLayout(getContext());
        LayoutParams pa = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.DP_30));
        addView(layout, pa);
        addCursorModel(addErrorView(layout));
    }

    /**
     * Builds the bottom area: a container with DP_15 side margins holding an error view, whose
     * left margin is reset to 0 and minimum height is DP_22, above a DP_38-high SaveUsedCardView.
     * The error view is stored in the returned view's tag for the caller to register.
     */
    private SaveUsedCardView initBottomView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams pa = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pa.leftMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
        pa.rightMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
        addView(layout, pa);
        PayErrorView errorView = addErrorView(layout);
        MarginLayoutParams marg = (MarginLayoutParams) errorView.getLayoutParams();
        marg.leftMargin = 0;
        errorView.setLayoutParams(marg);
        errorView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.DP_22));
        //错误提示
        SaveUsedCardView saveUsedCardView = new SaveUsedCardView(getContext());
        //top bottom margin
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.DP_38));
        layout.addView(saveUsedCardView, lp);
        saveUsedCardView.setTag(errorView);
        return saveUsedCardView;
    }

    /**
     * Appends an error view with a DP_15 left margin to the given layout; a null layout gives
     * null, which the addCursorModel overloads ignore.
     */
    public PayErrorView addErrorView(LinearLayout parentLayout) {
        if (parentLayout == null) return null;
        PayErrorView errorView = new PayErrorView(getContext());
        LayoutParams pa = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pa.leftMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
        parentLayout.addView(errorView, pa);
        return errorView;
    }

    private CardItemWithErrorView addItemWithModel(View view, int cardItem,
                                                   int maxLength, PayEditText payEditText) {
        return addItemWithModel(view, cardItem, maxLength, payEditText, "");
    }

    private CardItemWithErrorView addItemWithModel(View targetView) {
        return addItemWithModel(targetView, -1, -1, null, "");
    }

    /**
     * Wraps the row in a CardItemWithErrorView and appends it to this layout. Rows with an edit
     * text get a cursor model and a map entry; pageData is written into the field only when a page
     * model exists and the card is being updated because it is going expired, otherwise it is
     * ignored.
     */
    private CardItemWithErrorView addItemWithModel(View view, int cardItem, int maxLength, PayEditText payEditText,
                                                   String pageData) {
        // A null view adds nothing and returns null.
        if (view == null) return null;
        CardItemWithErrorView cardItemWithErrorView = new CardItemWithErrorView(getContext(), view);
        addView(cardItemWithErrorView);
        if (payEditText == null) {
            addCursorModel(cardItemWithErrorView.getPayErrorView());
        } else {
            addCursorModel(cardItemWithErrorView, cardItem, maxLength, payEditText);
            if (mBankCardPageModel != null) {
                if (mBankCardModel.bankCardInputItemModel.isGoingExpiredToUpdate) {
                    payEditText.getmEditText().setText(pageData);
                }
            }
        }
        return cardItemWithErrorView;
    }

    private void addCursorModel(PayErrorView errorView) {
        if (errorView == null) return;
        // Plain error views are registered with key -1 and no edit text, so they only add a check
        // entry.
        addCursorModel(null, errorView, -1, -1, null);
    }

    private void addCursorModel(CardItemWithErrorView cardItemWithErrorView, int cardItem, int maxLength, PayEditText payEditText) {
        addCursorModel(cardItemWithErrorView, cardItemWithErrorView.getPayErrorView(), cardItem, maxLength, payEditText);
    }

    /**
     * Every call adds exactly one mCheckList entry. Rows with an edit text also get a cursor model
     * that shares the same PayFormatErrorModel, so a format error set through the check path is
     * seen by the cursor helper too.
     */
    private void addCursorModel(CardItemWithErrorView cardItemWithErrorView, PayErrorView errorView,
                                int cardItem, int maxLength, PayEditText payEditText) {
        if (errorView == null) return;
        PayFormatErrorModel payFormatErrorModel = new PayFormatErrorModel();

        if (payEditText != null && payEditText.getmEditText() != null) {
            CursorAutoNextModel cursorAutoNextModel = new CursorAutoNextModel();
            cursorAutoNextModel.setEditText(payEditText.getmEditText());
            cursorAutoNextModel.setLength(maxLength);
            cursorAutoNextModel.setItemType(cardItem);
            cursorAutoNextModel.setPayFormatErrorModel(payFormatErrorModel);
            mCursorAutoNextList.add(cursorAutoNextModel);
            // Key 17 is the ID number row; its model is kept for length changes in
            // setSelectIDCard.
            if (cardItem == 17) {
                mIdCardNoCursorAutoNextModel = cursorAutoNextModel;
            }
            if (cardItemWithErrorView != null) {
                mCardItemMap.put(cardItem, cardItemWithErrorView);
            }
        }
        PayOnFocusCheckErrorModel model = new PayOnFocusCheckErrorModel();
        model.errorView = errorView;
        model.payFormatErrorModel = payFormatErrorModel;
        model.cardItem = cardItem;
        model.payEditText = payEditText;
        mCheckList.add(model);
    }

    private class DelayedRunnable implements Runnable {

        public int mCardItem = 0;

        public DelayedRunnable(int cardItem) {
            this.mCardItem = cardItem;
        }

        @Override
        public void run() {
        }
    }

    /**
     * Once the cursor helper reports that the last item is complete, focus is cleared and the
     * keyboard hidden before the caller's callback runs. Nothing is installed when the helper or
     * the callback is null.
     */
    public void setShowBottomViewListener(final CtripDialogHandleEvent showBottomViewListener) {
        if (mCursorAutoNext != null && showBottomViewListener != null) {
            mCursorAutoNext.setLastItemCompleteListener(new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    clearFocusHideKeyboard();
                    showBottomViewListener.callBack();
                }
            });
        }
    }

    /**
     * Each entry shows its errors in the next entry's error view; the last entry keeps the view
     * assigned in the previous pass, which is its own. E.g. entries A, B, C map A to B's view, B
     * to C's and C to C's; a single entry gets null. Entries sharing a key share one map slot, and
     * the later one overwrites the earlier.
     */
    private void setOnFocusChangeListener() {
        if (CommonUtil.isListEmpty(mCheckList)) return;
        PayErrorView errorView = null;
        for (int i = 0; i < mCheckList.size(); i++) {
            final PayOnFocusCheckErrorModel checkErorModel = mCheckList.get(i);
            final int cardItem = checkErorModel.cardItem;
            if (i != mCheckList.size() - 1) {
                errorView = mCheckList.get(i + 1).errorView;
            }
            if (mErrorViewMap != null) {  //校验结果最前面展示错误提示框
                PayCheckErrorModel payFocusErrorModel = new PayCheckErrorModel();
                payFocusErrorModel.errorView = errorView;
                payFocusErrorModel.payFormatErrorModel = checkErorModel.payFormatErrorModel;
                payFocusErrorModel.payEditText = checkErorModel.payEditText;
                mErrorViewMap.put(cardItem, payFocusErrorModel);
            }
            if (checkErorModel.payEditText != null) {
                final EditText currentEt = checkErorModel.payEditText.getmEditText();
                if (currentEt != null) {
                    // When values were restored, they are checked at once so wrong restored data
                    // shows its error without waiting for a focus change, and the clear button
                    // starts hidden.
                    if (mBankCardModel.bankCardInputItemModel.isGoingExpiredToUpdate && mBankCardPageModel != null) {
                        notFocus(currentEt, cardItem, errorView, checkErorModel);
                        showClearButton(checkErorModel.payEditText, false);
                    }
                    final PayErrorView finalErrorView = errorView;
                    // Gaining focus shows the clear button and hides this field's error; losing
                    // focus checks the value and may show the error again.
                    currentEt.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            showClearButton(checkErorModel.payEditText, hasFocus);
                            if (hasFocus) {
                                if (finalErrorView != null)
                                    finalErrorView.setErrorViewGone();
                            } else {
                                notFocus(currentEt, cardItem, finalErrorView, checkErorModel);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The clear button shows only when the field is enabled, focused and not empty.
     */
    private void showClearButton(PayEditText payEditText, boolean hasFocus) {
        if (payEditText != null && payEditText.isSupportClearBtn()) {
            boolean hasFocus1 = (!payEditText.getmEditText().isEnabled() || !hasFocus ||
                    StringUtil.emptyOrNull(payEditText.getmEditText().getText().toString())) ? false : true;
            payEditText.showClearButton(hasFocus1);
        }
    }

    /**
     * An empty value makes checkError return an empty tip, so an empty field never shows an error
     * here. A valid value only clears the format flag (and the holder flag for key 14); the error
     * view itself was already hidden when focus came in.
     */
    private void notFocus(EditText currentEt, int cardItem, PayErrorView errorView, PayOnFocusCheckErrorModel checkErorModel) {
        if (currentEt == null || errorView == null || checkErorModel == null) {
            return;
        }
        String currentItemValue = currentEt.getEditableText().toString();
        String errorTip = checkError(cardItem, currentItemValue);
        if (!TextUtils.isEmpty(errorTip)) {
            setErrorView(errorView, errorTip, checkErorModel.payFormatErrorModel, cardItem);
        } else {
            checkErorModel.payFormatErrorModel.isFormatError = false;
            if (cardItem == 14) {
                mIsCardHolderError = false;
            }
        }
    }

    private void showCardItem(int cardItem) {
        postDelayed(new DelayedRunnable(cardItem), 500);
    }

    /**
     * Called when a type is picked: a change of type empties the ID number, then the row is set up
     * for the new type and focus moves on. It assumes mIDCardChildModel and mIdCardNumber exist; a
     * null pick keeps the current type.
     */
    public SelectedIDCardTypeListener selectedIDCardTypeListener = new SelectedIDCardTypeListener() {
        @Override
        public void onSelectedIDcardType(IDCardChildModel selectedIDCard) {
            if (selectedIDCard != null) {
                if (mIDCardChildModel.iDCardType != selectedIDCard.iDCardType) {
                    // 证件类型改变时清空已录入的证件号
                    mIdCardNumber.cleanEditorText();
                }
                mIDCardChildModel = selectedIDCard;
            }
            setSelectIDCard(selectedIDCard);
            handlerfromIDTypePage();
        }
    };

    /**
     * 设置当前页面数据
     */
    private void setIdCardTypeData() {
        // Restored ID data wins; otherwise IDCardUtil picks the first type from the card's type
        // list.
        if (mBankCardPageModel != null && mBankCardPageModel.idCardChildModel != null) {
            this.mIDCardChildModel = this.mBankCardPageModel.idCardChildModel;
        } else {
            this.mIDCardChildModel = IDCardUtil.getFirstIDCardType(mBankCardModel.selectCardModel.mIdCardTypeList);
        }
        setSelectIDCard(mIDCardChildModel);
        handleIsHasArrow();
    }

    /**
     * 设置当前证件类型右侧图标
     */
    private void handleIsHasArrow() {
        // The arrow and the enabled state always change together, so a row without its arrow also
        // cannot be clicked to open the type list.
        if (mBankCardModel.selectCardModel == null) return;
        if (TextUtils.isEmpty(mBankCardModel.selectCardModel.mIdCardTypeList)
                || !mBankCardModel.selectCardModel.mIdCardTypeList.contains("")) {
            mIdType.setHasArrowWithBottom(false);
            mIdType.setEnabled(false);
        } else {
            mIdType.setHasArrowWithBottom(true);
            mIdType.setEnabled(true);
        }
    }

    /**
     * 设置校验正确，不再弹错误提示框
     *
     * @param cardItem 卡项key
     */
    @Override
    public void hideErrorView(int cardItem) {
        // A key with no map entry, or with a null error view, is ignored.
        PayCheckErrorModel payCheckErrorModel = mErrorViewMap.get(cardItem);
        if (payCheckErrorModel != null) {
            PayErrorView errorView = payCheckErrorModel.errorView;
            if (errorView != null) {
                errorView.setErrorViewGone();
            }
        }
    }

    /**
     * 设置错误提示
     *
     * @param cardValue 卡项value
     * @return
     */
    @Override
    public boolean checkErrorAndShowErrorView(int cardItemKey, String cardValue) {
        // Returns true only when a non-empty error tip was found and handed to showErrorView.
        String errorInfo = checkError(cardItemKey, cardValue);
        if (!TextUtils.isEmpty(errorInfo)) {
            showErrorView(cardItemKey, errorInfo);
            return true;
        }
        return false;
    }

    /**
     * Empty input is never an error. For key 15 the text is stored into selectCardModel and read
     * back, so the value checked is that model's expiry format; this call also updates the model.
     * Spaces are stripped before BankCardUtil checks the value, and the ID type passed is 0 when
     * no type is chosen.
     */
    private String checkError(int currentItem, String currentString) {
        if (TextUtils.isEmpty(currentString)) {
            return "";
        }
        if (currentItem == 15) {
            mBankCardModel.selectCardModel.setExpireDate(currentString);
            currentString = mBankCardModel.selectCardModel.getExpireDate();
        }
        String errorTip;
        errorTip = BankCardUtil.checkCardItemValue(currentItem,
                currentString.replace(" ", ""),
                mBankCardModel.payOrderModel, mBankCardModel.bankCardInputItemModel.bankCardExtraModel,
                mIDCardChildModel != null ? mIDCardChildModel.iDCardType : 0, mBankCardModel.selectCardModel.cardTypeId);
        return errorTip;
    }

    /**
     * 设置错误提示
     *
     * @param cardItem      卡项key
     * @param errorInfoStrId
     */
    public void showErrorView(int cardItem, int errorInfoStrId) {
        String errorInfo = getResources().getString(errorInfoStrId);
        showErrorView(cardItem, errorInfo);
    }

    /**
     * 设置错误提示
     *
     * @param cardItem 卡项key
     * @param error
     */
    public void showErrorView(int cardItem, String error) {
        // Unknown keys are ignored, so errors for rows that are not on screen show nothing.
        PayCheckErrorModel payFocusErrorModel = mErrorViewMap.get(cardItem);
        if (payFocusErrorModel != null) {
            PayErrorView errorView = payFocusErrorModel.errorView;
            if (errorView != null) {
                setErrorView(errorView, error, payFocusErrorModel.payFormatErrorModel, cardItem);
            }
        }
    }

    /**
     * Besides showing the text, it sets the format flag shared with the cursor model and records
     * holder errors for key 14, which later steers focus in handlerfromIDTypePage.
     */
    private void setErrorView(PayErrorView errorView, String error, PayFormatErrorModel payFormatErrorModel, int cardItem) {
        if (errorView == null) return;
        errorView.setErrorViewShow(error);
        if (payFormatErrorModel != null)
            payFormatErrorModel.isFormatError = true;
        if (cardItem == 14) {
            mIsCardHolderError = true;
        }
    }

    public void resetPhoneVerifyCode() {
        if (mPhoneVerifyCode != null) {
            // Resets the get-code button style, sets the hint that asks for a new code, and
            // empties the typed code.
            mPhoneVerifyCode.setVerifyBtnStyle(257);
            mPhoneVerifyCode.getEditText().setEditTextHintStyle(
                    getResources().getString(R.string.pay_frontPay_reacquire_verify_code_again),
                    R.style.pay_16_cccccc);
            mPhoneVerifyCode.cleanEditorText();
        }
    }

    /**
     * 验证码回调
     * @param phoneNo 验证码
     */
    public void onVerifyCodeRecevicd(String phoneNo) {
        logCode("");
        mPhoneVerifyCode.setPhoneNo(phoneNo);
    }

    /**
     * 埋点，带上订单信息
     */
    private void logCode(String code) {
        // When the model is present, log entries carry the order id, request id and business type;
        // otherwise those fields are sent empty.
        if (mBankCardModel != null && mBankCardModel.bankCardInputItemModel != null) {
            PayUbtLogUtilKt.payLogCode(code, "" + mBankCardModel.payOrderModel.orderID,
                    mBankCardModel.payOrderModel.requestID, "" + mBankCardModel.payOrderModel.busType);
            return;
        }
        PayUbtLogUtilKt.payLogCode(code, "", "", "");
    }

    /**
     * 设置错误提示都不显示
     */
    private void setErrorViewGone() {
        // Clears every format flag and hides every error view before a whole-form check, so
        // messages from earlier rounds don't stay next to the new ones.
        if (CommonUtil.isListEmpty(mCheckList)) return;
        for (PayOnFocusCheckErrorModel model : mCheckList) {
            model.payFormatErrorModel.isFormatError = false;
            PayErrorView errorView = model.errorView;
            if (errorView != null) {
                errorView.setErrorViewGone();
            }
        }
    }

    /**
     * Focus goes to the holder name when isFocusCardHolder says so; otherwise to the ID number,
     * whose keyboard depends on the ID type, with type 1 using the row's own keyboard. It assumes
     * mIdCardNumber exists whenever the holder row does not take focus.
     */
    public void handlerfromIDTypePage() {
        // 有姓名输入框 && 未填写 && 处于错误状态，进入姓名输入框并唤起键盘，否则进入证件号输入框并唤起键盘
        if (isFocusCardHolder()) {
            mBankCardHolder.getmEditText().requestFocus();
            showSystemSoftInput(mBankCardHolder.getmEditText());
            return;
        } else {
            mIdCardNumber.getmEditText().requestFocus();
        }
        if (mIDCardChildModel == null || mIDCardChildModel.iDCardType != 1) {
            // 其他证件唤起系统输入法
            showSystemSoftInput(mIdCardNumber.getmEditText());
        } else {
            // 身份证唤起自定义键盘
            mIdCardNumber.showCtripKeyboard();
        }
    }

    /**
     * 是否需要进入姓名输入框
     */
    private boolean isFocusCardHolder() {
        // A name of only spaces counts as empty because the text is trimmed.
        return mBankCardHolder != null
                && (mIsCardHolderError || TextUtils.isEmpty(mBankCardHolder.getEditorText().trim()));
    }

    /**
     * The result model is given to the listener in the same call that starts the request and is
     * read in onSucceed, so the listener is expected to fill it before success is reported.
     */
    private class ObtainVerifyCodeHandler implements PaySOTPCallback<SendVerificationCodeResponse> {
        public PhoneVerifyCodeResultModel mPayServerResult = null;

        public ObtainVerifyCodeHandler(PhoneVerifyCodeResultModel result) {
            mPayServerResult = result;
        }

        //On Failure Callback
        @Override
        public void onFailed(@Nullable SOTPClient.SOTPError error) {
            if (error != null) {
                // The error text is shown when present; the progress circle is hidden either way,
                // but the button timer is not started.
                CommonUtil.showToast(error.errorInfo);
            }
            mPhoneVerifyCode.hideProgressCricle();
        }

        //On Success Callback
        @Override
        public void onSucceed(@NotNull SendVerificationCodeResponse response) {
            // The countdown starts for every successful response, even when the result code
            // reports a problem.
            mPhoneVerifyCode.startVerifyCodeTimer();
            // Result 0 stores the reference id used for the later payment; any other result clears
            // it and shows the server message.
            if (mPayServerResult.result == 0) {
                mBankCardModel.selectCardModel.referenceID = mPayServerResult.referenceID;
            } else {
                mBankCardModel.selectCardModel.referenceID = "";
                CommonUtil.showToast(mPayServerResult.reulstMessage);
                if (mPayServerResult.result == 4) { //验证码相关的原因，清空验证码框
                    mPhoneVerifyCode.cleanEditorText();
                } else {
                    // Result 2 marks the card number row as selected when that row exists; every
                    // code but 4 resets the get-code button at once.
                    if (mBankCardNO != null && mPayServerResult.result == 2) {
                        mBankCardNO.setSelected(true);
                    }
                    mPhoneVerifyCode.resetVerifyBtnImmediately();
                }
            }
        }
    }

    // 手机验证码,证件类型等点击事件
    public OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pay_phone_change_id) {
                mPhone.setEditTextEnable(true, true);
                mPhone.setEditTextValue("");
                showSystemSoftInput(mPhone.getmEditText());
                logCode("");
            } else if (v.equals(mIdType)) {  // 证件类型
                hideSoftInputFromWindow();
                if (mBankCardListener != null) {
                    mBankCardListener.showIdCardTypeListView(mIDCardChildModel);
                }
                logCode("");
            } else if (v.equals(mPhoneVerifyCode.getVerifyCodeGetBtn())) {
                logCode("");
                mPhoneVerifyCode.cleanEditorText();
                sendPhoneVerifyCode();
            }
        }
    };

    /**
     * 发送手机验证码
     */
    private void sendPhoneVerifyCode() {
        // Without a network a toast is shown, but the input check and request below still run;
        // only with a network is the button's selected state cleared.
        if (!NetworkStateUtil.checkNetworkState()) {
            CommonUtil.showToast(getContext().getString(R.string.pay_no_network));
        } else {
            mPhoneVerifyCode.setSelected(false);
        }
        // Every other row must pass before a code is requested; a null result means errors are
        // already shown, so no request is sent.
        CreditCardViewPageModel creditCardViewPageModel = clickPhoneCodeVerifyInputItems();
        if (creditCardViewPageModel == null) {
            return;
        }
        mPhoneVerifyCode.showProgressCircle();
        mPhoneVerifyCode.getEditText().setEditTextHintStyle(
                getResources().getString(R.string.pay_input_verify_code),
                R.style.pay_16_cccccc);
        if (mBankCardListener != null) {
            PhoneVerifyCodeResultModel result = new PhoneVerifyCodeResultModel();
            mBankCardListener.sendPhoneVerifyCode(
                    new ObtainVerifyCodeHandler(result), creditCardViewPageModel, result);
            // Set once the request is handed to the listener, so a failed send still counts as
            // requested for needRequestVerifySMS.
            mHasRequestSMSVerifyCode = true;
        }
    }

    /**
     * After each change, when the measured length passes maxLength, the span from one char before
     * the cursor to the selection end is deleted and the text is set back with its state kept.
     * E.g. with 40 allowed, typing a 41st char at the end removes that char. Any exception from
     * the delete is caught and printed.
     */
    private void setMaxLength(final EditText etTest, final int maxLength) {
        if (etTest != null) {
            etTest.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        int selectionStartPos = etTest.getSelectionStart();
                        int selectionEndPos = etTest.getSelectionEnd();
                        if (StringUtil.getSBCCaseLength(editable.toString()) > maxLength) {
                            editable.delete(selectionStartPos - 1, selectionEndPos);
                            etTest.setTextKeepState(editable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public BankCardPageModel savePageData() {
        // Only expiring cards save their page; all other cards get null and nothing is restored.
        if (mBankCardModel == null || !mBankCardModel.isGoingExpired) {
            return null;
        }
        BankCardPageModel bankCardPageModel = new BankCardPageModel();
        if (mBankCardNO != null) {
            bankCardPageModel.bankCardNO = mBankCardNO.getEditorText();
        }
        if (mBankCardExpireDate != null) {
            bankCardPageModel.expireDate = mBankCardExpireDate.getEditorText();
        }
        if (mBankCardCvv != null) {
            bankCardPageModel.cvv = mBankCardCvv.getEditorText();
        }
        if (mBankCardHolder != null) {
            bankCardPageModel.cardHolder = mBankCardHolder.getEditorText();
        }
        if (mIdType != null) {
            // The ID data is a clone, so later type changes on this view don't alter the saved
            // copy; the ID number below is written into that clone.
            bankCardPageModel.idCardChildModel = mIDCardChildModel.clone();
        }
        if (mIdCardNumber != null) {
            bankCardPageModel.idCardChildModel.iDCardNo = mIdCardNumber.getEditorText();
        }
        // A disabled phone field is not saved, so a rebuild shows the card's number again.
        if (mPhone != null && mPhone.getmEditText().isEnabled()) {
            bankCardPageModel.isPhoneNOEnabled = true;
            bankCardPageModel.phoneNO = mPhone.getEditTextValue();
        }
        if (mPhoneVerifyCode != null) {
            bankCardPageModel.verifyCode = mPhoneVerifyCode.getPhoneNo();
        }
        return bankCardPageModel;
    }

    /**
     * Works on a clone of selectCardModel, so reading the form never changes the card model. Card
     * number, ID number and phone have their spaces removed, while the expiry text goes unchanged
     * to setExpireDate.
     */
    private CreditCardViewPageModel getPageData() {
        if (mBankCardModel == null || mBankCardModel.selectCardModel == null) {
            return null;
        }
        CreditCardViewPageModel creditCardViewPageModel = new CreditCardViewPageModel();
        creditCardViewPageModel.selectCreditCard = mBankCardModel.selectCardModel.clone();
        if (mBankCardNO != null) {
            String currentItemValue = mBankCardNO.getEditorText().replace(" ", "");
            creditCardViewPageModel.selectCreditCard.setCardNum(currentItemValue);
        }
        if (mBankCardExpireDate != null) {
            creditCardViewPageModel.selectCreditCard.setExpireDate(mBankCardExpireDate.getEditorText());
        }
        if (mBankCardCvv != null) {
            creditCardViewPageModel.cvvNo = mBankCardCvv.getEditorText();
        }
        if (mBankCardHolder != null) {
            creditCardViewPageModel.cardHolderName = mBankCardHolder.getEditorText();
        }
        if (mIdType != null) {
            // The ID number below is written into this clone made for the ID type row.
            creditCardViewPageModel.idCard = mIDCardChildModel.clone();
        }
        if (mIdCardNumber != null) {
            String currentItemValue = mIdCardNumber.getEditorText().replace(" ", "");
            creditCardViewPageModel.idCard.iDCardNo = currentItemValue;
        }
        if (mPhone != null) {
            String currentItemValue = mPhone.getEditTextValue().replace(" ", "");
            creditCardViewPageModel.selectCreditCard.phoneNO = currentItemValue;
        }
        if (mPhoneVerifyCode != null) {
            creditCardViewPageModel.verifyNo = mPhoneVerifyCode.getPhoneNo();
        }
        return creditCardViewPageModel;
    }

    /**
     * Clearing focus first lets the focused field run its focus-loss check before the keyboard
     * goes away.
     */
    private void clearFocusHideKeyboard() {
        // 输入框失去焦点
        if (hasFocus()) {
            clearFocus();
        }
        hideSoftInputFromWindow();
    }

    /**
     * Check used before sending an SMS code: the whole form is checked with false as the last
     * argument, where verifyInputItems passes true. It returns null when anything fails, after
     * showing each error and moving focus to the first failing row.
     */
    public CreditCardViewPageModel clickPhoneCodeVerifyInputItems() {
        CreditCardViewPageModel creditCardPageModel = getPageData();
        if (creditCardPageModel == null) {
            return null;
        }
        //校验输入框，空框提示错误信息
        setErrorViewGone();
        List<PayErrorInfo> list = PayUtil.checkValueAndSubmit(mBankCardModel.payOrderModel, mBankCardModel.bankCardInputItemModel, creditCardPageModel, false);
        if (list != null && list.size() > 0) {
            // With no error map nothing can be shown, so it returns null without moving focus.
            if (mErrorViewMap == null || mErrorViewMap.isEmpty()) return null;
            for (PayErrorInfo info : list) {
                showErrorView(info.errorType, info.errorInfoResId);
            }
            creditCardPageModel = null;
        }
        clickVerifyCodeFocusHandler(list);
        return creditCardPageModel;
    }

    /**
     * 点击验证码按钮,相关错误信息展示
     *
     * @param list
     */
    private void clickVerifyCodeFocusHandler(List<PayErrorInfo> list) {
        // With no errors, focus and the system keyboard go to the SMS code field so the user can
        // type the code that is about to arrive.
        if (CommonUtil.isListEmpty(list)) {
            mPhoneVerifyCode.getmEditText().requestFocus();
            showSystemSoftInput(mPhoneVerifyCode.getmEditText());
        } else {
            clearFocusHideKeyboard();
            showErrorItem(list.get(0).errorType);
        }
    }

    /**
     * Final check before paying: it returns the gathered form data only when every row passes and
     * a code was requested if one is needed. Focus is cleared first so a pending focus-loss check
     * fires now and is then wiped by setErrorViewGone instead of appearing after the whole-form
     * result.
     */
    public CreditCardViewPageModel verifyInputItems() {
        CreditCardViewPageModel creditCardPageModel = getPageData();
        if (creditCardPageModel == null) {
            return null;
        }
        clearFocusHideKeyboard();
        //校验输入框，空框提示错误信息
        setErrorViewGone();
        List<PayErrorInfo> list = PayUtil.checkValueAndSubmit(mBankCardModel.payOrderModel, mBankCardModel.bankCardInputItemModel, creditCardPageModel, true);
        if (list != null && list.size() > 0) {
            if (mErrorViewMap != null && !mErrorViewMap.isEmpty()) {
                for (PayErrorInfo info : list) {
                    showErrorView(info.errorType, info.errorInfoResId);
                }
                // Errors are shown for every failing row, but the view scrolls only to the first
                // one in the list.
                showErrorItem(list.get(0).errorType);
            }
            return null;
        }
        // Even a fully valid form is refused until the user has asked for an SMS code.
        if (needRequestVerifySMS()) {
            showErrorItem(18);
            return null;
        }
        return creditCardPageModel;
    }

    private boolean needRequestVerifySMS() {
        // Needs the SMS code row to exist when the code flag is set; it marks that field as in
        // error and shows the request-code message in key 18's error view.
        if (mBankCardModel.bankCardInputItemModel.isNeedPhoneVerifyCode
                && !mHasRequestSMSVerifyCode) {
            EditTextUtil.setEditTextSelectWithError(mPhoneVerifyCode, true, true);
            showErrorView(18, R.string.pay_request_verify_no);
            return true;
        }
        return false;
    }

    /**
     * A value of 0 means leave unchanged for the background, max length, hint, input type, title
     * and label width; the label width is given in dp and turned into pixels for the screen.
     */
    public void setPayEditableInfoBar(PayEditableInfoBar editableInfoBar, int drawableId,
                                      int editMaxLength,
                                      int editorHintStyle, int inputType,
                                      int titleStyle, int lableWidthDP) {
        if (editableInfoBar == null) {
            return;
        }
        if (drawableId != 0) {
            editableInfoBar.setBackgroundResource(drawableId);
        }
        editableInfoBar.setLinearItemBottomMargin();
        if ((editableInfoBar == mBankCardCvv
                || editableInfoBar == mBankCardExpireDate)) {
            editableInfoBar.setEditTextStyle(R.style.pay_18_222222);
        } else {
            editableInfoBar.setEditTextStyle(R.style.pay_18_222222);
        }
        if (editMaxLength != 0) {
            editableInfoBar.setEditMaxLength(editMaxLength);
        }
        if (editorHintStyle != 0) {
            editableInfoBar.setEditorHintStyle(editorHintStyle, R.style.pay_16_cccccc);
        }
        if (inputType != 0) {
            editableInfoBar.setInputType(inputType);
        }
        editableInfoBar.setTitleStyle(R.style.pay_16_666666);
        if (titleStyle != 0) {
            editableInfoBar.setTitleText(titleStyle);
        }
        if (lableWidthDP != 0) {
            editableInfoBar.setLabelWidth(DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), lableWidthDP));
        }
        editableInfoBar.setLinearEditInfoBarMatch();
    }

    public void setChangePayTypeListener(final OnClickListener onClickListListiner) {
        // Only the summary row with a change icon gets the handler; the keyboard is hidden before
        // the caller's click runs.
        if (mSelectPayTypeView != null
                && mBankCardModel.bankCardInputItemModel.bankCardExtraModel.isHasChangeIcon) {
            mSelectPayTypeView.setChangePayTypeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BankCardView.this.hideSoftInputFromWindow();
                    onClickListListiner.onClick(v);
                }
            });
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideSoftInputFromWindow() {
        // Hides the system keyboard for every row that exists and also the ID number row's own
        // keyboard, so no input stays open whichever field had focus.
        if (mBankCardNO != null) {
            CtripInputMethodManager.hideSoftInput(mBankCardNO.getmEditText());
        }
        if (mBankCardCvv != null) {
            CtripInputMethodManager.hideSoftInput(mBankCardCvv.getmEditText());
        }
        if (mBankCardExpireDate != null) {
            CtripInputMethodManager.hideSoftInput(mBankCardExpireDate.getmEditText());
        }
        if (mIdCardNumber != null) {
            CtripInputMethodManager.hideSoftInput(mIdCardNumber.getmEditText());
            mIdCardNumber.hideCtripKeyboard();
        }
        if (mBankCardHolder != null) {
            CtripInputMethodManager.hideSoftInput(mBankCardHolder.getmEditText());
        }
        if (mPhone != null) {
            CtripInputMethodManager.hideSoftInput(mPhone.getmEditText());
        }
        if (mPhoneVerifyCode != null) {
            CtripInputMethodManager.hideSoftInput(mPhoneVerifyCode.getmEditText());
        }
    }

    public void setPayViewListener(IPayViewListener payViewListener) {
        this.mPayViewListener = payViewListener;
    }

    /**
     * 滚动到出错的卡项
     *
     * @param cardItem 卡项key
     */
    private void showErrorItem(int cardItem) {
        // Rows without a map entry are ignored. A fully visible row needs no scroll; otherwise the
        // offset comes from getMoveY, is negated and sent to mPayViewListener, and -1 means no
        // scroll. The top row keeps y at 0, so the view scrolls to 0. E.g. a 60 px row with 20 px
        // visible gives DP_54 + 40, sent as -(DP_54 + 40).
        CardItemWithErrorView cardItemWithErrorView = getCardItemView(cardItem);
        if (cardItemWithErrorView != null) {
            // 判断是否为第一项
            boolean isFirstItem = false;
            Set<Map.Entry<Integer, CardItemWithErrorView>> cardItems = mCardItemMap.entrySet();
            // The map is not empty here because the lookup above found a row, so next() always has
            // a first entry to compare.
            if (cardItems.iterator().next().getKey() == cardItem) {   // first
                isFirstItem = true;
            }
            int y = 0;
            Rect rect = new Rect();
            boolean isVisibale = cardItemWithErrorView.getLocalVisibleRect(rect);
            if (!isVisibale) {
                if (!isFirstItem)
                    y = getMoveY(true, cardItem, cardItemWithErrorView, cardItemWithErrorView.getHeight() - rect.height());
            } else {
                int height = cardItemWithErrorView.getHeight();
                int hideHeight = rect.height();
                if (hideHeight == height) {
                    // 错误数据可见
                    return;
                }
                if (!isFirstItem)
                    y = getMoveY(false, cardItem, cardItemWithErrorView, height - hideHeight);
            }
            if (mPayViewListener != null && y != -1) {
                if (y != 0) {
                    y = -y;
                }
                mPayViewListener.scrollTo(y);
            }
        }
    }

    /**
     * 获取需要移动的Y距离
     *
     * @param padding            是否需要设置padding
     * @param showItem           目标展示的项
     * @param cardItemWithErrorView 目标展示项
     * @param padindEx           额外需要设置的偏移量
     * @return
     */
    private int getMoveY(boolean padding, int showItem, CardItemWithErrorView cardItemWithErrorView, int padindEx) {
        // When the row is off screen, it starts at the row height plus DP_54 and walks the rows
        // after it: an off-screen row adds its full height and the walk goes on; a partly visible
        // one adds the target row's height minus that row's visible height and stops; a fully
        // visible one stops. A partly visible target adds DP_54 plus its hidden part. An empty or
        // null map gives -1.
        if (cardItemWithErrorView == null) {
            return -1 ;
        }
        int moveY = 0;
        if (padding) {
            if (mCardItemMap != null && !mCardItemMap.isEmpty()) {
                boolean isNeedSet = false;
                moveY = cardItemWithErrorView.getHeight() + getResources().getDimensionPixelOffset(R.dimen.DP_54);
                for (Map.Entry<Integer, CardItemWithErrorView> cardItem : mCardItemMap.entrySet()) {
                    if (isNeedSet) {
                        CardItemWithErrorView errorView = cardItem.getValue();
                        if (errorView == null) { //没有错误提示就不移动
                            return moveY;
                        }
                        Rect rect1 = new Rect();
                        boolean isVisibale = errorView.getLocalVisibleRect(rect1);
                        if (!isVisibale) {
                            moveY += errorView.getHeight(); //有错误提示 并且不可见时候,累加一个完整高度后继续
                        } else {
                            int errorViewHeight = cardItemWithErrorView.getHeight();
                            int errorViewHideHeight = rect1.height();
                            if (errorViewHideHeight != errorViewHeight) {   //有错误提示，不全可见,移动不可见高度
                                moveY += (errorViewHeight - errorViewHideHeight);
                                return moveY;
                            } else {  //有错误提示,完全可见
                                return moveY;
                            }
                        }
                    } else if (cardItem.getKey() == showItem) {
                        isNeedSet = true;
                    }
                }
            } else {
                return -1;
            }
        } else {
            moveY = getResources().getDimensionPixelOffset(R.dimen.DP_54) + padindEx;  //需要移动完整的一个提示高度
        }
        return moveY;
    }

    /**
     * Returns null once onDestroy has cleared the map, so showErrorItem then does nothing.
     */
    private CardItemWithErrorView getCardItemView(int item) {
        if (mCardItemMap != null && !mCardItemMap.isEmpty()) {
            return mCardItemMap.get(item);
        } else {
            return null;
        }
    }

    /**
     * Every keyboard is hidden first, including the ID row's own keyboard, so only the system
     * keyboard for this field is left open.
     */
    private void showSystemSoftInput(EditText editText) {
        if (editText == null) return;
        hideSoftInputFromWindow();
        CtripInputMethodManager.showSoftInput(editText);
    }

    /**
     * Posted with a delay from the expiry help icon; opens the card-expiry tip page in the current
     * activity.
     */
    public Runnable mGoToH5Container = new Runnable() {
        @Override
        public void run() {
            PayJumpUtil.goToH5AdvContainer(FoundationContextHolder.getCurrentActivity(), H5PayURL.eH5PayURLType.H5PayURLType_Card_Expire_Tip);
        }
    };

    /**
     * Posted with a delay from the CVV help icon; the help shown depends on the selected card's
     * type.
     */
    public Runnable mGo2CvvHelp = new Runnable() {
        @Override
        public void run() {
            PayHandle.go2CvvHelp(mBankCardModel.selectCardModel.cardTypeId);
        }
    };

    public SaveUsedCardView getSaveUsedCardView() {
        return mSaveUsedCardView;
    }

    public SaveUsedCardView getCardExpireView() {
        return mCardExpireView;
    }

    /**
     * Type 1 turns on the row's own keyboard, a 20-char limit and the formatting watcher; any
     * other type uses the system keyboard and a 40-char limit. The old watcher is always removed
     * first, so switching types back and forth never stacks watchers. The cursor helper's length
     * is changed to match, e.g. 20 after picking type 1.
     */
    private void setSelectIDCard(IDCardChildModel idCardChildModel) {
        if (idCardChildModel == null) {
            idCardChildModel = mIDCardChildModel;
        }
        if (mIdType == null) return;
        mIdType.setTextViewValue(idCardChildModel.idCardName);
        if (mIdCardNumber == null) return;
        WatcherToFormatIDCardNumber watcherToFormatIDCardNumber = new WatcherToFormatIDCardNumber(mIdCardNumber);
        mIdCardNumber.getmEditText().removeTextChangedListener(mWatcherToFormatIDCardNumber);
        if (mIdCardNumber != null) {
            int maxLength;
            if (1 == idCardChildModel.iDCardType) {
                mIdCardNumber.setCtripKeyboard(true, this);
                maxLength = 20;
                mWatcherToFormatIDCardNumber = watcherToFormatIDCardNumber;
                mIdCardNumber.getmEditText().addTextChangedListener(watcherToFormatIDCardNumber);
            } else {
                maxLength = 40;
                mIdCardNumber.setCtripKeyboard(false);
            }
            mIdCardNumber.setMaxLength(maxLength);
            if (mIdCardNoCursorAutoNextModel != null)
                mIdCardNoCursorAutoNextModel.setLength(maxLength);
        }
    }

    /**
     * Empties and drops the shared lists and maps so later lookups such as getCardItemView find
     * nothing; lists that are already empty are left as they are. Dropping the listener means a
     * later code request skips the send step, and the SMS code view is released.
     */
    public void onDestroy() {
        if (!CommonUtil.isListEmpty(mCheckList)) {
            mCheckList.clear();
            mCheckList = null;
        }
        if (!CommonUtil.isListEmpty(mCursorAutoNextList)) {
            mCursorAutoNextList.clear();
            mCursorAutoNextList = null;
        }
        if (mCardItemMap != null && !mCardItemMap.isEmpty()) {
            mCardItemMap.clear();
            mCardItemMap = null;
        }

        if (mErrorViewMap != null && !mErrorViewMap.isEmpty()) {
            mErrorViewMap.clear();
            mErrorViewMap = null;
        }

        mBankCardListener = null;

        if (mPhoneVerifyCode != null) {
            mPhoneVerifyCode.release();
        }
    }
}
