/*
 * Builds the bill-address step of a bank card form as a vertical list of up to six fields: zip
 * code, email, country, province, city and detail address. The constructor asks the input item
 * model which fields are required and builds each one through its view holder in that fixed order.
 * Each field is prefilled from the bill address model, and a cursor-jump entry is recorded for it.
 * Once every field exists, a CursorAutoNext is built over those entries and handed the dialog
 * handler. Each field's keyboard action and first-item tag come from its position in
 * needShowInputList, and the country field opens a half-screen picker. verifyInputItems reads the
 * field texts back into a BillAddressViewModel, validates them with PayUtil and highlights any
 * failures.
 */
package ctrip.android.pay.bankcard.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.bankcard.fragment.ListChoiceForCountryFragment;
import ctrip.android.pay.bankcard.fragment.ListChoiceHalfScreenFragment;
import ctrip.android.pay.bankcard.presenter.IPayCardPresenter;
import ctrip.android.pay.bankcard.util.CursorAutoNext;
import ctrip.android.pay.bankcard.viewholder.AddressViewHolder;
import ctrip.android.pay.bankcard.viewholder.CardBaseViewHolder;
import ctrip.android.pay.bankcard.viewholder.CityViewHolder;
import ctrip.android.pay.bankcard.viewholder.CountrySelectViewHolder;
import ctrip.android.pay.bankcard.viewholder.EmailViewHolder;
import ctrip.android.pay.bankcard.viewholder.ProvinceViewHolder;
import ctrip.android.pay.bankcard.viewholder.ZipCodeViewHolder;
import ctrip.android.pay.bankcard.viewmodel.BillAddressInputItemModel;
import ctrip.android.pay.bankcard.viewmodel.CursorAutoNextModel;
import ctrip.android.pay.business.component.PayEditableInfoBar;
import ctrip.android.pay.business.constant.PayErrorInfo;
import ctrip.android.pay.business.utils.EditTextUtil;
import ctrip.android.pay.business.viewmodel.BillAddressViewModel;
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.utils.PayHalfScreenUtilKt;
import ctrip.android.pay.view.viewmodel.BillAddressModel;
import ctrip.android.pay.view.viewmodel.CountryViewModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.ViewModel;
import ctrip.business.util.CheckDoubleClick;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.DeviceUtil;

import hotfix.patch.dispatcher.PatchDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 账单地址步骤
 */

public class PayBillAddressView extends LinearLayout implements IPayCardInfoView {

    /**
     * Field identifiers 1 to 6, compared with the entries of needShowInputList to find a field's
     * position; PAY_BILL_POST_CODE shares the value 1 with PAY_BILL_FIRST_INPUT, which belongs to
     * the separate tag scheme below.
     */
    public static final int PAY_BILL_CITY = 5;
    public static final int PAY_BILL_COUNTRY = 3;
    public static final int PAY_BILL_DETAIL_ADDRESS = 6;
    public static final int PAY_BILL_EMAIL = 2;
    /**
     * Tag values set on field views and item types for cursor models: 1 marks the first field in
     * needShowInputList, 0 marks every other field.
     */
    public static final int PAY_BILL_FIRST_INPUT = 1;
    public static final int PAY_BILL_NOT_FIRST_INPUT = 0;
    public static final int PAY_BILL_POST_CODE = 1;
    public static final int PAY_BILL_PROVINCE = 4;
    public Context mContext;
    public LogTraceViewModel mLogTraceViewModel;
    /**
     * Decides which fields get built; the constructor casts its ViewModel argument to this type,
     * so any other subtype throws ClassCastException.
     */
    public BillAddressInputItemModel mCardInputItemModel;
    /**
     * Supplies needShowInputList for keyboard actions, billAddressViewModel for prefilled text,
     * and countryList for the country picker.
     */
    public BillAddressModel mBillAddressModel;

    public IPayCardPresenter mBillAddressPresenter;
    /**
     * One entry per added field, in display order; CursorAutoNext is built from it, getItemCount
     * reports its size, and onDestroy sets it to null.
     */
    public List<CursorAutoNextModel> mCursorAutoNextList = new ArrayList<>();

