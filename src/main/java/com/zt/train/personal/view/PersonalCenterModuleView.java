/*
 * Renders one personal-center module: a header with a title, an optional description and arrow,
 * and a red point, above a grid of service item views. setModuleData stores the module and a
 * ServiceItemListener, sets the title, the description and the header click, and then builds one
 * item view per service. Each new item gets a back-reference to this view and, when a listener is
 * present, is reported to it by service type. Item and header clicks forward to the handle
 * listener held at click time, and refreshServiceView rebuilds the grid rows from the existing
 * item views.
 */
package com.zt.train.personal.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zt.base.utils.PubFun;
import com.zt.base.widget.IZTView;
import com.zt.base.widget.ZTTextView;
import com.zt.train.R;
import com.zt.train.personal.model.PersonalCenterModule;
import com.zt.train.personal.model.PersonalCenterService;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterModuleView extends FrameLayout implements IZTView {

    private ZTTextView titleView, descView;
    private ImageView arrowView, redPointView;
    private LinearLayout serviceContainer;
    private View topLayout;

    /**
     * Item views for the current module, in service order; createServiceViews rebuilds this list
     * and layoutServiceViews reuses it.
     */
    private List<PersonalCenterServiceItemView> serviceViews = new ArrayList<>();
    private PersonalCenterModule module;
    private ServiceItemListener listener;
    /**
     * Read inside the click lambdas rather than captured, so calling setHandleListener after
     * setModuleData still takes effect.
     */
    private PersonalCenterServiceView.PersonalCenterClickListener handleListener;

    public PersonalCenterModuleView(Context context) {
        super(context);
        init(context, null, -1);
    }

    public PersonalCenterModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public PersonalCenterModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_module_title);
        arrowView = findViewById(R.id.iv_right_arrow);
        descView = findViewById(R.id.tv_module_desc);
        redPointView = findViewById(R.id.iv_red_point);
        serviceContainer = findViewById(R.id.layout_service_container);
        topLayout = findViewById(R.id.layout_module_top);
    }


    private void layoutServiceViews() {
        serviceContainer.removeAllViews();
        if (PubFun.isEmpty(serviceViews)) {
            return;
        }
        List<LinearLayout> rowLayouts = new ArrayList<>();
        LinearLayout linearLayout = null;
        int j = 0;
        for (PersonalCenterServiceItemView itemView : serviceViews) {
            ViewParent parent = itemView.getParent();
            // An item view still inside an old row must be detached first, because Android rejects
            // adding a view that already has a parent.
            if ((parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(itemView);
            }
            // A new row starts whenever j, the number of visible items placed so far, is a
            // multiple of 4.
            if (j % 4 == 0) {
                linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // With a weight sum of 4 and each item at width 0 and weight 1, every item gets a
                // quarter of the row, even in a short last row. For example, 6 visible items give
                // rows of 4 and 2, and the two items in the second row fill only its left half.
                linearLayout.setWeightSum(4);
                rowLayouts.add(linearLayout);
            }
            // Hidden items are neither placed nor counted, so they leave no gap in the grid.
            if (itemView.getVisibility() != View.VISIBLE) {
                continue;
            }
            j++;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            linearLayout.addView(itemView, layoutParams);
        }
        for (LinearLayout row : rowLayouts) {
            serviceContainer.addView(row);
        }
    }

    private void createServiceViews() {
        serviceViews.clear();
        List<PersonalCenterService> list = module.getServiceList();
        if (PubFun.isEmpty(list)) {
            // An empty service list still runs the layout, so stale rows are removed.
            layoutServiceViews();
            return;
        }
        // 创建服务
        for (int i = 0; i < list.size(); i++) {
            PersonalCenterService service = list.get(i);
            PersonalCenterServiceItemView serviceItemView = new PersonalCenterServiceItemView(getContext());
            // The back-reference lets code that holds only an item view relayout its module.
            serviceItemView.setModuleView(this);
            serviceItemView.setOnClickListener(v -> {
                if (handleListener != null) {
                    handleListener.onServiceClick(service);
                }
            });
            serviceItemView.setServiceData(service);
            // Services flagged as not shown are still created but kept GONE, and only the visible
            // ones log a show event here.
            serviceItemView.setVisibility(service.isNotShow() ? View.GONE : View.VISIBLE);
            if (!service.isNotShow()) {
                serviceItemView.addShowLog();
            }
            serviceViews.add(serviceItemView);
            if (listener != null) {
                listener.onAddServiceView(service.getType(), serviceItemView);
            }
        }
        // 布局排序
        layoutServiceViews();
    }

    private void bindModule() {
        if (module == null) {
            return;
        }
        titleView.setText(module.getTitle());
        bindDescription();
        createServiceViews();
    }

    private void bindDescription() {
        // A non-empty description shows the text and the arrow and makes the header clickable;
        // otherwise both are hidden.
        if (!TextUtils.isEmpty(module.getDesc())) {
            descView.setVisibility(VISIBLE);
            arrowView.setVisibility(VISIBLE);
            descView.setText(module.getDesc());
            //模块上方点击处理
            topLayout.setOnClickListener(v -> {
                if (handleListener != null) {
                    handleListener.onModuleClick(module);
                }
            });
        } else {
            descView.setVisibility(GONE);
            arrowView.setVisibility(GONE);
        }
    }

    @Override
    public void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.view_personal_center_module, this);
        bindViews();
    }

    public void refreshServiceView() {
        layoutServiceViews();
    }

    public void setHandleListener(PersonalCenterServiceView.PersonalCenterClickListener listener) {
        this.handleListener = listener;
    }

    public void setModuleData(PersonalCenterModule moduleData, ServiceItemListener viewListener) {
        this.module = moduleData;
        this.listener = viewListener;
        bindModule();
    }

    /**
     * 设置红点
     *
     * @param visibility 可见否
     */
    public void setRedPointVisibility(boolean visibility) {
        // INVISIBLE rather than GONE keeps the red point's space, so the header layout does not
        // shift.
        redPointView.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }
}
