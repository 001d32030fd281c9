package ctrip.android.imkit.ai;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zt.main.R;
import ctrip.android.imkit.ChatActivity;
import ctrip.android.imkit.ai.manager.AIQuestionSyncManager;
import ctrip.android.imkit.ai.manager.PollingManager;
import ctrip.android.imkit.dependent.ChatH5Util;
import ctrip.android.imkit.manager.ChatDetailStartManager;
import ctrip.android.imkit.manager.IMPlusManager;
import ctrip.android.imkit.utils.DensityUtils;
import ctrip.android.imkit.utils.IMPlusUtil;
import ctrip.android.imkit.utils.IMViewUtil;
import ctrip.android.imkit.utils.ResourceUtil;
import ctrip.android.imkit.viewmodel.ChatQAMultiModel;
import ctrip.android.imkit.viewmodel.UIMessageParams;
import ctrip.android.imkit.viewmodel.events.AIChatQuestionEvent;
import ctrip.android.imkit.viewmodel.events.ActionOrderChangeEvent;
import ctrip.android.imkit.widget.chat.ChatEBKHighLightHolder;
import ctrip.android.imkit.widget.customai.IMKitPopWindow;
import ctrip.android.imkit.widget.quickinput.IMQuickInputView;
import ctrip.android.imlib.sdk.IMSDK;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.implus.AIMsgModel;
import ctrip.android.imlib.sdk.implus.ai.AIOrderInfo;
import ctrip.android.imlib.sdk.implus.ai.AIQuestion;
import ctrip.android.imlib.sdk.implus.ai.BindSessionAPI;
import ctrip.android.imlib.sdk.implus.ai.CustomChatAPI;
import ctrip.android.imlib.sdk.implus.ai.RobotMessageAPI;
import ctrip.android.imlib.sdk.manager.EventBusManager;
import ctrip.android.imlib.sdk.model.IMThreadInfo;
import ctrip.android.imlib.sdk.msg.IMChatService;
import ctrip.android.imlib.sdk.ubt.IMActionLogUtil;
import ctrip.android.imlib.sdk.utils.ThreadUtils;
import ctrip.android.kit.utils.IMTextUtil;
import ctrip.android.kit.widget.IMTextView;