    /**
     * Each holder stays null when its field is not required, and the later read, highlight and
     * keyboard methods check for null before using it.
     */
    public ZipCodeViewHolder mZipCodeViewHolder;
    public EmailViewHolder mEmailViewHolder;
    public CountrySelectViewHolder mCountrySelectViewHolder;
    public ProvinceViewHolder mProvinceViewHolder;
    public CityViewHolder mCityViewHolder;
    public AddressViewHolder mAddressViewHolder;
    /**
     * Field views in the order they were added; cleared at the start of iniView.
     */
    public ArrayList<View> mEditableInpuViews = new ArrayList<>();

    public PayBillAddressView(Context context, LogTraceViewModel mLogTraceViewModel, ViewModel cardInputItemModel, IPayCardPresenter billAddressPresenter, BillAddressModel billAddressModel, CtripDialogHandleEvent handler) {
        super(context);
        setOrientation(VERTICAL);
        mContext = context;
        this.mLogTraceViewModel = mLogTraceViewModel;
        this.mCardInputItemModel = (BillAddressInputItemModel) cardInputItemModel;
        this.mBillAddressPresenter = billAddressPresenter;
        this.mBillAddressModel = billAddressModel;
        // Must run after iniView: the cursor list stays empty until the add methods fill it, and
        // CursorAutoNext receives the list when it is constructed.
        iniView();
        initCursorListener(handler);
    }

