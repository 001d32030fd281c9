package ctrip.android.imkit.ai;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.imbridge.callback.CTIMPlusSelfHelpCallback;
import ctrip.android.imbridge.model.selfmenu.MenuDescModel;
import ctrip.android.imkit.ai.manager.AIQuestionSyncManager;
import ctrip.android.imkit.ai.manager.PollingManager;
import ctrip.android.imkit.dependent.ChatCommonUtil;
import ctrip.android.imkit.utils.IMPlusUtil;
import ctrip.android.imkit.utils.LogUtil;
import ctrip.android.imkit.viewmodel.ChatQADecorate;
import ctrip.android.imkit.viewmodel.ChatQAMessageModel;
import ctrip.android.imkit.widget.customai.IMKitPopWindow;
import ctrip.android.imlib.sdk.IMSDK;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.constant.EnvType;
import ctrip.android.imlib.sdk.implus.AIMsgModel;
import ctrip.android.imlib.sdk.implus.ai.AIOrderInfo;
import ctrip.android.imlib.sdk.implus.ai.BU;
import ctrip.android.imlib.sdk.implus.ai.CommonCmdAPI;
import ctrip.android.imlib.sdk.implus.ai.RobotItem;
import ctrip.android.imlib.sdk.implus.ai.RobotMessageAPI;
import ctrip.android.imlib.sdk.implus.ai.RobotParam;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.msg.MessageBuilder;
import ctrip.android.imlib.sdk.msg.MessageBuilderException;
import ctrip.android.imlib.sdk.ubt.IMActionLogUtil;
import ctrip.android.imlib.sdk.utils.StringUtil;
import ctrip.android.kit.utils.IMLocaleUtil;
import ctrip.android.kit.utils.IMTextUtil;

import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;

