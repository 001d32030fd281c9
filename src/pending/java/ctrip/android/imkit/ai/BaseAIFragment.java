/*
 * Customer-service chat fragment, built on AIGroupChatFragment, that moves between a robot and
 * human agents. It starts or restarts the server chat and keeps session id, tokens, order and
 * supplier context in fields that most methods share. It turns typed text, media, menu taps and
 * chosen orders into robot requests. Status and rating polls arrive through PollingManager and
 * switch modes, waiting notices, the change-agent prompt and the rating entrance. EventBus events,
 * filtered by chat id, drive order switching, agent calls, FAQ fetches and recommendation cards.
 * Many methods first offer their call to PatchDispatcher.
 */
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

import hotfix.patch.dispatch.PatchDispatcher;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import com.alibaba.fastjson.JSON;
import ctrip.android.imkit.ChatActivity;
import ctrip.android.imkit.dependent.ChatH5Util;
import ctrip.android.imkit.manager.ChatDetailStartManager;
import ctrip.android.imkit.manager.IMPlusManager;
import ctrip.android.imkit.utils.DensityUtils;
import ctrip.android.imkit.utils.IMPlusUtil;
import ctrip.android.imkit.utils.IMViewUtil;
import ctrip.android.imkit.viewmodel.UIMessageParams;
import ctrip.android.imkit.viewmodel.events.AIChatQuestionEvent;
import ctrip.android.imkit.viewmodel.events.ActionOrderChangeEvent;
import ctrip.android.imkit.widget.chat.ChatEBKHighLightHolder;
import ctrip.android.imkit.widget.customai.IMKitPopWindow;
import ctrip.android.imlib.sdk.IMSDK;
import ctrip.android.imlib.sdk.implus.ai.AIOrderInfo;
import ctrip.android.imlib.sdk.implus.ai.BindSessionAPI;
import ctrip.android.imlib.sdk.implus.ai.CustomChatAPI;
import ctrip.android.imlib.sdk.manager.EventBusManager;
import ctrip.android.imlib.sdk.model.IMThreadInfo;
import ctrip.android.imlib.sdk.msg.IMChatService;
import ctrip.android.imlib.sdk.ubt.IMActionLogUtil;
import ctrip.android.imlib.sdk.utils.ThreadUtils;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import android.text.Editable;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.imbridge.callback.CTIMPlusSelfHelpCallback;
import ctrip.android.imkit.viewmodel.ChatQADecorate;
import ctrip.android.imkit.viewmodel.ChatQAMessageModel;
import ctrip.android.imlib.sdk.constant.EnvType;
import ctrip.android.imlib.sdk.implus.ai.CommonCmdAPI;
import ctrip.android.imlib.sdk.implus.ai.RobotParam;
import ctrip.android.imlib.sdk.msg.MessageBuilderException;
import ctrip.android.kit.utils.IMLocaleUtil;
import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.model.selfmenu.ActionFaq;
import ctrip.android.imbridge.model.selfmenu.ActionOrder;
import ctrip.android.imbridge.model.selfmenu.IActionData;
import ctrip.android.imkit.dependent.ChatVoIPManager;
import ctrip.android.imkit.utils.Utils;
import ctrip.android.imkit.widget.quickinput.InputModel;
import ctrip.android.imkit.widget.quickinput.QuickInputDataManager;
import ctrip.android.imlib.sdk.implus.ai.AIQuickInput;
import ctrip.android.imlib.sdk.implus.ai.AIQuickInputAPI;
import ctrip.android.imlib.sdk.utils.APPUtil;
import ctrip.android.kit.utils.IMPageCodeUtil;
import java.util.ArrayList;
import java.util.List;
import android.os.Bundle;
import androidx.annotation.Nullable;
import ctrip.android.imkit.mbconfig.InvoiceEntranceConfig;
import ctrip.android.imkit.mbconfig.SyncRelQConfig;
import ctrip.android.imlib.sdk.constant.MessageSendStatus;
import ctrip.android.imlib.sdk.db.store.CTChatMessageDbStore;
import ctrip.android.imlib.sdk.implus.ai.FakeDataUtil;
import ctrip.android.imlib.sdk.model.IMCustomMessage;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.fastjson.JSONArray;
import ctrip.android.imbridge.model.selfmenu.DataRequestModel;
import ctrip.android.imkit.ai.manager.MsgSyncManager;
import ctrip.android.imkit.mbconfig.SensitiveWordConfig;
import ctrip.android.imkit.viewmodel.events.ActionIMChangeAgentEvent;
import ctrip.android.imlib.sdk.implus.ai.AIAnnouncementAPI;
import ctrip.android.imlib.sdk.implus.ai.CtripAgentAPI;
import ctrip.android.imlib.sdk.model.IMCustomSysMessage;
import ctrip.android.kit.utils.IMDialogUtil;
import java.util.Collections;
import java.util.Comparator;
import android.widget.FrameLayout;
import ctrip.android.imkit.viewmodel.events.AIChatMoreQEvent;
import ctrip.android.imkit.viewmodel.events.ActionC2BQEditEvent;
import ctrip.android.imkit.viewmodel.events.ActionCallCtripAgent;
import ctrip.android.imkit.viewmodel.events.ActionGetFAQEvent;
import ctrip.android.imkit.viewmodel.events.ActionQAUnlikeEvent;
import ctrip.android.imkit.viewmodel.events.ActionQuitAgentTransfer;
import ctrip.android.imkit.viewmodel.events.ActionRequestRateMode;
import ctrip.android.imkit.widget.chat.ChatUserQAFakeEBKHolder;
import ctrip.android.imkit.widget.chat.ChatUserTourQAHolder;
import ctrip.android.imkit.widget.dialog.IMKitC2BQADialog;
import ctrip.android.imlib.sdk.implus.ai.AIOrderListAPI;
import ctrip.android.imlib.sdk.implus.ai.CommonFAQAPI;
import ctrip.android.imlib.sdk.implus.ai.CommonFAQAPIV2;
import com.alibaba.fastjson.TypeReference;
import ctrip.android.imkit.fragment.EBKSettingFragment;
import ctrip.android.imkit.manager.CouponAPIManager;
import ctrip.android.imkit.viewmodel.events.ActionAIRecHotel;
import ctrip.android.imkit.viewmodel.events.ActionEBKSettingEvent;
import ctrip.android.imlib.sdk.implus.ai.AILogProduct;
import ctrip.android.imlib.sdk.implus.ai.AIRecHotelAPI;
import ctrip.android.imlib.sdk.implus.ai.Product;

// 功能：智能客服流程的基类
public abstract class BaseAIFragment extends AIGroupChatFragment implements AIQuestionSyncManager.RelQCallBack, TextWatcher, PollingManager.PollingStatusListener {
    private IMLogger logger = IMLogger.getLogger(BaseAIFragment.class);

    /**
     * Chooses what initTitleLayout adds below the title: Default_Order inflates the order bar and
     * binds order_layout with its text views, and Default adds nothing. updateOrderLayout returns
     * at once for any layout other than Default_Order, so with Default the bar is left alone.
     */
    public enum TitleLayout {
        Default,
        Default_Order,
    }

    /**
     * Remembers whether the change-agent prompt is on screen. checkChangeAgent uses it to add the
     * prompt once when the status calls for it and remove it once when the status changes, instead
     * of acting on every poll.
     */
    private boolean changeAgentMessageShown = false;

    /**
     * Created in onActivityCreated; it is null before then, which is why afterTextChanged and
     * clean test it before use.
     */
    @Nullable
    protected AIQuestionSyncManager qaSyncManager;

    /**
     * Set when a related-question query goes out, and cleared when the user touches an input
     * sub-view or the list itself. onRelQBack ignores replies while it is false, so a reply
     * arriving late cannot reopen a list the user has just dismissed.
     */
    protected boolean needUpdateRelQList;
    protected RecyclerView relateQAList;
    protected RelativeQAListAdapter relateQAAdapter;

    /**
     * Taken from the chat options in setupSubClassChatOptions. Its channel, when non-empty, wins
     * over customAI_BU in getChannelDesc, and the object itself goes with the command request in
     * callBUOnAIMsg.
     */
    protected BU respBU;

    /**
     * Last value applied by enableCommentEnterView; both quick-input builders copy it into their
     * InputModel, so a rebuilt bar keeps the rate button's enabled state.
     */
    protected boolean rateEnabled = false;

    /**
     * Card info from the chat options; checkFakeCardMsg shows it once as a custom message and then
     * sets it to null.
     */
    protected JSONObject preCardInfo;
    protected TitleLayout customTitleLayout = TitleLayout.Default_Order;
    /**
     * asyncUpdateActionMenu fills orderActionUrl and faqActionUrl from the fetched action menu,
     * and sendGetQuickInputTipA hands them to the old menu request. orderActionBusUrl is what
     * getBusUrl returns and is the target of the Bus call in callHotelOnAIMsg.
     */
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
    /**
     * History anchors read in onCreate from the message store, both relative to the last message
     * id in the chat options. checkDividerUIMsg places its divider just before the earliest unread
     * message or just after the latest one, and getLastMsgInDB returns the latest.
     */
    protected IMMessage earliestUnreadHistoryMsg, latestHistoryMsg;
    protected String sceneCode;
    protected String callAgentParams;//转人工参数
    /**
     * actionModel is the menu fetched in asyncUpdateActionMenu; defaultModel is the fallback
     * getChooseOrderUrl reads when the fetched menu gives no choose-order URL.
     */
    protected MenuDescModel defaultModel, actionModel;
    /**
     * Looked up on first use by the initQuickInput methods and left null if the layout has no
     * quick_input view; every place that uses it tests for null.
     */
    protected IMQuickInputView quickInputView;

    // 用来区分打开入口和发送消息入口
    private boolean isSendChangeAgentMessage = false;

