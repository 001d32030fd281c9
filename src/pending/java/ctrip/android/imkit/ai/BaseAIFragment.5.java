package ctrip.android.imkit.ai;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zt.main.R;
import ctrip.android.imkit.ai.adaptar.RelativeQAListAdapter;
import ctrip.android.imkit.ai.manager.AIQuestionSyncManager;
import ctrip.android.imkit.ai.manager.PollingManager;
import ctrip.android.imkit.contract.ChatDetailContact;
import ctrip.android.imkit.dependent.ChatH5Util;
import ctrip.android.imkit.mbconfig.InvoiceEntranceConfig;
import ctrip.android.imkit.mbconfig.SyncRelQConfig;
import ctrip.android.imkit.utils.IMLogWriterUtil;
import ctrip.android.imkit.utils.IMPlusUtil;
import ctrip.android.imkit.utils.LogUtil;
import ctrip.android.imkit.viewmodel.ImkitChatMessage;
import ctrip.android.imkit.viewmodel.events.ActionOrderChangeEvent;
import ctrip.android.imkit.widget.chat.ChatMessageInputBar;
import ctrip.android.imkit.widget.quickinput.IMQuickInputView;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.constant.MessageSendStatus;
import ctrip.android.imlib.sdk.db.store.CTChatMessageDbStore;
import ctrip.android.imlib.sdk.implus.ai.AIQuestion;
import ctrip.android.imlib.sdk.implus.ai.CheckStatusAPI;
import ctrip.android.imlib.sdk.implus.ai.FakeDataUtil;
import ctrip.android.imlib.sdk.implus.ai.Member;
import ctrip.android.imlib.sdk.implus.ai.ScoreFlag;
import ctrip.android.imlib.sdk.model.IMCustomMessage;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.model.IMMessageContent;
import ctrip.android.imlib.sdk.utils.APPUtil;
import ctrip.android.imlib.sdk.utils.StringUtil;
import ctrip.android.kit.utils.IMPageCodeUtil;
import ctrip.android.kit.widget.IMTextView;

import f.g.a.a;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

// 功能：智能客服流程的基类
public abstract class BaseAIFragment extends AIGroupChatFragment implements AIQuestionSyncManager.RelQCallBack, TextWatcher, PollingManager.PollingStatusListener {

    public enum TitleLayout {
        Default, Default_Order
    }
    protected TitleLayout customTitleLayout = TitleLayout.Default_Order;

    protected RecyclerView relateQAList;
    protected RelativeQAListAdapter relateQAAdapter;
    protected IMMessage earliestUnreadHistoryMsg, latestHistoryMsg;

    @Nullable
    protected AIQuestionSyncManager qaSyncManager;
    protected IMQuickInputView quickInputView;
    protected boolean needUpdateRelQList = false;
    protected String callAgentParams;
    // 用来区分打开入口和发送消息入口
    private boolean isSendChangeAgentMessage = false;

    @Override
    protected void initTitleLayout() {
        if (a.a("", 14) != null) {
            a.a("", 14).b(14, new Object[]{}, this);
            return;
        }
        super.initTitleLayout();
        TitleLayout titleLayout = customTitleLayout();
        if (titleLayout != TitleLayout.Default) {
            if (titleLayout == TitleLayout.Default_Order) {
                ViewStub stub = $(getView(), R.id.chat_title_order_stub);
                if (stub != null) {
                    order_layout = stub.inflate();
                }
                orderStatus = order_layout.findViewById(R.id.order_status);
                orderTag = order_layout.findViewById(R.id.chat_order_tag);
                customAI_desc = order_layout.findViewById(R.id.chat_order_des);
                customAI_title = $(order_layout, R.id.chat_order_title);
            }
        }
    }

    private IMTextView customAI_desc;
    protected View order_layout;
    protected IMTextView orderStatus;
    private IMTextView customAI_title;
    protected IMTextView orderTag;

