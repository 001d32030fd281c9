package ctrip.android.imkit.ai;

import android.text.TextUtils;
import android.text.TextWatcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import ctrip.android.imkit.ai.manager.AIQuestionSyncManager;
import ctrip.android.imkit.ai.manager.PollingManager;
import ctrip.android.imkit.contract.ChatDetailContact;
import ctrip.android.imkit.dependent.ChatCommonUtil;
import ctrip.android.imkit.fragment.EBKSettingFragment;
import ctrip.android.imkit.manager.CouponAPIManager;
import ctrip.android.imkit.utils.CustomAIModelUtil;
import ctrip.android.imkit.utils.IMLogWriterUtil;
import ctrip.android.imkit.utils.LogUtil;
import ctrip.android.imkit.viewmodel.events.ActionAIRecHotel;
import ctrip.android.imkit.viewmodel.events.ActionEBKSettingEvent;
import ctrip.android.imkit.viewmodel.events.ActionIMChangeAgentEvent;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.implus.ai.AILogProduct;
import ctrip.android.imlib.sdk.implus.ai.AIRecHotelAPI;
import ctrip.android.imlib.sdk.implus.ai.FakeDataUtil;
import ctrip.android.imlib.sdk.implus.ai.Product;
import ctrip.android.imlib.sdk.utils.StringUtil;

import f.g.a.a;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseAIFragment extends AIGroupChatFragment implements AIQuestionSyncManager.RelQCallBack, TextWatcher, PollingManager.PollingStatusListener {

    protected String customAI_SupplierId;
    private boolean isSendChangeAgentMessage = false;

    @Subscribe
    public void onEvent(final ActionAIRecHotel event) {
        if (a.a("", 34) != null) {
            a.a("", 34).b(34, new Object[]{event}, this);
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
                    if (a.a("", 1) != null) {
                        a.a("", 1).b(1, new Object[]{code, response, e}, this);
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
                        final JSONObject response_json = JSON.parseObject(response.optString(""));
                        if (response_json == null || response_json.isEmpty()) {
                            noRecDataToast(event.isFirstLoader, event.silenceLoad);
                            LogUtil.e("", "");
                            return;
                        }
                        String reply = response_json.getString("");
                        JSONArray items = JSON.parseArray(response_json.getString(""));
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
                                    highlights.add(jsonObject);
                                    hasHighLight = true;
                                }
                            }
                            // fewer than three hotels: no hotel recommendation is shown
                            if (hotels.size() < 3) {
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
                        String receiverUid = CustomAIModelUtil.getUidForFakeFAQ(chatId, isExclusiveMode, receiverMembers);
                        if (TextUtils.isEmpty(receiverUid)) {
                            return;
                        }
                        try {
                            if (hasHotle) {
                                response_json.put("", hotels);
                                response.put("", response_json);
                                addFakeRecommendHotel(reply, event.recUrl, receiverUid, response, event.isFirstLoader, event.silenceLoad);
                                IMLogWriterUtil.logClickAction((ChatDetailContact.IPresenter) mPresenter, true, "", null, null, logProducts);
                            }
                            if (hasHighLight) {
                                JSONObject highlightCard = new JSONObject();
                                highlightCard.put("", highlights);
                                highlightCard.put("", reply);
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

    protected boolean needStartPollingManagerWhenCreate() {
        if (a.a("", 11) != null) {
            return (Boolean) a.a("", 11).b(11, new Object[0], this);
        }
        return true;
    }

    protected boolean needChangeAgentMessage() {
        if (a.a("", 64) != null) {
            return (Boolean) a.a("", 64).b(64, new Object[0], this);
        }
        return true;
    }

    @Override
    protected int generateAIMessageType() {
        if (a.a("", 49) != null) {
            return (Integer) a.a("", 49).b(49, new Object[0], this);
        }
        return 7;
    }

    protected void sendGetShortCuts() {
        if (a.a("", 13) != null) {
            a.a("", 13).b(13, new Object[0], this);
        }
    }

    @Subscribe
    public void onEvent(ActionEBKSettingEvent event) {
        if (a.a("", 35) != null) {
            a.a("", 35).b(35, new Object[]{event}, this);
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
                                if (a.a("", 1) != null) {
                                    a.a("", 1).b(1, new Object[]{errorCode, setCouponPushResponse, e}, this);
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

    protected void openEBKSettingPage() {
        if (a.a("", 36) != null) {
            a.a("", 36).b(36, new Object[0], this);
        }
    }

    @Subscribe
    public void onEvent(ActionIMChangeAgentEvent event) {
        if (a.a("", 95) != null) {
            a.a("", 95).b(95, new Object[]{event}, this);
            return;
        }
        if (event.sendAIDirect) {
            sendChangeAgentMessage(event);
        } else {
            mPresenter.sendCustomMessage("", "", null);
            isSendChangeAgentMessage = true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        if (a.a("", 65) != null) {
            a.a("", 65).b(65, new Object[]{sequence, new Integer(start), new Integer(count), new Integer(after)}, this);
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (a.a("", 68) != null) {
            a.a("", 68).b(68, new Object[]{sequence, new Integer(start), new Integer(before), new Integer(count)}, this);
        }
    }

    protected void setupDefaultMenuModel() {
        if (a.a("", 112) != null) {
            a.a("", 112).b(112, new Object[0], this);
        }
    }

    protected boolean isApplyingChatFromEBKHotel() {
        if (a.a("", 114) != null) {
            return (Boolean) a.a("", 114).b(114, new Object[0], this);
        }
        return false;
    }

    @Override
    protected String generatePageCode() {
        if (a.a("", 115) != null) {
            return (String) a.a("", 115).b(115, new Object[0], this);
        }
        return "";
    }

    protected boolean needEntranceFAQ() {
        if (a.a("", 103) != null) {
            return (Boolean) a.a("", 103).b(103, new Object[0], this);
        }
        return true;
    }

    protected boolean needAIAnnouncement() {
        if (a.a("", 100) != null) {
            return (Boolean) a.a("", 100).b(100, new Object[0], this);
        }
        return true;
    }

    @Override
    protected boolean needFileSendEntrance() {
        if (a.a("", 72) != null) {
            return (Boolean) a.a("", 72).b(72, new Object[0], this);
        }
        return true;
    }

    public enum TitleLayout {
        Default, Default_Order
    }

}
