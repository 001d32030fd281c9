// Stand-in for the platform's base fragment for service pages: a plain androidx Fragment that
// takes its page data (mViewData) from the CtripPageExchangeModel in its arguments.
package ctrip.base.component;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel;

public class CtripServiceFragment extends Fragment {

    /** Argument key of the page's CtripPageExchangeModel. */
    private static final String KEY_EXCHANGE_MODEL = "CtripBaseExchangeModel";

    protected CacheBean mViewData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        CtripPageExchangeModel model = args == null ? null : args.<CtripPageExchangeModel>getParcelable(KEY_EXCHANGE_MODEL);
        if (model != null) {
            mViewData = model.getViewData();
        }
    }
}
