/*
 * Hosts two CarMsgContainer panels, one for pickup and one for drop-off, switched by a
 * CarMsgPasTab. onCreate reads the arguments into fields, onCreateView inflates and wires the
 * views, and onViewCreated then runs updateArrowIcon, initData and bindListeners in that order.
 * initData fetches the page config once. loadData fetches city data and pushes it to both
 * containers on the UI thread. The public handle* methods forward selection events only to
 * whichever container is visible, and most of them ignore events while the fragment is hidden.
 * Every method first asks PatchRouter for a patch under its own index; if one exists, it is
 * invoked with the same arguments and the body is skipped.
 */
package com.weltarex.car.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weltarex.car.api.pas.CarPasApi;
import com.weltarex.car.model.AddressInfo;
import com.weltarex.car.model.AirportInfo;
import com.weltarex.car.model.PasCityData;
import com.weltarex.car.model.PasConfig;
import com.weltarex.car.model.StationInfo;
import com.weltarex.car.widget.CarMsgContainer;
import com.weltarex.car.widget.CarMsgPasTab;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.permission.SimplePermissionCallback;
import com.zt.base.utils.permission.ZTPermission;
import com.zt.ztcar.R;

import ctrip.android.imlib.sdk.utils.ThreadUtil;

import framework.hotfix.patch.PatchRouter;
import framework.kit.base.image.ImageLoader;
import framework.kit.base.trace.CarTraceUtil;

/**
 * 接送机
 */
public class CarPasFragment extends Fragment {

    private static final String TYPE_PICK = "";
    private static final String TYPE_SEND = "";
    public static final String ARG_AS_TYPE = "";
    public static final String ARG_CITY_ID = "";
    private String asType = ""; // 接送机类型
    /**
     * Set from the fragment arguments in onCreate. loadData uses it as the city id whenever no
     * city code is passed in, so reloadData always queries this city.
     */
    private String defaultCode = "";
    private String stationCode = "";
    /**
     * These three record values are handed unchanged to both containers in initData through
     * setRecordParams.
     */
    private String recordId = "";
    private String recordSource = "";
    private String recordExtra = "";

    /**
     * The view fields stay null until onCreateView runs, which is why the public methods check
     * them for null before use.
     */
    private CarMsgPasTab tabs;
    private CarMsgContainer pickContainer;
    private CarMsgContainer sendContainer;
    /**
     * Assigned only at the end of onCreateView. updateArrowIcon and initData look up child views
     * through it, so they must run from onViewCreated or later.
     */
    private View rootView;

    /**
     * Chooses the trace page id from the visible tab: SEND when sendContainer is visible, PICK
     * otherwise. When asType matches the fixed value, the _ALT pair is used instead. It reads
     * sendContainer, so it must not be called before the views exist.
     */
    private String getPageId() {
        // The same patch lookup opens every method. A non-null patch replaces the rest of the
        // body.
        if (PatchRouter.getPatch("", 21) != null)
            return (String) PatchRouter.getPatch("", 21).invoke(21, new Object[0], this);
        String format1 = CarTraceUtil.PAGE_ID_PICK;
        if (sendContainer.getVisibility() == View.VISIBLE) {
            format1 = CarTraceUtil.PAGE_ID_SEND;
        }
        if ("".equals(asType)) {
            String format2 = CarTraceUtil.PAGE_ID_PICK_ALT;
            if (sendContainer.getVisibility() == View.VISIBLE) {
                format2 = CarTraceUtil.PAGE_ID_SEND_ALT;
            }
            return format2;
        }
        return format1;
    }

