/*
 * Pays for a merged grab task from either a success-rate screen or a pay page, and either view may
 * be null. Each action first fetches fresh pay info through load, which stores the reply in
 * response and passes it to a one-off Loaded callback that drives the attached view. Paying ends
 * in placeOrder, which creates the order with a speed pack count and an optional credit pay code.
 * If the order still needs payment it moves to the pay step; otherwise it finishes with the order.
 * An unsigned credit way is signed outside the app and remembered in signingCreditPay until
 * onResume checks it.
 */
package com.zt.train.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.ixvefen.jsc.BaseService;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.Config;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.BriefOrderPay;
import com.zt.base.uc.ToastView;
import com.zt.base.utils.PubFun;
import com.zt.train.model.CrossStationGrabInfo;
import com.zt.train.model.GoldRobAndVipRight;
import com.zt.train.model.MergeRobCreditPay;
import com.zt.train.model.MergeRobPayItem;
import com.zt.train.model.MergeRobPayResponse;
import com.zt.train.mvp.contract.MergeRobPayContract;
import com.zt.train6.model.Monitor;
import com.zt.train6.service.MonitorService;

import java.util.ArrayList;
import java.util.List;

/**
 * Pays a merged grab task, for the success-rate screen (screen) or the pay page (page): asks the
 * train service how the task can be paid, then places the task's order, paid now or by the
 * credit pay way the user has signed (signing one goes through the pay service's signing page).
 * The views it is given (either may be null) get it as their presenter.
 */