    /**
     * Adds a recommended-hotel card as a local custom message built from recJson, after writing
     * aiDesc into that JSON. backward and showLoading only steer scrolling. Any exception,
     * including one from a null recJson, is printed and swallowed, so the caller sees no failure
     * and no card appears.
     */
    private void addFakeRecommendHotel(String msgBizCode, String aiDesc, String imgUrl, org.json.JSONObject recJson, boolean backward, boolean showLoading) {
        // Patch hook repeated across this class. When PatchDispatcher.getPatch returns an object
        // for this index, the arguments go to its dispatch together with this fragment, with
        // booleans boxed as Byte 1 or 0, and the body below does not run. Methods that return a
        // value return the dispatch result instead.
        if (PatchDispatcher.getPatch("", 39) != null) {
            PatchDispatcher.getPatch("", 39).dispatch(39, new Object[]{msgBizCode, aiDesc, imgUrl, recJson, new Byte(backward ? (byte) 1 : (byte) 0), new Byte(showLoading ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        try {
            if (StringUtil.isEmpty(msgBizCode)) {
                // An empty biz code is replaced by a fixed string resource before the message is
                // added.
                msgBizCode = IMTextUtil.getString(2131886786);
            }

            recJson.put("", aiDesc);
            mPresenter.addUICustomMessage(msgBizCode, "", false,
                    imgUrl, "", recJson, backward);
            // The soft keyboard is hidden only when nothing is typed, so a half-written message
            // keeps its keyboard open.
            if (TextUtils.isEmpty(chatMessageInputBar.getInputText())) {
                InputMethodUtils.hideSoftKeyboard(chatMessageInputBar);
            }
            // Scrolls to the bottom only for a backward insert that is not a loading one; from the
            // hotel event this means a first, non-silent load.
            if (!showLoading && backward) {
                scrollToBottom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a user media message into a robot request. The content class picks the command and
     * scene. The message's XMPP body is wrapped in a JSON payload, which is wrapped in a new
     * custom message, and that custom message's own XMPP body becomes the robot item's user text.
     * Returns null for empty content or an unsupported type. JSON and builder exceptions reach the
     * caller, which logs them.
     */
    private RobotMessageAPI.RobotMessageRequest buildMultiMediaMsgReq_B(ImkitChatMessage imkitMsg) throws Exception {
        if (PatchDispatcher.getPatch("", 17) != null) {
            return (RobotMessageAPI.RobotMessageRequest) PatchDispatcher.getPatch("", 17).dispatch(17, new Object[]{imkitMsg}, this);
        }
        JSONObject msgJson = new JSONObject();
        String type = "";

        IMMessageContent content = imkitMsg.getContent();
        // Null content ends the build before any type check, with the same null result as an
        // unsupported type.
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
            // Any other content gives null, which internalSendMediaMsgToAI_B takes as nothing to
            // send.
            return null;
        }
        String messageId_local = imkitMsg.getLocalId();
        RobotMessageAPI.RobotMessageRequest request;
        AIMsgModel modelMTM = new AIMsgModel();
        modelMTM.aiCmd = aiCMD;
        modelMTM.msgScene = msgScene.getScene();

        JSONObject contentJson = new JSONObject();
        // The inner payload holds the original message's XMPP body and a marker chosen by whether
        // the message is an audio-to-text one.
        String contentXMPPString = MessageUtil.getXmppMessageBody(imkitMsg, true);
        contentJson.put("", contentXMPPString);
        contentJson.put("", ChatMessageUtil.isAudio2Text(imkitMsg) ? "" : "");
        msgJson.put("", contentJson);
        // This refreshes the token keys on the shared aiParam field with the fragment's current
        // tokens; msgJson itself carries no tokens.
        setAIParamCommonKeyB(aiParam, customAI_AIToken, customAI_ThirdPartyToken);
        msgJson.put("", type);
        msgJson.put("", "");
        // This method does not send the custom message. It builds it only so MessageUtil can
        // serialise it, with biz type and the thread id when set, into the text the robot item
        // carries.
        IMMessage msgForParam = MessageBuilder.creatCustomMessage(generateConversationType(), chatId,
                msgJson.toString());
        msgForParam.setBizType(String.valueOf(bizType));

        if (!TextUtils.isEmpty(customerThreadID)) {
            msgForParam.setThreadId(customerThreadID);
        }
        String inputString = MessageUtil.getXmppMessageBody(msgForParam, true);
        RobotItem robotItem = buildRobotItem(inputString, modelMTM);
        // The request pairs the robot item with the original message's local id and the current
        // thread id.
        request = new RobotMessageAPI.RobotMessageRequest(robotItem, messageId_local, customerThreadID);
        return request;
    }

    /**
     * Shows the change-agent prompt when the last status has zero ETA, a not-reply comment title
     * and mode 0, and removes it when any of these stops holding. changeAgentMessageShown makes
     * each transition act once. Nothing happens before the first status arrives, or when
     * needChangeAgentMessage returns false.
     */
    private void checkChangeAgent() {
        if (PatchDispatcher.getPatch("", 62) != null) {
            PatchDispatcher.getPatch("", 62).dispatch(62, new Object[0], this);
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

    /**
     * Called from onChatStatusCallBack after lastChatStatus is stored, and expects it to be set. A
     * positive ETA with a waiting comment in mode 0 shows the waiting notice, and any other status
     * removes it, so the notice follows each poll.
     */
    private void checkWaitingMsg() {
        if (PatchDispatcher.getPatch("", 63) != null) {
            PatchDispatcher.getPatch("", 63).dispatch(63, new Object[0], this);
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

    /**
     * Wires the related-question list above the input bar, inflating its ViewStub once. Touching
     * an input sub-view or the list hides the list and clears needUpdateRelQList. Tapping a row
     * sends that question and then logs the click with the current chat status.
     */
    private void initRelateQView() {
        if (PatchDispatcher.getPatch("", 8) != null) {
            PatchDispatcher.getPatch("", 8).dispatch(8, new Object[0], this);
            return;
        }
        ViewStub relativeQuestionStub = $(getView(), R.id.relative_qa_stub);
        chatMessageInputBar.setOnSubViewTouched(new ChatMessageInputBar.OnSubViewTouched() {
            @Override
            public void onTouched(int messageType) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{messageType}, this);
                    return;
                }
                if (null != relateQAList) relateQAList.setVisibility(View.GONE);
                needUpdateRelQList = false;
            }
        });
        if (relativeQuestionStub != null) {
            LinearLayoutManager layoutManager = new FixedLinearLayoutManager(getContext());
            // Reverse layout puts the first question at the bottom, right above the input bar.
            layoutManager.setReverseLayout(true);
            RecyclerViewDecoration decoration = new RecyclerViewDecoration();
            decoration.setSize(1);
            decoration.setColor(ResourceUtil.getColor(2131100292));

            relateQAAdapter = new RelativeQAListAdapter(getContext());
            relateQAAdapter.setItemClickListener(new RelativeQAListAdapter.ItemClickListener() {
                @Override
                public void onClick(int pos, AIQuestion relativeQuestionModel) {
                    if (PatchDispatcher.getPatch("", 1) != null) {
                        PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{pos, relativeQuestionModel}, this);
                        return;
                    }
                    sendRelativeQA(relativeQuestionModel);
                    IMLogWriterUtil.logRelQClick((ChatDetailContact.IPresenter) mPresenter, currentChatStatus(), relativeQuestionModel);
                }
            });
            // relateQAList stays null when the stub is missing; onRelQBack tests for that before
            // filling it.
            relateQAList = (RecyclerView) relativeQuestionStub.inflate();
            relateQAList.addItemDecoration(decoration);
            relateQAList.setLayoutManager(layoutManager);
            relateQAList.setAdapter(relateQAAdapter);
            relateQAList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchDispatcher.getPatch("", 1) != null) {
                        return (boolean) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{v, event}, this);
                    }
                    if (null != relateQAList) relateQAList.setVisibility(View.GONE);
                    needUpdateRelQList = false;
                    // Returning false leaves the touch unconsumed, so the list still handles it
                    // while being hidden.
                    return false;
                }
            });
        }
    }

    /**
     * Sends a media message to the robot without adding anything to the UI.
     * buildMultiMediaMsgReq_B builds the request, a null request for an unsupported type ends
     * here, and a successful reply only updates the session id. Build exceptions are logged with
     * their message and not rethrown.
     */
    private void internalSendMediaMsgToAI_B(ImkitChatMessage imkitMsg) {
        if (PatchDispatcher.getPatch("", 16) != null) {
            PatchDispatcher.getPatch("", 16).dispatch(16, new Object[]{imkitMsg}, this);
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
                            if (PatchDispatcher.getPatch("", 1) != null) {
                                PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{errorCode, robotMessageResponse, e}, this);
                                return;
                            }
                            // Only a successful reply with a body updates the session id; failures
                            // are dropped without a toast.
                            if (errorCode == ErrorCode.SUCCESS && robotMessageResponse != null) {
                                updateSessionId(robotMessageResponse.sessionId);
                            }
                        }
                    });
        } catch (Exception e) {
            LogUtils.e("", e.getMessage());
        }
    }

    /**
     * The toast depends only on hasAction: the hotel-recommendation path passes silenceLoad in
     * that slot, so a silent load shows no toast.
     */
    private void noRecDataToast(boolean bRequest, boolean hasAction) {
        if (PatchDispatcher.getPatch("", 38) != null) {
            PatchDispatcher.getPatch("", 38).dispatch(38, new Object[]{new Byte(bRequest ? (byte) 1 : (byte) 0), new Byte(hasAction ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        if (!hasAction) {
            ChatCommonUtil.showToast(2131886744);
        }
    }

    /**
     * Puts the order parsed from a fake FAQ reply into the title order bar without force-hiding.
     * An order with no title, or a fragment without a valid order id, leaves the current bar as it
     * was.
     */
    private void parseFakeBOrder(ChatQAMultiModel.Order order) {
        if (PatchDispatcher.getPatch("", 37) != null) {
            PatchDispatcher.getPatch("", 37).dispatch(37, new Object[]{order}, this);
            return;
        }
        if (order == null) {
            return;
        }
        updateOrderLayout(false, order.title, order.desc, order.status, order.orderActionUrl);
    }

    /**
     * Opens the rating dialog for needRateMember. Without a member the rate entrance is switched
     * off and a forced back goes straight to the parent's back. The dialog gets the chat id and
     * the member's name, avatar, uid and bot and supplier flags. In exclusive mode the name and
     * avatar come from the group's master member when there is one.
     */
    private void rateCurrentService(boolean forceBack, View view) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{new Byte(forceBack ? (byte) 1 : (byte) 0), view}, this);
            return;
        }
        InputMethodUtils.hideSoftKeyboard(view);
        chatMessageInputBar.resetPosition();
        // No member means nothing to rate, so the method ends after this branch.
        if (needRateMember == null) {
            enableCommentEnterView(false);
            if (forceBack) {
                super.back();
            }
            return;
        }

        String serviceTitle = null;
        Member masterMember = CustomAIModelUtil.getMasterFromMembers(receiverMembers, false);
        // isMaybeBot and isSupplierAgent on the member's roles choose the score type and set the
        // user's bot and supplier flags.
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
        // Work-sheet and session ids come from the last ScoreFlag when one exists; without one the
        // fragment's own session id is used.
        popRateDialog(serviceTitle, user, scoreType, ratingDefaultScore,
                needRateFlag != null ? needRateFlag.workSheetId : "",
                needRateFlag != null ? needRateFlag.sessionId : getSessionId(), reportReasonCode, new IMKitRateParams.OnRateListener() {
                    @Override
                    public void onSubmit(IMResultCallBack.ErrorCode result, boolean hasGift) {
                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{result, new Byte(hasGift ? (byte) 1 : (byte) 0)}, this);
                            return;
                        }
                        if (result == IMResultCallBack.ErrorCode.SUCCESS) {
                            enableCommentEnterView(false);
                            // hasScored is set only when the rated uid matches the flag's agent
                            // id, ignoring case, so rating someone else leaves the pending score
                            // open.
                            if (user != null && needRateFlag != null && StringUtil.equalsIgnoreCase(user.uid, needRateFlag.agentId)) {
                                needRateFlag.hasScored = true;
                            }
                            // When the reply grants a gift and gifts are enabled (main app only,
                            // see generateInputOptions), the gift dialog takes over and receives
                            // forceBack, so leaving the page is left to it.
                            if (hasGift && inputOptions.needGift) {
                                invokeGiftDialog(needRateMember, forceBack);
                                return;
                            }
                            if (forceBack) {
                                // The qualified super call reaches the parent's back and skips
                                // this class's override, so the queue quit-confirm in back() is
                                // not offered on the way out.
                                BaseAIFragment.super.back();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (PatchDispatcher.getPatch("", 2) != null) {
                            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[0], this);
                            return;
                        }
                        // Cancelling the dialog still leaves the page when forceBack was asked
                        // for; otherwise it only closes the dialog.
                        if (forceBack) {
                            BaseAIFragment.super.back();
                        }
                    }
                });
    }

    /**
     * Rebinds the server session to a new thread and order. On success the session id is updated,
     * preSale is set to 1 when no order was chosen and cleared otherwise, and the quick-input bar
     * is told of the change. Success or not, the caller's listener then runs, a new order fetches
     * its FAQ again, and the action menu, quick-input tips and call entrance are reloaded.
     */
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
                    // preSale travels with later related-question queries from afterTextChanged,
                    // so it must follow the order chosen here.
                    preSale = orderInfo == null ? "1" : "";
                    // 预售变化的时候通知到上层

                    if (quickInputView != null) {
                        quickInputView.onChatStatusChange(isChatRobotMode, isPreSaleChat());
                    }
                }
                // The listener runs whether or not the rebind succeeded.
                if (clickListener != null) {
                    clickListener.onOrderClick(orderInfo);
                }
                // 切单
                if (orderInfo != null && orderInfo.newOrder) {
                    // Inside this branch needAllAnswers is true, so the non-EBK FAQ callback ends
                    // in addFakeFAQToUI_B with replaceQAOrder set: only the order bar is refreshed
                    // and no welcome or question cards are added.
                    sendGetCommonFAQ(false, null, orderInfo == null || !orderInfo.newOrder ? false : true, null);
                }
                // These reloads run even when the rebind failed, so menus and the call entrance
                // follow the latest order attempt.
                asyncUpdateActionMenu();
                sendGetQuickInputTip();
                initCallEntrance();



            }
        });


    }

    /**
     * Fills or hides the title order bar on the UI thread. The bar shows only with a valid order
     * id and a non-empty title. Each time it is shown it logs an exposure trace, and a click opens
     * url and logs its own trace. With forcehide any other case hides the bar; without it the bar
     * stays as it was.
     */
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
                    // Both traces carry biz type, channel and session id; the click trace reads
                    // them at click time, so it reports the session current then.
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
                    // The arrow is drawn only when there is a URL to open. right stays null
                    // otherwise, and passing null clears an arrow left from an earlier order.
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

    /**
     * Sends a tapped related question. It hides the list, clears the input and posts an
     * AIChatQuestionEvent with the REL_Q scene, whose relation guid serves both as question key
     * and as the source of the command. It relies on relateQAList being set, which holds because
     * only that list's adapter calls it.
     */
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


    /**
     * Starts or restarts the server chat. aiParam gets the order id when valid, the profile and
     * both tokens, and the start option is rebuilt from the fields. Only a successful reply with
     * status 0 and a group applies the new chat options and prepares the AI page; any other reply
     * returns silently. It returns true as soon as the request is issued.
     */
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
                // A failed request leaves startChatSucceeded false, so preSendMessage can try
                // again on the next message.
                if (errorCode != ErrorCode.SUCCESS) {
                    return;
                }
                if (resp != null && resp.status.code == 0) {

                    if (resp.group == null) {

                        return;
                    }

                    // Setting this before setupChatOptions lets preSendMessage skip a second start
                    // once this one has succeeded.
                    startChatSucceeded = true;
                    final ChatActivity.Options options = IMPlusManager.parseChatOptionsFromStartChat(chatId, bizType, null, resp);

                    setupChatOptions(options);
                    startPrepareAIPage(false);
                    // 根据currentMode决定是否需要转人工
                    if (needReBind && options != null) {
                        // With needReBind, currentMode 6 sets needAgentWhenSendMsg, so the next
                        // user message asks for an agent (see setMessageParams). Every mode except
                        // 4 asks for an agent at once with the channelEntrance reason.
                        needAgentWhenSendMsg = options.currentMode == 6;
                        if (options.currentMode != 4)
                            callAgentBySendAIMsg("channelEntrance");
                    }

                }



            }
        });
        return true;
    }

    /**
     * After an order switch, creates a thread whose extend JSON carries the BU, the order fields
     * and the supplier fields, and makes that JSON the fragment's orderInfo. A created thread with
     * an id switches thread and rebinds the session, whose callback calls the listener. A created
     * thread without an id calls the listener directly. Both then send the matching robot
     * question. A failed create only calls the listener.
     */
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
        // orderInfo now holds this JSON, so later start-chat options and related-question queries
        // carry the switched order.
        this.orderInfo = ext;
        imThreadInfo.setExtend(ext.toString());
        imThreadInfo.setSubject(customAI_BU);
        // The native link points back to this group chat, built from bizType and chat id.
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

                    // Question choice: an existing order sends the event's related question id
                    // when one is given, or else the FAQORDER command, with the order attached. A
                    // new order sends the event's custom message instead. No order sends the FAQ
                    // command with a text resource as the question.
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
                            // The switched order rides on the question, and its text comes from
                            // getContentForCBZ06 applied to a string resource.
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
                    // aiMsg stays null only for a new order, which has already sent its custom
                    // message.
                    if(aiMsg!=null){
                        realSendAIText(aiMsg, null, true);
                    }

                } else if (event.clickListener != null) {
                    event.clickListener.onOrderClick(event.orderInfo);
                }
            }
        });

    }

    /**
     * Shows the FAQ reply of a non-EBK chat as local messages. The order field updates the title
     * bar. Unless replaceQAOrder is set, a welcome message, the question-list card and the waiting
     * quick actions follow. Errors are printed, and once ext is non-null the list is scrolled to
     * the bottom whatever happened.
     */
    protected void addFakeFAQToUI_B(String senderId, org.json.JSONObject ext, boolean replaceQAOrder) {
        if (ext == null) return;

        try {
            ChatQAMultiModel.Order bookerModel = null;
            try {
                // A bad order field leaves bookerModel null, which parseFakeBOrder ignores, so the
                // rest still runs.
                bookerModel = JSON.parseObject(ext.optString("order"), ChatQAMultiModel.Order.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            parseFakeBOrder(bookerModel);
            if(replaceQAOrder)return;
            String welcomeMsg = ext.optString("welcomeMsg");
            // A missing or non-positive timestamp falls back to the current time.
            long timeStamp = ext.optLong("timestamp", 0);
            if (timeStamp <= 0) {
                timeStamp = System.currentTimeMillis();
            }
            boolean hasWelcomeMsg = !TextUtils.isEmpty(welcomeMsg);
            org.json.JSONObject faqModel = ext.optJSONObject("");
            org.json.JSONArray questionList = faqModel == null ? null : faqModel.optJSONArray("questionList");
            boolean hasQuestionList = questionList != null && questionList.length() > 0;

            boolean hasWaitingActions = needComTools("PROBLEM");

            // Quick actions need the PROBLEM tool. In robot mode that alone is enough; in agent
            // mode a non-empty question list is also needed. Example: agent mode, tool on, empty
            // list gives false.
            hasWaitingActions = isChatRobotMode ? hasWaitingActions : hasQuestionList && hasWaitingActions;
            try {
                // The flag is written into ext, which becomes the payload of the question-list
                // card added below.
                ext.put("hasWaitingActions", hasWaitingActions);
            }catch (Exception e){
                e.printStackTrace();
            }

            if (hasWelcomeMsg) {
                try {
                    org.json.JSONObject welExt = new org.json.JSONObject();
                    // The welcome message gets its own flag, true when there are quick actions or
                    // a question list, so it can be true where the ext flag is false.
                    welExt.put("hasWaitingActions", hasWaitingActions || hasQuestionList);
                    // The welcome message is stamped one millisecond before the question-list
                    // card, so ordered by time it comes first.
                    mPresenter.addUICustomMessage(welcomeMsg, "", false,
                            senderId, timeStamp - 1,
                            "android_fake_common_QA_train_order_welcome_message_local_id" + System.currentTimeMillis(),
                            welExt,true,false,true,!hasQuestionList&&!isChatRobotMode);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // The card is placed at the bottom, and sorted only outside robot mode.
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
                // The card hides its avatar when a welcome message already sits above it.
                uiMessageParams.hideAvatar = hasWelcomeMsg;
                mPresenter.addUICustomMessage(uiMessageParams);
            }

            // Waiting actions use the same sender and timestamp as the card.
            if(hasWaitingActions)checkWaitingActions("PROBLEM", senderId, timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scrollToBottom();


    }

    /**
     * Adds a highlight card as a local message after logging its exposure. The local id ends with
     * ebkScene, so one scene maps to one fixed id. ext must be valid JSON, as the JSONException
     * from parsing it reaches the caller.
     */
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

	/**
	 * EBK counterpart of addFakeFAQToUI_B. The highlight is parsed from the reply first, then the
	 * question-list card is added when its list is non-empty, and then the PROBLEM quick actions
	 * are checked. Unlike the non-EBK path it neither updates the order bar nor adds a welcome
	 * message.
	 */
	protected void addFakeFAQToUI_EBK(String title, org.json.JSONObject eAI) {
		if (PatchDispatcher.getPatch("", 91) != null) {
			PatchDispatcher.getPatch("", 91).dispatch(91, new Object[]{title, eAI}, this);
			return;
		}
		if (eAI == null) {
			return;
		}
		// Highlight errors are printed and do not stop the question card.
		try {
			parseEBKHighLightFromFAQ(title, eAI);
		} catch (Exception e) {
			e.printStackTrace();
		}

		long timeStamp = eAI.optLong("timestamp", 0);
		if (timeStamp <= 0) {
			timeStamp = System.currentTimeMillis();
		}

		boolean hasQuestionList = false;
		org.json.JSONArray questionList = eAI.optJSONArray("questionList");
		if (questionList != null && questionList.length() > 0) {
			hasQuestionList = true;
		}

		// Same rule as in addFakeFAQToUI_B: robot mode needs only the PROBLEM tool, while agent
		// mode also needs a question list.
		boolean showQuickActions = needComTools("PROBLEM");
		if (!isChatRobotMode) {
			showQuickActions = hasQuestionList && showQuickActions;
		}
		// set has quick actions
		try {
			eAI.put("hasWaitingActions", showQuickActions);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(hasQuestionList) {
			mPresenter.addUICustomMessage("", "", false, title, timeStamp,
					"android_fake_EBKQA_message_local_id" + System.currentTimeMillis(),
					eAI, true, false, true, false);
		}
		if (showQuickActions) {
			checkWaitingActions("PROBLEM", title, timeStamp);
		}
	}

	/**
	 * Each edit asks for related questions matching the whole current text when they apply (robot
	 * mode, or a bizType enabled in SyncRelQConfig), and marks the list as wanted; otherwise the
	 * list is hidden. The query carries the session id, both tokens, preSale and orderInfo.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (PatchDispatcher.getPatch("", 69) != null) {
			PatchDispatcher.getPatch("", 69).dispatch(69, new Object[]{s}, this);
			return;
		}
		if (!needRelQ()) {
			this.relateQAList.setVisibility(View.GONE);
			return;
		}
		if (qaSyncManager != null) {
			needUpdateRelQList = true;
			qaSyncManager.syncQA(s.toString(), getSessionId(), customAI_ThirdPartyToken, customAI_AIToken, preSale, orderInfo);
		}
	}

	/**
	 * Fetches the action menu for bizType and stores it even when null. initMoreOrderBtn runs on
	 * each result. The FAQ and order URLs change only when the menu provides them, so an empty
	 * reply keeps the previous URLs.
	 */
	protected void asyncUpdateActionMenu() {
		if (PatchDispatcher.getPatch("", 44) != null) {
			PatchDispatcher.getPatch("", 44).dispatch(44, new Object[0], this);
			return;
		}
		getActionMenuDesc(new CTIMPlusSelfHelpCallback<MenuDescModel>() {
			@Override
			public void onResult(ctrip.android.imbridge.model.ErrorCode code, MenuDescModel result) {
				if (PatchDispatcher.getPatch("", 1) != null) {
					PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{code, result}, this);
					return;
				}
				actionModel = result;
				initMoreOrderBtn();
				if (actionModel != null && actionModel.menuInfo != null) {
					if (actionModel.menuInfo.faqInfo != null) {
						faqActionUrl = actionModel.menuInfo.faqInfo.soaUrl;
					}
					if (actionModel.menuInfo.orderAction != null) {
						orderActionUrl = actionModel.menuInfo.orderAction.soaUrl;
					}
				}
			}
		});
	}

	/**
	 * Back press order: an open popup window is closed first. Then, in agent mode with no agent
	 * yet, a quit confirmation appears if the waiting time calls for it. Otherwise the parent
	 * handles back. true means the press was consumed.
	 */
	@Override
	public boolean back() {
		if (PatchDispatcher.getPatch("", 47) != null) {
			return (boolean) PatchDispatcher.getPatch("", 47).dispatch(47, new Object[0], this);
		}
		if (mPopWindow != null && mPopWindow.hidePopWindow(null)) {
			return true;
		}
		//人工排队中退出前先确认
		if (!isChatRobotMode && !hasAgent && customAI_PollingManager != null) {
			long waitSecs = customAI_PollingManager.getWaitingSecs();
			if (checkShowQuitConfirm(waitSecs)) {
				popQuitConfirmDialog(true, true, waitSecs, true);
				return true;
			}
		}

		return super.back();
	}

	/**
	 * Builds the custom message for a robot question, with the answer text as its title. The
	 * shared aiParam gets the profile, order id, question and answer types, solve code, order info
	 * and tokens. It also gets rateTags, msgScene and passthrough only when present; otherwise
	 * they are removed, so an earlier message's values do not carry over. Returns null if the
	 * builder throws.
	 */
	@Override
	protected IMMessage buildCustomMessageB(AIMsgModel qModel, IMMessage backMsg, int qCompleteScore,
											int customerType,
											String qid) {
		if (PatchDispatcher.getPatch("", 19) != null) {
			return (IMMessage) PatchDispatcher.getPatch("", 19).dispatch(19, new Object[]{qModel, backMsg,
					qCompleteScore, customerType, qid}, this);
		}
		if (qModel == null) {
			qModel = new AIMsgModel();
		}
		String answer = qModel.questionValue;
		IMMessage message = null;
		try {
			JSONObject custom = new JSONObject();
			custom.put("title", answer);
			// aiParam is created on first use and kept across messages; only the keys set or
			// removed below change between calls.
			if (aiParam == null) {
				aiParam = new JSONObject();
			}
			// The profile key here holds the qid argument, not generateProfile().
			aiParam.put("profile", qid);
			if (validOrderId()) {
				aiParam.put("orderid", getOrderIdStr());
			}
			aiParam.put("aiMsgType", qModel.qType);//问题类型
			aiParam.put("customerType", customerType);//回答类型
			aiParam.put("rateSolveCode", qModel.solvedCode);
			if(!TextUtils.isEmpty(qModel.rateTags)) {
				aiParam.put("rateTags", qModel.rateTags);
			}else {
				aiParam.remove("rateTags");
			}
			if(!TextUtils.isEmpty(qModel.msgScene)) {
				aiParam.put("msgScene", qModel.msgScene);
			}else {
				aiParam.remove("msgScene");
			}
			if(!TextUtils.isEmpty(qModel.passthrough)) {
				aiParam.put("passthrough", qModel.passthrough);
			}else {
				aiParam.remove("passthrough");
			}

            aiParam.put("orderInfo", JSON.toJSON(qModel.aiOrderInfo));
            // uiType marks an order card whenever aiOrderInfo is set.
            aiParam.put("uiType", qModel.aiOrderInfo == null ? "" : "orderCard");
            setAIParamCommonKeyB(aiParam, qModel.currentQAIToken, qModel.currentQTPToken);
			custom.put("action", "");
			custom.put("", aiParam);
			message = MessageBuilder.creatCustomMessage(generateConversationType(), chatId, custom.toString());
		} catch (MessageBuilderException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Builds the robot item for a user message. Missing tokens on qModel are filled from the
	 * fragment and written back into qModel, and a missing command becomes MATCH. The param
	 * gathers the question ids together with chat, order, product, supplier, page, locale, profile
	 * and coordinate context.
	 */
	@Override
	protected RobotItem buildRobotItem(String msg, AIMsgModel qModel) {
		if (PatchDispatcher.getPatch("", 20) != null) {
			return (RobotItem) PatchDispatcher.getPatch("", 20).dispatch(20, new Object[]{msg, qModel}, this);
		}
		if (qModel == null) {
			qModel = new AIMsgModel();
		}
		if (TextUtils.isEmpty(qModel.currentQAIToken)) {
			qModel.currentQAIToken = customAI_AIToken;
		}
		if (TextUtils.isEmpty(qModel.currentQTPToken)) {
			qModel.currentQTPToken = customAI_ThirdPartyToken;
		}
		RobotMessageAPI.AICMD cmd = qModel.aiCmd;
		if (cmd == null) {
			cmd = RobotMessageAPI.AICMD.MATCH;//默认为MATCH
		}
		RobotItem item = new RobotItem();
		item.robotCommand = cmd.getCmd();
		item.userMessage = msg;//用户问的问题
		RobotParam param = new RobotParam();
		param.relationGuid = qModel.questionKey;
		param.questionId = qModel.questionId;
		param.category = qModel.category;//品类
		param.bizType = bizType;
		param.groupId = chatId;
		// The order id is always the fragment's current one, whatever the question model holds.
		param.orderId = getOrderIdStr();
		param.productId = customAI_ProductId;
		param.pageFrom = fromPageCode;
		param.channel = customAI_BU;
		param.locale = IMLocaleUtil.getLocale();
		param.supplierId = customAI_SupplierId;
		param.supplierPid = customAI_SupplierPid;
		param.entrance = qModel.entrance;
		param.aiToken = qModel.currentQAIToken;
		param.imToken = qModel.currentQTPToken;
		param.passThrough = qModel.passthrough;
		param.ext = generateProfile();
		param.coordinate = IMPlusUtil.getCooForRobotParam();
		item.robotParam = param;
		return item;
	}

	/**
	 * Runs a business command from an AI message. A missing biz code or order type, or an invalid
	 * order id when one is required, ends it, with a toast only outside production. When an order
	 * id is required and differs from the current one, the expired toast shows. A reply with
	 * status 0 or 501 to 504 and a prompt goes to doAIAction. Every other outcome, including an
	 * action doAIAction does not handle, ends in the generic toast.
	 */
	@Override
	public void callBUOnAIMsg(String bizCode, long orderId, String orderType, boolean hasOrderId) {
		if (PatchDispatcher.getPatch("", 87) != null) {
			PatchDispatcher.getPatch("", 87).dispatch(87, new Object[]{bizCode, orderId, orderType, new Byte(hasOrderId ? (byte) 1 : (byte) 0)},this);
			return;
		}
		String orderIdStr = String.valueOf(orderId);
		if (TextUtils.isEmpty(bizCode) || (hasOrderId && !validOrderId(orderIdStr)) || TextUtils.isEmpty(orderType)) {
			if(IMSDK.getSDKOptions().envType!=EnvType.PRD){
				ChatCommonUtil.showToast(2131886896);
			}
			return;
		}
		if (hasOrderId) {
			if(!StringUtil.equalsIgnoreCase(orderIdStr,getOrderIdStr())){
				//订单号已过期
				ChatCommonUtil.showToast(2131887121);
				return;
			}
		}
		IMHttpClientManager.instance().sendRequest(new CommonCmdAPI.CommonCmdRequest(orderType, respBU, chatId, getSessionId(), bizCode, orderIdStr), CommonCmdAPI.CommonCmdResponse.class, new IMResultCallBack<CommonCmdAPI.CommonCmdResponse>() {
			@Override
			public void onResult(ErrorCode errorCode, CommonCmdAPI.CommonCmdResponse result, Exception exception) {
				if (PatchDispatcher.getPatch("", 1) != null) {
					PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{errorCode, result, exception},this);
					return;
				}
				if (errorCode == ErrorCode.SUCCESS && result != null && result.status != null
						&& (result.status.code == 0 ||
						result.status.code == 501 ||
						result.status.code == 502 ||
						result.status.code == 503 ||
						result.status.code == 504) &&
						result.callback != null && result.callback.prompt != null) {
					ChatQADecorate.QaCMD cmdModel = new ChatQADecorate.QaCMD();
					cmdModel.cmdType = result.callback.prompt.type;
					cmdModel.cmdMsg = result.callback.prompt.message;
					cmdModel.cmdOK = result.callback.prompt.okbtn;
					cmdModel.cmdCancel = result.callback.prompt.cancelbtn;
					cmdModel.cmdCoreInfo = result.callback.prompt.coreinfo;
					cmdModel.cmdCoreType = result.callback.prompt.coretemplate;
					cmdModel.cmdTitle = result.callback.prompt.title;
					if (ChatQAMessageModel.doAIAction(getContext(), cmdModel, null, bizType, getSessionId(), null, null)) {
						return;
					}
				}
				ChatCommonUtil.showToast(2131886980);
			}
		});
	}

	/**
	 * Runs a hotel action on the current order through the Bus. An empty action or invalid id ends
	 * silently, and a different order id shows the expired toast. Otherwise orderActionBusUrl is
	 * called with the order id and the path action/ followed by the action, and the event type of
	 * the result picks one of two toasts.
	 */
	@Override
	public void callHotelOnAIMsg(String action, long orderId) {
		if (PatchDispatcher.getPatch("", 88) != null) {
			PatchDispatcher.getPatch("", 88).dispatch(88, new Object[]{action, orderId},this);
			return;
		}
		String orderIdStr = String.valueOf(orderId);
		if (TextUtils.isEmpty(action) || !validOrderId(orderIdStr)) {
			return;
		}
		if (!StringUtil.equalsIgnoreCase(orderIdStr, getOrderIdStr())) {
			// 订单号已过期
			ChatCommonUtil.showToast(2131887121);
			return;
		}
		Bus.asyncCallData(getContext(), orderActionBusUrl, new BusObject.AsyncCallResultListener() {
			@Override
			public void asyncCallResult(String eventType, Object... eventParam) {
				if (PatchDispatcher.getPatch("", 1) != null) {
					PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{eventType, eventParam},this);
					return;
				}
				if (TextUtils.equals(eventType, "")) {
					ChatCommonUtil.showToast(2131887213);
				}else {
					ChatCommonUtil.showToast(2131887212);
				}
			}
		}, orderIdStr, "action" + "/" + action);

	}

	/**
	 * Places the history divider. In robot mode with history shown it goes before the earliest
	 * unread message (its time minus 1 ms), or else after the latest one (plus 1 ms). In robot
	 * mode with history hidden it goes only after the latest message. Agent mode always adds one
	 * with the same text: before the earliest unread, after the latest, or at the current time.
	 */
	@Override
	protected void checkDividerUIMsg() {
		if (PatchDispatcher.getPatch("", 4) != null) {
			PatchDispatcher.getPatch("", 4).dispatch(4, new Object[0],this);
			return;
		}
		if (isChatRobotMode) {
			if (checkShowHistoryMessage()) {
				if (earliestUnreadHistoryMsg != null) {
					mPresenter.addUIDividerSysMessage(IMTextUtil.getString(2131887208), "",
							earliestUnreadHistoryMsg.getReceivedTime() - 1, true);
				} else if (latestHistoryMsg != null) {
					mPresenter.addUIDividerSysMessage(IMTextUtil.getString(2131887185), "",
							latestHistoryMsg.getReceivedTime() + 1, true);
				}
			} else if (latestHistoryMsg != null) {
				mPresenter.addUIDividerSysMessage(IMTextUtil.getString(2131887125),
						"", latestHistoryMsg.getReceivedTime() + 1, true);
			}

		} else {
			if (earliestUnreadHistoryMsg != null) {
				mPresenter.addUIDividerSysMessage(IMTextUtil.getString(2131887126), "",
						earliestUnreadHistoryMsg.getReceivedTime() - 1, true);
			} else if (latestHistoryMsg != null) {
				mPresenter.addUIDividerSysMessage(IMTextUtil.getString(2131887126), "",
						latestHistoryMsg.getReceivedTime() + 1, true);
			} else {
				mPresenter.addUIDividerSysMessage(IMTextUtil.getString(2131887126), "",
						System.currentTimeMillis(), true);
			}
		}
	}

	/**
	 * Shows preCardInfo once: it is added as a custom message only when it has a title. It is
	 * cleared afterwards either way, exception included, so a later call does nothing.
	 */
	protected void checkFakeCardMsg() {
		if (PatchDispatcher.getPatch("", 10) != null) {
			PatchDispatcher.getPatch("", 10).dispatch(10, new Object[0], this);
			return;
		}
		if(preCardInfo != null) {
			try {
				// The stored object is converted through its string form into the org.json type
				// that is passed on.
				org.json.JSONObject json = new org.json.JSONObject(preCardInfo.toString());
				if(!TextUtils.isEmpty(json.optString("title"))) {
					mPresenter.addUICustomMessage("", "", json);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			preCardInfo = null;
		}
	}

	/**
	 * History is hidden only when needPtLoadData is set in robot mode with a used bizType; every
	 * other case shows it.
	 */
	@Override
	public boolean checkShowHistoryMessage() {
		if (PatchDispatcher.getPatch("", 74) != null) {
			return (boolean) PatchDispatcher.getPatch("", 74).dispatch(74, new Object[0], this);
		}
		if (needPtLoadData && isChatRobotMode && usedBizType()) {
			return false;
		}
		return true;
	}

	/**
	 * Never true again once the quit-confirm dialog has been shown. Before that, PollingManager
	 * decides from the seconds spent in the queue, and only when a polling manager exists.
	 */
	@Override
	protected boolean checkShowQuitConfirm(long sinceQueueSeconds) {
		if (PatchDispatcher.getPatch("", 46) != null) {
			return (boolean) PatchDispatcher.getPatch("", 46).dispatch(46, new Object[]{sinceQueueSeconds}, this);
		}
		if (quitConfirmDialogShown) {
			return false;
		}
		return (customAI_PollingManager != null && PollingManager.isConfirmTimeWait(sinceQueueSeconds));
	}

	/**
	 * Shortcut that forces the order popup open even when no orders come back.
	 */
	@Override
	public boolean chooseOtherOrder(String title,
									String mrOrder, IMKitPopWindow.OnPopOrderClickListener listener, String scene) {
		if (PatchDispatcher.getPatch("", 42) != null) {
			return (boolean) PatchDispatcher.getPatch("", 42).dispatch(42, new Object[]{title,
					mrOrder, listener, scene}, this);
		}
		return chooseOtherOrder(title, true, mrOrder, listener, scene);
	}

	/**
	 * Runs once: pageCleaned guards repeated calls, and the related-question sync is stopped
	 * before the parent's clean.
	 */
	@Override
	protected void clean() {
		if (PatchDispatcher.getPatch("", 48) != null) {
			PatchDispatcher.getPatch("", 48).dispatch(48, new Object[0], this);
			return;
		}
		if (pageCleaned) {
			return;
		}
		if(qaSyncManager != null) {
			qaSyncManager.stop();
		}

		super.clean();
	}

	/**
	 * 智能客服中"继续对话，重启服务"按钮
	 */
	@Override
	protected void continueChat(final View blockView) {
		if (PatchDispatcher.getPatch("", 109) != null) {
			PatchDispatcher.getPatch("", 109).dispatch(109, new Object[]{blockView}, this);
			return;
		}
		Map map = new HashMap<>();
		map.put("", String.valueOf(bizType));
		map.put("", chatId);
		map.put("scene", getCurrentScene());
		map.put("sessionid", getSessionId());
		IMActionLogUtil.logTrace("c_implus_contniue", map);

		// A pre-sale chat first offers the order chooser; the service continues whether an order
		// is picked or the chooser fails, while closing it does nothing more. Other chats continue
		// at once.
		if (isPreSaleChat()) {
			chooseOtherOrder(null, false, null, new IMKitPopWindow.OnPopOrderClickListener() {
				@Override
				public void onPopClose(boolean hasData, String filterErrCode) {
					if (PatchDispatcher.getPatch("", 3) != null) {
						PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{new Byte(hasData ? (byte) 1 : (byte) 0), filterErrCode},this);
					}
				}

				@Override
				public void onOrderClick(AIOrderInfo order) {
					if (PatchDispatcher.getPatch("", 1) != null) {
						PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{order},this);
						return;
					}
					continueProcessService(blockView);
				}

				@Override
				public void onFailed() {
					if (PatchDispatcher.getPatch("", 2) != null) {
						PatchDispatcher.getPatch("", 2).dispatch(2, new Object[0], this);
						return;
					}
					continueProcessService(blockView);
				}
			}, "continue");
		} else {
			continueProcessService(blockView);
		}
	}

	/**
	 * Restarts the AI page in turn-on mode, which also fetches the entrance FAQ, then enables the
	 * input bar and hides the block view when one is given.
	 */
	protected void continueProcessService(View blockView) {
		if (PatchDispatcher.getPatch("", 110) != null) {
			PatchDispatcher.getPatch("", 110).dispatch(110, new Object[]{blockView}, this);
			return;
		}
		LogUtil.d("imkit_blockChat", "continue process chat");
		startPrepareAIPage(true);
		enableInputBar(true, false);
		if (blockView != null) {
			blockView.setVisibility(View.GONE);
		}
	}

    /**
     * Points a question model at the FAQORDER command, creating the model when null.
     */
    protected AIMsgModel customOrderChangeMsgKey(AIMsgModel msgModel) {
        if (msgModel == null) {
            msgModel = new AIMsgModel();
        }
        msgModel.questionKey = RobotMessageAPI.AICMD.FAQORDER.getCmd();
        msgModel.aiCmd = RobotMessageAPI.AICMD.getCmdFromKey(msgModel.questionKey);
        return msgModel;
    }

    protected TitleLayout customTitleLayout() {
        return customTitleLayout;
    }

    /**
     * Enabling is refused for an unused bizType. Any change is refused once the agent chat has
     * finished or the comment entrance is off. Otherwise the flag is stored and the quick-input
     * bar's rate button is updated with the flag's button tag.
     */
    @Override
    public void enableCommentEnterView(boolean enable) {
        if (enable && !usedBizType()) return;
        if (agentChatFinished) return;
        if (!needCommentEntrance()) return;
        this.rateEnabled = enable;
        if (quickInputView != null) {
            quickInputView.enableRate(enable, needRateFlag != null ? needRateFlag.buttonTag : null, currentChatStatus(), getSessionId());
        }
    }

    /**
     * Input is text only, with no audio; gifts are offered only in the main app, which
     * rateCurrentService checks before opening the gift dialog.
     */
    @Override
    protected void generateInputOptions() {
        super.generateInputOptions();
        if (inputOptions != null) {
            inputOptions.needAudioInput = false;
            inputOptions.inputState = ChatMessageInputBar.InputState.INPUT_ONLY;
            inputOptions.needGift = APPUtil.isMainAPP();
        }
    }

    protected void getActionMenuDesc(CTIMPlusSelfHelpCallback<MenuDescModel> modelCallback){
        CTIMHelperHolder.getSelfHelpMenuHelper().getMenuModel(bizType, modelCallback);
    }

    @Override
    public String getBusUrl() {
        return orderActionBusUrl;
    }

    /**
     * Used by both translate checks to find the channel listed per bizType.
     */
    protected String getChannelDesc() {
        String channel = null;
        if (respBU != null) {
            channel = respBU.channel;
        }
        return TextUtils.isEmpty(channel) ? customAI_BU : channel;
    }

    /**
     * Prefers the fetched menu's choose-order URL and falls back to the default model's, logging
     * an error when the fetched one is empty. An empty result leaves needOrderBtn false and makes
     * chooseOtherOrder fail.
     */
    protected String getChooseOrderUrl() {
        String chooseOrderUrl = "";
        if (actionModel != null) {
            chooseOrderUrl = actionModel.chooseOrder;
        }
        if (TextUtils.isEmpty(chooseOrderUrl)) {
            logger.e("");
            chooseOrderUrl = defaultModel != null ? defaultModel.chooseOrder : "";
        }
        return chooseOrderUrl;
    }

    /**
     * Snapshot of the current fields for a start-chat call. aiParam and orderInfo are assigned by
     * reference, so later changes to those objects reach this option too.
     */
    @Override
    protected IMPlusManager.InternalOption getCustomAIChatOption() {
        IMPlusManager.InternalOption customAIChatOption = new IMPlusManager.InternalOption();
        customAIChatOption.sceneCode = sceneCode;
        customAIChatOption.bizType = bizType;
        customAIChatOption.aiParam = aiParam;
        customAIChatOption.groupId = chatId;
        customAIChatOption.threadId = customerThreadID;
        customAIChatOption.orderInfo = orderInfo;
        customAIChatOption.bu = customAI_BU;
        customAIChatOption.fromBU = fromBu;
        customAIChatOption.pageCode = IMPageCodeUtil.getIMListPageCode();
        return customAIChatOption;
    }

    /**
     * Only bizType 1105 gets a fake FAQ title; every other type gets null.
     */
    @Override
    public String getCustomAIFakeFAQTitle() {
        return bizType == 1105 ? IMTextUtil.getString(R.string.key_im_ai_fake_pre_title) : null;
    }

    /**
     * Skips the entrance FAQ when the chat opened with a question, an image or a shared message.
     * Non-EBK chats fetch the general FAQ. EBK chats fetch the EBK one unless
     * isApplyingChatFromEBKHotel returns true.
     */
    @Override
    protected void getEntranceFakeFAQ() {
        if (aiQuestion != null) return;
        if (!TextUtils.isEmpty(aiImageInfoStr)) return;
        if (mPresenter.hasSharedMessage()) return;
        if (!isEBKChat()) {
            sendGetCommonFAQ(false, null, null);
        } else if (!isApplyingChatFromEBKHotel()) {
            sendGetCommonFAQ(true, null, null);
        }
    }

    @Override
    public IMMessage getLastMsgInDB() {
        return latestHistoryMsg;
    }

    /**
     * Bottom padding is the waiting notice height while the notice is shown, plus the customize
     * bar height, plus 15dp, so the last message clears what sits under the list.
     */
    @Override
    protected int getMsgListBottomPadding() {
        int elephantHeight = waitingMessageShown ? DensityUtils.getPxForRes(R.dimen.p_chat_waiting_no_elephant_height) : 0;
        int aiCustomizeHeight = DensityUtils.getPxForRes(R.dimen.p_ai_customize_bottom_height);
        int msgPadding = DensityUtils.dp2px(15);
        return elephantHeight + aiCustomizeHeight + msgPadding;
    }

    @Override
    public String getSupplierId() {
        return customAI_SupplierId;
    }

    /**
     * Shows a call button only for a used bizType. It is the VoIP agent call when
     * needCallAgentEntrance2O holds, otherwise a phone call when a binding code exists, and
     * otherwise there is no button. Each display and each click is logged.
     */
    protected void initCallEntrance() {
        if (!usedBizType()) return;
        if (needCallAgentEntrance2O()) {
            callAgent.setVisibility(View.VISIBLE);
            IMLogWriterUtil.logCallBtn(true, chatId, String.valueOf(bizType), fromPageCode, currentChatStatus(), getSessionId());
            callAgent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatVoIPManager.callAgentByVoIP(getActivity(), callAgentParams, getSessionId());
                    IMLogWriterUtil.logCallBtn(false, chatId, String.valueOf(bizType), fromPageCode, currentChatStatus(), getSessionId());
                }
            });
        } else if (needCallAgentEntrance2B()) {
            callAgent.setVisibility(View.VISIBLE);
            IMLogWriterUtil.logCallBtn(true, chatId, String.valueOf(bizType), fromPageCode, currentChatStatus(), getSessionId());
            callAgent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.makeCall(getContext(), chatOptions.defaultDidPhone, null, null, getSessionId(),
                            needConfirmPhoneCall(), chatOptions.bindingCode);
                    IMLogWriterUtil.logCallBtn(false, chatId, String.valueOf(bizType), fromPageCode, currentChatStatus(), getSessionId());
                }
            });
        } else {
            callAgent.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the quick-input bar for the old menu path. The given InputModel, or a new one, is
     * filled with mode, pre-sale, rate and order-button state and chat ids. Quick actions run
     * their tip, FAQ items are sent as menu questions and order actions are processed, each with
     * its own log.
     */
    protected void initQuickInputA(InputModel input, boolean showRate) {
        if (quickInputView == null) {
            quickInputView = (IMQuickInputView) $(getView(), R.id.quick_input);
        }
        if (quickInputView == null) {
            return;
        }
        quickInputView.setVisibility(View.VISIBLE);
        if (input == null) {
            input = new InputModel();
        }
        input.isChatRobotMode = isChatRobotMode;
        input.isPreSale = isPreSaleChat();
        input.needRateButton = showRate;
        input.rateEnabled = rateEnabled;
        input.needOrderBtn = needOrderEntrance();
        input.chatId = chatId;
        input.sessionId = getSessionId();
        input.suppilerId = customAI_SupplierId;
        quickInputView.initData(mPresenter, input, new AIQuickInput.InputClick() {
            @Override
            public void onChooseOrder(View view) {
                // A null preset order id makes chooseOtherOrder fall back to the current order id.
                chooseOtherOrder(null, null, null, "");
            }

            @Override
            public void onClickRate(View view) {
                rateCurrentService(false, view);
            }

            @Override
            public void onClickItem(int index, int sectionIndex, IActionData item) {
                if (item == null) {
                    return;
                }

                if (item instanceof AIQuickInput.QuickAction) {
                    AIQuickInput.QuickAction action = (AIQuickInput.QuickAction) item;
                    QuickInputDataManager.processQuickInputTip(getContext(), (ChatDetailContact.IPresenter) mPresenter, action.originModel(), getBusUrl(), customAI_BU);
                    IMQuickInputView.logQuickInputEBK(false, "", chatId, getSessionId(), customAI_SupplierId, action.type);
                } else if (item instanceof ActionFaq.Faq) {
                    ActionFaq.Faq aiFaq = (ActionFaq.Faq) item;
                    QuickInputDataManager.sendMenuAIMsg(aiFaq.content, aiFaq.relationGuid, AIChatQuestionEvent.QSource.MENU_FAQ);
                    // FAQ items log their position as index + 1 - sectionIndex, so index 4 with
                    // sectionIndex 2 logs 3; order actions log index + 1.
                    QuickInputDataManager.logSectionClick("", (ChatDetailContact.IPresenter) mPresenter, String.valueOf(index + 1 - sectionIndex), aiFaq.content, aiFaq.relationGuid, item.getTag(), item.getItemId());
                } else if (item instanceof ActionOrder.Action) {
                    QuickInputDataManager.processOrderItemClick(getContext(), (ActionOrder.Action) item, getBusUrl(), getBu(), (ChatDetailContact.IPresenter) mPresenter);
                    QuickInputDataManager.logSectionClick("", (ChatDetailContact.IPresenter) mPresenter, String.valueOf(index + 1), item.getTitle(), null, item.getTag(), item.getItemId());
                }

            }
        });
    }

    /**
     * New-API counterpart of initQuickInputA. The action list comes from the response, or is empty
     * when the response is null. The rate button follows needCommentEntrance with the flag's
     * button tag, and the order button shows whenever a choose-order URL exists. Only quick
     * actions react to taps here, and the order chooser is preset to the current order.
     */
    protected void initQuickInputB(AIQuickInputAPI.AIQuickInputResponse response) {
        List<IActionData> listData = response == null ? new ArrayList<>() : response.getActions();
        if (quickInputView == null) {
            quickInputView = (IMQuickInputView) $(getView(), R.id.quick_input);
        }
        if (quickInputView == null) {
            return;
        }
        quickInputView.setVisibility(View.VISIBLE);
        InputModel input = new InputModel();
        input.resultList = listData;
        input.isChatRobotMode = isChatRobotMode;
        input.isPreSale = isPreSaleChat();
        input.needRateButton = needCommentEntrance();
        input.rateEnabled = rateEnabled;
        input.buttonTag = needRateFlag != null ? needRateFlag.buttonTag : null;
        input.needOrderBtn = !TextUtils.isEmpty(getChooseOrderUrl());
        input.chatId = chatId;
        input.sessionId = getSessionId();
        input.suppilerId = customAI_SupplierId;
        quickInputView.initDataNew(mPresenter, input, new AIQuickInput.InputClick() {
            @Override
            public void onChooseOrder(View view) {
                chooseOtherOrder(null, getOrderIdStr(), null, "");
            }

            @Override
            public void onClickRate(View view) {
                rateCurrentService(false, view);
            }

            @Override
            public void onClickItem(int index, int sectionIndex, IActionData item) {
                if (item == null) {
                    return;
                }
                if (item instanceof AIQuickInput.QuickAction) {
                    AIQuickInput.QuickAction action = (AIQuickInput.QuickAction) item;
                    QuickInputDataManager.processQuickInputTip(getContext(), (ChatDetailContact.IPresenter) mPresenter, action.originModel(), getBusUrl(), customAI_BU);
                    String category = action.getCategory();
                    if (category.equals("")) {
                        QuickInputDataManager.logSectionClick("", (ChatDetailContact.IPresenter) mPresenter,
                                String.valueOf(index + 1 - sectionIndex), action.getTitle(), action.aiInfo != null ? action.aiInfo.relationGuid : "", action.getTag(), action.getItemId());
                    } else if (category.equals("")) {
                        QuickInputDataManager.logSectionClick("", (ChatDetailContact.IPresenter) mPresenter, String.valueOf(index + 1), action.getTitle(), null, action.getTag(), action.getItemId());
                    } else {
                        IMQuickInputView.logQuickInputEBK(false, "", chatId, getSessionId(), customAI_SupplierId, action.type);
                    }
                }
            }
        });
    }

    /**
     * Does nothing when there are neither items nor a rate button to show.
     */
    protected void initQuickInputFAQ(List<IActionData> resultList, boolean showRate) {
        if (Utils.emptyList(resultList) && !showRate) return;
        InputModel input = new InputModel();
        input.resultList = resultList;
        initQuickInputA(input, showRate);
    }

    /**
     * After the parent's title setup, a Default_Order layout inflates the order stub and binds the
     * bar's status, tag, description and title views.
     */
    @Override
    protected void initTitleLayout() {
        if (PatchDispatcher.getPatch("", 14) != null) {
            PatchDispatcher.getPatch("", 14).dispatch(14, new Object[]{}, this);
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

    /**
     * Media goes to the robot only in robot mode; a null message or agent mode sends nothing here.
     */
    @Override
    public void internalSendMediaMsgToAI(ImkitChatMessage message) {
        if (PatchDispatcher.getPatch("", 15) != null) {
            PatchDispatcher.getPatch("", 15).dispatch(15, new Object[]{message}, this);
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

    /**
     * Single-message translation stays on only when the parent allows it and the current channel
     * is not listed for this bizType in supportSingleTranslateBizTypes.
     */
    @Override
    protected boolean isSingleTranslateSupport() {
        if (PatchDispatcher.getPatch("", 107) != null) {
            return (boolean) PatchDispatcher.getPatch("", 107).dispatch(107, new Object[]{}, this);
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

    /**
     * Same rule for whole-page translation, checked against supportTranslateBizTypes.
     */
    @Override
    protected boolean isSupportPageTranslate() {
        if (PatchDispatcher.getPatch("", 108) != null) {
            return (boolean) PatchDispatcher.getPatch("", 108).dispatch(108, new Object[]{}, this);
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

    /**
     * After the parent handles the send, this looks for a sent custom message carrying the
     * expected interface key while a change-agent send is pending. Such a message clears the flag
     * and then asks the robot for an agent, so the message goes out first and the request follows.
     */
    @Override
    public void messageSent(IMMessage imChatMessage, MessageSendStatus result) {
        if (PatchDispatcher.getPatch("", 66) != null) {
            PatchDispatcher.getPatch("", 66).dispatch(66, new Object[]{imChatMessage, result}, this);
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

    /**
     * The phone-call entrance needs a binding code in the chat options.
     */
    protected boolean needCallAgentEntrance2B() {
        if (PatchDispatcher.getPatch("", 102) != null) {
            return (boolean) PatchDispatcher.getPatch("", 102).dispatch(102, new Object[]{}, this);
        }
        return chatOptions != null && !TextUtils.isEmpty(chatOptions.bindingCode);
    }

    /**
     * The VoIP entrance needs a chat that is not pre-sale and has call-agent params;
     * initCallEntrance prefers it over the phone one.
     */
    protected boolean needCallAgentEntrance2O() {
        if (PatchDispatcher.getPatch("", 101) != null) {
            return (boolean) PatchDispatcher.getPatch("", 101).dispatch(101, new Object[]{}, this);
        }
        return !isPreSaleChat() && !TextUtils.isEmpty(callAgentParams);
    }

    /**
     * Setup after the parent. Push-opened chats outside the main app start the chat first. Next
     * come the action menu, a disabled rate entrance, the related-question list, text watcher and
     * sync manager, gift listener, test back button, call entrance and continue view. Finally the
     * entrance mode is applied, and the AI page is prepared when needStartSteps allows.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{savedInstanceState}, this);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        if (!APPUtil.isMainAPP() && fromPush) {
            startChatOnCreate();
        }
        asyncUpdateActionMenu();
        enableCommentEnterView(false);

        // The list is wired before the text watcher is added, since afterTextChanged reads it.
        initRelateQView();

        chatMessageInputBar.addTextChangeListener(this);

        // The sync manager gets bizType, page code, chat id, BU and the default size, and sends
        // its replies to this fragment's onRelQBack.
        qaSyncManager = new AIQuestionSyncManager(bizType, fromPageCode, this.chatId, this.customAI_BU, AIQuestionSyncManager.DEFAULT_QA_SIZE, this);

        // 礼物点击
        chatMessageInputBar.setGiftClickListener(new ChatMessageInputBar.OnGiftClickListener() {
            @Override
            public void onIGiftClick() {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{}, this);
                    return;
                }
                requestGifts(false, null, false);
            }
        });
        // When FakeDataUtil.canGoTestCode() is true, a click on the back arrow runs
        // IMPlusUtil.functionTest.
        if (FakeDataUtil.canGoTestCode()) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchDispatcher.getPatch("", 1) != null) {
                        PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{v}, this);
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
        // The entrance mode and hasAgent set the starting mode; polled statuses change it later in
        // onChatStatusCallBack.
        setChatRobotMode(entranceAIMode, hasAgent, "");
        if (needStartSteps()) {
            startPrepareAIPage(false);
        }
    }

    /**
     * Before the parent's onCreate, the page code and the two history anchors come from
     * chatOptions. needPtLoadData is set when currentMode is at most 2, history is to be hidden,
     * configAgentMode is 1 and nothing is unread. The default menu model is also set up before the
     * parent runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{savedInstanceState}, this);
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

    /**
     * The order button needs a choose-order URL and, in a pre-sale chat, showOrderChooseOnPreSale.
     */
    @Override
    protected boolean needOrderEntrance() {
        if (PatchDispatcher.getPatch("", 59) != null) {
            return (boolean) PatchDispatcher.getPatch("", 59).dispatch(59, new Object[]{}, this);
        }
        return !TextUtils.isEmpty(getChooseOrderUrl()) && (!isPreSaleChat() || isPreSaleChat() && showOrderChooseOnPreSale);
    }

    @Override
    protected boolean needInvoiceSendEntrance() {
        if (PatchDispatcher.getPatch("", 73) != null) {
            return (boolean) PatchDispatcher.getPatch("", 73).dispatch(73, new Object[]{}, this);
        }
        return InvoiceEntranceConfig.needInvoice(bizType);
    }

    /**
     * Related questions apply in robot mode, or in agent mode for a bizType enabled in
     * SyncRelQConfig.
     */
    protected boolean needRelQ() {
        if (PatchDispatcher.getPatch("", 70) != null) {
            return (boolean) PatchDispatcher.getPatch("", 70).dispatch(70, new Object[]{}, this);
        }
        return isChatRobotMode || SyncRelQConfig.needRelQ(bizType);
    }

    /**
     * History is hidden for every entry page except the IM list page.
     */
    protected boolean needHideHisMsg() {
        if (PatchDispatcher.getPatch("", 98) != null) {
            return (boolean) PatchDispatcher.getPatch("", 98).dispatch(98, new Object[]{}, this);
        }
        return !TextUtils.equals(fromPageCode, IMPageCodeUtil.getIMListPageCode());
    }

    /**
     * Order-change event for this chat. It needs an order or a none-order choice and logs either.
     * An order with an app jump URL opens it and stops there; otherwise the order, or null for
     * none-order, is applied through parseOrder.
     */
    @Subscribe
    public void onEvent(ActionOrderChangeEvent event) {
        if (PatchDispatcher.getPatch("", 26) != null) {
            PatchDispatcher.getPatch("", 26).dispatch(26, new Object[]{event}, this);
            return;
        }
        if (event == null) {
            return;
        }
        // Events for other chats are ignored; chat ids are compared ignoring case.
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

    /**
     * Stores the rate target and flag. The rate entrance is enabled only when the flag asks for a
     * score not yet given and a member exists, and is disabled in every other case.
     */
    @Override
    public void onRateStatusCallBack(ScoreFlag scoreFlag, Member needRateMember) {
        if (PatchDispatcher.getPatch("", 60) != null) {
            PatchDispatcher.getPatch("", 60).dispatch(60, new Object[]{scoreFlag, needRateMember}, this);
            return;
        }
        LogUtil.d("", "");
        this.needRateMember = needRateMember;
        this.needRateFlag = scoreFlag;
        enableCommentEnterView(scoreFlag != null && scoreFlag.needScored && !scoreFlag.hasScored && needRateMember != null);
    }

    /**
     * Applies each polled chat status. Whether to switch mode is decided against the previous
     * status, and always on the first one. The new status is stored before checkChangeAgent and
     * checkWaitingMsg read it. Session id, input availability, waiting notice and receiver members
     * follow.
     */
    @Override
    public void onChatStatusCallBack(CheckStatusAPI.CheckChatStatusResponse lastChatStatus) {
        if (PatchDispatcher.getPatch("", 61) != null) {
            PatchDispatcher.getPatch("", 61).dispatch(61, new Object[]{lastChatStatus}, this);
            return;
        }
        LogUtil.d("", "");
        if (lastChatStatus == null) {
            return;
        }
        // mode: 1 为机器人，0 为人工
        boolean needChangeMode = false;
        if (this.lastChatStatus != null) {
            // A switch is needed when robot mode meets a human status, or agent mode meets a robot
            // status that may take over (supportRobot and not isDisallowClose). It is also needed
            // when the mode changed, or a human status crossed between waiting (ETA above 0) and
            // not. Example: previous mode 0 with ETA 30, new mode 0 with ETA 0, switches.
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
            // The second argument, a human status with no wait, fills the slot that
            // onActivityCreated fills with hasAgent.
            setChatRobotMode((lastChatStatus.mode == 1), lastChatStatus.mode == 0 && lastChatStatus.eta <= 0, "");
            if (quickInputView != null) {
                quickInputView.onChatStatusChange(isChatRobotMode, isPreSaleChat());
            }
        }
        // A status that carries a session updates it through the parent's updateSessionId, so this
        // class's override and its polling manager update are not used here.
        if (lastChatStatus.session != null) {
            super.updateSessionId(lastChatStatus.session.sid);
        }
        // The input bar is enabled or disabled to match chatStopped after every poll.
        tripFinished(chatStopped());
        checkWaitingMsg();
        // Receiver members are taken from every status; the rating dialog and the FAQ sender
        // lookup read them.
        this.receiverMembers = lastChatStatus.members;
    }

    /**
     * Handles a related-question reply. On success the tokens are updated from the last two
     * arguments. The list is then filled only if it exists, is still wanted and the input has
     * text, and is hidden otherwise.
     */
    @Override
    public void onRelQBack(IMResultCallBack.ErrorCode errorCode, List<AIQuestion> list, String s, String s1) {
        if (PatchDispatcher.getPatch("", 71) != null) {
            PatchDispatcher.getPatch("", 71).dispatch(71, new Object[]{errorCode, list, s, s1}, this);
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
        // A reply for an emptied input is hidden, so deleting the text clears the list even if a
        // query was in flight.
        boolean noWord = chat_input == null || chat_input.getText() == null || TextUtils.isEmpty(chat_input.getText().toString());
        if (list == null || list.size() <= 0 || noWord) {
            relateQAList.setVisibility(View.GONE);
        } else {
            relateQAAdapter.setData(bizType, getSessionId(), customAI_AIToken, currentChatStatus(), list);
            relateQAList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Polling and message sync follow the page's resume and pause; polling does so only when it is
     * started at create.
     */
    @Override
    public void onResume() {
        if (PatchDispatcher.getPatch("", 25) != null) {
            PatchDispatcher.getPatch("", 25).dispatch(25, new Object[]{}, this);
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
        if (PatchDispatcher.getPatch("", 24) != null) {
            PatchDispatcher.getPatch("", 24).dispatch(24, new Object[]{}, this);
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
        if (PatchDispatcher.getPatch("", 104) != null) {
            return (boolean) PatchDispatcher.getPatch("", 104).dispatch(104, new Object[]{}, this);
        }
        return IMPlusUtil.showSwitchBiz();
    }

    /**
     * Asks the robot for an agent on the UI thread with the event's failure reason, showing the
     * loading dialog until the reply. The event's holder status is reset either way. On success
     * the session id is updated and the event's message deleted. messageSent calls it with a null
     * event.
     */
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
                                if (event != null) {
                                    event.imkitChatMessage.currentHolderStatus = 0;
                                }
                                if (errorCode == ErrorCode.SUCCESS) {
                                    updateSessionId(robotMessageResponse.sessionId);
                                    if (event != null) {
                                        ((ChatDetailContact.IPresenter) mPresenter).actionDeleteMessage(
                                                event.imkitChatMessage);
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Prepares the AI page. A PollingManager is obtained for chat, bizType, session and profile,
     * and started unless a subclass turns that off. Message sync starts and the divider is placed.
     * The entrance FAQ is fetched only when turning on. Tips, announcement, pre-card and shortcuts
     * follow in that order.
     */
    @Override
    protected void startPrepareAIPage(boolean isTurnOn) {
        String profile = generateProfile();
        // The polling manager is obtained again on each prepare, with the session id current at
        // that moment.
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

    /**
     * Writes both tokens into root, each falling back to the fragment's own token when the given
     * one is empty.
     */
    protected void setAIParamCommonKeyB(JSONObject root, String aiToken, String thirdPartyToken) {
        root.put("",
                (TextUtils.isEmpty(aiToken) ? customAI_AIToken : aiToken));
        root.put("",
                (TextUtils.isEmpty(thirdPartyToken) ? customAI_ThirdPartyToken : thirdPartyToken));
    }

    /**
     * EBK only. Takes the first entry of the highlight list, then the first entry of its biz-POI
     * list, and shows it as a highlight card when its type is 10, 11 or 12. Type 12 sends the
     * whole biz-POI list, and the others send the single entry. A missing level ends quietly;
     * parse errors reach the caller.
     */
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

    /**
     * Loads order and supplier fields from an order JSON taken from the chat options, prefers one
     * BU field over the other, and then fills the order bar with force-hide. A null JSON changes
     * nothing.
     */
    protected void parseOrder(JSONObject orderJS) {
        if (orderJS != null) {
            customAI_OrderDesc = (orderJS == null ? "" : orderJS.getString(""));
            customAI_OrderTitle = (orderJS == null ? "" : orderJS.getString(""));
            customAI_OrderStatus = (orderJS == null ? "" : orderJS.getString(""));
            customAI_Url = (orderJS == null ? "" : orderJS.getString(""));
            String originBU = (orderJS == null ? "" : orderJS.getString(""));
            String ebkBU = (orderJS == null ? "" : orderJS.getString(""));
            // The first BU field wins when non-empty; customAI_BU keeps its value when both are
            // empty.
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

    /**
     * Starts the chat before a message only in agent mode, when a start was asked for, none has
     * succeeded yet and the robot is not supported; that start runs with needReBind true.
     */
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

    /**
     * With the new menu API, quick-input actions are fetched only when the menu tool is wanted,
     * and are applied on the UI thread; otherwise the bar is built empty. The old path goes
     * through sendGetQuickInputTipA.
     */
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

    /**
     * Old menu path. Requests menu data for the BU, order, session, token and user level with the
     * stored FAQ and order URLs. Sorts the items by ascending priority (2 before 5) and builds the
     * bar on the UI thread.
     */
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

    /**
     * After the parent sets params, each message passed here while needAgentWhenSendMsg is set
     * asks for an agent. System custom messages are exempt, as are two kinds of custom message
     * recognised by their type and value. The flag is not cleared here.
     */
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

    /**
     * Text is checked against the sensitive-word config for bizType first; a match shows its tip,
     * or the default text, and nothing is sent. Otherwise the text goes to the robot as a
     * TEXT-scene question and the input is logged.
     */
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

    /**
     * This overload passes needAllAnswers false, so non-EBK replies show their full cards.
     */
    @Override
    public void sendGetCommonFAQ(boolean isInitChat, String customBot,
            IMResultCallBack<org.json.JSONObject> callBack) {
        sendGetCommonFAQ(isInitChat, customBot, false, callBack);
    }

    /**
     * Fetches service bulletins for bizType and shows them only on a successful reply with status
     * 0 and a non-empty list. When FakeDataUtil.canGoTestCode() is true, a fake reply replaces the
     * real one.
     */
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

    /**
     * Requests an agent call with the given id and profile, generating the profile when none is
     * passed; only a failure shows a toast.
     */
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

    /**
     * Copies the start-chat options into the fields: BU info, call-agent params, members
     * (recomputing hasAgent), the order JSON and its bar, session id, BU, user level, pre-card
     * info and tokens. It marks the start as succeeded. It hides the order bar for a non-EBK,
     * non-fromBu, pre-sale chat with a valid order, and disables input when the chat has stopped.
     * Finally it sets buType from bizType.
     */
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
            // A master agent among the members sets hasAgent; this loop only ever sets it to true,
            // on top of updateGroupAgentFlag above.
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

    /**
     * Enables or disables the input bar to match the chat state. It swaps the hint between the
     * normal text and the stop tip from the options, or a default resource. Nothing changes when
     * the bar is already in that state.
     */
    protected void tripFinished(boolean finish) {
        if (PatchDispatcher.getPatch("", 111) != null) {
            PatchDispatcher.getPatch("", 111).dispatch(111, new Object[]{new Byte(finish ? (byte) 1 : (byte) 0)}, this);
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

    /**
     * Each token is replaced only by a non-empty value, so an empty reply keeps the current one.
     */
    @Override
    public void updateAIToken(String aiToken_tour, String aiToken_SUP) {
        if (PatchDispatcher.getPatch("", 94) != null) {
            PatchDispatcher.getPatch("", 94).dispatch(94, new Object[]{aiToken_tour, aiToken_SUP}, this);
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
        if (PatchDispatcher.getPatch("", 56) != null) {
            PatchDispatcher.getPatch("", 56).dispatch(56, new Object[0], this);
            return;
        }
        hasAgent = CustomAIModelUtil.getMasterFromMembers(receiverMembers, false) != null;
    }

    /**
     * Keeps the polling manager's session id in step with the fragment's.
     */
    @Override
    public void updateSessionId(String sessionId) {
        if (PatchDispatcher.getPatch("", 41) != null) {
            PatchDispatcher.getPatch("", 41).dispatch(41, new Object[]{sessionId}, this);
            return;
        }
        if (customAI_PollingManager != null) {
            customAI_PollingManager.updateSessionId(sessionId);
        }
        super.updateSessionId(sessionId);
    }

    /**
     * Opens the order chooser. A repeat click within 300 ms is swallowed; without a choose-order
     * URL the listener fails and false is returned. Otherwise the orders for the preset or current
     * order id are requested. On success they are shown; an empty list calls onFailed and is shown
     * only with forceShow. On error a toast and onFailed follow. The loading dialog is used only
     * when relatedQ is empty.
     */
    protected boolean chooseOtherOrder(final String relatedQ, boolean forceShow, String presetOrderId, final IMKitPopWindow.OnPopOrderClickListener clickListener, final String from) {
        if (PatchDispatcher.getPatch("", 43) != null) {
            return ((Boolean) PatchDispatcher.getPatch("", 43).dispatch(43, new Object[]{relatedQ, new Byte(forceShow ? (byte) 1 : (byte) 0), presetOrderId, clickListener, from}, this)).booleanValue();
        }
        if (FakeDataUtil.canGoTestCode()) {
            IMPlusUtil.functionTest(mPresenter);
            return true;
        }
        // A swallowed fast click still returns true, so callers treat it as handled.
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
        // With a related question the chooser opens quietly, without the loading dialog.
        if (TextUtils.isEmpty(relatedQ)) {
            refreshLoadingDialog(true);
        }

        // A preset order id wins; otherwise the current one is used, and the same id filters the
        // returned list.
        final String orderId = TextUtils.isEmpty(presetOrderId) ? getOrderIdStr() : presetOrderId;
        IMHttpClientManager.instance().sendRequest(new AIOrderListAPI.OrderListRequest(chooseOrderUrl, customAI_BU, orderId, getSessionId(), customAI_ThirdPartyToken, bizType, IMLocaleUtil.getNotNullLocale()), AIOrderListAPI.OrderListResponse.class, new IMResultCallBack<AIOrderListAPI.OrderListResponse>() {
            @Override
            public void onResult(ErrorCode errorCode, AIOrderListAPI.OrderListResponse response, Exception e) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{errorCode, response, e}, this);
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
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
                            // canAsTurnPs is true only outside pre-sale chats and when the user
                            // helper's needAsTurnPs holds.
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
        // true means the request was sent, not that orders were found.
        return true;
    }


    /**
     * Fetches the FAQ for the chat. EBK requests clear the EBK cache only when originQ is empty,
     * and all other requests clear the tour cache. Supplier ids travel as a JSON target. EBK
     * outside the IBU app uses CommonFAQAPI with needEntranceFAQ, and everything else uses
     * CommonFAQAPIV2 with the current scene. Default callbacks close the loading dialog and add a
     * successful reply as fake FAQ messages for the FAQ sender uid.
     */
    public void sendGetCommonFAQ(boolean isForEBK, String originQ, boolean needAllAnswers, IMResultCallBack<org.json.JSONObject> callBack) {
        if (PatchDispatcher.getPatch("", 90) != null) {
            PatchDispatcher.getPatch("", 90).dispatch(90, new Object[]{new Byte(isForEBK ? (byte) 1 : (byte) 0), originQ, new Byte(needAllAnswers ? (byte) 1 : (byte) 0), callBack}, this);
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
                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{errorCode, response, e}, this);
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
                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{errorCode, response, e}, this);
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

    /**
     * actionType 1 for this chat opens the order chooser.
     */
    @Subscribe
    public void onEvent(AIChatMoreQEvent event) {
        if (PatchDispatcher.getPatch("", 27) != null) {
            PatchDispatcher.getPatch("", 27).dispatch(27, new Object[]{event}, this);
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
        if (PatchDispatcher.getPatch("", 23) != null) {
            return ((Boolean) PatchDispatcher.getPatch("", 23).dispatch(23, new Object[0], this)).booleanValue();
        }
        return startChatOnCreate(false);
    }

    /**
     * Asks the polling manager for one chat-status and one rate-status poll at once.
     */
    @Subscribe
    public void onEvent(ActionRequestRateMode event) {
        if (PatchDispatcher.getPatch("", 28) != null) {
            PatchDispatcher.getPatch("", 28).dispatch(28, new Object[]{event}, this);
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

    /**
     * For this chat, an agent call is refused with the stop toast while the input bar is disabled;
     * with no input bar it goes ahead.
     */
    @Subscribe
    public void onEvent(ActionCallCtripAgent event) {
        if (PatchDispatcher.getPatch("", 29) != null) {
            PatchDispatcher.getPatch("", 29).dispatch(29, new Object[]{event}, this);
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

    /**
     * For this chat, logs the waiting queue count and asks the user to confirm leaving the queue
     * with the current wait time.
     */
    @Subscribe
    public void onEvent(ActionQuitAgentTransfer event) {
        if (PatchDispatcher.getPatch("", 30) != null) {
            PatchDispatcher.getPatch("", 30).dispatch(30, new Object[]{event}, this);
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

    /**
     * Applies a chosen order, or none. The order's passJson becomes the third-party token when
     * non-empty. The order fields are reset: empty or null without an order, with the id kept only
     * when valid. Then the bar is filled or force-hidden and the thread is updated.
     */
    protected void parseOrder(ActionOrderChangeEvent event, AIOrderInfo orderInfo) {
        if (PatchDispatcher.getPatch("", 52) != null) {
            PatchDispatcher.getPatch("", 52).dispatch(52, new Object[]{event, orderInfo}, this);
            return;
        }
        if (orderInfo != null) {
            // updateAIToken gets the current AI token itself, so only the third-party token can
            // change here.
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

    /**
     * Marks an answer as unhelpful. After logging, a dialog lets the user stay (left button,
     * logged) or ask for an agent with the event's robot reason (right button, logged).
     */
    @Subscribe
    public void onEvent(ActionQAUnlikeEvent event) {
        if (PatchDispatcher.getPatch("", 31) != null) {
            PatchDispatcher.getPatch("", 31).dispatch(31, new Object[]{event}, this);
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
                    if (PatchDispatcher.getPatch("", 1) != null) {
                        PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("", getSessionId());
                    map.put("", bizType);
                    IMActionLogUtil.logCode("", map);
                }

                @Override
                public void onRightClick() {
                    if (PatchDispatcher.getPatch("", 2) != null) {
                        PatchDispatcher.getPatch("", 2).dispatch(2, new Object[0], this);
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
        if (PatchDispatcher.getPatch("", 32) != null) {
            PatchDispatcher.getPatch("", 32).dispatch(32, new Object[]{event}, this);
            return;
        }
        if (event == null) {
            return;
        }
        if (!TextUtils.equals(event.chatId, chatId)) {
            return;
        }
        // Opens the C2B question edit dialog with the event's original question and listener.
        new IMKitC2BQADialog(getContext(), event.originQ, mPresenter, event.dialogListener).show();
    }

    @Subscribe
    public void onEvent(ActionGetFAQEvent event) {
        if (PatchDispatcher.getPatch("", 33) != null) {
            PatchDispatcher.getPatch("", 33).dispatch(33, new Object[]{event}, this);
            return;
        }
        if (event == null) {
            return;
        }
        if (!TextUtils.equals(event.chatId, chatId)) {
            return;
        }
        // Fetches the entrance FAQ again, under the same skip rules as at start.
        getEntranceFakeFAQ();
    }

    /**
     * Recommendation event for this chat. The result is fetched, with loading shown unless silent,
     * and split into hotel cards (types 3 and 20) and highlight cards (type 12). These are shown
     * as a hotel card, a highlight card or both for the FAQ sender uid. Empty results and parse
     * errors end in noRecDataToast; a failed request shows the error toast unless silent.
     */
    @Subscribe
    public void onEvent(final ActionAIRecHotel event) {
        if (PatchDispatcher.getPatch("", 34) != null) {
            PatchDispatcher.getPatch("", 34).dispatch(34, new Object[]{event}, this);
            return;
        }
        if (event == null) {
            return;
        }
        if (StringUtil.equalsIgnoreCase(event.chatId, generateChatId())) {
            if (!event.silenceLoad) {
                refreshLoadingDialog(true);
            }
            AIRecHotelAPI.sendGetRec(event.recUrl, event.params, new IMResultCallBack<org.json.JSONObject>() {

                @Override
                public void onResult(ErrorCode code, org.json.JSONObject response, Exception e) {
                    if (PatchDispatcher.getPatch("", 1) != null) {
                        PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{code, response, e}, this);
                        return;
                    }
                    if (!event.silenceLoad) {
                        refreshLoadingDialog(false);
                    }
                    if (FakeDataUtil.canGoTestCode()) {
                        response = FakeDataUtil.makeFakeRecDataV2(response);
                        code = ErrorCode.SUCCESS;
                    }
                    if (code == ErrorCode.SUCCESS && response != null) {
                        // A reply without the expected object, or with an empty one, counts as no
                        // data.
                        final JSONObject response_json = JSON.parseObject(response.optString(""));
                        if (response_json == null || response_json.isEmpty()) {
                            noRecDataToast(event.isFirstLoader, event.silenceLoad);
                            LogUtil.e("", "");
                            return;
                        }
                        String reply = response_json.getString("");
                        JSONArray items = JSON.parseArray(response_json.getString(""));
                        // An empty item list also counts as no data.
                        if (items == null || items.isEmpty()) {
                            noRecDataToast(event.isFirstLoader, event.silenceLoad);
                            LogUtil.e("", "");
                            return;
                        }
                        JSONArray hotels = new JSONArray();
                        JSONArray highlights = new JSONArray();
                        List<AILogProduct> logProducts = new ArrayList();
                        boolean hasHotle = false;
                        boolean hasHighLight = false;
                        try {
                            for (int i = 0; i < items.size(); i++) {
                                JSONObject json = items.getJSONObject(i);
                                if (json == null || json.isEmpty()) {
                                    continue;
                                }
                                // Items that are empty, lack content or parse to null are skipped;
                                // a content that fails to parse throws and ends the whole load
                                // through the catch below.
                                String content = json.getString("");
                                if (content == null) {
                                    continue;
                                }
                                JSONObject jsonObject = JSON.parseObject(content);
                                if (jsonObject == null) {
                                    continue;
                                }
                                int type = jsonObject.getInteger("");
                                // types 3 and 20 are hotel cards, type 12 is a highlight card
                                if (type == 3 || type == 20) {
                                    Product product = JSON.parseObject(jsonObject.getString(""), new TypeReference<Product>() {
                                    });
                                    // at most three hotel cards are kept
                                    if (product != null && hotels.size() < 3) {
                                        hotels.add(json);
                                        AILogProduct aiLogProduct = new AILogProduct();
                                        aiLogProduct.prodId = product.id;
                                        aiLogProduct.passStr = product.passStr;
                                        logProducts.add(aiLogProduct);
                                        hasHotle = true;
                                    }
                                } else if (type == 12) {
                                    // Highlight items are not capped.
                                    highlights.add(jsonObject);
                                    hasHighLight = true;
                                }
                            }
                            // fewer than three hotels: no hotel recommendation is shown
                            if (hotels.size() < 3) {
                                // Since at most three are kept, hotels appear only when exactly
                                // three qualify: five valid items keep the first three, and two
                                // keep none.
                                noRecDataToast(event.isFirstLoader, event.silenceLoad);
                                LogUtil.e("", "");
                                hasHotle = false;
                            }
                        } catch (Exception e2) {
                            noRecDataToast(event.isFirstLoader, event.silenceLoad);
                            return;
                        }
                        if (!hasHighLight && !hasHotle) {
                            return;
                        }
                        // Without a FAQ sender uid nothing is shown.
                        String receiverUid = CustomAIModelUtil.getUidForFakeFAQ(chatId, isExclusiveMode, receiverMembers);
                        if (TextUtils.isEmpty(receiverUid)) {
                            return;
                        }
                        try {
                            if (hasHotle) {
                                // The hotel list in the response is replaced by the kept cards
                                // before the message is built.
                                response_json.put("", hotels);
                                response.put("", response_json);
                                // Arguments map by position to msgBizCode, aiDesc, imgUrl,
                                // backward and showLoading, so the list scrolls down only on a
                                // first, non-silent load.
                                addFakeRecommendHotel(reply, event.recUrl, receiverUid, response, event.isFirstLoader, event.silenceLoad);
                                IMLogWriterUtil.logClickAction((ChatDetailContact.IPresenter) mPresenter, true, "", null, null, logProducts);
                            }
                            if (hasHighLight) {
                                JSONObject highlightCard = new JSONObject();
                                highlightCard.put("", highlights);
                                highlightCard.put("", reply);
                                // Highlights go out as one multi card, scene 12, with the reply
                                // text, logged as an AI card.
                                addFakeEBKHighLight("", receiverUid, 12, true, highlightCard.toString(), true);
                            }
                        } catch (Exception e3) {
                            noRecDataToast(event.isFirstLoader, event.silenceLoad);
                        }
                    } else {
                        if (!event.silenceLoad) {
                            ChatCommonUtil.showCommonErrorToast();
                        }
                        LogUtil.e("" + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * A subclass can return false to keep polling from starting in startPrepareAIPage and from
     * pausing or resuming with the page.
     */
    protected boolean needStartPollingManagerWhenCreate() {
        if (PatchDispatcher.getPatch("", 11) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 11).dispatch(11, new Object[0], this);
        }
        return true;
    }

    /**
     * A subclass can return false to stop checkChangeAgent from adding or removing the prompt.
     */
    protected boolean needChangeAgentMessage() {
        if (PatchDispatcher.getPatch("", 64) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 64).dispatch(64, new Object[0], this);
        }
        return true;
    }

    @Override
    protected int generateAIMessageType() {
        if (PatchDispatcher.getPatch("", 49) != null) {
            return (Integer) PatchDispatcher.getPatch("", 49).dispatch(49, new Object[0], this);
        }
        // Without a patch the AI message type is 7.
        return 7;
    }

    /**
     * Without a patch this does nothing; subclasses can override it.
     */
    protected void sendGetShortCuts() {
        if (PatchDispatcher.getPatch("", 13) != null) {
            PatchDispatcher.getPatch("", 13).dispatch(13, new Object[0], this);
        }
    }

    /**
     * For this chat, PAGE_OPEN opens the settings page. Any other action sets the supplier's push
     * state on for SWITCH_OPEN and off otherwise, with a toast only on failure.
     */
    @Subscribe
    public void onEvent(ActionEBKSettingEvent event) {
        if (PatchDispatcher.getPatch("", 35) != null) {
            PatchDispatcher.getPatch("", 35).dispatch(35, new Object[]{event}, this);
            return;
        }
        if (event == null) {
            return;
        }
        if (StringUtil.equalsIgnoreCase(event.chatId, generateChatId())) {
            if (event.action == ActionEBKSettingEvent.Action.PAGE_OPEN) {
                openEBKSettingPage();
            } else {
                EBKSettingFragment.setPushState(bizType,
                        chatId, customAI_SupplierId,
                        event.action == ActionEBKSettingEvent.Action.SWITCH_OPEN,
                        true,
                        new IMResultCallBack<CouponAPIManager.SetCouponPushResponse>() {
                            @Override
                            public void onResult(ErrorCode errorCode,
                                    CouponAPIManager.SetCouponPushResponse setCouponPushResponse,
                                    Exception e) {
                                if (PatchDispatcher.getPatch("", 1) != null) {
                                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{errorCode, setCouponPushResponse, e}, this);
                                    return;
                                }
                                if (errorCode != ErrorCode.SUCCESS) {
                                    ChatCommonUtil.showCommonErrorToast();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Without a patch this does nothing; subclasses can override it.
     */
    protected void openEBKSettingPage() {
        if (PatchDispatcher.getPatch("", 36) != null) {
            PatchDispatcher.getPatch("", 36).dispatch(36, new Object[0], this);
        }
    }

    /**
     * sendAIDirect asks the robot at once; otherwise a custom message is sent first, and the flag
     * makes messageSent ask once it is out.
     */
    @Subscribe
    public void onEvent(ActionIMChangeAgentEvent event) {
        if (PatchDispatcher.getPatch("", 95) != null) {
            PatchDispatcher.getPatch("", 95).dispatch(95, new Object[]{event}, this);
            return;
        }
        if (event.sendAIDirect) {
            sendChangeAgentMessage(event);
        } else {
            mPresenter.sendCustomMessage("", "", null);
            isSendChangeAgentMessage = true;
        }
    }

    /**
     * Only the patch hook acts here; afterTextChanged does the related-question work.
     */
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        if (PatchDispatcher.getPatch("", 65) != null) {
            PatchDispatcher.getPatch("", 65).dispatch(65, new Object[]{sequence, start, count, after}, this);
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (PatchDispatcher.getPatch("", 68) != null) {
            PatchDispatcher.getPatch("", 68).dispatch(68, new Object[]{sequence, start, before, count}, this);
        }
    }

    /**
     * Called from onCreate before the parent's onCreate; without a patch it does nothing.
     */
    protected void setupDefaultMenuModel() {
        if (PatchDispatcher.getPatch("", 112) != null) {
            PatchDispatcher.getPatch("", 112).dispatch(112, new Object[0], this);
        }
    }

    /**
     * false keeps getEntranceFakeFAQ fetching the EBK FAQ for EBK chats.
     */
    protected boolean isApplyingChatFromEBKHotel() {
        if (PatchDispatcher.getPatch("", 114) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 114).dispatch(114, new Object[0], this);
        }
        return false;
    }

    @Override
    protected String generatePageCode() {
        if (PatchDispatcher.getPatch("", 115) != null) {
            return (String) PatchDispatcher.getPatch("", 115).dispatch(115, new Object[0], this);
        }
        return "";
    }

    /**
     * Passed with the EBK FAQ request in sendGetCommonFAQ.
     */
    protected boolean needEntranceFAQ() {
        if (PatchDispatcher.getPatch("", 103) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 103).dispatch(103, new Object[0], this);
        }
        return true;
    }

    protected boolean needAIAnnouncement() {
        if (PatchDispatcher.getPatch("", 100) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 100).dispatch(100, new Object[0], this);
        }
        return true;
    }

    @Override
    protected boolean needFileSendEntrance() {
        if (PatchDispatcher.getPatch("", 72) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 72).dispatch(72, new Object[0], this);
        }
        return true;
    }
}