    /**
     * Applies the server-side page config to both containers and passes the record params to them.
     * The record params are set right away, without waiting for the config response.
     */
    private void initData() {
        if (PatchRouter.getPatch("", 15) != null) {
            PatchRouter.getPatch("", 15).invoke(15, new Object[0], this);
            return;
        }
        // Declared final so the async config callback can load the remote image into the same
        // view.
        final ImageView bottomImg = rootView.findViewById(R.id.bottom_img);
        // The placeholder is swapped for the TY variant before the request, so the right local
        // image shows even if no remote URL arrives.
        if (AppUtil.isTY()) {
            bottomImg.setImageResource(R.drawable.car_placeholder_bottom_pic_ty);
        }
        // convertCode maps the fragment's asType to the code that the config request expects.
        new CarPasApi().getPasConfig(convertCode(asType), new BaseApiImpl.IPostListener<ApiReturnValue<PasConfig>>() {
            @Override
            public void post(ApiReturnValue<PasConfig> value) {
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1).invoke(1, new Object[]{value}, this);
                    return;
                }
                PasConfig returnValue = value.getReturnValue();
                // The tag background is applied only when the server sends one, so each container
                // keeps its own default otherwise.
                if (!TextUtils.isEmpty(returnValue.btnTagBg)) {
                    pickContainer.setBtnTagBg(returnValue.btnTagBg);
                    sendContainer.setBtnTagBg(returnValue.btnTagBg);
                }

                // The notice is set unconditionally, so whatever title and content come back,
                // including empty ones, replace the previous values.
                pickContainer.setDialogNotice(returnValue.noticeTitle, returnValue.noticeContent);
                sendContainer.setDialogNotice(returnValue.noticeTitle, returnValue.noticeContent);

                // The remote bottom image is loaded only when a URL is present. The fallback
                // drawable is chosen by the same TY test as above, so the placeholder matches the
                // app variant.
                if (!TextUtils.isEmpty(returnValue.bottomImgUrl)) {
                    // 加载底部图片
                    int defaultRes = R.drawable.car_placeholder_bottom_pic;
                    if (AppUtil.isTY()) defaultRes = R.drawable.car_placeholder_bottom_pic_ty;

                    ImageLoader.displayImage(getContext(), returnValue.bottomImgUrl, defaultRes, bottomImg, 10);
                }
            }
        });

        pickContainer.setRecordParams(recordId, recordSource, recordExtra);
        sendContainer.setRecordParams(recordId, recordSource, recordExtra);

        if (("".equals(asType) && "".equals(stationCode)) || ("".equals(asType) && "".equals(stationCode))) {
            selectTab(2);
        }
    }

    /**
     * Wires tab switching and the my-order entry. It runs after initData, so the tab callback is
     * only in place from this point on.
     */
    private void bindListeners() {
        if (PatchRouter.getPatch("", 18) != null) {
            PatchRouter.getPatch("", 18).invoke(18, new Object[0], this);
            return;
        }
        tabs.setCallback(new CarMsgPasTab.OnTabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1).invoke(1, new Object[]{index}, this);
                    return;
                }
                // Index 0 shows the pickup panel. Any other index shows the drop-off panel. Before
                // switching, the panel being left records its page exposure. Then the newly shown
                // panel gets onSelected.
                if (index == 0) {
                    sendContainer.recordPageExpose();

                    pickContainer.setVisibility(View.VISIBLE);
                    sendContainer.setVisibility(View.GONE);
                    pickContainer.onSelected();
                } else {
                    pickContainer.recordPageExpose();

                    sendContainer.setVisibility(View.VISIBLE);
                    pickContainer.setVisibility(View.GONE);
                    sendContainer.onSelected();
                }
            }
        });

        // Opens a CRN page and logs the click. Both page ids are computed at click time, so they
        // reflect the tab that is visible at that moment.
        rootView.findViewById(R.id.my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1).invoke(1, new Object[]{view}, this);
                    return;
                }
                CRNUtil.openCRNPage(getContext(), "", null);
                CarTraceUtil.INSTANCE.logClick(getDefaultPageId(), getPageId());
            }
        });
    }

    /**
     * Uses the same branch structure as getPageId, keyed on sendContainer visibility and asType,
     * but produces the default page id used as the first argument of logClick.
     */
    private String getDefaultPageId() {
        if (PatchRouter.getPatch("", 22) != null)
            return (String) PatchRouter.getPatch("", 22).invoke(22, new Object[0], this);
        String format1 = "";
        if (sendContainer.getVisibility() == View.VISIBLE) {
            format1 = "";
        }
        if ("".equals(asType)) {
            String format2 = "";
            if (sendContainer.getVisibility() == View.VISIBLE) {
                format2 = "";
            }
            return format2;
        }
        return format1;
    }

    /**
     * Only the TY app variant replaces the right-arrow drawable. Otherwise the layout's own icon
     * stays.
     */
    private void updateArrowIcon() {
        if (PatchRouter.getPatch("", 14) != null) {
            PatchRouter.getPatch("", 14).invoke(14, new Object[0], this);
            return;
        }
        if (AppUtil.isTY()) {
            ImageView arrow_right = rootView.findViewById(R.id.arrow_right);
            arrow_right.setImageResource(R.drawable.car_arrow_right_orange);
        }
    }

    /**
     * Passes no city code, so loadData falls back to defaultCode from the arguments.
     */
    private void reloadData() {
        if (PatchRouter.getPatch("", 20) != null) {
            PatchRouter.getPatch("", 20).invoke(20, new Object[0], this);
            return;
        }
        loadData(asType, "");
    }

    /**
     * Results are forwarded only to pickContainer, and only when it is visible and asType matches
     * the fixed value. super.onActivityResult is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchRouter.getPatch("", 13) != null) {
            PatchRouter.getPatch("", 13).invoke(13, new Object[]{requestCode, resultCode, data}, this);
            return;
        }
        if (pickContainer != null && pickContainer.getVisibility() == View.VISIBLE && "".equals(asType)) {
            pickContainer.onDateSelect(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When a patch handles onCreate, super.onCreate is skipped as well, because it comes after
        // the early return.
        if (PatchRouter.getPatch("", 23) != null) {
            PatchRouter.getPatch("", 23).invoke(23, new Object[]{savedInstanceState}, this);
            return;
        }
        super.onCreate(savedInstanceState);

        // Without arguments, every field keeps its empty default. loadData then returns early on
        // the empty asType.
        Bundle args = getArguments();
        if (args != null) {
            asType = args.getString("", "");
            defaultCode = args.getString("", "");
            stationCode = args.getString("", "");
            recordId = args.getString("", "");
            recordSource = args.getString("", "");
            recordExtra = args.getString("", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchRouter.getPatch("", 1) != null)
            return (View) PatchRouter.getPatch("", 1).invoke(1, new Object[]{inflater, container, savedInstanceState}, this);
        // Inflating with a null parent means the layout params declared on the root of
        // fragment_car_pas are not applied here.
        View view = inflater.inflate(R.layout.fragment_car_pas, null);

        tabs = (CarMsgPasTab) view.findViewById(R.id.car_pas_tabs);
        pickContainer = (CarMsgContainer) view.findViewById(R.id.pick_container);
        sendContainer = (CarMsgContainer) view.findViewById(R.id.send_container);

        // For the matching asType, the tab labels are replaced. Otherwise the tab widget keeps its
        // own labels.
        if ("".equals(asType)) {
            tabs.setTabs("", "");
        }

        // Only sendContainer gets this callback, so only the drop-off panel can trigger the
        // location permission request or a reload.
        sendContainer.setCallback(new CarMsgContainer.OnContainerListener() {
            @Override
            public void requestPermission() {
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1).invoke(1, new Object[0], this);
                    return;
                }
                // Requests the location permission group. On grant, sendContainer is notified. On
                // denial, the base callback behaviour runs.
                ZTPermission.get(getActivity()).requestPermission(ZTPermission.LOCATION_PERMISSIONS, new SimplePermissionCallback() {
                    @Override
                    public void onPermissionGranted(String... disallowedPermissions) {
                        if (PatchRouter.getPatch("", 1) != null) {
                            PatchRouter.getPatch("", 1).invoke(1, new Object[]{disallowedPermissions}, this);
                            return;
                        }
                        sendContainer.hasLocationPermission();
                    }

                    @Override
                    public void onPermissionsDenied(String... disallowedPermissions) {
                        if (PatchRouter.getPatch("", 2) != null) {
                            PatchRouter.getPatch("", 2).invoke(2, new Object[]{disallowedPermissions}, this);
                            return;
                        }
                        super.onPermissionsDenied(disallowedPermissions);
                    }
                });
            }

            @Override
            public void onReload() {
                if (PatchRouter.getPatch("", 2) != null) {
                    PatchRouter.getPatch("", 2).invoke(2, new Object[0], this);
                    return;
                }
                reloadData();
            }
        });

        // Both panels receive the same asType, so they branch consistently in their own logic.
        pickContainer.setASType(asType);
        sendContainer.setASType(asType);

        this.rootView = view;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchRouter.getPatch("", 4) != null) {
            PatchRouter.getPatch("", 4).invoke(4, new Object[]{view, savedInstanceState}, this);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // The order matters. The first two calls need rootView, set at the end of onCreateView.
        // bindListeners comes after initData, so any tab selected inside initData happens before
        // the callback is attached.
        updateArrowIcon();
        initData();
        bindListeners();
    }

    /**
     * Public entry point with the same effect as reloadData: city data for defaultCode is fetched
     * again.
     */
    public void reload() {
        if (PatchRouter.getPatch("", 3) != null) {
            PatchRouter.getPatch("", 3).invoke(3, new Object[0], this);
            return;
        }
        reloadData();
    }

    /**
     * Pickup takes precedence. If it is visible, only it records exposure, so at most one panel
     * records per call.
     */
    public void recordVisibleExpose() {
        if (PatchRouter.getPatch("", 12) != null) {
            PatchRouter.getPatch("", 12).invoke(12, new Object[0], this);
            return;
        }
        if (pickContainer != null && pickContainer.getVisibility() == View.VISIBLE)
            pickContainer.recordPageExpose();
        else if (sendContainer != null && sendContainer.getVisibility() == View.VISIBLE)
            sendContainer.recordPageExpose();
    }

    /**
     * Called by the host on resume. It refetches city data for defaultCode, just like reload.
     */
    public void refreshOnResume() {
        if (PatchRouter.getPatch("", 11) != null) {
            PatchRouter.getPatch("", 11).invoke(11, new Object[0], this);
            return;
        }
        reloadData();
    }

    /**
     * Fetches city data for asType and pushes it to both panels. An empty or null asType only logs
     * and returns, without sending a request.
     */
    private void loadData(String asType, String cityCode) {
        if (PatchRouter.getPatch("", 19) != null) {
            PatchRouter.getPatch("", 19).invoke(19, new Object[]{asType, cityCode}, this);
            return;
        }
        if (TextUtils.isEmpty(asType)) {
            Log.e("", "" + TextUtils.isEmpty(asType));
            return;
        }

        String asCityId = defaultCode;
        // A non-empty cityCode overrides the default. For example, loadData(t, "2") queries city
        // "2", while a null or empty cityCode queries defaultCode.
        if (!TextUtils.isEmpty(cityCode)) asCityId = cityCode;

        new CarPasApi().getCityData(convertCode(asType), asCityId, new BaseApiImpl.IPostListener<ApiReturnValue<PasCityData>>() {
            @Override
            public void post(ApiReturnValue<PasCityData> value) {
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1).invoke(1, new Object[]{value}, this);
                    return;
                }
                final PasCityData result = value.getReturnValue();
                // The result is posted to the UI thread before it touches the views. Both panels
                // are updated whether or not they are visible, so switching tabs later shows fresh
                // data.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchRouter.getPatch("", 1) != null) {
                            PatchRouter.getPatch("", 1).invoke(1, new Object[0], this);
                            return;
                        }
                        if (pickContainer != null) pickContainer.updateData(result);
                        if (sendContainer != null) sendContainer.updateData(result);
                    }
                });
            }
        });
    }

    /**
     * Ignored while the fragment is hidden. Unlike recordVisibleExpose, both visibility checks are
     * independent, so every visible panel receives the address.
     */
    public void handleAddressSelected(AddressInfo address) {
        if (PatchRouter.getPatch("", 6) != null) {
            PatchRouter.getPatch("", 6).invoke(6, new Object[]{address}, this);
            return;
        }
        if (isHidden()) {
            return;
        }

        if (pickContainer != null && pickContainer.getVisibility() == View.VISIBLE)
            pickContainer.onAddressSelected(address);
        if (sendContainer != null && sendContainer.getVisibility() == View.VISIBLE)
            sendContainer.onAddressSelected(address);
    }

    /**
     * Passed to both panels regardless of which one is visible, so the tip is already in place
     * after a tab switch.
     */
    public void showTips(String defaultHosCode, String hosName) {
        if (PatchRouter.getPatch("", 5) != null) {
            PatchRouter.getPatch("", 5).invoke(5, new Object[]{defaultHosCode, hosName}, this);
            return;
        }
        if (pickContainer != null) {
            pickContainer.showTips(defaultHosCode, hosName);
        }

        if (sendContainer != null) {
            sendContainer.showTips(defaultHosCode, hosName);
        }
    }

    /**
     * Does nothing unless needReset is true. Then every visible panel gets onPageHide. The patch
     * path passes the flag boxed as a Byte, 1 for true and 0 for false.
     */
    public void handlePageHide(boolean needReset) {
        if (PatchRouter.getPatch("", 2) != null) {
            PatchRouter.getPatch("", 2).invoke(2, new Object[]{Byte.valueOf(needReset ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        if (!needReset) return;

        if (sendContainer != null && sendContainer.getVisibility() == View.VISIBLE) {
            sendContainer.onPageHide();
        }
        if (pickContainer != null && pickContainer.getVisibility() == View.VISIBLE) {
            pickContainer.onPageHide();
        }
    }

    /**
     * Maps asType to the request code used by both CarPasApi calls: one code for the matching
     * type, another for every other value.
     */
    private String convertCode(String asType) {
        if (PatchRouter.getPatch("", 17) != null)
            return (String) PatchRouter.getPatch("", 17).invoke(17, new Object[]{asType}, this);
        if ("".equals(asType)) return "";
        return "";
    }

    /**
     * Does nothing before onCreateView has assigned tabs. Otherwise the index goes straight to the
     * tab widget.
     */
    public void selectTab(int type) {
        if (PatchRouter.getPatch("", 16) != null) {
            PatchRouter.getPatch("", 16).invoke(16, new Object[]{type}, this);
            return;
        }
        if (tabs != null) tabs.selectTab(type);
    }

    /**
     * The data reload is asynchronous, so onSelected on the visible panel runs before the new city
     * data arrives. The panel refresh happens only when the event's type equals this fragment's
     * asType. The load itself runs for any type.
     */
    public void onCityChanged(String asType, String cityCode) {
        if (PatchRouter.getPatch("", 7) != null) {
            PatchRouter.getPatch("", 7).invoke(7, new Object[]{asType, cityCode}, this);
            return;
        }
        loadData(asType, cityCode);

        if (asType != null && asType.equals(this.asType)) {
            if (pickContainer != null && pickContainer.getVisibility() == View.VISIBLE) {
                pickContainer.onSelected();
            }

            if (sendContainer != null && sendContainer.getVisibility() == View.VISIBLE) {
                sendContainer.onSelected();
            }
        }
    }

    /**
     * Ignored while hidden. Otherwise the airport and its type go to every visible panel.
     */
    public void handleAirportSelected(String asType, AirportInfo airport) {
        if (PatchRouter.getPatch("", 8) != null) {
            PatchRouter.getPatch("", 8).invoke(8, new Object[]{asType, airport}, this);
            return;
        }
        if (isHidden()) {
            return;
        }

        if (pickContainer != null && pickContainer.getVisibility() == View.VISIBLE) {
            pickContainer.onAirportSelected(asType, airport);
        }

        if (sendContainer != null && sendContainer.getVisibility() == View.VISIBLE) {
            sendContainer.onAirportSelected(asType, airport);
        }
    }

    /**
     * Same routing as handleAirportSelected, but for a station: only visible panels receive it,
     * and nothing happens while the fragment is hidden.
     */
    public void handleStationSelected(String asType, StationInfo station) {
        if (PatchRouter.getPatch("", 9) != null) {
            PatchRouter.getPatch("", 9).invoke(9, new Object[]{asType, station}, this);
            return;
        }
        if (isHidden()) {
            return;
        }

        if (pickContainer != null && pickContainer.getVisibility() == View.VISIBLE) {
            pickContainer.onStationSelected(asType, station);
        }

        if (sendContainer != null && sendContainer.getVisibility() == View.VISIBLE) {
            sendContainer.onStationSelected(asType, station);
        }
    }

    /**
     * Ignored while hidden. Both request ids and the timestamp reach every visible panel
     * unchanged, always with the final flag set to true.
     */
    public void handleDateTimeSelected(int requestId, int flightRequestId, long timestamp) {
        if (PatchRouter.getPatch("", 10) != null) {
            PatchRouter.getPatch("", 10).invoke(10, new Object[]{requestId, flightRequestId, timestamp}, this);
            return;
        }

        if (isHidden()) {
            return;
        }

        if (pickContainer != null && pickContainer.getVisibility() == View.VISIBLE) {
            pickContainer.onDateTimeSelected(requestId, flightRequestId, timestamp, true);
        }

        if (sendContainer != null && sendContainer.getVisibility() == View.VISIBLE) {
            sendContainer.onDateTimeSelected(requestId, flightRequestId, timestamp, true);
        }
    }
}
