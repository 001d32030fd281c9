package ctrip.android.imkit.ai;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.zt.main.R;
import ctrip.android.imbridge.model.selfmenu.MenuDescModel;
import ctrip.android.imkit.ai.adaptar.RelativeQAListAdapter;
import ctrip.android.imkit.ai.manager.AIQuestionSyncManager;
import ctrip.android.imkit.ai.manager.PollingManager;
import ctrip.android.imkit.contract.ChatDetailContact;
import ctrip.android.imkit.dependent.ChatCommonUtil;
import ctrip.android.imkit.presenter.ChatMessageUtil;
import ctrip.android.imkit.utils.CustomAIModelUtil;
import ctrip.android.imkit.utils.IMLogWriterUtil;
import ctrip.android.imkit.utils.InputMethodUtils;
import ctrip.android.imkit.utils.LogUtil;
import ctrip.android.imkit.utils.ResourceUtil;
import ctrip.android.imkit.viewmodel.ChatQAMultiModel;
import ctrip.android.imkit.viewmodel.IMKitRateParams;
import ctrip.android.imkit.viewmodel.ImkitChatMessage;
import ctrip.android.imkit.widget.FixedLinearLayoutManager;
import ctrip.android.imkit.widget.RecyclerViewDecoration;
import ctrip.android.imkit.widget.chat.ChatMessageInputBar;
import ctrip.android.imkit.widget.quickinput.IMQuickInputView;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.db.util.IMLogger;
import ctrip.android.imlib.sdk.implus.AIMsgModel;
import ctrip.android.imlib.sdk.implus.ai.AIQuestion;
import ctrip.android.imlib.sdk.implus.ai.BU;
import ctrip.android.imlib.sdk.implus.ai.ChatScoreAPI;
import ctrip.android.imlib.sdk.implus.ai.CheckStatusAPI;
import ctrip.android.imlib.sdk.implus.ai.Member;
import ctrip.android.imlib.sdk.implus.ai.RobotItem;
import ctrip.android.imlib.sdk.implus.ai.RobotMessageAPI;
import ctrip.android.imlib.sdk.implus.ai.ScoreFlag;
import ctrip.android.imlib.sdk.model.IMAudioMessage;
import ctrip.android.imlib.sdk.model.IMCardMessage;
import ctrip.android.imlib.sdk.model.IMFileMessage;
import ctrip.android.imlib.sdk.model.IMImageMessage;
import ctrip.android.imlib.sdk.model.IMLocationMessage;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.model.IMMessageContent;
import ctrip.android.imlib.sdk.model.IMVideoMessage;
import ctrip.android.imlib.sdk.msg.MessageBuilder;
import ctrip.android.imlib.sdk.utils.LogUtils;
import ctrip.android.imlib.sdk.utils.MessageUtil;
import ctrip.android.imlib.sdk.utils.StringUtil;
import ctrip.android.imlib.sdk.utils.UserRoleV2Util;
import ctrip.android.kit.utils.IMTextUtil;
import ctrip.android.kit.widget.IMTextView;

import f.g.a.a;

public abstract class BaseAIFragment extends AIGroupChatFragment implements AIQuestionSyncManager.RelQCallBack, TextWatcher, PollingManager.PollingStatusListener {
    private IMLogger logger = IMLogger.getLogger(BaseAIFragment.class);

    public enum TitleLayout {
        Default,
        Default_Order,
    }

    private boolean changeAgentMessageShown = false;

    protected AIQuestionSyncManager qaSyncManager;

    protected boolean needUpdateRelQList;
    protected RecyclerView relateQAList;
    protected RelativeQAListAdapter relateQAAdapter;

    protected BU respBU;

    protected boolean rateEnabled = false;

    protected JSONObject preCardInfo;
    protected TitleLayout customTitleLayout = TitleLayout.Default_Order;
    protected String orderActionUrl;
    protected String orderActionBusUrl;
    protected String faqActionUrl;
    private IMTextView customAI_title, customAI_desc;
    protected IMTextView orderStatus, orderTag;
    protected View order_layout;
    protected String customAI_SupplierId;
    protected String customAI_SupplierName;
    protected String customAI_SupplierPid;
    protected int customAI_UserLevel;
    protected IMMessage earliestUnreadHistoryMsg, latestHistoryMsg;
    protected String sceneCode;
    protected String callAgentParams;//转人工参数
    protected MenuDescModel defaultModel, actionModel;
    protected IMQuickInputView quickInputView;

