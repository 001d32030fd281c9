/*
 * Shows a full-screen coupon dialog whose title and amount come from the arguments that
 * newInstance packs. initData reads those arguments and fills the views that createContentView
 * inflated. It then either records the show time under LAST_SHOW_TIME_KEY or dismisses at once
 * when fromTab or receiveMode is empty. The bottom image opens the fromTab page and closes the
 * dialog, and the close image just dismisses it. Each method first asks PatchRouter for an
 * interface at its own index; when one exists, accessFunc runs with the method's arguments in
 * place of the body.
 */
package com.weltarex.bus.busDialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.weltarex.bus.R;
import com.weltarex.bus.navigation.BusNavigator;
import com.weltarex.bus.logic.home.BusCouponTracker;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.utils.PubFun;
import com.zt.base.widget.ZTTextView;

import hotfix.runtime.patch.PatchRouter;

public class StudentDialogFragment extends BusBaseDialogFragment {
    /**
     * 上次展示时间
     */
    public static final String LAST_SHOW_TIME_KEY = "SP_KEY_LAST_SHOW_TIME";

    /**
     * Bundle keys shared by newInstance, which writes the values, and initData, which reads them
     * back; both sides must use the same key.
     */
    private static final String PAGE_ID_KEY = "pageId";
    private static final String UTM_SOURCE_KEY = "utmSource";
    private static final String TITLE_KEY = "title";
    private static final String RECEIVE_MODE_KEY = "receiveMode";
    private static final String FROM_TAB_KEY = "fromTab";

    private String pageId = "";
    private String utmSource = "";
    private String fromTab = "";
    private String receiveMode = "";
    private String title = "";

    private View rootView;
    private TextView packageButton;

    /**
     * 初始化title、price
     */
    private void initContentView() {
        if (PatchRouter.getInterface("", 4) != null) {
            PatchRouter.getInterface("", 4).accessFunc(4, new Object[0], this);
            return;
        }
        // Reads rootView, so createContentView must have run first. Each setText is skipped when
        // its view is missing or its value is empty, which leaves the layout's own text in place.
        TextView titleView = rootView.findViewById(R.id.student_title);
        ZTTextView priceView = rootView.findViewById(R.id.student_price_tv);
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(receiveMode) && priceView != null) {
            priceView.setText(buildPriceText());
        }
    }

    /**
     * 构建金额赋值
     */
    private SpannableStringBuilder buildPriceText() {
        if (PatchRouter.getInterface("", 10) != null) {
            return (SpannableStringBuilder) PatchRouter.getInterface("", 10).accessFunc(10, new Object[0], this);
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");
        stringBuilder.append(PubFun.subZeroAndDot(receiveMode));
        // The span covers only index 0, at 70% of the view's text size, so the text must have at
        // least one character. For a text of "25", the "2" is drawn smaller and the "5" stays full
        // size.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
        stringBuilder.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return stringBuilder;
    }

    /**
     * 跳转到指定页
     */
    private void jumpToFromTab() {
        if (PatchRouter.getInterface("", 9) != null) {
            PatchRouter.getInterface("", 9).accessFunc(9, new Object[0], this);
            return;
        }
        // Without a target tab a click does nothing and the dialog stays open.
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state.
        if (TextUtils.isEmpty(fromTab)) {
            return;
        }
        BusNavigator.open(getActivity(), fromTab, "");
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchRouter.getInterface("", 2) != null) {
            PatchRouter.getInterface("", 2).accessFunc(2, new Object[]{savedInstanceState}, this);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (PatchRouter.getInterface("", 8) != null) {
            PatchRouter.getInterface("", 8).accessFunc(8, new Object[]{dialog}, this);
            return;
        }
        // The tracker is told the dialog is gone before the base dismissal runs; show reports it
        // as showing only after super.show has been called.
        new BusCouponTracker().setShowing(false);
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchRouter.getInterface("", 5) != null) {
            PatchRouter.getInterface("", 5).accessFunc(5, new Object[]{view, savedInstanceState}, this);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Removes the decor view's padding and sets both window dimensions to MATCH_PARENT, so the
        // dialog covers the screen instead of taking the default inset dialog size.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchRouter.getInterface("", 7) != null) {
            PatchRouter.getInterface("", 7).accessFunc(7, new Object[]{manager, tag}, this);
            return;
        }
        super.show(manager, tag);
        new BusCouponTracker().setShowing(true);
    }

    @Override
    public View createContentView() {
        if (PatchRouter.getInterface("", 3) != null) {
            return (View) PatchRouter.getInterface("", 3).accessFunc(3, new Object[0], this);
        }
        // Kept in a field because initContentView looks up the title and price views in it later.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_student_coupon, null, false);
        packageButton = rootView.findViewById(R.id.package_btn);

        ImageView bottomBtnIv = rootView.findViewById(R.id.bottom_btn_bg);
        bottomBtnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchRouter.getInterface("", 1) != null) {
                    PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{v}, this);
                    return;
                }
                jumpToFromTab();
            }
        });
        ImageView closeIv = rootView.findViewById(R.id.coupon_close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchRouter.getInterface("", 1) != null) {
                    PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{v}, this);
                    return;
                }
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void initData() {
        if (PatchRouter.getInterface("", 6) != null) {
            PatchRouter.getInterface("", 6).accessFunc(6, new Object[0], this);
            return;
        }
        // getArguments must be non-null, which holds when the fragment is built by newInstance. A
        // missing key yields null, and TextUtils.isEmpty treats null as empty.
        pageId = (String) getArguments().getSerializable(PAGE_ID_KEY);
        utmSource = (String) getArguments().getSerializable(UTM_SOURCE_KEY);
        fromTab = (String) getArguments().getSerializable(FROM_TAB_KEY);
        receiveMode = (String) getArguments().getSerializable(RECEIVE_MODE_KEY);
        title = (String) getArguments().getSerializable(TITLE_KEY);

        //初始化contentView；fromTab或receiveMode为空时取消弹窗，不展示
        initContentView();
        // Example: with fromTab "home" and receiveMode "20", the timestamp is written and the
        // dialog stays. If either is null or "", the dialog closes right after its views were
        // filled.
        if (!TextUtils.isEmpty(fromTab) && !TextUtils.isEmpty(receiveMode)) {
            //记录上次展示的时间
            ZTSharePrefs.getInstance().putLong(LAST_SHOW_TIME_KEY, System.currentTimeMillis());
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The parameter order (title, then receiveMode, then fromTab) differs from the field order, so
     * callers must match it. The static PatchRouter call passes null as the receiver.
     */
    public static StudentDialogFragment newInstance(String pageId, String utmSource, String title, String receiveMode, String fromTab) {
        if (PatchRouter.getInterface("", 1) != null) {
            return (StudentDialogFragment) PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{pageId, utmSource, title, receiveMode, fromTab}, null);
        }
        StudentDialogFragment fragment = new StudentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PAGE_ID_KEY, pageId);
        bundle.putSerializable(UTM_SOURCE_KEY, utmSource);
        bundle.putSerializable(TITLE_KEY, title);
        bundle.putSerializable(RECEIVE_MODE_KEY, receiveMode);
        bundle.putSerializable(FROM_TAB_KEY, fromTab);
        fragment.setArguments(bundle);
        return fragment;
    }
}