import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseAIFragment extends AIGroupChatFragment implements AIQuestionSyncManager.RelQCallBack, TextWatcher,
        PollingManager.PollingStatusListener {

    protected View order_layout;

    private void reBindSession(final String newThreadId,
                               final AIOrderInfo orderInfo,
                               final IMKitPopWindow.OnPopOrderClickListener clickListener) {

        String ordId = orderInfo == null ? null : orderInfo.orderID;


        BindSessionAPI.ReBindSessionRequest request = new BindSessionAPI.ReBindSessionRequest(
                chatId,
                getSessionId(),
                bizType,
                newThreadId,
                ordId,
                ""
        );

        IMHttpClientManager.instance().sendRequest(request, BindSessionAPI.ReBindSessionResponse.class, new IMResultCallBack<BindSessionAPI.ReBindSessionResponse>() {

            @Override
            public void onResult(ErrorCode errorCode, BindSessionAPI.ReBindSessionResponse response, Exception exception) {

                if (errorCode == ErrorCode.SUCCESS) {

                    if (response != null && response.session != null) {
                        updateSessionId(response.session.sid);
                    }
                    preSale = orderInfo == null ? "1" : "";
                    // 预售变化的时候通知到上层

                    if (quickInputView != null) {
                        quickInputView.onChatStatusChange(isChatRobotMode, isPreSaleChat());
                    }
                }
                if (clickListener != null) {
                    clickListener.onOrderClick(orderInfo);
                }
                // 切单
                if (orderInfo != null && orderInfo.newOrder) {
                    sendGetCommonFAQ(false, null, orderInfo == null || !orderInfo.newOrder ? false : true, null);
                }
                asyncUpdateActionMenu();
                sendGetQuickInputTip();
                initCallEntrance();



            }
        });


    }

    private IMTextView customAI_title,customAI_desc;
    protected IMTextView orderStatus;

    protected String orderActionUrl;
    protected String customAI_SupplierId;
    protected String customAI_SupplierPid;
    protected String customAI_SupplierName;
    private void updateOrderLayout(final boolean forcehide,
                                   final String title,
                                   final String desc,
                                   final String status,
                                   final String url) {
        if (customTitleLayout() != TitleLayout.Default_Order)
            return;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (order_layout == null)
                    return;
                if (validOrderId() && !TextUtils.isEmpty(title)) {
                    customAI_desc.setText(desc);
                    customAI_title.setText(title);
                    order_layout.setVisibility(View.VISIBLE);
                    Map traceParams = new HashMap<>();
                    traceParams.put("", getBizType());
                    traceParams.put("channel", getBu());
                    traceParams.put("sessionid", getSessionId());
                    IMActionLogUtil.logTrace("o_imlus_toporder",traceParams);
                    order_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatH5Util.openUrl(getContext(),url);
                            Map traceParams = new HashMap<>();
                            traceParams.put("", getBizType());
                            traceParams.put("channel", getBu());
                            traceParams.put("sessionid", getSessionId());
                            IMActionLogUtil.logTrace("c_implus_toporder",traceParams);
                        }
                    });
                    Drawable right=null;
                    Context context = getContext();
                    if(!TextUtils.isEmpty(url) && context!=null) {
                        right = context.getDrawable(R.drawable.imkit_right_arrow_gray);
                        right.setColorFilter(ResourceUtil.getColor(R.color.gray_81), PorterDuff.Mode.SRC_ATOP);
                        right.setBounds(0, DensityUtils.dp2px(1), DensityUtils.dp2px(5), DensityUtils.dp2px(11));
                    }
                    orderStatus.setCompoundDrawables(null,null,right,null);
                    orderStatus.setCompoundDrawablePadding(DensityUtils.dp2px(3));
                    IMViewUtil.setText(orderStatus, status, true);

                } else if (forcehide) {
                    order_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    protected IMQuickInputView quickInputView;
    protected RecyclerView relateQAList;

    private void sendRelativeQA(AIQuestion qa) {
        relateQAList.setVisibility(View.GONE);

        chatMessageInputBar.setInputText("");
        String question = qa.question;

        AIMsgModel aiMsg = new AIMsgModel();
        String cmdOrQid = qa.relationGuid;
        aiMsg.questionKey = cmdOrQid;
        aiMsg.questionValue = question;
        aiMsg.aiCmd = RobotMessageAPI.AICMD.getCmdFromKey(cmdOrQid);
        aiMsg.msgScene = AIMsgModel.MsgScene.REL_Q.getScene();
        AIChatQuestionEvent event = new AIChatQuestionEvent(aiMsg, AIChatQuestionEvent.QSource.REL_FAQ);
        EventBusManager.post(event);



    }


    private boolean startChatOnCreate(final boolean needReBind) {

        if (aiParam == null) {
            aiParam = new JSONObject();
        }
        aiParam.put("key", "");
        if (validOrderId()) {
            aiParam.put("orderid", getOrderIdStr());
        }
        aiParam.put("profile", generateProfile());
        aiParam.put("aitoken",customAI_AIToken);
        aiParam.put("thirdPartytoken",customAI_ThirdPartyToken);
        aiChatOption = getCustomAIChatOption();
        IMPlusManager.startChatForRestartChat(getContext(), aiChatOption, new IMResultCallBack<CustomChatAPI.StartChatResponse>() {

            @Override
            public void onResult(ErrorCode errorCode, CustomChatAPI.StartChatResponse resp, Exception exception) {
                if (errorCode != ErrorCode.SUCCESS) {
                    return;
                }
                if (resp != null && resp.status.code == 0) {

                    if (resp.group == null) {

                        return;
                    }

                    startChatSucceeded = true;
                    final ChatActivity.Options options = IMPlusManager.parseChatOptionsFromStartChat(chatId, bizType, null, resp);

                    setupChatOptions(options);
                    startPrepareAIPage(false);
                    // 根据currentMode决定是否需要转人工
                    if (needReBind && options != null) {
                        needAgentWhenSendMsg = options.currentMode == 6;
                        if (options.currentMode != 4)
                            callAgentBySendAIMsg("channelEntrance");
                    }

                }



            }
        });
        return true;
    }

    private void updateCurrentThread(final ActionOrderChangeEvent event, final AIOrderInfo orderInfo) {

        IMThreadInfo imThreadInfo = new IMThreadInfo();
        final JSONObject ext = new JSONObject();
        ext.put("", customAI_BU);
        if (orderInfo != null) {
            ext.put("title", orderInfo.title);
            ext.put("desc", orderInfo.getDesc());
            ext.put("amount", orderInfo.amount);
            ext.put("price", orderInfo.price);
            ext.put("currency", orderInfo.currency);
            ext.put("ctype", "");
            ext.put("", orderInfo.orderID);
            ext.put("orderActionUrl", orderInfo.orderActionUrl);
        }
        ext.put("supplierId", TextUtils.isEmpty(customAI_SupplierId) ? "" : customAI_SupplierId);
        ext.put("supplierPid", TextUtils.isEmpty(customAI_SupplierPid) ? "" : customAI_SupplierPid);
        ext.put("supplierName", TextUtils.isEmpty(customAI_SupplierName) ? "" : customAI_SupplierName);
        this.orderInfo = ext;
        imThreadInfo.setExtend(ext.toString());
        imThreadInfo.setSubject(customAI_BU);
        imThreadInfo.setNativeLink(ChatDetailStartManager.getGroupChatSchema("" + bizType, chatId, "", "", ""));

        IMSDK.getService(IMChatService.class).createThread(imThreadInfo, new IMResultCallBack<IMThreadInfo>() {
            @Override
            public void onResult(ErrorCode errorCode, IMThreadInfo threadInfo, Exception exception) {
                if (errorCode == ErrorCode.SUCCESS && threadInfo != null) {
                    if (!TextUtils.isEmpty(threadInfo.getThreadId())) {

                        refreshThreadID(threadInfo.getThreadId());
                        reBindSession(threadInfo.getThreadId(), orderInfo, event.clickListener);

                    } else if (event.clickListener != null) {
                        event.clickListener.onOrderClick(event.orderInfo);
                    }

                    AIMsgModel aiMsg = null;
                    if (orderInfo != null ) {
                        if(!orderInfo.newOrder) {
                            aiMsg = new AIMsgModel();
                            if (!TextUtils.isEmpty(event.relQid)) {
                                String cmdOrQid = event.relQid;
                                aiMsg.questionKey = cmdOrQid;aiMsg.aiCmd = RobotMessageAPI.AICMD.getCmdFromKey(cmdOrQid);
                            } else {
                                aiMsg = customOrderChangeMsgKey(aiMsg);
                            }
                            aiMsg.aiOrderInfo = orderInfo;
                            aiMsg.questionValue = orderInfo.getContentForCBZ06(IMTextUtil.getString(R.string.key_imkit_ai_order_employ_action));
                            aiMsg.msgScene = AIMsgModel.MsgScene.ORDER_CHANGE.getScene();
                        }else{
                            // 新单
                            if(event!=null){
                                mPresenter.sendCustomMessage(event.newOrderMsgTitle,event.newOrderMsgAction,event.newOrderMsgExt);
                            }
                        }
                    }else {
                        aiMsg = new AIMsgModel();
                        String value = IMTextUtil.getString(R.string.key_imkit_ai_faq_berther_order_solution);
                        String cmdOrQid = RobotMessageAPI.AICMD.FAQ.getCmd();
                        aiMsg.questionKey = cmdOrQid;
                        aiMsg.aiCmd = RobotMessageAPI.AICMD.getCmdFromKey(cmdOrQid);
                        aiMsg.questionValue = value;
                        aiMsg.msgScene = AIMsgModel.MsgScene.ORDER_CHANGE.getScene();
                    }
                    if(aiMsg!=null){
                        realSendAIText(aiMsg, null, true);
                    }

                } else if (event.clickListener != null) {
                    event.clickListener.onOrderClick(event.orderInfo);
                }
            }
        });

    }

    protected TitleLayout customTitleLayout = TitleLayout.Default_Order;

    public enum TitleLayout {
        Default,
        Default_Order
    }

    protected void addFakeFAQToUI_B(String senderId, org.json.JSONObject ext, boolean replaceQAOrder) {
        if (ext == null) return;

        try {
            ChatQAMultiModel.Order bookerModel = null;
            try {
                bookerModel = JSON.parseObject(ext.optString("order"), ChatQAMultiModel.Order.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            parseFakeBOrder(bookerModel);
            if(replaceQAOrder)return;
            String welcomeMsg = ext.optString("welcomeMsg");
            long timeStamp = ext.optLong("timestamp", 0);
            if (timeStamp <= 0) {
                timeStamp = System.currentTimeMillis();
            }
            boolean hasWelcomeMsg = !TextUtils.isEmpty(welcomeMsg);
            org.json.JSONObject faqModel = ext.optJSONObject("");
            JSONArray questionList = faqModel == null ? null : faqModel.optJSONArray("questionList");
            boolean hasQuestionList = questionList != null && questionList.length() > 0;

            boolean hasWaitingActions = needComTools("PROBLEM");

            hasWaitingActions = isChatRobotMode ? hasWaitingActions : hasQuestionList && hasWaitingActions;
            try {
                ext.put("hasWaitingActions", hasWaitingActions);
            }catch (Exception e){
                e.printStackTrace();
            }

            if (hasWelcomeMsg) {
                try {
                    org.json.JSONObject welExt = new org.json.JSONObject();
                    welExt.put("hasWaitingActions", hasWaitingActions || hasQuestionList);
                    mPresenter.addUICustomMessage(welcomeMsg, "", false,
                            senderId, timeStamp - 1,
                            "android_fake_common_QA_train_order_welcome_message_local_id" + System.currentTimeMillis(),
                            welExt,true,false,true,!hasQuestionList&&!isChatRobotMode);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            if (hasQuestionList) {
                UIMessageParams uiMessageParams = new UIMessageParams();
                uiMessageParams.title = "";
                uiMessageParams.action = IMPlusUtil.useNewFAQ() ? "" : "";
                uiMessageParams.isSelf = false;
                uiMessageParams.senderID = senderId;
                uiMessageParams.timeStamp = timeStamp;
                uiMessageParams.localId = "android_fake_common_QA_train_order_message_local_id" + System.currentTimeMillis();
                uiMessageParams.ext = ext;
                uiMessageParams.replaceToBottom = true;
                uiMessageParams.keepOnBottom = false;
                uiMessageParams.refresh = true;
                uiMessageParams.sort = !isChatRobotMode;
                uiMessageParams.hideAvatar = hasWelcomeMsg;
                mPresenter.addUICustomMessage(uiMessageParams);
            }

            if(hasWaitingActions)checkWaitingActions("PROBLEM", senderId, timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scrollToBottom();


    }

    protected void addFakeEBKHighLight(final String snapshotStr,
                                       final String senderId,
                                       final int ebkScene,
                                       final boolean hilight,
                                       final String ext,
                                       final boolean isAICard)
            throws JSONException {
        // 根据场景选择卡片曝光埋点
        String sceneString = ebkScene == 10 ? "o_implus_bookinghotelreason"
                : ebkScene == 11 ? "o_implus_hotelarticle"
                : isAICard ? "o_implus_aicustomercomment"
                : "o_implus_customercomment";
        ChatEBKHighLightHolder.logCard(true, sceneString, getSessionId(),
                customAI_SupplierId, chatId);
        mPresenter.addUICustomMessage("", snapshotStr, false, senderId,
                "android_fake_high_light_hotel_message_local_id" + ebkScene, new org.json.JSONObject(ext), true);
    }

}