    private boolean isSendChangeAgentMessage = false;

    private void addFakeRecommendHotel(String msgBizCode, String aiDesc, String imgUrl, org.json.JSONObject recJson, boolean backward, boolean showLoading) {
        if (a.a("", 39) != null) {
            a.a("", 39).b(39, new Object[]{msgBizCode, aiDesc, imgUrl, recJson, new Byte(backward ? (byte) 1 : (byte) 0), new Byte(showLoading ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        try {
            if (StringUtil.isEmpty(msgBizCode)) {
                msgBizCode = IMTextUtil.getString(2131886786);
            }

            recJson.put("", aiDesc);
            mPresenter.addUICustomMessage(msgBizCode, "", false,
                    imgUrl, "", recJson, backward);
            if (TextUtils.isEmpty(chatMessageInputBar.getInputText())) {
                InputMethodUtils.hideSoftKeyboard(chatMessageInputBar);
            }
            if (!showLoading && backward) {
                scrollToBottom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RobotMessageAPI.RobotMessageRequest buildMultiMediaMsgReq_B(ImkitChatMessage imkitMsg) throws Exception {
        if (a.a("", 17) != null) {
            return (RobotMessageAPI.RobotMessageRequest) a.a("", 17).b(17, new Object[]{imkitMsg}, this);
        }
        JSONObject msgJson = new JSONObject();
        String type = "";

        IMMessageContent content = imkitMsg.getContent();
        if (content == null) {
            return null;
        }
        //图片
        RobotMessageAPI.AICMD aiCMD;
        AIMsgModel.MsgScene msgScene;
        if (content instanceof IMImageMessage) {
            type = "";
            aiCMD = RobotMessageAPI.AICMD.PICTURE;
            msgScene = AIMsgModel.MsgScene.PICTURE;
        }
        //音频
        else if (content instanceof IMAudioMessage) {
            type = "";
            aiCMD = RobotMessageAPI.AICMD.VOICE;
            msgScene = AIMsgModel.MsgScene.VOICE;
        }
        //文件
        else if (content instanceof IMFileMessage) {
            type = "";
            aiCMD = RobotMessageAPI.AICMD.FILE;
            msgScene = AIMsgModel.MsgScene.FILE;
        }
        //位置
        else if (content instanceof IMLocationMessage) {
            type = "";
            aiCMD = RobotMessageAPI.AICMD.LOCATION;
            msgScene = AIMsgModel.MsgScene.LOCATION;
        }
        //卡片
        else if (content instanceof IMCardMessage) {
            type = "";
            aiCMD = RobotMessageAPI.AICMD.CARD;
            msgScene = AIMsgModel.MsgScene.CARD;
        }
        //视频
        else if (content instanceof IMVideoMessage) {
            type = "";
            aiCMD = RobotMessageAPI.AICMD.VIDEO;
            msgScene = AIMsgModel.MsgScene.VIDEO;
        }

        //语音
        else if (imkitMsg.msgType == ImkitChatMessage.SpecialUIMsgType.SPEECH) {
            type = "";
            aiCMD = RobotMessageAPI.AICMD.SPEECH;
            msgScene = AIMsgModel.MsgScene.SPEECH;
        } else {
            return null;
        }
        String messageId_local = imkitMsg.getLocalId();
        RobotMessageAPI.RobotMessageRequest request;
        AIMsgModel modelMTM = new AIMsgModel();
        modelMTM.aiCmd = aiCMD;
        modelMTM.msgScene = msgScene.getScene();

        JSONObject contentJson = new JSONObject();
        String contentXMPPString = MessageUtil.getXmppMessageBody(imkitMsg, true);
        contentJson.put("", contentXMPPString);
        contentJson.put("", ChatMessageUtil.isAudio2Text(imkitMsg) ? "" : "");
        msgJson.put("", contentJson);
        setAIParamCommonKeyB(aiParam, customAI_AIToken, customAI_ThirdPartyToken);
        msgJson.put("", type);
        msgJson.put("", "");
        IMMessage msgForParam = MessageBuilder.creatCustomMessage(generateConversationType(), chatId,
                msgJson.toString());
        msgForParam.setBizType(String.valueOf(bizType));

        if (!TextUtils.isEmpty(customerThreadID)) {
            msgForParam.setThreadId(customerThreadID);
        }
        String inputString = MessageUtil.getXmppMessageBody(msgForParam, true);
        RobotItem robotItem = buildRobotItem(inputString, modelMTM);
        request = new RobotMessageAPI.RobotMessageRequest(robotItem, messageId_local, customerThreadID);
        return request;
    }

    private void checkChangeAgent() {
        if (a.a("", 62) != null) {
            a.a("", 62).b(62, new Object[0], this);
            return;
        }
        if (needChangeAgentMessage()) {
            if (lastChatStatus != null) {
                if (lastChatStatus.eta == 0 && !TextUtils.isEmpty(lastChatStatus.notReplyCommentTitle)
                        && lastChatStatus.mode == 0) {
                    if (!changeAgentMessageShown) {
                        mPresenter.addUIChangeAgentMessage(lastChatStatus.notReplyCommentTitle, lastChatStatus.notReplyCommentBtn);
                        changeAgentMessageShown = true;
                    }
                } else {
                    if (changeAgentMessageShown) {
                        mPresenter.removeUIChangeAgentMessage();
                        changeAgentMessageShown = false;
                    }
                }
            }
        }
    }

    private void checkWaitingMsg() {
        if (a.a("", 63) != null) {
            a.a("", 63).b(63, new Object[0], this);
            return;
        }
        if (lastChatStatus.eta > 0 && !TextUtils.isEmpty(lastChatStatus.waitingComment)
                && lastChatStatus.mode == 0) {
            LogUtil.d("", "");
            showWaitingMsg();
        } else {
            removeWaitingMsg();
        }
    }

    private void initRelateQView() {
        if (a.a("", 8) != null) {
            a.a("", 8).b(8, new Object[0], this);
            return;
        }
        ViewStub relativeQuestionStub = $(getView(), R.id.relative_qa_stub);
        chatMessageInputBar.setOnSubViewTouched(new ChatMessageInputBar.OnSubViewTouched() {
            @Override
            public void onTouched(int messageType) {
                if (a.a("", 1) != null) {
                    a.a("", 1).b(1, new Object[]{messageType}, this);
                    return;
                }
                if (null != relateQAList) relateQAList.setVisibility(View.GONE);
                needUpdateRelQList = false;
            }
        });
        if (relativeQuestionStub != null) {
            LinearLayoutManager layoutManager = new FixedLinearLayoutManager(getContext());
            layoutManager.setReverseLayout(true);
            RecyclerViewDecoration decoration = new RecyclerViewDecoration();
            decoration.setSize(1);
            decoration.setColor(ResourceUtil.getColor(2131100292));

            relateQAAdapter = new RelativeQAListAdapter(getContext());
            relateQAAdapter.setItemClickListener(new RelativeQAListAdapter.ItemClickListener() {
                @Override
                public void onClick(int pos, AIQuestion relativeQuestionModel) {
                    if (a.a("", 1) != null) {
                        a.a("", 1).b(1, new Object[]{pos, relativeQuestionModel}, this);
                        return;
                    }
                    sendRelativeQA(relativeQuestionModel);
                    IMLogWriterUtil.logRelQClick((ChatDetailContact.IPresenter) mPresenter, currentChatStatus(), relativeQuestionModel);
                }
            });
            relateQAList = (RecyclerView) relativeQuestionStub.inflate();
            relateQAList.addItemDecoration(decoration);
            relateQAList.setLayoutManager(layoutManager);
            relateQAList.setAdapter(relateQAAdapter);
            relateQAList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (a.a("", 1) != null) {
                        return (boolean) a.a("", 1).b(1, new Object[]{v, event}, this);
                    }
                    if (null != relateQAList) relateQAList.setVisibility(View.GONE);
                    needUpdateRelQList = false;
                    return false;
                }
            });
        }
    }

    private void internalSendMediaMsgToAI_B(ImkitChatMessage imkitMsg) {
        if (a.a("", 16) != null) {
            a.a("", 16).b(16, new Object[]{imkitMsg}, this);
            return;
        }
        try {
            RobotMessageAPI.RobotMessageRequest request = buildMultiMediaMsgReq_B(imkitMsg);
            if (request == null) {
                return;
            }
            IMHttpClientManager.instance().sendRequest(request, RobotMessageAPI.RobotMessageResponse.class,
                    new IMResultCallBack<RobotMessageAPI.RobotMessageResponse>() {
                        @Override
                        public void onResult(ErrorCode errorCode, RobotMessageAPI.RobotMessageResponse
                                robotMessageResponse, Exception e) {
                            if (a.a("", 1) != null) {
                                a.a("", 1).b(1, new Object[]{errorCode, robotMessageResponse, e}, this);
                                return;
                            }
                            if (errorCode == ErrorCode.SUCCESS && robotMessageResponse != null) {
                                updateSessionId(robotMessageResponse.sessionId);
                            }
                        }
                    });
        } catch (Exception e) {
            LogUtils.e("", e.getMessage());
        }
    }

    private void noRecDataToast(boolean bRequest, boolean hasAction) {
        if (a.a("", 38) != null) {
            a.a("", 38).b(38, new Object[]{new Byte(bRequest ? (byte) 1 : (byte) 0), new Byte(hasAction ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        if (!hasAction) {
            ChatCommonUtil.showToast(2131886744);
        }
    }

    private void parseFakeBOrder(ChatQAMultiModel.Order order) {
        if (a.a("", 37) != null) {
            a.a("", 37).b(37, new Object[]{order}, this);
            return;
        }
        if (order == null) {
            return;
        }
        updateOrderLayout(false, order.title, order.desc, order.status, order.orderActionUrl);
    }

    private void rateCurrentService(boolean forceBack, View view) {
        if (a.a("", 6) != null) {
            a.a("", 6).b(6, new Object[]{new Byte(forceBack ? (byte) 1 : (byte) 0), view}, this);
            return;
        }
        InputMethodUtils.hideSoftKeyboard(view);
        chatMessageInputBar.resetPosition();
        if (needRateMember == null) {
            enableCommentEnterView(false);
            if (forceBack) {
                super.back();
            }
            return;
        }

        String serviceTitle = null;
        Member masterMember = CustomAIModelUtil.getMasterFromMembers(receiverMembers, false);
        boolean isBOrTCustomer = UserRoleV2Util.isMaybeBot(needRateMember.uid, needRateMember.rolesv2);
        final IMKitRateParams.ServiceUser user = new IMKitRateParams.ServiceUser();
        user.chatId = generateChatId();
        user.isExclusive = isExclusiveMode;
        user.avatar = needRateMember.avatar;
        user.name = needRateMember.nick;
        user.uid = needRateMember.uid;
        user.isBot = isBOrTCustomer;
        boolean isSupplierAI = UserRoleV2Util.isSupplierAgent(needRateMember.rolesv2);
        user.isSupplier = isSupplierAI;
        ChatScoreAPI.ScoreType scoreType = getCurrentScoreType(isBOrTCustomer, isSupplierAI);
        if (isExclusiveMode) {
            if (masterMember != null) {
                user.avatar = masterMember.avatar;
                user.name = masterMember.nick;
            }
        }
        final String reportReasonCode = forceBack ? "" : "";
        popRateDialog(serviceTitle, user, scoreType, ratingDefaultScore,
                needRateFlag != null ? needRateFlag.workSheetId : "",
                needRateFlag != null ? needRateFlag.sessionId : getSessionId(), reportReasonCode, new IMKitRateParams.OnRateListener() {
                    @Override
                    public void onSubmit(IMResultCallBack.ErrorCode result, boolean hasGift) {
                        if (a.a("", 1) != null) {
                            a.a("", 1).b(1, new Object[]{result, new Byte(hasGift ? (byte) 1 : (byte) 0)}, this);
                            return;
                        }
                        if (result == IMResultCallBack.ErrorCode.SUCCESS) {
                            enableCommentEnterView(false);
                            if (user != null && needRateFlag != null && StringUtil.equalsIgnoreCase(user.uid, needRateFlag.agentId)) {
                                needRateFlag.hasScored = true;
                            }
                            if (hasGift && inputOptions.needGift) {
                                invokeGiftDialog(needRateMember, forceBack);
                                return;
                            }
                            if (forceBack) {
                                BaseAIFragment.super.back();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (a.a("", 2) != null) {
                            a.a("", 2).b(2, new Object[0], this);
                            return;
                        }
                        if (forceBack) {
                            BaseAIFragment.super.back();
                        }
                    }
                });
    }
}
