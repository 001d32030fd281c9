package ctrip.android.imkit.ai;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.model.selfmenu.DataRequestModel;
import ctrip.android.imbridge.model.selfmenu.IActionData;
import ctrip.android.imkit.ChatActivity;
import ctrip.android.imkit.ai.manager.AIQuestionSyncManager;
import ctrip.android.imkit.ai.manager.MsgSyncManager;
import ctrip.android.imkit.ai.manager.PollingManager;
import ctrip.android.imkit.contract.ChatDetailContact;
import ctrip.android.imkit.dependent.ChatCommonUtil;
import ctrip.android.imkit.mbconfig.SensitiveWordConfig;
import ctrip.android.imkit.utils.IMLogWriterUtil;
import ctrip.android.imkit.utils.Utils;
import ctrip.android.imkit.viewmodel.events.ActionIMChangeAgentEvent;
import ctrip.android.imkit.widget.quickinput.QuickInputDataManager;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.implus.AIMsgModel;
import ctrip.android.imlib.sdk.implus.ai.AIAnnouncementAPI;
import ctrip.android.imlib.sdk.implus.ai.AIQuickInputAPI;
import ctrip.android.imlib.sdk.implus.ai.BU;
import ctrip.android.imlib.sdk.implus.ai.CtripAgentAPI;
import ctrip.android.imlib.sdk.implus.ai.FakeDataUtil;
import ctrip.android.imlib.sdk.implus.ai.Member;
import ctrip.android.imlib.sdk.implus.ai.RobotMessageAPI;
import ctrip.android.imlib.sdk.model.IMCustomMessage;
import ctrip.android.imlib.sdk.model.IMCustomSysMessage;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.utils.StringUtil;
import ctrip.android.imlib.sdk.utils.ThreadUtils;
import ctrip.android.imlib.sdk.utils.UserRoleV2Util;
import ctrip.android.kit.utils.IMDialogUtil;
import ctrip.android.kit.utils.IMTextUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseAIFragment extends AIGroupChatFragment
        implements AIQuestionSyncManager.RelQCallBack, TextWatcher, PollingManager.PollingStatusListener {
    protected String customAI_SupplierId;
    protected String customAI_SupplierName;
    protected String customAI_SupplierPid;
    protected String callAgentParams;
    protected int customAI_UserLevel;
    protected String orderActionUrl;
    protected String faqActionUrl;
    protected View order_layout;
    protected JSONObject preCardInfo;
    protected BU respBU;

    protected void sendChangeAgentMessage(final ActionIMChangeAgentEvent event) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLoadingDialog(true);
                callAgentBySendAI("", RobotMessageAPI.AICMD.CHANGEAGENT.getCmd(), null,
                        (event == null ? "" : event.failedReason),
                        new IMResultCallBack<RobotMessageAPI.RobotMessageResponse>() {
                            @Override
                            public void onResult(ErrorCode errorCode,
                                    RobotMessageAPI.RobotMessageResponse robotMessageResponse, Exception e) {
                                refreshLoadingDialog(false);
                                event.imkitChatMessage.currentHolderStatus = 0;
                                if (errorCode == ErrorCode.SUCCESS) {
                                    updateSessionId(robotMessageResponse.sessionId);
                                    ((ChatDetailContact.IPresenter) mPresenter).actionDeleteMessage(
                                            event.imkitChatMessage);
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void startPrepareAIPage(boolean isTurnOn) {
        String profile = generateProfile();
        customAI_PollingManager = PollingManager.instance(chatId, bizType, getSessionId(), profile, this);

        if (needStartPollingManagerWhenCreate()) {
            customAI_PollingManager.startPollingSchedule(true, needCommentEntrance());
        }
        msgSyncManager = MsgSyncManager.instance(mPresenter);
        msgSyncManager.start();
        checkDividerUIMsg();
        if (isTurnOn) {
            getEntranceFakeFAQ();
        }
        sendGetQuickInputTip();
        sendGetAnnouncement();
        checkFakeCardMsg();
        sendGetShortCuts();
    }

    protected void setAIParamCommonKeyB(JSONObject root, String aiToken, String thirdPartyToken) {
        root.put("",
                (TextUtils.isEmpty(aiToken) ? customAI_AIToken : aiToken));
        root.put("",
                (TextUtils.isEmpty(thirdPartyToken) ? customAI_ThirdPartyToken : thirdPartyToken));
    }

    protected void parseEBKHighLightFromFAQ(String param, org.json.JSONObject show) throws Exception {
        if (!isEBKChat()) {
            return;
        }
        // 模拟数据
        if (FakeDataUtil.canGoTestCode()) {
            FakeDataUtil.makeFakeHighLight(show);
        }
        if (show == null) {
            return;
        }
        boolean isShowHighLight = show.optBoolean("");
        if (!isShowHighLight) {
            return;
        }
        String highLightString = show.optString("");
        if (TextUtils.isEmpty(highLightString)) {
            return;
        }
        JSONArray array = JSON.parseArray(highLightString);
        if (array == null || array.size() <= 0) {
            return;
        }
        // 每轮只展示一个
        JSONObject highLightShow = array.getJSONObject(0);
        if (highLightShow == null) {
            return;
        }
        String highLight = highLightShow.getString("");
        if (TextUtils.isEmpty(highLight)) {
            return;
        }
        JSONArray bizPoiHighLightArray = JSON.parseArray(highLight);
        if (bizPoiHighLightArray == null || bizPoiHighLightArray.size() <= 0) {
            return;
        }
        // 每轮只展示一个
        JSONObject singleHighLight = bizPoiHighLightArray.getJSONObject(0);
        if (singleHighLight == null) {
            return;
        }
        int bizPoiType = singleHighLight.getIntValue("");
        if (bizPoiType != 10
                && bizPoiType != 11
                && bizPoiType != 12) {
            return;
        }
        boolean isMultiBizPoi = bizPoiType == 12;
        JSONObject extObj = new JSONObject();
        if (isMultiBizPoi) {
            extObj.put("", bizPoiHighLightArray);
        }
        addFakeEBKHighLight((isMultiBizPoi ? "" : ""), param, bizPoiType, isMultiBizPoi,
                (isMultiBizPoi ? extObj.toString() : singleHighLight.toString()), false);
    }

    protected void parseOrder(JSONObject orderJS) {
        if (orderJS != null) {
            customAI_OrderDesc = (orderJS == null ? "" : orderJS.getString(""));
            customAI_OrderTitle = (orderJS == null ? "" : orderJS.getString(""));
            customAI_OrderStatus = (orderJS == null ? "" : orderJS.getString(""));
            customAI_Url = (orderJS == null ? "" : orderJS.getString(""));
            String originBU = (orderJS == null ? "" : orderJS.getString(""));
            String ebkBU = (orderJS == null ? "" : orderJS.getString(""));
            if (!TextUtils.isEmpty(originBU)) {
                customAI_BU = originBU;
            } else if (!TextUtils.isEmpty(ebkBU)) {
                customAI_BU = ebkBU;
            }
            customAI_SupplierId = (orderJS == null ? "" : orderJS.getString(""));
            customAI_SupplierName =
                    (orderJS == null ? "" : orderJS.getString(""));
            String orderId = (orderJS == null ? "" : orderJS.getString(""));
            String productID = (orderJS == null ? "" : orderJS.getString(""));
            if (TextUtils.equals("", productID)) {
                if (validOrderId(orderId)) {
                    customAI_OrderId = orderId;
                }
            } else if (TextUtils.equals("", productID)) {
                customAI_ProductId = orderId;
            }
            if (orderJS != null && orderJS.containsKey("")) {
                customAI_SupplierPid =
                        (orderJS == null ? "" : orderJS.getString(""));
            } else {
                customAI_SupplierPid =
                        (orderJS == null ? "" : orderJS.getString(""));
            }
            updateOrderLayout(true, customAI_OrderTitle, customAI_OrderDesc, customAI_OrderStatus, customAI_Url);
        }
    }

    @Override
    public void preSendMessage(boolean needStart) {
        if (isChatRobotMode) {
            return;
        }
        if (!needStart) {
            return;
        }
        if (startChatSucceeded) {
            return;
        }
        if (!supportRobot) {
            startChatOnCreate(true);
        }
    }

    @Override
    protected void sendGetQuickInputTip() {
        if (CTIMHelperHolder.getSelfHelpMenuHelper().useCtripNewAPI()) {
            boolean needMenu = needComTools("");
            if (needMenu) {
                sendGetQuickInputTipB("",
                        new IMResultCallBack<AIQuickInputAPI.AIQuickInputResponse>() {
                            @Override
                            public void onResult(ErrorCode errorCode,
                                    final AIQuickInputAPI.AIQuickInputResponse result, Exception e) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initQuickInputB(result);
                                    }
                                });
                            }
                        });
            } else {
                initQuickInputB(null);
            }
        } else {
            sendGetQuickInputTipA();
        }
    }

    protected void sendGetQuickInputTipA() {
        DataRequestModel requestModel = new DataRequestModel();
        requestModel.bu = customAI_BU;
        requestModel.orderId = (getOrderID() + "");
        requestModel.sessionId = getSessionId();
        requestModel.vtoken = getTPToken();
        requestModel.userValue = (customAI_UserLevel + "");
        QuickInputDataManager.instance().getMenuData(requestModel, faqActionUrl, orderActionUrl,
                new IMResultCallBack<List<IActionData>>() {
                    @Override
                    public void onResult(ErrorCode errorCode, final List<IActionData> result, Exception e) {
                        if (!Utils.emptyList(result)) {
                            Collections.sort(result, new Comparator<IActionData>() {
                                @Override
                                public int compare(IActionData data0, IActionData data1) {
                                    return data0.getPriority() - data1.getPriority();
                                }
                            });
                        }
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initQuickInputFAQ(result, needCommentEntrance());
                            }
                        });
                    }
                });
    }

    @Override
    public void setMessageParams(IMMessage imMessage) {
        super.setMessageParams(imMessage);
        if (imMessage != null && imMessage.getContent() != null
                && imMessage.getContent() instanceof IMCustomSysMessage) {
            // 不传自定义消息
            return;
        }
        if (needAgentWhenSendMsg) {
            if (imMessage.getContent() instanceof IMCustomMessage) {
                IMCustomMessage customMessage = (IMCustomMessage) (imMessage.getContent());
                if (customMessage != null) {
                    JSONObject content = JSON.parseObject(customMessage.getContent());
                    if (content != null) {
                        String type = content.getString("");
                        if (TextUtils.equals(type, "")) {
                            JSONObject value = content.getJSONObject("");
                            if (value != null && TextUtils.equals(
                                    value.getString(""),
                                    "")) {
                                return;
                            }
                        } else if (TextUtils.equals(type, "")) {
                            return;
                        }
                    }
                }
            }
            callAgentBySendAIMsg("");
        }
    }

    @Override
    protected void sendTextMessage(final String performWords, final boolean clicked, boolean faqOrAI) {
        SensitiveWordConfig.Model shouldValidate =
                SensitiveWordConfig.getInValidateModel(bizType, performWords);
        if (shouldValidate != null){
            String msg = StringUtil.getFirstNonNullString(shouldValidate.tip,
                    IMTextUtil.getString(getContext(), com.ctrip.implusfat.R.string.kit_sensitive_word));
            IMDialogUtil.showNotifyDialog(getContext(), msg, null);
        } else {
            AIMsgModel data = new AIMsgModel();
            data.questionValue = performWords;
            data.questionKey = "";
            data.aiCmd = RobotMessageAPI.AICMD.getCmdFromKey("");
            data.msgScene = AIMsgModel.MsgScene.TEXT.getScene();
            IMLogWriterUtil.logInputQ(mPresenter, performWords, clicked, faqOrAI);
            realSendAIText(data, null, true);
        }

    }

    @Override
    public void sendGetCommonFAQ(boolean isInitChat, String customBot,
            IMResultCallBack<org.json.JSONObject> callBack) {
        sendGetCommonFAQ(isInitChat, customBot, false, callBack);
    }

    protected void sendGetAnnouncement() {
        AIAnnouncementAPI.GetServiceBulletinRequest request = new AIAnnouncementAPI.GetServiceBulletinRequest(bizType);
        IMHttpClientManager.instance()
                .sendRequest(request, AIAnnouncementAPI.GetServiceBulletinResponse.class,
                        new IMResultCallBack<AIAnnouncementAPI.GetServiceBulletinResponse>() {
                            @Override
                            public void onResult(ErrorCode errorCode,
                                    AIAnnouncementAPI.GetServiceBulletinResponse getServiceBulletinResponse,
                                    Exception e) {
                                if (FakeDataUtil.canGoTestCode()) {
                                    errorCode = ErrorCode.SUCCESS;
                                    getServiceBulletinResponse = FakeDataUtil.makeAnnounces();
                                }
                                if (errorCode == ErrorCode.SUCCESS && getServiceBulletinResponse != null
                                        && getServiceBulletinResponse.status != null
                                        && getServiceBulletinResponse.status.code == 0
                                        && Utils.notEmptyList(getServiceBulletinResponse.serviceBulletinList)) {
                                    initAIAnnouncementView(getServiceBulletinResponse.serviceBulletinList, null);
                                }
                            }
                        });

    }

    @Override
    protected void sendCallCtripAgent(String bizid, String profile) {
        profile = TextUtils.isEmpty(profile) ? generateProfile() : profile;
        CtripAgentAPI.CtripAgentRequest callAgentRequest =
                new CtripAgentAPI.CtripAgentRequest(chatId, bizType, customerThreadID, getSessionId(), bizid, profile);
        IMHttpClientManager.instance().sendRequest(callAgentRequest, CtripAgentAPI.CtripAgentResponse.class,
                new IMResultCallBack<CtripAgentAPI.CtripAgentResponse>() {
                    @Override
                    public void onResult(ErrorCode errorCode, final CtripAgentAPI.CtripAgentResponse result,
                            Exception e) {
                        if (errorCode != ErrorCode.SUCCESS) {
                            ChatCommonUtil.showCommonErrorToast();
                        }

                    }
                });
    }

    @Override
    protected void setupSubClassChatOptions(ChatActivity.Options options) {
        if (options != null) {
            respBU = options.respBU;
            callAgentParams = options.callAgentParams;
            if (options.members != null) {
                receiverMembers = options.members;
                updateGroupAgentFlag();
            }
            if (!TextUtils.isEmpty(options.aiOrderStr)) {
                orderInfo = JSON.parseObject(options.aiOrderStr);
                parseOrder(orderInfo);
            }
            startChatSucceeded = true;
            updateSessionId(options.aiSessionId);
            if (!TextUtils.isEmpty(options.bu)) {
                customAI_BU = options.bu;
            }
            customAI_UserLevel = options.aiUserLevel;
            if (options.members != null && options.members.size() >= 0) {
                for (int i = 0; i < options.members.size(); i++) {
                    Member inviteMember = options.members.get(i);
                    if (inviteMember != null && UserRoleV2Util.isMasterAgent(inviteMember.rolesv2)) {
                        hasAgent = true;
                    }
                }
            }
            preCardInfo = options.preCardInfo;
            if (!isEBKChat() && !fromBu && isPreSaleChat()) {
                // 有效订单时隐藏顶部订单条
                if (validOrderId() && null != order_layout) {
                    order_layout.setVisibility(View.GONE);
                }
            }
            customAI_ThirdPartyToken = options.thirdPartyToken;
            customAI_OrigToken = options.originToken;
            if (chatStopped()) {
                tripFinished(true);
            }
        }
        buType = bizType + "";
    }

}
