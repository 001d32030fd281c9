package ctrip.android.imkit.ai;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.FrameLayout;
import com.alibaba.fastjson.JSONObject;
import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imkit.ChatActivity;
import ctrip.android.imkit.ai.manager.AIQuestionSyncManager;
import ctrip.android.imkit.ai.manager.PollingManager;
import ctrip.android.imkit.dependent.ChatCommonUtil;
import ctrip.android.imkit.utils.CustomAIModelUtil;
import ctrip.android.imkit.utils.IMLogWriterUtil;
import ctrip.android.imkit.utils.IMPlusUtil;
import ctrip.android.imkit.utils.Utils;
import ctrip.android.imkit.viewmodel.events.AIChatMoreQEvent;
import ctrip.android.imkit.viewmodel.events.ActionC2BQEditEvent;
import ctrip.android.imkit.viewmodel.events.ActionCallCtripAgent;
import ctrip.android.imkit.viewmodel.events.ActionGetFAQEvent;
import ctrip.android.imkit.viewmodel.events.ActionOrderChangeEvent;
import ctrip.android.imkit.viewmodel.events.ActionQAUnlikeEvent;
import ctrip.android.imkit.viewmodel.events.ActionQuitAgentTransfer;
import ctrip.android.imkit.viewmodel.events.ActionRequestRateMode;
import ctrip.android.imkit.widget.chat.ChatUserQAFakeEBKHolder;
import ctrip.android.imkit.widget.chat.ChatUserTourQAHolder;
import ctrip.android.imkit.widget.customai.IMKitPopWindow;
import ctrip.android.imkit.widget.dialog.IMKitC2BQADialog;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.db.util.IMLogger;
import ctrip.android.imlib.sdk.implus.ai.AIOrderInfo;
import ctrip.android.imlib.sdk.implus.ai.AIOrderListAPI;
import ctrip.android.imlib.sdk.implus.ai.CommonFAQAPI;
import ctrip.android.imlib.sdk.implus.ai.CommonFAQAPIV2;
import ctrip.android.imlib.sdk.implus.ai.FakeDataUtil;
import ctrip.android.imlib.sdk.ubt.IMActionLogUtil;
import ctrip.android.imlib.sdk.utils.APPUtil;
import ctrip.android.imlib.sdk.utils.StringUtil;
import ctrip.android.imlib.sdk.utils.ThreadUtils;
import ctrip.android.kit.utils.IMDialogUtil;
import ctrip.android.kit.utils.IMLocaleUtil;
import ctrip.android.kit.utils.IMTextUtil;