public class MergeRobPayPresenterImpl implements MergeRobPayContract.MergeRobPayPresenter,
        MergeRobPayContract.Presenter {

    /**
     * The grab task; its getSpeedPacks supplies the pack count for every non-free order, and
     * setMonitor can replace it.
     */
    private Monitor monitor;
    /**
     * The pay page, or null when there is none or after detachView.
     */
    private MergeRobPayContract.View2 page;
    /**
     * The success-rate screen, or null when there is none or after detachView; when both views are
     * attached, placeOrder reports to this one only.
     */
    private MergeRobPayContract.MergeRobPayViewContract screen;
    private GoldRobAndVipRight goldRobAndVipRight;
    /**
     * Starts empty, so load and placeOrder have a list to send even before
     * setSelectedCrossStations is called.
     */
    private List<CrossStationGrabInfo> crossStations = new ArrayList<>();
    /**
     * The last successful pay info from load, kept even when no view is attached; null until the
     * first reply, and onPayItemClick reads it instead of reloading.
     */
    private MergeRobPayResponse response;
    /** The credit pay way being signed elsewhere, until the user is back. */
    private MergeRobCreditPay signingCreditPay;

    /**
     * Registers this presenter with each view it is given; a null view is skipped.
     */
    public MergeRobPayPresenterImpl(Activity activity, Monitor monitor, MergeRobPayContract.View2 page,
                                    MergeRobPayContract.MergeRobPayViewContract screen) {
        this.monitor = monitor;
        this.page = page;
        this.screen = screen;
        if (page != null) {
            page.setPresenter(this);
        }
        if (screen != null) {
            screen.setPresenter(this);
        }
    }

    @Override
    public void setMonitor(Monitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void setGoldRobAndVipRight(GoldRobAndVipRight goldRobAndVipRight) {
        this.goldRobAndVipRight = goldRobAndVipRight;
    }

    @Override
    public void setSelectedCrossStations(List<CrossStationGrabInfo> crossStations) {
        // Copied, so later edits to the caller's list do not change what load and placeOrder send.
        this.crossStations = new ArrayList<>(crossStations);
    }

    /**
     * A one-off continuation that each caller of load supplies with its own view work.
     */
    private interface Loaded {
        void onLoaded(MergeRobPayResponse response);
    }

    /**
     * Runs loaded only while at least one view is attached, so a reply that arrives after
     * detachView updates response and does nothing else.
     */
    private void load(final Loaded loaded) {
        MonitorService.getInstance().getMergeRobPayInfo(monitor, goldRobAndVipRight, crossStations,
                new ZTCallbackBase<MergeRobPayResponse>() {
                    @Override
                    public void onSuccess(MergeRobPayResponse result) {
                        response = result;
                        if (screen != null || page != null) {
                            loaded.onLoaded(result);
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        // pay shows a loading dialog before calling load, so it must also be
                        // dismissed on failure; here the page shows its pay type error and the
                        // screen shows the message.
                        dismissLoading();
                        if (page != null) {
                            page.showPayTypeError();
                        }
                        if (screen != null) {
                            screen.showToastMessage(error.getMessage());
                        }
                    }
                });
    }

    /**
     * Shows the dialog on every attached view; dismissLoading hides it on the same views.
     */
    private void showLoading(String message) {
        if (screen != null) {
            screen.showLoadingDialog(message);
        }
        if (page != null) {
            page.showLoadingDialog(message);
        }
    }

    private void dismissLoading() {
        if (screen != null) {
            screen.dismissDialog();
        }
        if (page != null) {
            page.dismissDialog();
        }
    }

    /* ---------- the success-rate screen ---------- */

    @Override
    public void init() {
        // Fills the screen's credit and submit texts; the control for changing credit ways shows
        // only when the reply lists credit pays.
        load(new Loaded() {
            @Override
            public void onLoaded(MergeRobPayResponse result) {
                screen.setCreditText(result.getCreditText());
                screen.setCreditChangeVisible(!PubFun.isEmpty(result.getCreditPays()));
                screen.setSubmitText(result.getSubmitText());
            }
        });
    }

    @Override
    public void pay() {
        // Decides in a fixed order: an already signed credit way orders at once with its code;
        // with no pay items, the screen's normal pay runs; otherwise the screen lists the choices.
        showLoading("请稍后 ...");
        load(new Loaded() {
            @Override
            public void onLoaded(MergeRobPayResponse result) {
                dismissLoading();
                MergeRobCreditPay signed = result.getSignedCreditPay();
                if (signed != null) {
                    placeOrder(monitor.getSpeedPacks(), signed.getCode());
                } else if (PubFun.isEmpty(result.getPayItems())) {
                    screen.submitNormalPay();
                } else {
                    screen.showPayResponse(result);
                }
            }
        });
    }

    @Override
    public void submitRob() {
        // Shows the choices and opens pay level 1 straight away.
        load(new Loaded() {
            @Override
            public void onLoaded(MergeRobPayResponse result) {
                screen.showPayResponse(result);
                screen.setPayLevel(1);
            }
        });
    }

    @Override
    public void onPayItemSelected(MergeRobPayItem item) {
        // A credit item opens pay level 1, a free item orders with zero packs and no credit way,
        // and any other item goes to normal pay.
        if (item.isCredit()) {
            screen.setPayLevel(1);
        } else if (item.isFree()) {
            placeOrder(0, null);
        } else {
            screen.submitNormalPay();
        }
    }

    @Override
    public void onCreditPaySelected(MergeRobCreditPay creditPay) {
        // A signed way orders at once with its code. An unsigned way asks BaseService for a
        // signing address, whose return address is Config.HOST_SCHEME followed by "creditpay".
        if (creditPay.isSigned()) {
            placeOrder(monitor.getSpeedPacks(), creditPay.getCode());
            return;
        }
        showLoading("正在加载中...");
        BaseService.getInstance().signCreditPay(creditPay.getCode(), String.format("%screditpay", Config.HOST_SCHEME),
                new ZTCallbackBase<ApiReturnValue<String>>() {
                    @Override
                    public void onSuccess(ApiReturnValue<String> result) {
                        dismissLoading();
                        // Loading is dismissed before this check, so a detached screen is left
                        // without an open dialog.
                        if (screen == null) {
                            return;
                        }
                        // The way is remembered only once its signing page actually opens, so
                        // onResume checks only after the user has left for it.
                        if (!result.isOk()) {
                            screen.showToastMessage(result.getMessage());
                        } else if ("weixin".equalsIgnoreCase(creditPay.getCode())) {
                            signingCreditPay = creditPay;
                            screen.openWeChatWebview(result.getReturnValue());
                        } else {
                            signingCreditPay = creditPay;
                            screen.openUrlInBrowser(result.getReturnValue());
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        dismissLoading();
                        if (screen != null) {
                            screen.showToastMessage(error.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        // The way is read and cleared before reloading, so a later resume does not check or order
        // a second time.
        final MergeRobCreditPay signing = signingCreditPay;
        signingCreditPay = null;
        if (signing == null) {
            return;
        }
        // Reloads to see whether signing succeeded. init refreshes the screen's texts, and an
        // order is placed only when the reply marks the same code as signed. Otherwise a toast
        // names the way.
        load(new Loaded() {
            @Override
            public void onLoaded(MergeRobPayResponse result) {
                init();
                for (MergeRobCreditPay creditPay : result.getCreditPays()) {
                    if (creditPay.isSigned() && creditPay.getCode().equals(signing.getCode())) {
                        placeOrder(monitor.getSpeedPacks(), creditPay.getCode());
                        return;
                    }
                }
                screen.showToastMessage(signing.getName() + "未开通");
            }
        });
    }

    /* ---------- the pay page ---------- */

    @Override
    public void loadData() {
        // The page gets its pay items with the needCreditPay flag, the credit text and the charge
        // description. The charge layout shows only when there are service speeds, and the pay
        // type content is shown last.
        load(new Loaded() {
            @Override
            public void onLoaded(MergeRobPayResponse result) {
                page.setPayItems(result.getPayItems(), result.isNeedCreditPay());
                page.setCreditRobText(result.getCreditText());
                page.setChargeDesc(result.getChargeDesc());
                if (!PubFun.isEmpty(result.getServiceSpeeds())) {
                    page.showChargeLayout();
                }
                page.showPayTypeContent();
            }
        });
    }

    @Override
    public void onPayItemClick(MergeRobPayItem item) {
        // A non-credit item orders at once, with zero packs if it is free. A credit item uses the
        // signed way from the last response, or else shows the credit pay guide. Before the first
        // reply, response is null and a credit click does nothing.
        if (!item.isCredit()) {
            placeOrder(item.isFree() ? 0 : monitor.getSpeedPacks(), null);
        } else if (response != null && response.getSignedCreditPay() != null) {
            placeOrder(monitor.getSpeedPacks(), response.getSignedCreditPay().getCode());
        } else if (response != null) {
            page.showCreditPayGuide(response.getCreditPayGuide());
        }
    }

    @Override
    public void onCreditOpened() {
        // Reloads after the user opened credit pay and orders in both cases: with the signed way's
        // code, or with no credit way when none is signed yet.
        load(new Loaded() {
            @Override
            public void onLoaded(MergeRobPayResponse result) {
                MergeRobCreditPay signed = result.getSignedCreditPay();
                placeOrder(monitor.getSpeedPacks(), signed == null ? null : signed.getCode());
            }
        });
    }

    @Override
    public void skipCredit() {
        // Orders with the task's speed packs and no credit way, leaving payment to the pay step.
        placeOrder(monitor.getSpeedPacks(), null);
    }

    /**
     * Places the task's order with the speed packs (none for a free grab), paid by the credit pay
     * way given or, when it costs anything, on the pay page.
     */
    void placeOrder(int speedPacks, String creditPay) {
        // The null argument is the charge product code, which only PayPresenter2 sends. An order
        // that still needs payment opens the screen's pay page, or else switches the page to pay.
        // An order that needs none finishes and shows the order.
        showLoading("正在创建订单，请稍后");
        MonitorService.getInstance().createOrder(monitor, speedPacks, goldRobAndVipRight, crossStations,
                null, creditPay, new ZTCallbackBase<BriefOrderPay>() {
                    @Override
                    public void onSuccess(BriefOrderPay order) {
                        dismissLoading();
                        if (order.isNeedPay()) {
                            if (screen != null) {
                                screen.openPayPage(order);
                            } else if (page != null) {
                                page.switchToPay(order);
                            }
                        } else if (screen != null) {
                            screen.finishAndOpenOrder(order);
                        } else if (page != null) {
                            page.finishAndShowOrder(order);
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        // A failure reaches the screen's toast if there is a screen, and otherwise
                        // the app-wide ToastView when only the page is attached.
                        dismissLoading();
                        if (screen != null) {
                            screen.showToastMessage(error.getMessage());
                        } else if (page != null) {
                            ToastView.showToast(error.getMessage());
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        // Pending requests still finish, but their view work is skipped by the null checks above.
        screen = null;
        page = null;
    }
}
