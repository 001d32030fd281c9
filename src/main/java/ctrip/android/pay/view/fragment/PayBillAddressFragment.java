/*
 * Shows a half-screen card-payment panel where the user fills in a billing address, and returns
 * the result through a write-done listener. newInstance turns a transport model into a
 * BillAddressModel; a bitmap in the transport model marks which fields are required. initPresenter
 * wraps that model in a presenter, and getPayCardInfoView builds the input view from the
 * presenter's input-item model and the same address model. When the bottom button is pressed, the
 * view validates its inputs and the listener receives the result; the panel then closes through
 * clickKeyBack, which reports the saved data a second time. Every method first asks
 * PatchDispatcher for a patch and, if one is loaded, hands all its work to it.
 */
package ctrip.android.pay.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import ctrip.android.pay.R;
import ctrip.android.pay.bankcard.callback.BillAddressWriteDoneListener;
import ctrip.android.pay.bankcard.fragment.PayBaseCardHalfFragment;
import ctrip.android.pay.bankcard.presenter.PayBillAddressPresenter;
import ctrip.android.pay.bankcard.view.PayBillAddressView;
import ctrip.android.pay.bankcard.viewmodel.BillAddressInputItemModel;
import ctrip.android.pay.business.viewmodel.BillAddressViewModel;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.view.PayConstant;
import ctrip.android.pay.view.viewmodel.BillAddressModel;
import ctrip.android.pay.view.viewmodel.BillAddressTransModel;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.DeviceUtil;

import hotfix.patch.dispatch.PatchDispatcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("ValidFragment")
public class PayBillAddressFragment extends PayBaseCardHalfFragment {
    /**
     * Input view created in getPayCardInfoView; clickKeyBack, onBottomClickListener,
     * getContentHeight and onDestroy dereference it, so they rely on that view having been built
     * first.
     */
    public PayBillAddressView mPayBillAddressView;
    /**
     * Stays null when the fragment is made with the bare constructor; newInstance is the path that
     * fills it.
     */
    public BillAddressModel mBillAddressModel = null;
    /**
     * Taken from the presenter in getPayCardInfoView; its isNeed flags decide which fields
     * checkAddressModelIsFillIn treats as required.
     */
    public BillAddressInputItemModel mCardInputItemModel;
    /**
     * Receives results; while it is null, onBottomClickListener ignores clicks and clickKeyBack
     * reports nothing.
     */
    public BillAddressWriteDoneListener mBillAddressWriteDoneListener;

    public PayBillAddressFragment() {
    }

