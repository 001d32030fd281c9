package com.zt.base.model.train6;

import com.zt.base.model.KeyValueModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A train order: its tickets, state, prices and what the user may do with it. Read from the
 * order's JSON (keys as the getters name them); the flags the user may act on are given by the
 * server. status 0 is a ticketed order.
 */
public class Order extends JsonDataModel {

    private static final long serialVersionUID = 1L;

    private transient List<Ticket> tickets;

    @Override
    protected void onDataChanged() {
        tickets = null;
    }

    public String getSequence_no() {
        return getString("sequence_no");
    }

    public String getOrderNumber() {
        return getString("orderNumber");
    }

    public String getOrderType() {
        return getString("orderType");
    }

    public int getStatus() {
        return getData().optInt("status");
    }

    public String getOrder_progress() {
        return getString("order_progress");
    }

    public String getFrom_name() {
        return getString("from_name");
    }

    public String getTo_name() {
        return getString("to_name");
    }

    /** Departure as "yyyy-MM-dd HH:mm". */
    public String getDeparture_at() {
        return getString("departure_at");
    }

    /** Date of arrival, "yyyy-MM-dd". */
    public String getArrivalDate() {
        return getString("arrivalDate");
    }

    /** When an unpaid order expires. */
    public String getExpired_at() {
        return getString("expired_at");
    }

    /** "Y" when the order is to be paid now. */
    public String getPay_mode() {
        return getString("pay_mode");
    }

    public double getpayPrice() {
        return getData().optDouble("payPrice", 0);
    }

    /** How many tickets are still to be paid. */
    public int getUnPayAmount() {
        return getData().optInt("unPayAmount");
    }

    public double getAppendProductPrice() {
        return getData().optDouble("appendProductPrice", 0);
    }

    public String getsInsuranceId() {
        return getString("sInsuranceId");
    }

    public void setsInsuranceId(String sInsuranceId) {
        putValue("sInsuranceId", sInsuranceId);
    }

    public String getTopMessage() {
        return getString("topMessage");
    }

    public String getRemark() {
        return getString("remark");
    }

    public String getBottomRemark() {
        return getString("bottomRemark");
    }

    public String getEntrance() {
        return getString("entrance");
    }

    public String getRefundUrl() {
        return getString("refundUrl");
    }

    public String getChatScenceUrl() {
        return getString("chatScenceUrl");
    }

    /** A value the booking flow carries with the order (a transfer line index). */
    public Object getExtrasData() {
        return getData().opt("extrasData");
    }

    public boolean canPay() {
        return getData().optBoolean("canPay");
    }

    /** Whether paying later (after the ticket is got) is allowed. */
    public boolean candPay() {
        return getData().optBoolean("candPay");
    }

    public boolean canWXPay() {
        return getData().optBoolean("canWXPay");
    }

    public boolean canCancel() {
        return getData().optBoolean("canCancel");
    }

    public boolean canFastPass() {
        return getData().optBoolean("canFastPass");
    }

    public boolean isBindCard() {
        return getData().optBoolean("bindCard");
    }

    /** An order booked directly with the ticket office (not through a monitor or the agent). */
    public boolean isDirectOrder() {
        return getData().optBoolean("directOrder");
    }

    public boolean isMonitorOrder() {
        return getData().optBoolean("monitorOrder");
    }

    public boolean isNewProcess() {
        return getData().optBoolean("newProcess");
    }

    public boolean monitorShareFlag() {
        return getData().optBoolean("monitorShareFlag");
    }

    public boolean zxFlag() {
        return getData().optBoolean("zxFlag");
    }

    public boolean hasTicket() {
        return !getTickets().isEmpty();
    }

    /** Whether the trip is still ahead (the order can still be used). */
    public boolean isValid() {
        String departure = getDeparture_at();
        if (departure.length() == 0 && hasTicket()) {
            departure = getTickets().get(0).getTrain().getDeparture_at();
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(departure).getTime()
                    > System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    public List<Ticket> getTickets() {
        if (tickets == null) {
            tickets = getBeans("tickets", Ticket.class);
        }
        return tickets;
    }

    public void setTickets(List<Ticket> tickets) {
        putBeans("tickets", tickets);
    }

    public ArrayList<KeyValueModel> getPriceDetail() {
        return new ArrayList<>(getBeans("priceDetail", KeyValueModel.class));
    }

    public void setPriceDetail(List<KeyValueModel> priceDetail) {
        putBeans("priceDetail", priceDetail);
    }

    public ArrayList<BottomBar> getBottomBars() {
        return new ArrayList<>(getBeans("bottomBars", BottomBar.class));
    }

    public void setBottomBars(List<BottomBar> bottomBars) {
        putBeans("bottomBars", bottomBars);
    }

    public List<SaleInsuranceMode> getSaleInsurance() {
        return getBeans("saleInsurance", SaleInsuranceMode.class);
    }

    public void setSaleInsurance(List<SaleInsuranceMode> saleInsurance) {
        putBeans("saleInsurance", saleInsurance);
    }

    public InsuranceInfo getInsuranceInfo() {
        return getBean("insuranceInfo", InsuranceInfo.class);
    }

    /** The insurance bought with the order. */
    public static class InsuranceInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String insuranceName;
        private String insuranceDesc;
        private String insuranceState;
        private String detailUrl;

        public String getInsuranceName() {
            return insuranceName;
        }

        public void setInsuranceName(String insuranceName) {
            this.insuranceName = insuranceName;
        }

        public String getInsuranceDesc() {
            return insuranceDesc;
        }

        public void setInsuranceDesc(String insuranceDesc) {
            this.insuranceDesc = insuranceDesc;
        }

        public String getInsuranceState() {
            return insuranceState;
        }

        public void setInsuranceState(String insuranceState) {
            this.insuranceState = insuranceState;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }
    }
}
