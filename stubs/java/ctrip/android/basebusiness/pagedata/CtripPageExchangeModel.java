// Stand-in for the platform's page-exchange model: carries a page's CacheBean in fragment
// arguments. The bean stays in this process; a parcel holds only the key it is kept under.
package ctrip.android.basebusiness.pagedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class CtripPageExchangeModel implements Parcelable {

    private static final Map<Integer, CacheBean> KEPT = new HashMap<>();
    private static int nextKey;

    private CacheBean viewData;

    public CtripPageExchangeModel() {
    }

    public void setViewData(CacheBean viewData) {
        this.viewData = viewData;
    }

    public CacheBean getViewData() {
        return viewData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        synchronized (KEPT) {
            int key = ++nextKey;
            KEPT.put(key, viewData);
            dest.writeInt(key);
        }
    }

    public static final Creator<CtripPageExchangeModel> CREATOR = new Creator<CtripPageExchangeModel>() {
        @Override
        public CtripPageExchangeModel createFromParcel(Parcel source) {
            CtripPageExchangeModel model = new CtripPageExchangeModel();
            synchronized (KEPT) {
                model.viewData = KEPT.get(source.readInt());
            }
            return model;
        }

        @Override
        public CtripPageExchangeModel[] newArray(int size) {
            return new CtripPageExchangeModel[size];
        }
    };
}