    @Override
    public void internalSendMediaMsgToAI(ImkitChatMessage message) {
        if (a.a("", 15) != null) {
            a.a("", 15).b(15, new Object[]{message}, this);
            return;
        }
        if (message == null) {
            return;
        }
        if (!isChatRobotMode) {
            return;
        }
        internalSendMediaMsgToAI_B(message);
    }

    @Override
    protected boolean isSingleTranslateSupport() {
        if (a.a("", 107) != null) {
            return (boolean) a.a("", 107).b(107, new Object[]{}, this);
        }
        boolean onlineSingleSupport = super.isSingleTranslateSupport();
        if (onlineSingleSupport && supportSingleTranslateBizTypes != null) {
            ArrayList<String> channelDescs = supportSingleTranslateBizTypes.get(bizType + "");
            String channelDes = getChannelDesc();
            if (!TextUtils.isEmpty(channelDes) && channelDescs != null && channelDescs.size() > 0 && channelDescs.contains(channelDes)) {
                onlineSingleSupport = false;
            }
        }
        return onlineSingleSupport;
    }

    @Override
    protected boolean isSupportPageTranslate() {
        if (a.a("", 108) != null) {
            return (boolean) a.a("", 108).b(108, new Object[]{}, this);
        }
        boolean onlineSingleSupport = super.isSupportPageTranslate();
        if (onlineSingleSupport && supportTranslateBizTypes != null) {
            ArrayList<String> channelDescs = supportTranslateBizTypes.get(bizType + "");
            String channelDes = getChannelDesc();
            if (!TextUtils.isEmpty(channelDes) && channelDescs != null && channelDescs.size() > 0 && channelDescs.contains(channelDes)) {
                onlineSingleSupport = false;
            }
        }
        return onlineSingleSupport;
    }