import f.g.a.a;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseAIFragment extends AIGroupChatFragment implements AIQuestionSyncManager.RelQCallBack, TextWatcher, PollingManager.PollingStatusListener {
    private IMLogger logger = IMLogger.getLogger(BaseAIFragment.class);
    protected String customAI_SupplierId;
    protected String customAI_SupplierPid;

    protected void tripFinished(boolean finish) {
        if (a.a("", 111) != null) {
            a.a("", 111).b(111, new Object[]{new Byte(finish ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        if (chatMessageInputBar == null) {
            return;
        }
        boolean canInput = chatMessageInputBar.isEnabled();
        boolean newCanInput = !finish;
        if (newCanInput == canInput) {
            return;
        }
        String stopInputTip = chatOptions != null ? chatOptions.stopChatInputTip : null;
        stopInputTip = TextUtils.isEmpty(stopInputTip) ? IMTextUtil.getString(2131886741) : stopInputTip;
        String inputTip = IMTextUtil.getString(2131887191);
        chatMessageInputBar.setInputTip(newCanInput ? inputTip : stopInputTip);
        chatMessageInputBar.setEnabled(newCanInput);
    }

    @Override
    public void updateAIToken(String aiToken_tour, String aiToken_SUP) {
        if (a.a("", 94) != null) {
            a.a("", 94).b(94, new Object[]{aiToken_tour, aiToken_SUP}, this);
            return;
        }
        if (!TextUtils.isEmpty(aiToken_tour)) {
            customAI_AIToken = aiToken_tour;
        }
        if (!TextUtils.isEmpty(aiToken_SUP)) {
            customAI_ThirdPartyToken = aiToken_SUP;
        }
    }

    protected void updateGroupAgentFlag() {
        if (a.a("", 56) != null) {
            a.a("", 56).b(56, new Object[0], this);
            return;
        }
        hasAgent = CustomAIModelUtil.getMasterFromMembers(receiverMembers, false) != null;
    }

    @Override
    public void updateSessionId(String sessionId) {
        if (a.a("", 41) != null) {
            a.a("", 41).b(41, new Object[]{sessionId}, this);
            return;
        }
        if (customAI_PollingManager != null) {
            customAI_PollingManager.updateSessionId(sessionId);
        }
        super.updateSessionId(sessionId);
    }

    protected boolean chooseOtherOrder(final String relatedQ, boolean forceShow, String presetOrderId, final IMKitPopWindow.OnPopOrderClickListener clickListener, final String from) {
        if (a.a("", 43) != null) {
            return ((Boolean) a.a("", 43).b(43, new Object[]{relatedQ, new Byte(forceShow ? (byte) 1 : (byte) 0), presetOrderId, clickListener, from}, this)).booleanValue();
        }
        if (FakeDataUtil.canGoTestCode()) {
            IMPlusUtil.functionTest(mPresenter);
            return true;
        }
        if (Utils.isFastClick(300)) {
            return true;
        }
        IMLogWriterUtil.logOrderChooseBtn(mPresenter, currentChatStatus());
        final String chooseOrderUrl = getChooseOrderUrl();
        if (TextUtils.isEmpty(chooseOrderUrl)) {
            logger.e("");
            if (clickListener != null) {
                clickListener.onFailed();
            }
            return false;
        }
        if (TextUtils.isEmpty(relatedQ)) {
            refreshLoadingDialog(true);
        }

        final String orderId = TextUtils.isEmpty(presetOrderId) ? getOrderIdStr() : presetOrderId;
        IMHttpClientManager.instance().sendRequest(new AIOrderListAPI.OrderListRequest(chooseOrderUrl, customAI_BU, orderId, getSessionId(), customAI_ThirdPartyToken, bizType, IMLocaleUtil.getNotNullLocale()), AIOrderListAPI.OrderListResponse.class, new IMResultCallBack<AIOrderListAPI.OrderListResponse>() {
            @Override
            public void onResult(ErrorCode errorCode, AIOrderListAPI.OrderListResponse response, Exception e) {
                if (a.a("", 1) != null) {
                    a.a("", 1).b(1, new Object[]{errorCode, response, e}, this);
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (a.a("", 1) != null) {
                            a.a("", 1).b(1, new Object[0], this);
                            return;
                        }
                        if (TextUtils.isEmpty(relatedQ)) {
                            refreshLoadingDialog(false);
                        }
                        if (errorCode == ErrorCode.SUCCESS) {
                            List<AIOrderInfo> orderInfos = response != null ? response.getOrderListWithFilter(orderId) : null;
                            if (Utils.emptyList(orderInfos)) {
                                if (clickListener != null) {
                                    clickListener.onFailed();
                                }
                                if (!forceShow) {
                                    return;
                                }
                            }
                            IMLogWriterUtil.logOrderPop(mPresenter, true, orderInfos != null ? orderInfos.size() : 0, from, -1);
                            mPopWindow.setChatStatus(currentChatStatus(), "", getSessionId());
                            boolean canAsTurnPs = !isPreSaleChat() && CTIMHelperHolder.getUserHelper().needAsTurnPs();

                            mPopWindow.showOrders(orderInfos, relatedQ, mPageRootView, chatMessageInputBar, generateChatId(), canAsTurnPs, clickListener, from);
                        } else {
                            ChatCommonUtil.showCommonErrorToast();
                            if (clickListener != null) {
                                clickListener.onFailed();
                            }
                        }
                    }
                });

            }
        });
        return true;
    }


    public void sendGetCommonFAQ(boolean isForEBK, String originQ, boolean needAllAnswers, IMResultCallBack<org.json.JSONObject> callBack) {
        if (a.a("", 90) != null) {
            a.a("", 90).b(90, new Object[]{new Byte(isForEBK ? (byte) 1 : (byte) 0), originQ, new Byte(needAllAnswers ? (byte) 1 : (byte) 0), callBack}, this);
            return;
        }
        if (isForEBK) {
            if (TextUtils.isEmpty(originQ)) {
                ChatUserQAFakeEBKHolder.clearCacheModels();
            }
        } else {
            ChatUserTourQAHolder.clearCacheModels();
        }
        JSONObject targetJo = new JSONObject();
        targetJo.put("", customAI_SupplierId);
        targetJo.put("", customAI_SupplierPid);
        String targetInfo = targetJo.toJSONString();
        String locale = IMLocaleUtil.getLocale();

        if (isForEBK && !APPUtil.isIBUAPP()) {
            if (callBack == null) {
                callBack = new IMResultCallBack<org.json.JSONObject>() {
                    @Override
                    public void onResult(ErrorCode errorCode, org.json.JSONObject response, Exception e) {
                        if (a.a("", 1) != null) {
                            a.a("", 1).b(1, new Object[]{errorCode, response, e}, this);
                            return;
                        }
                        refreshLoadingDialog(false);
                        if (errorCode == ErrorCode.SUCCESS && response != null) {
                            String itemUid = CustomAIModelUtil.getUidForFakeFAQ(chatId, isExclusiveMode, receiverMembers);
                            if (!TextUtils.isEmpty(itemUid)) {
                                addFakeFAQToUI_EBK(itemUid, response);
                            }
                        }
                    }
                };
            }
            CommonFAQAPI.sendGetCommonFAQ(new CommonFAQAPI.GetCommonProblemsRequest(bizType, fromPageCode, chatId, getOrderIdStr(), getSessionId(), generateCoordinate(), originQ, customAI_AIToken, customAI_ThirdPartyToken, targetInfo, locale, customAI_BU, needEntranceFAQ()), callBack);
        } else {
            if (callBack == null) {
                callBack = new IMResultCallBack<org.json.JSONObject>() {
                    @Override
                    public void onResult(ErrorCode errorCode, org.json.JSONObject response, Exception e) {
                        if (a.a("", 1) != null) {
                            a.a("", 1).b(1, new Object[]{errorCode, response, e}, this);
                            return;
                        }
                        refreshLoadingDialog(false);
                        if (errorCode == ErrorCode.SUCCESS && response != null) {
                            String itemUid = CustomAIModelUtil.getUidForFakeFAQ(chatId, isExclusiveMode, receiverMembers);
                            if (!TextUtils.isEmpty(itemUid)) {
                                addFakeFAQToUI_B(itemUid, response, needAllAnswers);
                            }
                        }
                    }
                };
            }
            String currentScene = getCurrentScene();
            CommonFAQAPIV2.sendGetCommonFAQV2(new CommonFAQAPIV2.GetCommonProblemsRequest(bizType, fromPageCode, chatId, getOrderIdStr(), getSessionId(), generateCoordinate(), originQ, customAI_AIToken, customAI_ThirdPartyToken, targetInfo, locale, customAI_BU, currentScene), callBack);
        }
    }

    @Subscribe
    public void onEvent(AIChatMoreQEvent event) {
        if (a.a("", 27) != null) {
            a.a("", 27).b(27, new Object[]{event}, this);
            return;
        }
        if (event == null) {
            return;
        }
        String chatId = generateChatId();
        if (StringUtil.equalsIgnoreCase(event.chatId, chatId) && event.actionType == 1) {
            chooseOtherOrder(null, null, null, "");
        }
    }

    @Override
    protected boolean startChatOnCreate() {
        if (a.a("", 23) != null) {
            return ((Boolean) a.a("", 23).b(23, new Object[0], this)).booleanValue();
        }
        return startChatOnCreate(false);
    }

    @Subscribe
    public void onEvent(ActionRequestRateMode event) {
        if (a.a("", 28) != null) {
            a.a("", 28).b(28, new Object[]{event}, this);
            return;
        }
        if (event == null) {
            return;
        }
        if (customAI_PollingManager != null) {
            customAI_PollingManager.postGetChatStatusOnce();
            customAI_PollingManager.postGetRateStatusOnce();
        }
    }

    @Subscribe
    public void onEvent(ActionCallCtripAgent event) {
        if (a.a("", 29) != null) {
            a.a("", 29).b(29, new Object[]{event}, this);
            return;
        }
        if (event == null) {
            return;
        }
        String chatId = generateChatId();
        if (StringUtil.equalsIgnoreCase(event.chatId, chatId)) {
            boolean canInput = chatMessageInputBar != null ? chatMessageInputBar.isEnabled() : true;
            if (!canInput) {
                String stopActionToast = chatOptions != null ? chatOptions.stopChatActionToast : null;
                ChatCommonUtil.showToast(TextUtils.isEmpty(stopActionToast) ? IMTextUtil.getString(2131886742) : stopActionToast);
                return;
            }
            sendCallCtripAgent(event.agentUid, event.passJson);
        }
    }

    @Subscribe
    public void onEvent(ActionQuitAgentTransfer event) {
        if (a.a("", 30) != null) {
            a.a("", 30).b(30, new Object[]{event}, this);
            return;
        }
        if (event == null) {
            return;
        }
        String chatId = generateChatId();
        if (StringUtil.equalsIgnoreCase(event.chatId, chatId)) {
            if (customAI_PollingManager != null) {
                IMLogWriterUtil.logCommonWaiting(mPresenter, "", String.valueOf(customAI_PollingManager.getWaitingQC()));
                popQuitConfirmDialog(false, false, customAI_PollingManager.getWaitingSecs(), true);
            }
        }
    }

    protected void parseOrder(ActionOrderChangeEvent event, AIOrderInfo orderInfo) {
        if (a.a("", 52) != null) {
            a.a("", 52).b(52, new Object[]{event, orderInfo}, this);
            return;
        }
        if (orderInfo != null) {
            updateAIToken(customAI_AIToken, orderInfo.passJson);
        }
        customAI_OrderTitle = orderInfo != null ? orderInfo.title : "";
        customAI_OrderStatus = orderInfo != null ? orderInfo.status : "";
        customAI_OrderDesc = orderInfo != null ? orderInfo.getDesc() : "";
        customAI_Url = orderInfo != null ? orderInfo.orderActionUrl : "";
        customAI_OrderId = orderInfo != null && validOrderId(orderInfo.orderID) ? orderInfo.orderID : null;

        updateOrderLayout(true, customAI_OrderTitle, customAI_OrderDesc, customAI_OrderStatus, customAI_Url);
        updateCurrentThread(event, orderInfo);
    }

    @Subscribe
    public void onEvent(ActionQAUnlikeEvent event) {
        if (a.a("", 31) != null) {
            a.a("", 31).b(31, new Object[]{event}, this);
            return;
        }
        if (event == null) {
            return;
        }
        String chatId = generateChatId();
        if (StringUtil.equalsIgnoreCase(event.chatId, chatId)) {
            IMLogWriterUtil.logRobotUseless(mPresenter);
            IMDialogUtil.showCommonConfirmDialog(getContext(), IMTextUtil.getString(2131886785), null, IMTextUtil.getString(2131886736), IMTextUtil.getString(2131886738), new IMDialogUtil.MultiDialogCallback() {
                @Override
                public void onLeftClick() {
                    if (a.a("", 1) != null) {
                        a.a("", 1).b(1, new Object[0], this);
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("", getSessionId());
                    map.put("", bizType);
                    IMActionLogUtil.logCode("", map);
                }

                @Override
                public void onRightClick() {
                    if (a.a("", 2) != null) {
                        a.a("", 2).b(2, new Object[0], this);
                        return;
                    }
                    callAgentBySendAIMsg(event.robotReason);

                    Map<String, Object> map = new HashMap<>();
                    map.put("", getSessionId());
                    map.put("", bizType);
                    IMActionLogUtil.logCode("", map);
                }
            });
        }
    }

    @Subscribe
    public void onEvent(ActionC2BQEditEvent event) {
        if (a.a("", 32) != null) {
            a.a("", 32).b(32, new Object[]{event}, this);
            return;
        }
        if (event == null) {
            return;
        }
        if (!TextUtils.equals(event.chatId, chatId)) {
            return;
        }
        new IMKitC2BQADialog(getContext(), event.originQ, mPresenter, event.dialogListener).show();
    }

    @Subscribe
    public void onEvent(ActionGetFAQEvent event) {
        if (a.a("", 33) != null) {
            a.a("", 33).b(33, new Object[]{event}, this);
            return;
        }
        if (event == null) {
            return;
        }
        if (!TextUtils.equals(event.chatId, chatId)) {
            return;
        }
        getEntranceFakeFAQ();
    }

}
