/*
 * Inflates a bar with offer and countdown texts, hidden until an offer comes.
 * getContinuousBookData sends the hotel id, the query's dates and the screen type to the hotel
 * service, bound to the host screen's lifecycle, and passes the reply's offer, or null on error,
 * to show. show fills the title and, if the end time is still ahead, ticks each second until it
 * hides the bar; cancelCountDown stops that timer from outside.
 */
package com.zt.hotel.uc;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.zt.base.core.api.ApiCallback;
import com.zt.base.utils.DateUtil;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelContinuousBookBaseResponse;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.net.HotelNativeService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * The bar that offers a reward for staying longer at a hotel (asked of the service for the
 * stay), with the time the offer has left; hidden while there is none.
 */
public class HotelContinuousBookView extends LinearLayout {

    private final TextView offerText;
    private final TextView timeText;
    private CountDownTimer countDown;

    public HotelContinuousBookView(Context context) {
        this(context, null);
    }

    public HotelContinuousBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.layout_hotel_continuous_book, this);
        offerText = findViewById(R.id.continuous_book_text);
        timeText = findViewById(R.id.continuous_book_time);
        // The bar stays hidden until show receives an offer with a title.
        setVisibility(GONE);
    }

    /** Asks for the offer of the stay of the query at the hotel (type: the screen asking, 2 a hotel's detail). */
    public void getContinuousBookData(HotelQueryModel query, int type, String hotelId) {
        // Sending needs both the query's dates and a LifecycleOwner context for the service; if
        // either is missing, nothing is sent and the visibility is left as it was.
        if (query == null || !(getContext() instanceof LifecycleOwner)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("hotelId", hotelId);
            params.put("checkInDate", query.getCheckInDate());
            params.put("checkOutDate", query.getCheckOutDate());
            params.put("type", type);
        } catch (JSONException e) {
            return;
        }
        new HotelNativeService((LifecycleOwner) getContext()).getContinuousBookData(params,
                new ApiCallback<HotelContinuousBookBaseResponse>() {
                    @Override
                    public void onSuccess(HotelContinuousBookBaseResponse response) {
                        show(response.getData());
                    }

                    @Override
                    public void onError(int code, String message) {
                        // An error hides the bar, the same as a reply with no offer.
                        show(null);
                    }
                });
    }

    void show(HotelContinuousBookBaseResponse.Offer offer) {
        // Stopping the previous timer first keeps two counts from writing to the same text view.
        cancelCountDown();
        if (offer == null || TextUtils.isEmpty(offer.getTitle())) {
            setVisibility(GONE);
            return;
        }
        offerText.setText(offer.getTitle());
        setVisibility(VISIBLE);
        Date end = DateUtil.StrToDate(offer.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        // If the end time gives no date, left is 0, so the offer shows with no countdown, just as
        // one already past its end does.
        long left = end == null ? 0 : end.getTime() - System.currentTimeMillis();
        if (left <= 0) {
            timeText.setText("");
            return;
        }
        countDown = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 3,725,400 ms left gives 3725 s, shown as 1 h, 2 min, 5 s. Hours are not
                // capped, so 90,000 s shows as 25 h.
                long seconds = millisUntilFinished / 1000;
                timeText.setText(getContext().getString(R.string.hotel_offer_time_left,
                        seconds / 3600, seconds / 60 % 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                setVisibility(GONE);
            }
        }.start();
    }

    public void cancelCountDown() {
        if (countDown != null) {
            countDown.cancel();
            // Cleared so that a second call, or the next show, has nothing left to stop.
            countDown = null;
        }
    }
}