public abstract class BaseAIFragment extends AIGroupChatFragment implements AIQuestionSyncManager.RelQCallBack,
        TextWatcher, PollingManager.PollingStatusListener {
	protected String customAI_SupplierId;//纯机器人中的供应商ID
	protected String customAI_SupplierPid;// 纯机器人中的供应商P码

	protected IMMessage earliestUnreadHistoryMsg;
	protected IMMessage latestHistoryMsg;
	protected RecyclerView relateQAList;
	protected AIQuestionSyncManager qaSyncManager;
	protected boolean needUpdateRelQList;
	protected String orderActionUrl;
	protected String faqActionUrl;
	protected String orderActionBusUrl;
	protected BU respBU;
	protected MenuDescModel actionModel;
	protected JSONObject preCardInfo;
	protected void addFakeFAQToUI_EBK(String title, org.json.JSONObject eAI) {
		if (f.g.a.a.a("", 91) != null) {
			f.g.a.a.a("", 91).b(91, new Object[]{title, eAI}, this);
			return;
		}
		if (eAI == null) {
			return;
		}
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
		JSONArray questionList = eAI.optJSONArray("questionList");
		if (questionList != null && questionList.length() > 0) {
			hasQuestionList = true;
		}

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
	@Override
	public void afterTextChanged(Editable s) {
		if (f.g.a.a.a("", 69) != null) {
			f.g.a.a.a("", 69).b(69, new Object[]{s}, this);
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

	protected void asyncUpdateActionMenu() {
		if (f.g.a.a.a("", 44) != null) {
			f.g.a.a.a("", 44).b(44, new Object[0], this);
			return;
		}
		getActionMenuDesc(new CTIMPlusSelfHelpCallback<MenuDescModel>() {
			@Override
			public void onResult(ctrip.android.imbridge.model.ErrorCode code, MenuDescModel result) {
				if (f.g.a.a.a("", 1) != null) {
					f.g.a.a.a("", 1).b(1, new Object[]{code, result}, this);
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

	@Override
	public boolean back() {
		if (f.g.a.a.a("", 47) != null) {
			return (boolean) f.g.a.a.a("", 47).b(47, new Object[0], this);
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

	@Override
	protected IMMessage buildCustomMessageB(AIMsgModel qModel, IMMessage backMsg, int qCompleteScore,
											int customerType,
											String qid) {
		if (f.g.a.a.a("", 19) != null) {
			return (IMMessage) f.g.a.a.a("", 19).b(19, new Object[]{qModel, backMsg,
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
			if (aiParam == null) {
				aiParam = new JSONObject();
			}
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

	@Override
	protected RobotItem buildRobotItem(String msg, AIMsgModel qModel) {
		if (f.g.a.a.a("", 20) != null) {
			return (RobotItem) f.g.a.a.a("", 20).b(20, new Object[]{msg, qModel}, this);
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

	@Override
	public void callBUOnAIMsg(String bizCode, long orderId, String orderType, boolean hasOrderId) {
		if (f.g.a.a.a("", 87) != null) {
			f.g.a.a.a("", 87).b(87, new Object[]{bizCode, orderId, orderType, new Byte(hasOrderId ? (byte) 1 : (byte) 0)},this);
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
				if (f.g.a.a.a("", 1) != null) {
					f.g.a.a.a("", 1).b(1, new Object[]{errorCode, result, exception},this);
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
	@Override
	public void callHotelOnAIMsg(String action, long orderId) {
		if (f.g.a.a.a("", 88) != null) {
			f.g.a.a.a("", 88).b(88, new Object[]{action, orderId},this);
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
				if (f.g.a.a.a("", 1) != null) {
					f.g.a.a.a("", 1).b(1, new Object[]{eventType, eventParam},this);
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
	@Override
	protected void checkDividerUIMsg() {
		if (f.g.a.a.a("", 4) != null) {
			f.g.a.a.a("", 4).b(4, new Object[0],this);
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
	protected void checkFakeCardMsg() {
		if (f.g.a.a.a("", 10) != null) {
			f.g.a.a.a("", 10).b(10, new Object[0], this);
			return;
		}
		if(preCardInfo != null) {
			try {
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

	@Override
	public boolean checkShowHistoryMessage() {
		if (f.g.a.a.a("", 74) != null) {
			return (boolean) f.g.a.a.a("", 74).b(74, new Object[0], this);
		}
		if (needPtLoadData && isChatRobotMode && usedBizType()) {
			return false;
		}
		return true;
	}

	@Override
	protected boolean checkShowQuitConfirm(long sinceQueueSeconds) {
		if (f.g.a.a.a("", 46) != null) {
			return (boolean) f.g.a.a.a("", 46).b(46, new Object[]{sinceQueueSeconds}, this);
		}
		if (quitConfirmDialogShown) {
			return false;
		}
		return (customAI_PollingManager != null && PollingManager.isConfirmTimeWait(sinceQueueSeconds));
	}
	@Override
	public boolean chooseOtherOrder(String title,
									String mrOrder, IMKitPopWindow.OnPopOrderClickListener listener, String scene) {
		if (f.g.a.a.a("", 42) != null) {
			return (boolean) f.g.a.a.a("", 42).b(42, new Object[]{title,
					mrOrder, listener, scene}, this);
		}
		return chooseOtherOrder(title, true, mrOrder, listener, scene);
	}

	@Override
	protected void clean() {
		if (f.g.a.a.a("", 48) != null) {
			f.g.a.a.a("", 48).b(48, new Object[0], this);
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
		if (f.g.a.a.a("", 109) != null) {
			f.g.a.a.a("", 109).b(109, new Object[]{blockView}, this);
			return;
		}
		Map map = new HashMap<>();
		map.put("", String.valueOf(bizType));
		map.put("", chatId);
		map.put("scene", getCurrentScene());
		map.put("sessionid", getSessionId());
		IMActionLogUtil.logTrace("c_implus_contniue", map);

		if (isPreSaleChat()) {
			chooseOtherOrder(null, false, null, new IMKitPopWindow.OnPopOrderClickListener() {
				@Override
				public void onPopClose(boolean hasData, String filterErrCode) {
					if (f.g.a.a.a("", 3) != null) {
						f.g.a.a.a("", 3).b(3, new Object[]{new Byte(hasData ? (byte) 1 : (byte) 0), filterErrCode},this);
					}
				}

				@Override
				public void onOrderClick(AIOrderInfo order) {
					if (f.g.a.a.a("", 1) != null) {
						f.g.a.a.a("", 1).b(1, new Object[]{order},this);
						return;
					}
					continueProcessService(blockView);
				}

				@Override
				public void onFailed() {
					if (f.g.a.a.a("", 2) != null) {
						f.g.a.a.a("", 2).b(2, new Object[0], this);
						return;
					}
					continueProcessService(blockView);
				}
			}, "continue");
		} else {
			continueProcessService(blockView);
		}
	}

	protected void continueProcessService(View blockView) {
		if (f.g.a.a.a("", 110) != null) {
			f.g.a.a.a("", 110).b(110, new Object[]{blockView}, this);
			return;
		}
		LogUtil.d("imkit_blockChat", "continue process chat");
		startPrepareAIPage(true);
		enableInputBar(true, false);
		if (blockView != null) {
			blockView.setVisibility(View.GONE);
		}
	}
}
