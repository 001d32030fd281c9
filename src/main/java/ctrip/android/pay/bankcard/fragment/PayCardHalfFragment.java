/*
 * Builds the card-entry form from the payment cache's card page model. getPayCardInfoView creates
 * a presenter for the selected card, builds the card view from the presenter's item model, links
 * the two, and then primes the rows that open their own pages. Confirming runs the presenter's
 * check; only when the check passes does it save the form into the page model and go back.
 * Destroying the view releases the card view. The page model is read afresh on each call, so a
 * missing cache or model stops saving.
 */
package ctrip.android.pay.bankcard.fragment;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.R;
import ctrip.android.pay.bankcard.presenter.PayCardPresenter;
import ctrip.android.pay.bankcard.view.PayCreditCardView;
import ctrip.android.pay.bankcard.viewholder.BillAddressViewHolder;
import ctrip.android.pay.bankcard.viewholder.IDTypeViewHolder;
import ctrip.android.pay.bankcard.viewmodel.CardSecondRouteModel;
import ctrip.android.pay.business.utils.IDCardUtil;
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.view.viewmodel.CountryViewModel;

/**
 * The half-screen page where the user enters the items of the payment's bank card (those the
 * card's operation asks for); confirming checks them and keeps them in the card page model.
 */
public class PayCardHalfFragment extends PayBaseCardHalfFragment {

    private PayCardPresenter mPresenter;
    private PayCreditCardView mCreditCardView;

    /**
     * Null when the cache or its page model is missing; callers treat that as nothing to show or
     * save.
     */
    private CreditCardViewPageModel getPageModel() {
        return mPaymentCacheBean == null ? null : mPaymentCacheBean.cardViewPageModel;
    }

    @Override
    public View getPayCardInfoView() {
        CreditCardViewPageModel page = getPageModel();
        CreditCardViewItemModel card = page == null ? null : page.selectCreditCard;
        // The presenter is made before the view because the view's items come from
        // getCardInputItemModel, and the view is then handed back to the presenter.
        mPresenter = new PayCardPresenter(this);
        mPresenter.setSelectCreditCard(card);
        setMPayCardPresenter(mPresenter);
        // no countries given: the country page reads them from the pay DB
        List<CountryViewModel> countries = new ArrayList<>();
        mCreditCardView = new PayCreditCardView(requireActivity(), card, mPresenter.getCardInputItemModel(),
                new CardSecondRouteModel(page), countries, getMLogTraceViewModel(), lastItemCompleteListener(), null, null);
        mPresenter.setPayCreditCardView(mCreditCardView);
        // the rows that open a page of their own get what it shows, and open it from this page's height
        if (mCreditCardView.getMBillAddressViewHolder() instanceof BillAddressViewHolder) {
            ((BillAddressViewHolder) mCreditCardView.getMBillAddressViewHolder()).setEmailRegexAndCountryList(null, countries, getContentHeight());
        }
        if (mCreditCardView.getMCardIssuingCountryViewHolder() != null) {
            mCreditCardView.getMCardIssuingCountryViewHolder().setCurrentHeight(getContentHeight());
        }
        // The id-type rows are primed only when a card is selected, since their id types come from
        // that card's list.
        if (card != null && mCreditCardView.getMIdTypeViewHolder() instanceof IDTypeViewHolder) {
            ((IDTypeViewHolder) mCreditCardView.getMIdTypeViewHolder()).initIdCardData(
                    new ArrayList<>(IDCardUtil.getIdCardChildModels(card.mIdCardTypeList, null)), mPaymentCacheBean, getParentFragmentManager());
        }
        return mCreditCardView;
    }

    @Override
    public String getTitleText() {
        return PayResourcesUtilKt.getString(R.string.pay_fast_pay_bind_card);
    }

    @Override
    public String getBottomText() {
        return PayResourcesUtilKt.getString(R.string.pay_confirm);
    }

    @Override
    public void onBottomClickListener(View v) {
        CreditCardViewPageModel page = getPageModel();
        // checkInputItems returns true when something is missing or wrong, so true stops here,
        // with the form kept open and the page model unchanged.
        if (page == null || mPresenter.checkInputItems(page, false, false)) {
            return;
        }
        mCreditCardView.savePageData(page);
        goBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCreditCardView != null) {
            mCreditCardView.onDestroy();
        }
    }
}