    /**
     * Builds the fragment and its address model in one step; passing null gives an empty
     * BillAddressModel with no required-field flags set.
     */
    public static PayBillAddressFragment newInstance(BillAddressTransModel billAddressTransModel) {
        // a loaded hotfix patch replaces the method body
        if (PatchDispatcher.getPatch("", 1) != null) {
            return (PayBillAddressFragment) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{billAddressTransModel}, null);
        }
        PayBillAddressFragment payBillAddressFragment = new PayBillAddressFragment();
        payBillAddressFragment.mBillAddressModel = payBillAddressFragment.buildBillAddressModel(billAddressTransModel);
        return payBillAddressFragment;
    }

    @Override
    public void clickKeyBack() {
        if (PatchDispatcher.getPatch("", 13) != null) {
            PatchDispatcher.getPatch("", 13).dispatch(13, new Object[0], this);
            return;
        }
        // Then reports whatever the view currently holds, flagged true; this runs both on a plain
        // back press and at the end of a successful bottom click.
        super.clickKeyBack();
        if (null != mBillAddressWriteDoneListener) {
            mBillAddressWriteDoneListener.writeDone(mPayBillAddressView.saveBillAddressData(), true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, new Object[]{savedInstanceState}, this);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Reads mCardInputItemModel, so getPayCardInfoView must have run before this point; when
        // every required field is already present, the bottom button starts enabled.
        if (checkAddressModelIsFillIn()) {
            setBottomEnable(true);
        }

    }

    @NotNull
    @Override
    public String getBottomText() {
        if (PatchDispatcher.getPatch("", 12) != null) {
            return (String) PatchDispatcher.getPatch("", 12).dispatch(12, new Object[0], this);
        }
        return PayResourcesUtilKt.getString(R.string.pay_bill_complete);
    }

    @NotNull
    @Override
    public View getPayCardInfoView() {
        if (PatchDispatcher.getPatch("", 4) != null) {
            return (View) PatchDispatcher.getPatch("", 4).dispatch(4, new Object[0], this);
        }
        // The cast holds only because initPresenter installs a PayBillAddressPresenter; a
        // different presenter would throw ClassCastException here.
        mCardInputItemModel = (BillAddressInputItemModel) getMPayCardPresenter().getCardInputItemModel();
        mPayBillAddressView = new PayBillAddressView(getActivity(), getMLogTraceViewModel(), mCardInputItemModel,
                getMPayCardPresenter(), mBillAddressModel, lastItemCompleteListener());
        return mPayBillAddressView;
    }


    @Override
    public void initPresenter() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
            return;
        }
        // Uses mBillAddressModel, so newInstance must have set it before the lifecycle reaches
        // this call.
        this.setMPayCardPresenter(new PayBillAddressPresenter(getContext(), mBillAddressModel));
    }

    @NotNull
    @Override
    public String getTitleText() {
        if (PatchDispatcher.getPatch("", 11) != null) {
            return (String) PatchDispatcher.getPatch("", 11).dispatch(11, new Object[0], this);
        }
        return PayResourcesUtilKt.getString(R.string.pay_bill_title_version_B);
    }

    @Override
    public int getContentHeight() {
        if (PatchDispatcher.getPatch("", 15) != null) {
            return (Integer) PatchDispatcher.getPatch("", 15).dispatch(15, new Object[0], this);
        }
        // Picks a taller panel for longer forms: 5 items give 510dp and 6 items give 603dp, each
        // converted to pixels for the device density.
        if (mPayBillAddressView.getItemCount() <= 5) {
            return DeviceUtil.getPixelFromDip(510.0F);
        } else {
            return DeviceUtil.getPixelFromDip(603.0F);
        }
    }

    @Override
    public void onBottomClickListener(@NotNull View view) {
        if (PatchDispatcher.getPatch("", 9) != null) {
            PatchDispatcher.getPatch("", 9).dispatch(9, new Object[]{view}, this);
            return;
        }
        // Both the model and the listener must exist; otherwise the click is ignored.
        if (null != mBillAddressModel && null != mBillAddressWriteDoneListener) {
            // A null result means at least one input failed validation, and the panel stays open.
            BillAddressViewModel billAddressViewModel = mPayBillAddressView.verifyInputItems();
            if (billAddressViewModel != null) {
                mPayBillAddressView.hideSoftInputFromWindow();
                if (null != mBillAddressWriteDoneListener) {
                    // The verified model is reported with false, and then clickKeyBack closes the
                    // panel and reports again with true.
                    mBillAddressWriteDoneListener.writeDone(billAddressViewModel, false);
                }
                clickKeyBack();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{savedInstanceState}, this);
            return;
        }
        super.onCreate(savedInstanceState);
        // Closes any open keyboard and sets the window to keep it hidden, so opening the panel
        // does not bring up the keyboard before the user taps a field.
        CtripInputMethodManager.hideSoftInput(getActivity());
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void setWriteDoneListener(BillAddressWriteDoneListener billAddressWriteDoneListener) {
        if (PatchDispatcher.getPatch("", 10) != null) {
            PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{billAddressWriteDoneListener}, this);
            return;
        }
        mBillAddressWriteDoneListener = billAddressWriteDoneListener;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.getPatch("", 8) != null) {
            PatchDispatcher.getPatch("", 8).dispatch(8, new Object[0], this);
            return;
        }
        super.initView();
        // Hides the close icon in the title bar, leaving the bottom button and the back key as the
        // ways out of the panel.
        getMRootView().getTitleView().setCloseSvgVisibility(View.GONE);
        getMRootView().getTitleView().setTitle(this.getTitleText(), 0);
        getMRootView().getBottomView().setTextView(getBottomText());
    }

    /**
     * Returns false as soon as one field that the input-item model requires is empty; for example,
     * an empty postNo with isNeedZipCode() true yields false, while empty fields that are not
     * required are ignored.
     */
    private boolean checkAddressModelIsFillIn() {
        if (PatchDispatcher.getPatch("", 6) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 6).dispatch(6, new Object[0], this);
        }
        return !((TextUtils.isEmpty(mBillAddressModel.billAddressViewModel.postNo) && mCardInputItemModel.isNeedZipCode())
                || (TextUtils.isEmpty(mBillAddressModel.billAddressViewModel.country) && mCardInputItemModel.isNeedCountry())
                || (TextUtils.isEmpty(mBillAddressModel.billAddressViewModel.province) && mCardInputItemModel.isNeedProvince())
                || (TextUtils.isEmpty(mBillAddressModel.billAddressViewModel.city) && mCardInputItemModel.isNeedCity())
                || (TextUtils.isEmpty(mBillAddressModel.billAddressViewModel.address) && mCardInputItemModel.isNeedAddress()));
    }

    @Override
    public void initParams() {
        if (PatchDispatcher.getPatch("", 16) != null) {
            PatchDispatcher.getPatch("", 16).dispatch(16, new Object[0], this);
            return;
        }
        super.initParams();
        // Records this fragment's tag in a static field of PayConstant, shared state that other
        // code can read to find the panel.
        PayConstant.HalfFragmentTag.PayBillAddressFragment_TAG = getTagName();
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.getPatch("", 14) != null) {
            PatchDispatcher.getPatch("", 14).dispatch(14, new Object[0], this);
            return;
        }
        super.onDestroy();
        // Releases the input view after the base teardown.
        mPayBillAddressView.onDestroy();
    }

    /**
     * Maps each bit of billAddressBitMap to a required field: 0x1 phone, 0x2 post code, 0x4 email,
     * 0x8 country, 0x10 province, 0x20 city, 0x40 detail address, 0x80 card holder; for example,
     * 0x0B (1+2+8) asks for phone, post code and country.
     */
    private BillAddressModel buildBillAddressModel(BillAddressTransModel transModel) {
        if (PatchDispatcher.getPatch("", 7) != null) {
            return (BillAddressModel) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[]{transModel}, this);
        }
        if (transModel == null) {
            return new BillAddressModel();
        }
        BillAddressModel billAddressModel = new BillAddressModel();
        int billAddressBitMap = transModel.billAddressBitMap;
        if ((billAddressBitMap & 1) == 1) {
            billAddressModel.isNeedPhone = true;
        }
        if ((billAddressBitMap & 2) == 2) {
            billAddressModel.isNeedPostCode = true;
        }
        if ((billAddressBitMap & 4) == 4) {
            billAddressModel.isNeedEmail = true;
        }
        if ((billAddressBitMap & 8) == 8) {
            billAddressModel.isNeedCountry = true;
        }
        if ((billAddressBitMap & 0x10) == 0x10) {
            billAddressModel.isNeedProvince = true;
        }
        if ((billAddressBitMap & 0x20) == 0x20) {
            billAddressModel.isNeedCity = true;
        }
        if ((billAddressBitMap & 0x40) == 0x40) {
            billAddressModel.isNeedDetailAddress = true;
        }
        if ((billAddressBitMap & 0x80) == 0x80) {
            billAddressModel.isNeedCardHolder = true;
        }
        // ID type and ID number are switched on only together, and only when both 0x100 and 0x200
        // are set; 0x100 alone turns on neither.
        if ((billAddressBitMap & 0x100) == 0x100 && (billAddressBitMap & 0x200) == 0x200) {
            billAddressModel.isNeedIdCardType = true;
            billAddressModel.isNeedIdCardNumber = true;
        }

        billAddressModel.emailRegex = transModel.emailRegex;
        billAddressModel.countryList = transModel.countryList;
        if (transModel.billAddressViewModel != null) {
            billAddressModel.billAddressViewModel = transModel.billAddressViewModel.clone();
        }
        if (!TextUtils.isEmpty(transModel.iDCardTypeListForBillAddr) && transModel.iDCardTypeListForBillAddr.contains("")) {
            billAddressModel.iDCardTypeListForBillAddr = transModel.iDCardTypeListForBillAddr;
        }

        // Runs after all flags, lists and the view model are in place, since it builds from them.
        billAddressModel.buildModel();
        return billAddressModel;
    }


}
