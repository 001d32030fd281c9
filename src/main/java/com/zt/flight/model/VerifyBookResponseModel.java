/*
 * Reports a booking check: a repeat-order status coded by the two constants, whether payment was
 * already made, and the flights found as repeats. It is a plain bean; callers compare
 * repeatOrderStatus with the constants to pick the case.
 */
package com.zt.flight.model;

import java.io.Serializable;
import java.util.List;

/**
 * 预定校验结果
 */
public class VerifyBookResponseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Status values: 1 means all flights repeat and 2 means only some do; an unset field reads 0,
	 * which matches neither.
	 */
	public static final int REPEAT_ORDER_STATUS_ALL = 1;
	public static final int REPEAT_ORDER_STATUS_PART = 2;

	/**
	 * 重复订单状态：
	 * 1=全部重复
	 * 2=部分重复
	 */
	private int repeatOrderStatus;


    /**
     * 是否已支付
     */
	private boolean havePaid;


    /**
     * The repeat flights found, stored as given and possibly null.
     */
    private List<VerifyBookRepeatFlightModel> bookVerifyFlight;


    public List<VerifyBookRepeatFlightModel> getBookVerifyFlight() {
        return bookVerifyFlight;
    }

    public void setBookVerifyFlight( List<VerifyBookRepeatFlightModel> bookVerifyFlight ) {
        this.bookVerifyFlight = bookVerifyFlight;
    }

    public boolean isHavePaid() {
        return havePaid;
    }

    public void setHavePaid( boolean havePaid ) {
        this.havePaid = havePaid;
    }


	public int getRepeatOrderStatus() {
		return repeatOrderStatus;
	}

	/**
	 * Stores any int; nothing restricts it to the two constants.
	 */
	public void setRepeatOrderStatus(int repeatOrderStatus) {
		this.repeatOrderStatus = repeatOrderStatus;
	}
}