    private void iniView() {
        // When PatchDispatcher returns an interface for this index, the call is forwarded to it
        // and the body below is skipped; the same guard opens every method in this class except
        // the constructor.
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
            return;
        }
        // The call order fixes both the on-screen order and the cursor-jump order; each add method
        // does nothing when its field is not required.
        mEditableInpuViews.clear();
        addZipCode();
        addEmail();
        addCountry();
        addProvince();
        addCity();
        addAddress();
    }

    private void addZipCode() {
        if (PatchDispatcher.getInterface("", 6) != null) {
            PatchDispatcher.getInterface("", 6).accessFunc(6, new Object[0], this);
            return;
        }
        if (mCardInputItemModel.isNeedZipCode()) {
            mZipCodeViewHolder = new ZipCodeViewHolder(mContext, mLogTraceViewModel);
            View view = mZipCodeViewHolder.initView();
            setBackgroundWithInputType(view, mBillAddressModel.needShowInputList, PAY_BILL_POST_CODE);
            // A nonzero input type replaces the bar's own; the prefill is skipped when postNo is
            // null or empty.
            setPayEditInfoBarStyle((PayEditableInfoBar) view, 262144, mBillAddressModel.billAddressViewModel.postNo);
            addItem(view, mZipCodeViewHolder);
        }
    }

    /**
     * 邮箱
     */
    private void addEmail() {
        if (PatchDispatcher.getInterface("", 7) != null) {
            PatchDispatcher.getInterface("", 7).accessFunc(7, new Object[0], this);
            return;
        }
        if (mCardInputItemModel.isNeedEmail()) {
            mEmailViewHolder = new EmailViewHolder(mContext, mLogTraceViewModel);
            View view = mEmailViewHolder.initView();
            setBackgroundWithInputType(view, mBillAddressModel.needShowInputList, PAY_BILL_EMAIL);
            // Email is the only typed field given a different input type constant from the others.
            setPayEditInfoBarStyle((PayEditableInfoBar) view, 32, mBillAddressModel.billAddressViewModel.email);
            addItem(view, mEmailViewHolder);
        }
    }

    /**
     * 国家：选择
     */
    private void addCountry() {
        if (PatchDispatcher.getInterface("", 8) != null) {
            PatchDispatcher.getInterface("", 8).accessFunc(8, new Object[0], this);
            return;
        }
        if (mCardInputItemModel.isNeedCountry()) {
            mCountrySelectViewHolder = new CountrySelectViewHolder(mContext, mLogTraceViewModel);
            View view = mCountrySelectViewHolder.initView();
            setBackgroundWithInputType(view, mBillAddressModel.needShowInputList, PAY_BILL_COUNTRY);
            // The country bar gets picker behaviour instead of the typed-field style, so no input
            // type is ever set on it.
            setmBillCountryInfoBar((PayEditableInfoBar) view, mBillAddressModel.billAddressViewModel.country);
            addItem(view, mCountrySelectViewHolder);
        }
    }

    private void addProvince() {
        if (PatchDispatcher.getInterface("", 9) != null) {
            PatchDispatcher.getInterface("", 9).accessFunc(9, new Object[0], this);
            return;
        }
        if (mCardInputItemModel.isNeedProvince()) {
            mProvinceViewHolder = new ProvinceViewHolder(mContext, mLogTraceViewModel);
            View view = mProvinceViewHolder.initView();
            setBackgroundWithInputType(view, mBillAddressModel.needShowInputList, PAY_BILL_PROVINCE);
            setPayEditInfoBarStyle((PayEditableInfoBar) view, 262144, mBillAddressModel.billAddressViewModel.province);
            // Province, city and address also realign their titles after layout, because their
            // text may wrap onto several lines.
            updateTitleLayoutParams((PayEditableInfoBar) view);
            addItem(view, mProvinceViewHolder);
        }
    }

    private void addCity() {
        if (PatchDispatcher.getInterface("", 10) != null) {
            PatchDispatcher.getInterface("", 10).accessFunc(10, new Object[0], this);
            return;
        }
        if (mCardInputItemModel.isNeedCity()) {
            mCityViewHolder = new CityViewHolder(mContext, mLogTraceViewModel);
            View view = mCityViewHolder.initView();
            setBackgroundWithInputType(view, mBillAddressModel.needShowInputList, PAY_BILL_CITY);
            setPayEditInfoBarStyle((PayEditableInfoBar) view, 262144, mBillAddressModel.billAddressViewModel.city);
            updateTitleLayoutParams((PayEditableInfoBar) view);
            addItem(view, mCityViewHolder);
        }
    }

    private void addAddress() {
        if (PatchDispatcher.getInterface("", 11) != null) {
            PatchDispatcher.getInterface("", 11).accessFunc(11, new Object[0], this);
            return;
        }
        if (mCardInputItemModel.isNeedAddress()) {
            mAddressViewHolder = new AddressViewHolder(mContext, mLogTraceViewModel);
            View view = mAddressViewHolder.initView();
            setBackgroundWithInputType(view, mBillAddressModel.needShowInputList, PAY_BILL_DETAIL_ADDRESS);
            setPayEditInfoBarStyle((PayEditableInfoBar) view, 262144, mBillAddressModel.billAddressViewModel.address);
            updateTitleLayoutParams((PayEditableInfoBar) view);
            addItem(view, mAddressViewHolder);
        }
    }

    /**
     * Adds the view to this layout and queues its cursor entry; every entry gets item type
     * PAY_BILL_NOT_FIRST_INPUT, so the first-field mark lives only in the view tag set by
     * setBackgroundWithInputType.
     */
    private void addItem(View view, CardBaseViewHolder viewHolder) {
        if (PatchDispatcher.getInterface("", 13) != null) {
            PatchDispatcher.getInterface("", 13).accessFunc(13, new Object[]{view, viewHolder}, this);
            return;
        }
        this.addView(view);
        mEditableInpuViews.add(view);
        this.addCursorAutoNextModel(viewHolder, PAY_BILL_NOT_FIRST_INPUT);
    }

    /**
     * 根据输入框行数调整标题位置
     */
    private void updateTitleLayoutParams(final PayEditableInfoBar view) {
        if (PatchDispatcher.getInterface("", 12) != null) {
            PatchDispatcher.getInterface("", 12).accessFunc(12, new Object[]{view}, this);
            return;
        }
        if (view != null) {
            // Posted so it runs after the view is laid out; before layout, getLineCount reports 0
            // and every field would take the single-line branch.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchDispatcher.getInterface("", 1) != null) {
                        PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
                        return;
                    }
                    TextView textView = view.getTitleTextView();
                    EditText editText = view.getmEditText();
                    // If the bar lacks either view, the title is left unchanged.
                    if (editText == null || textView == null) {
                        return;
                    }
                    // Wrapped text: the title fills the row height and is pinned to the top with a
                    // 17dp top padding, so it lines up with the first text line.
                    if (editText.getLineCount() > 1) {
                        LinearLayout.LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;//LinearLayout.LayoutParams.MATCH_PARENT = -1
                        textView.setLayoutParams(layoutParams);
                        //最顶端
                        textView.setPadding(textView.getPaddingLeft(), DeviceUtil.getPixelFromDip(17.0F), textView.getPaddingRight(), textView.getPaddingBottom());
                        textView.setGravity(Gravity.TOP);
                    } else {
                        //setPadding,Gravity 居中
                        LinearLayout.LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;//LinearLayout.LayoutParams.MATCH_PARENT = -1
                        textView.setLayoutParams(layoutParams);
                        // Single line: the title is centred vertically with no top padding; the
                        // left padding is taken from the current right padding.
                        textView.setPadding(textView.getPaddingRight(), 0, textView.getPaddingRight(), textView.getPaddingBottom());
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                    }
                }
            });
        }
    }

    /**
     * 添加光标跳转
     *
     * @param type       FIRST_INPUT 第一个输入框 其余都是0
     */
    private void addCursorAutoNextModel(CardBaseViewHolder viewHolder, int type) {
        if (PatchDispatcher.getInterface("", 23) != null) {
            PatchDispatcher.getInterface("", 23).accessFunc(23, new Object[]{viewHolder, type}, this);
            return;
        }
        // Each add method calls this after the holder's initView; the entry carries the holder's
        // edit text and its max length.
        EditText editText = viewHolder.getEditText();
        CursorAutoNextModel cursorAutoNextModel = new CursorAutoNextModel();
        cursorAutoNextModel.setEditText(editText);
        cursorAutoNextModel.setLength(viewHolder.getEditMaxLength());
        cursorAutoNextModel.setItemType(type);
        mCursorAutoNextList.add(cursorAutoNextModel);
    }

    private void initCursorListener(CtripDialogHandleEvent handler) {
        if (PatchDispatcher.getInterface("", 22) != null) {
            PatchDispatcher.getInterface("", 22).accessFunc(22, new Object[]{handler}, this);
            return;
        }

        // The handler is registered as the listener for when the last item completes; the
        // CursorAutoNext instance is not kept in a field.
        CursorAutoNext autoNext = new CursorAutoNext(mCursorAutoNextList);
        autoNext.setLastItemCompleteListener(handler);
    }

    /**
     * 首尾输入项的键盘动作与标记处理
     */
    private void setBackgroundWithInputType(View view, List<Integer> needShowInputList, int inputType) {

        if (PatchDispatcher.getInterface("", 14) != null) {
            PatchDispatcher.getInterface("", 14).accessFunc(14, new Object[]{view, needShowInputList, inputType}, this);
            return;
        }

        // Returns without setting an IME option or tag when the list is null or empty, or when the
        // view is not a PayEditableInfoBar, so such fields keep their defaults.
        if (needShowInputList == null) {
            return;
        }
        int listSize = needShowInputList.size();
        if (listSize == 0) {
            return;
        }
        if (view == null || !(view instanceof PayEditableInfoBar)) {
            return;
        }
        // Only the first, last and second-to-last entries are compared; middle positions never
        // change the outcome.
        int firstItem = needShowInputList.get(0);
        int lastItem = needShowInputList.get(listSize - 1);
        // 0 when the list has one entry; no field identifier is 0, so this value can never match
        // inputType later.
        int lastButOne = listSize > 1 ? needShowInputList.get(listSize - 2) : 0;   //倒数第二个位置

        // Example with needShowInputList [1, 2, 3]: zip code (1) is first, so
        // setImeOptionsWithIsLast(view, 1, 3, 2) gives Next and the tag is 1. Email (2) falls to
        // the else branch, where lastButOne 2 matches it and the last item is country, so it gets
        // Done. Country (3) is last and gets Done, which setInputImeOptions ignores for country.
        if (listSize == 1 && firstItem == inputType) {  //只有一项
            setInputImeOptions(view, EditorInfo.IME_ACTION_DONE, inputType);
            view.setTag(PAY_BILL_NOT_FIRST_INPUT);
        } else if (listSize > 1 && firstItem == inputType) {  //第一项
            setImeOptionsWithIsLast(view, inputType, lastItem, lastButOne);
            view.setTag(PAY_BILL_FIRST_INPUT);
        } else if (listSize > 1 && lastItem == inputType) {   //最后一项
            setInputImeOptions(view, EditorInfo.IME_ACTION_DONE, inputType);
            view.setTag(PAY_BILL_NOT_FIRST_INPUT);
        } else {
            // Middle fields, and fields missing from the list, are tagged 0 and get Next unless
            // they sit just before a trailing country.
            view.setTag(PAY_BILL_NOT_FIRST_INPUT);
            setImeOptionsWithIsLast(view, inputType, lastItem, lastButOne);
        }
    }


    private void setImeOptionsWithIsLast(View view, int inputType, int lastItem, int lastButOne) {
        if (PatchDispatcher.getInterface("", 15) != null) {
            PatchDispatcher.getInterface("", 15).accessFunc(15, new Object[]{view, inputType, lastItem, lastButOne}, this);
            return;
        }
        //设置虚拟键盘 Enter 键的样式：倒数第二个位置==inputType 且最后一项为国家时显示为 Done，否则为 Next
        if (lastButOne == inputType && lastItem == PAY_BILL_COUNTRY) {
            // A trailing country is filled from its picker, so the field before it is the last one
            // typed into and ends the keyboard sequence.
            setInputImeOptions(view, EditorInfo.IME_ACTION_DONE, inputType);
        } else {
            setInputImeOptions(view, EditorInfo.IME_ACTION_NEXT, inputType);
        }
    }

    private void setInputImeOptions(View view, int inputImeOptions, int inputType) {
        if (PatchDispatcher.getInterface("", 16) != null) {
            PatchDispatcher.getInterface("", 16).accessFunc(16, new Object[]{view, inputImeOptions, inputType}, this);
            return;
        }
        // Country never receives an IME option, so a Done chosen for it as first or last item has
        // no effect.
        if (inputType == PAY_BILL_COUNTRY) {
            return;
        }
        if (view == null || !(view instanceof PayEditableInfoBar)) {
            return;
        }
        ((PayEditableInfoBar) view).setImeOptions(inputImeOptions);
    }

    /**
     * Shared styling for typed fields: input type, multi-line mode, prefill, then max length, in
     * that order.
     */
    private void setPayEditInfoBarStyle(PayEditableInfoBar payEditableInfoBar, int inputType, String content) {
        if (PatchDispatcher.getInterface("", 17) != null) {
            PatchDispatcher.getInterface("", 17).accessFunc(17, new Object[]{payEditableInfoBar, inputType, content}, this);
            return;
        }
        if (payEditableInfoBar == null) {
            return;
        }
        // A value of 0 keeps the bar's current input type; every caller here passes a nonzero
        // value.
        if (inputType != 0) {
            payEditableInfoBar.setInputType(inputType);
        }
        // Every field built here is multi-line; province, city and address then adjust their
        // titles to the resulting line count.
        payEditableInfoBar.setMoreLine();
        if (!TextUtils.isEmpty(content)) {
            payEditableInfoBar.setEditorText(content);
        }
        payEditableInfoBar.setMaxLength(-1);
    }

    private void setmBillCountryInfoBar(PayEditableInfoBar billCountryInfoBar, String content) {
        if (PatchDispatcher.getInterface("", 18) != null) {
            PatchDispatcher.getInterface("", 18).accessFunc(18, new Object[]{billCountryInfoBar, content}, this);
            return;
        }

        if (billCountryInfoBar == null) {
            return;
        }
        // Configured as a selector: an arrow is shown, edit focus is cleared and interception is
        // turned on. The value then comes only from the click listener below or from the prefill.
        billCountryInfoBar.setHasArrow(true);
        billCountryInfoBar.setMoreLine();
        billCountryInfoBar.clearEditFource();
        billCountryInfoBar.setIsNeedIntercept(true);
        billCountryInfoBar.setEnabled(true);
        billCountryInfoBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.getInterface("", 1) != null) {
                    PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[]{v}, this);
                    return;
                }
                // A tap that CheckDoubleClick reports as too fast is ignored, so repeated taps do
                // not stack pickers.
                if (CheckDoubleClick.isFastDoubleClick()) return;
                // Both getContext() and mContext are cast to CtripBaseActivity, so this view must
                // be created with such an activity, or a tap throws ClassCastException.
                CtripInputMethodManager.hideSoftInput((CtripBaseActivity) getContext());
                // isHalf is the inverse of whether a half-screen home is currently showing in the
                // activity's fragment manager.
                boolean isHalf = !PayHalfScreenUtilKt.isHalfHomeShowing(((CtripBaseActivity) mContext).getSupportFragmentManager());
                ListChoiceForCountryFragment choiceHelpFragment = ListChoiceForCountryFragment.Companion.newInstance(mBillAddressModel.countryList, isHalf);
                choiceHelpFragment.setOnChoiceListener(new ListChoiceHalfScreenFragment.ChoiceListener<CountryViewModel>() {
                    @Override
                    public void onChoiceListener(CountryViewModel choice) {
                        if (PatchDispatcher.getInterface("", 1) != null) {
                            PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[]{choice}, this);
                            return;
                        }
                        // Only the chosen CountryName is written into the bar; nothing else is
                        // stored until getBillAddressViewModel reads the bar text.
                        if (mCountrySelectViewHolder != null) {
                            ((PayEditableInfoBar) mCountrySelectViewHolder.getView()).setEditorText(choice.CountryName);
                        }
                    }
                });
                // The picker height depends on how many fields this view built: 5 or fewer gives
                // 510dp, all 6 gives 603dp, converted to pixels by DeviceUtil.
                choiceHelpFragment.setFromHeight(DeviceUtil.getPixelFromDip((getItemCount() <= 5 ? 510.0F : 603.0F)));
                PayHalfScreenUtilKt.go2HalfFragment(((CtripBaseActivity) mContext).getSupportFragmentManager(), choiceHelpFragment, null);
            }
        });
        // The prefill runs after the listener is attached and is skipped for null or empty text.
        if (!TextUtils.isEmpty(content)) {
            billCountryInfoBar.setEditorText(content);
        }
        billCountryInfoBar.setMaxLength(-1);
    }

    /**
     * 获取 EditText 个数
     */
    @Override
    public int getItemCount() {
        if (PatchDispatcher.getInterface("", 25) != null) {
            return (int) PatchDispatcher.getInterface("", 25).accessFunc(25, new Object[]{}, this);
        }

        // Counts cursor entries, which is one per built field, so the result ranges from 0 to 6.
        return mCursorAutoNextList.size();
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInputFromWindow() {
        if (PatchDispatcher.getInterface("", 19) != null) {
            PatchDispatcher.getInterface("", 19).accessFunc(19, new Object[0], this);
            return;
        }
        // Hides the keyboard for each typed field that was built; the country selector has no
        // entry here.
        if (mZipCodeViewHolder != null)
            CtripInputMethodManager.hideSoftInput(mZipCodeViewHolder.getEditText());

        if (mEmailViewHolder != null)
            CtripInputMethodManager.hideSoftInput(mEmailViewHolder.getEditText());

        if (mProvinceViewHolder != null)
            CtripInputMethodManager.hideSoftInput(mProvinceViewHolder.getEditText());

        if (mCityViewHolder != null)
            CtripInputMethodManager.hideSoftInput(mCityViewHolder.getEditText());

        if (mAddressViewHolder != null)
            CtripInputMethodManager.hideSoftInput(mAddressViewHolder.getEditText());
    }

    /**
     * 清理光标跳转数据
     */
    public void onDestroy() {
        if (PatchDispatcher.getInterface("", 24) != null) {
            PatchDispatcher.getInterface("", 24).accessFunc(24, new Object[0], this);
            return;
        }
        // Clears the list, then drops it; getItemCount reads this list, so call this only once the
        // view is finished.
        mCursorAutoNextList.clear();
        mCursorAutoNextList = null;
    }

    //region ******** 接口实现区域 ********
    @NotNull
    @Override
    public CreditCardViewPageModel savePageData(@NotNull CreditCardViewPageModel viewModel) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            return (CreditCardViewPageModel) PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{viewModel}, this);
        }

        return null;
    }

    public BillAddressViewModel saveBillAddressData() {
        if (PatchDispatcher.getInterface("", 3) != null) {
            return (BillAddressViewModel) PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[0], this);
        }

        // Returns the raw field texts without validation; verifyInputItems is the validated path.
        return getBillAddressViewModel();
    }

    @Override
    public void resetHighLightView() {
        // Clears the selected state on every built field view, country included.
        if (PatchDispatcher.getInterface("", 4) != null) {
            PatchDispatcher.getInterface("", 4).accessFunc(4, new Object[0], this);
            return;
        }
        //取消高亮显示
        if (mZipCodeViewHolder != null)
            mZipCodeViewHolder.getView().setSelected(false);
        if (mEmailViewHolder != null)
            mEmailViewHolder.getView().setSelected(false);
        if (mCountrySelectViewHolder != null)
            mCountrySelectViewHolder.getView().setSelected(false);
        if (mProvinceViewHolder != null)
            mProvinceViewHolder.getView().setSelected(false);
        if (mCityViewHolder != null)
            mCityViewHolder.getView().setSelected(false);
        if (mAddressViewHolder != null)
            mAddressViewHolder.getView().setSelected(false);
    }

    @Override
    public void hightLightView(@NotNull PayErrorInfo errorInfo, boolean request) {
        if (PatchDispatcher.getInterface("", 5) != null) {
            PatchDispatcher.getInterface("", 5).accessFunc(5, new Object[]{errorInfo, new Byte(request ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        if (errorInfo == null) return;
        //高亮显示
        switch (errorInfo.errorType) {
            // Error types 25 to 30 map in turn to zip code, email, country, province, city and
            // address. Any other type, or a type whose field was not built, is ignored, and
            // request is passed through to EditTextUtil.
            case 25:
                if (mZipCodeViewHolder != null) {
                    // Zip code is the only case that also sets the selected state directly; the
                    // other cases rely on EditTextUtil alone.
                    mZipCodeViewHolder.getView().setSelected(true);
                    EditTextUtil.setEditTextSelectWithError(mZipCodeViewHolder.getView(), request, false);
                }
                break;
            case 26:
                if (mEmailViewHolder != null)
                    EditTextUtil.setEditTextSelectWithError(mEmailViewHolder.getView(), request, false);
                break;
            case 27:
                if (mCountrySelectViewHolder != null)
                    EditTextUtil.setEditTextSelectWithError(mCountrySelectViewHolder.getView(), request, false);
                break;
            case 28:
                // Province is the only case that passes true as the last EditTextUtil argument.
                if (mProvinceViewHolder != null)
                    EditTextUtil.setEditTextSelectWithError(mProvinceViewHolder.getView(), request, true);
                break;
            case 29:
                if (mCityViewHolder != null)
                    EditTextUtil.setEditTextSelectWithError(mCityViewHolder.getView(), request, false);
                break;
            case 30:
                if (mAddressViewHolder != null)
                    EditTextUtil.setEditTextSelectWithError(mAddressViewHolder.getView(), request, false);
                break;
            default:
                break;
        }
    }

    public BillAddressViewModel verifyInputItems() {
        if (PatchDispatcher.getInterface("", 21) != null) {
            return (BillAddressViewModel) PatchDispatcher.getInterface("", 21).accessFunc(21, new Object[0], this);
        }
        BillAddressViewModel saveData = null;
        // Clears highlights left by an earlier attempt before the new check marks fresh errors.
        resetHighLightView();
        saveData = getBillAddressViewModel();
        // If any error comes back, the method returns null instead of the collected data.
        List<PayErrorInfo> payErrorInfoList = PayUtil.checkValueAndSubmit(saveData, mBillAddressModel);
        int size = payErrorInfoList.size();
        if (payErrorInfoList != null && size > 0)
            saveData = null;

        // Every error is highlighted, but only the first one gets request true and a toast. For
        // example, errors for email then city highlight both fields, show the email message, and
        // pass false for city.
        boolean hasShowMsg = false;
        for (PayErrorInfo errorInfo : payErrorInfoList) {
            hightLightView(errorInfo, !hasShowMsg);
            if (!hasShowMsg) {
                CommonUtil.showToast(getResources().getString(errorInfo.errorInfoResId));
                hasShowMsg = true;
            }
        }
        return saveData;
    }

    private BillAddressViewModel getBillAddressViewModel() {
        if (PatchDispatcher.getInterface("", 20) != null) {
            return (BillAddressViewModel) PatchDispatcher.getInterface("", 20).accessFunc(20, new Object[0], this);
        }
        // Fields whose holder was not built keep BillAddressViewModel's default values; built
        // fields take their current bar text, including the country name set by the picker.
        BillAddressViewModel viewModel = new BillAddressViewModel();
        if (mZipCodeViewHolder != null) {
            viewModel.postNo = ((PayEditableInfoBar) mZipCodeViewHolder.getView()).getEditorText();
        }
        if (mEmailViewHolder != null) {
            viewModel.email = ((PayEditableInfoBar) mEmailViewHolder.getView()).getEditorText();
        }
        if (mCountrySelectViewHolder != null) {
            viewModel.country = ((PayEditableInfoBar) mCountrySelectViewHolder.getView()).getEditorText();
        }
        if (mProvinceViewHolder != null) {
            viewModel.province = ((PayEditableInfoBar) mProvinceViewHolder.getView()).getEditorText();
        }
        if (mCityViewHolder != null) {
            viewModel.city = ((PayEditableInfoBar) mCityViewHolder.getView()).getEditorText();
        }
        if (mAddressViewHolder != null) {
            viewModel.address = ((PayEditableInfoBar) mAddressViewHolder.getView()).getEditorText();
        }
        return viewModel;
    }
    //endregion

}
