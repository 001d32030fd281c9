package ctrip.android.imkit.ai;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import com.zt.main.R;
import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.callback.CTIMPlusSelfHelpCallback;
import ctrip.android.imbridge.model.selfmenu.ActionFaq;
import ctrip.android.imbridge.model.selfmenu.ActionOrder;
import ctrip.android.imbridge.model.selfmenu.IActionData;
import ctrip.android.imbridge.model.selfmenu.MenuDescModel;
import ctrip.android.imkit.ai.manager.AIQuestionSyncManager;
import ctrip.android.imkit.ai.manager.PollingManager;
import ctrip.android.imkit.contract.ChatDetailContact;
import ctrip.android.imkit.dependent.ChatVoIPManager;
import ctrip.android.imkit.manager.IMPlusManager;
import ctrip.android.imkit.utils.DensityUtils;
import ctrip.android.imkit.utils.IMLogWriterUtil;
import ctrip.android.imkit.utils.Utils;
import ctrip.android.imkit.viewmodel.events.AIChatQuestionEvent;
import ctrip.android.imkit.widget.chat.ChatMessageInputBar;
import ctrip.android.imkit.widget.quickinput.IMQuickInputView;
import ctrip.android.imkit.widget.quickinput.InputModel;
import ctrip.android.imkit.widget.quickinput.QuickInputDataManager;
import ctrip.android.imlib.sdk.db.util.IMLogger;
import ctrip.android.imlib.sdk.implus.AIMsgModel;
import ctrip.android.imlib.sdk.implus.ai.AIQuickInput;
import ctrip.android.imlib.sdk.implus.ai.AIQuickInputAPI;
import ctrip.android.imlib.sdk.implus.ai.BU;
import ctrip.android.imlib.sdk.implus.ai.RobotMessageAPI;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.utils.APPUtil;
import ctrip.android.kit.utils.IMPageCodeUtil;
import ctrip.android.kit.utils.IMTextUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAIFragment extends AIGroupChatFragment implements AIQuestionSyncManager.RelQCallBack, TextWatcher, PollingManager.PollingStatusListener {
    private IMLogger logger = IMLogger.getLogger(BaseAIFragment.class);
    protected String sceneCode, callAgentParams;
    protected IMQuickInputView quickInputView;
    protected IMMessage latestHistoryMsg;
    protected String customAI_SupplierId;
    protected BU respBU;
    protected MenuDescModel defaultModel;
    protected MenuDescModel actionModel;
    protected TitleLayout customTitleLayout = TitleLayout.Default_Order;

    protected String orderActionBusUrl;

    public enum TitleLayout {
        Default,

        Default_Order;
    }

    protected boolean rateEnabled = false;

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

    protected String getChannelDesc() {
        String channel = null;
        if (respBU != null) {
            channel = respBU.channel;
        }
        return TextUtils.isEmpty(channel) ? customAI_BU : channel;
    }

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

    @Override
    public String getCustomAIFakeFAQTitle() {
        return bizType == 1105 ? IMTextUtil.getString(R.string.key_im_ai_fake_pre_title) : null;
    }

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
                    QuickInputDataManager.logSectionClick("", (ChatDetailContact.IPresenter) mPresenter, String.valueOf(index + 1 - sectionIndex), aiFaq.content, aiFaq.relationGuid, item.getTag(), item.getItemId());
                } else if (item instanceof ActionOrder.Action) {
                    QuickInputDataManager.processOrderItemClick(getContext(), (ActionOrder.Action) item, getBusUrl(), getBu(), (ChatDetailContact.IPresenter) mPresenter);
                    QuickInputDataManager.logSectionClick("", (ChatDetailContact.IPresenter) mPresenter, String.valueOf(index + 1), item.getTitle(), null, item.getTag(), item.getItemId());
                }

            }
        });
    }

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

    protected void initQuickInputFAQ(List<IActionData> resultList, boolean showRate) {
        if (Utils.emptyList(resultList) && !showRate) return;
        InputModel input = new InputModel();
        input.resultList = resultList;
        initQuickInputA(input, showRate);
    }
}
