package com.zt.common.order.widget.tripcard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.log.ZTUBTLogUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BackgroundDrawableUtils;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.uri.URIUtil;
import com.zt.base.widget.ZTRoundImageView;
import com.zt.base.widget.ZTTextView;
import com.zt.common.R;
import com.zt.common.home.common.HomeTrainDecoration;
import com.zt.common.order.model.StnCouponDTO;
import com.zt.common.order.widget.HodgePodgeView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The station's shop coupons on an unused order's card, folding open and shut; the fold state of
 * each coupon is kept in the list's SparseIntArray (0 open, 1 shut). Java form of the module's
 * StnCouponView.kt, which stays in src/pending: the Kotlin build does not see the AAR classes.
 */
public class StnCouponView extends FrameLayout {

    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private final RecyclerView rvContent;
    private final TextView stnTitle;
    private final TextView stnStation;
    private final ZTTextView stnArrow;
    private SparseIntArray expandStates;
    private boolean expanded;

    public StnCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_order_unused_stncoupon, this);
        setBackground(BackgroundDrawableUtils.getBgFourOvalDrawable(R.color.bg_light_main_color, AppViewUtil.dp2pxFloat(10)));
        rvContent = findViewById(R.id.rvContent);
        stnTitle = findViewById(R.id.stnTitle);
        stnStation = findViewById(R.id.stnStation);
        stnArrow = findViewById(R.id.stnArrow);
    }

    public void initRv(SparseIntArray sparseIntArray) {
        expandStates = sparseIntArray;
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        if (rvContent.getItemDecorationCount() == 0) {
            rvContent.addItemDecoration(new HomeTrainDecoration(AppViewUtil.dp2px(4), 0, 0, AppViewUtil.dp2px(2), AppViewUtil.dp2px(2)));
        }
        adapter.register(StnCouponDTO.ShpDTO.class, new ShpBinder());
        rvContent.setAdapter(adapter);
    }

    public void setData(final StnCouponDTO coupon) {
        if (coupon == null || PubFun.isEmpty(coupon.shpList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ZTUBTLogUtil.logTrace(coupon.ubtView);
        stnTitle.setText(coupon.title);
        stnStation.setText(coupon.stn);
        stnStation.setOnClickListener(v -> {
            URIUtil.openURI(getContext(), coupon.stnUrl);
            ZTUBTLogUtil.logTrace(coupon.ubtClick);
        });
        expanded = expandStates == null || expandStates.get(coupon.couponCode, 0) == 0;
        updateArrow();
        stnArrow.setOnClickListener(v -> {
            expanded = !expanded;
            updateArrow();
            if (expandStates != null) {
                expandStates.put(coupon.couponCode, expanded ? 0 : 1);
            }
        });
        adapter.setItems(coupon.shpList);
        adapter.notifyDataSetChanged();
    }

    private void updateArrow() {
        stnArrow.setText("");
        stnArrow.setRelativeSrc(expanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down, 2);
        rvContent.setVisibility(expanded ? VISIBLE : GONE);
    }

    class ShpBinder extends ItemViewBinder<StnCouponDTO.ShpDTO, RecyclerView.ViewHolder> {

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_order_unused_stncoupon, parent, false)) {
            };
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull final StnCouponDTO.ShpDTO shp) {
            View item = holder.itemView;
            ViewGroup.LayoutParams params = item.getLayoutParams();
            if (params != null) {
                params.width = getAdapter().getItemCount() == 1 ? ViewGroup.LayoutParams.MATCH_PARENT
                        : ctrip.foundation.util.DeviceUtil.getScreenWidth() * 289 / 375;
                item.setLayoutParams(params);
            }
            View.OnClickListener open = v -> {
                ZTUBTLogUtil.logTrace(shp.ubtClick);
                URIUtil.openURI(getContext(), shp.shpUrl);
            };
            item.setOnClickListener(open);
            ImageLoader.getInstance().display((ZTRoundImageView) item.findViewById(R.id.ivStuIcon), shp.shpImg);
            ((TextView) item.findViewById(R.id.txtStuTitle)).setText(shp.shpName);
            ((TextView) item.findViewById(R.id.txtStuSubTitle)).setText(shp.shpLoc);
            LinearLayout tags = item.findViewById(R.id.llStuTags);
            tags.setOnClickListener(open);
            tags.removeAllViews();
            if (!PubFun.isEmpty(shp.shpTags)) {
                for (String tag : shp.shpTags) {
                    TextView text = new ZTTextView.Builder(getContext()).setBackgroundColor(R.color.white)
                            .setStrokeWidth(0.5f).setTextSize(10).build();
                    text.setPadding(AppViewUtil.dp2px(3), AppViewUtil.dp2px(1), AppViewUtil.dp2px(3), AppViewUtil.dp2px(1));
                    text.setText(tag);
                    ViewGroup.MarginLayoutParams tagParams = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tagParams.rightMargin = AppViewUtil.dp2px(5);
                    tags.addView(text, tagParams);
                }
            }
            List<String> discounts = shp.discList;
            ((HodgePodgeView) item.findViewById(R.id.hpStuVg1)).setData(PubFun.isEmpty(discounts) ? null : discounts.get(0));
            ((HodgePodgeView) item.findViewById(R.id.hpStuVg2)).setData(discounts == null || discounts.size() < 2 ? null : discounts.get(1));
        }
    }
}