    @Override
    public void messageSent(IMMessage imChatMessage, MessageSendStatus result) {
        if (a.a("", 66) != null) {
            a.a("", 66).b(66, new Object[]{imChatMessage, result}, this);
            return;
        }
        super.messageSent(imChatMessage, result);
        if (result == MessageSendStatus.SENT && isSendChangeAgentMessage) {
            IMMessageContent content = imChatMessage.getContent();
            if (content instanceof IMCustomMessage) {
                try {
                    String interfaceKey = JSON.parseObject(((IMCustomMessage) content).getContent()).getString("");
                    if (StringUtil.equalsIgnoreCase(interfaceKey, "")) {
                        //发送了转人工消息之后，消息体过去再调用一次接口
                        isSendChangeAgentMessage = false;
                        sendChangeAgentMessage(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected boolean needCallAgentEntrance2B() {
        if (a.a("", 102) != null) {
            return (boolean) a.a("", 102).b(102, new Object[]{}, this);
        }
        return chatOptions != null && !TextUtils.isEmpty(chatOptions.bindingCode);
    }

    protected boolean needCallAgentEntrance2O() {
        if (a.a("", 101) != null) {
            return (boolean) a.a("", 101).b(101, new Object[]{}, this);
        }
        return !isPreSaleChat() && !TextUtils.isEmpty(callAgentParams);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (a.a("", 2) != null) {
            a.a("", 2).b(2, new Object[]{savedInstanceState}, this);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        if (!APPUtil.isMainAPP() && fromPush) {
            startChatOnCreate();
        }
        asyncUpdateActionMenu();
        enableCommentEnterView(false);

        initRelateQView();

        chatMessageInputBar.addTextChangeListener(this);

        qaSyncManager = new AIQuestionSyncManager(bizType, fromPageCode, this.chatId, this.customAI_BU, AIQuestionSyncManager.DEFAULT_QA_SIZE, this);

        // 礼物点击
        chatMessageInputBar.setGiftClickListener(new ChatMessageInputBar.OnGiftClickListener() {
            @Override
            public void onIGiftClick() {
                if (a.a("", 1) != null) {
                    a.a("", 1).b(1, new Object[]{}, this);
                    return;
                }
                requestGifts(false, null, false);
            }
        });
        if (FakeDataUtil.canGoTestCode()) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (a.a("", 1) != null) {
                        a.a("", 1).b(1, new Object[]{v}, this);
                        return;
                    }
                    IMPlusUtil.functionTest((ChatDetailContact.IPresenter) mPresenter);
                }
            });
        }
        initCallEntrance();
        if (blockChat()) {
            initChatContinueView();
        }
        setChatRobotMode(entranceAIMode, hasAgent, "");
        if (needStartSteps()) {
            startPrepareAIPage(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (a.a("", 1) != null) {
            a.a("", 1).b(1, new Object[]{savedInstanceState}, this);
            return;
        }
        if (chatOptions != null) {
            fromPageCode = chatOptions.fromPageCode;
            earliestUnreadHistoryMsg = CTChatMessageDbStore.instance().earliestUnreadMsgBeforeIDInConversation(chatOptions.lastMsgIdInDB, chatOptions.chatId);
            latestHistoryMsg = CTChatMessageDbStore.instance().latestHisMsgBeforeIDInConversation(chatOptions.lastMsgIdInDB, chatOptions.chatId);
            if (chatOptions.currentMode <= 2 && needHideHisMsg() && chatOptions.configAgentMode == 1 && earliestUnreadHistoryMsg == null) {
                needPtLoadData = true;
            }
        }
        setupDefaultMenuModel();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean needOrderEntrance() {
        if (a.a("", 59) != null) {
            return (boolean) a.a("", 59).b(59, new Object[]{}, this);
        }
        return !TextUtils.isEmpty(getChooseOrderUrl()) && (!isPreSaleChat() || isPreSaleChat() && showOrderChooseOnPreSale);
    }

    @Override
    protected boolean needInvoiceSendEntrance() {
        if (a.a("", 73) != null) {
            return (boolean) a.a("", 73).b(73, new Object[]{}, this);
        }
        return InvoiceEntranceConfig.needInvoice(bizType);
    }

    protected boolean needRelQ() {
        if (a.a("", 70) != null) {
            return (boolean) a.a("", 70).b(70, new Object[]{}, this);
        }
        return isChatRobotMode || SyncRelQConfig.needRelQ(bizType);
    }

    protected boolean needHideHisMsg() {
        if (a.a("", 98) != null) {
            return (boolean) a.a("", 98).b(98, new Object[]{}, this);
        }
        return !TextUtils.equals(fromPageCode, IMPageCodeUtil.getIMListPageCode());
    }

    @Subscribe
    public void onEvent(ActionOrderChangeEvent event) {
        if (a.a("", 26) != null) {
            a.a("", 26).b(26, new Object[]{event}, this);
            return;
        }
        if (event == null) {
            return;
        }
        if (!StringUtil.equalsIgnoreCase(event.chatId, this.generateChatId())) {
            return;
        }
        if (!event.noneOrderService && event.orderInfo == null) {
            return;
        }
        if (event.noneOrderService) {
            IMLogWriterUtil.logNoneOrderSelect(mPresenter, event.noneOrderSource, currentChatStatus(), event.source);
        }
        if (event.orderInfo != null) {
            if (!event.orderInfo.newOrder) {
                IMLogWriterUtil.logOrderPop(mPresenter, false, 0, event.source, event.index);
            }
            if (event.orderInfo.jumpUrl != null && !TextUtils.isEmpty(event.orderInfo.jumpUrl.app)) {
                String url = event.orderInfo.jumpUrl.app;
                ChatH5Util.openUrl(getContext(), url, null);
                return;
            }
        }
        parseOrder(event, event.orderInfo);
    }

    @Override
    public void onRateStatusCallBack(ScoreFlag scoreFlag, Member needRateMember) {
        if (a.a("", 60) != null) {
            a.a("", 60).b(60, new Object[]{scoreFlag, needRateMember}, this);
            return;
        }
        LogUtil.d("", "");
        this.needRateMember = needRateMember;
        this.needRateFlag = scoreFlag;
        enableCommentEnterView(scoreFlag != null && scoreFlag.needScored && !scoreFlag.hasScored && needRateMember != null);
    }

    @Override
    public void onChatStatusCallBack(CheckStatusAPI.CheckChatStatusResponse lastChatStatus) {
        if (a.a("", 61) != null) {
            a.a("", 61).b(61, new Object[]{lastChatStatus}, this);
            return;
        }
        LogUtil.d("", "");
        if (lastChatStatus == null) {
            return;
        }
        // mode: 1 为机器人，0 为人工
        boolean needChangeMode = false;
        if (this.lastChatStatus != null) {
            needChangeMode = (isChatRobotMode && lastChatStatus.mode == 0) || (
                    !isChatRobotMode && (lastChatStatus.mode == 1 && supportRobot && !isDisallowClose)) || (
                    this.lastChatStatus.mode != lastChatStatus.mode || (this.lastChatStatus.mode == 0 && (this.lastChatStatus.eta > 0) != (lastChatStatus.eta > 0)));
        } else {
            needChangeMode = true;
        }
        LogUtil.d("", lastChatStatus.mode + "" + lastChatStatus.eta + "" + isChatRobotMode);
        this.lastChatStatus = lastChatStatus;
        checkChangeAgent();
        if (needChangeMode) {
            setChatRobotMode((lastChatStatus.mode == 1), lastChatStatus.mode == 0 && lastChatStatus.eta <= 0, "");
            if (quickInputView != null) {
                quickInputView.onChatStatusChange(isChatRobotMode, isPreSaleChat());
            }
        }
        if (lastChatStatus.session != null) {
            super.updateSessionId(lastChatStatus.session.sid);
        }
        tripFinished(chatStopped());
        checkWaitingMsg();
        this.receiverMembers = lastChatStatus.members;
    }

    @Override
    public void onRelQBack(IMResultCallBack.ErrorCode errorCode, List<AIQuestion> list, String s, String s1) {
        if (a.a("", 71) != null) {
            a.a("", 71).b(71, new Object[]{errorCode, list, s, s1}, this);
            return;
        }
        if (errorCode != IMResultCallBack.ErrorCode.SUCCESS) {
            return;
        }
        updateAIToken(s, s1);
        if (relateQAList == null) {
            return;
        }
        if (!needUpdateRelQList) {
            return;
        }
        boolean noWord = chat_input == null || chat_input.getText() == null || TextUtils.isEmpty(chat_input.getText().toString());
        if (list == null || list.size() <= 0 || noWord) {
            relateQAList.setVisibility(View.GONE);
        } else {
            relateQAAdapter.setData(bizType, getSessionId(), customAI_AIToken, currentChatStatus(), list);
            relateQAList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        if (a.a("", 25) != null) {
            a.a("", 25).b(25, new Object[]{}, this);
            return;
        }
        super.onResume();
        if (needStartPollingManagerWhenCreate()) {
            if (customAI_PollingManager != null) {
                customAI_PollingManager.onResume();
            }
        }
        if (msgSyncManager != null) {
            msgSyncManager.onResume();
        }
    }

    @Override
    public void onPause() {
        if (a.a("", 24) != null) {
            a.a("", 24).b(24, new Object[]{}, this);
            return;
        }
        super.onPause();
        if (needStartPollingManagerWhenCreate()) {
            if (customAI_PollingManager != null) {
                customAI_PollingManager.onPause();
            }
        }
        if (msgSyncManager != null) {
            msgSyncManager.onPause();
        }
    }

    @Override
    protected boolean needSwitchBizEntrance() {
        if (a.a("", 104) != null) {
            return (boolean) a.a("", 104).b(104, new Object[]{}, this);
        }
        return IMPlusUtil.showSwitchBiz();
    }
}
