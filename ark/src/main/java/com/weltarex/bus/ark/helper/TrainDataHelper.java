package com.weltarex.bus.ark.helper;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.agent.model.AgentResult;
import com.weltarex.bus.ark.model.TrainLeftTicket;
import com.weltarex.bus.ark.model.TrainModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The tickets 12306 has left on the trains of a trip, for a list of the server's trains: loaded as the
 * JSON of 12306's train list (each train's trainCode and its seats' seatCode and ticketCount), and parsed
 * from it.
 */
public class TrainDataHelper {
    private final Context context;

    public TrainDataHelper(Context context) {
        this.context = context;
    }

    /** 12306's trains of the trip on date (yyyyMMdd) as JSON; null when 12306 answered none. */
    public String loadLeftTickets(String fromStation, String toStation, String date) {
        AgentResult<ArrayList<TrainModel>> result = new TicketAgent().queryTrains(context, fromStation, toStation, date);
        return result.isSuccess() ? JSON.toJSONString(result.getData()) : null;
    }

    public static ArrayList<TrainLeftTicket> parseLeftTickets(String json) throws JSONException {
        ArrayList<TrainLeftTicket> tickets = new ArrayList<TrainLeftTicket>();
        JSONArray trains = new JSONArray(json);
        for (int i = 0; i < trains.length(); i++) {
            JSONObject train = trains.getJSONObject(i);
            TrainLeftTicket ticket = new TrainLeftTicket(train.getString("trainCode"));
            JSONArray seats = train.optJSONArray("seats");
            for (int j = 0; seats != null && j < seats.length(); j++) {
                JSONObject seat = seats.getJSONObject(j);
                ticket.setLeftCount(seat.getString("seatCode"), seat.optInt("ticketCount"));
            }
            tickets.add(ticket);
        }
        return tickets;
    }
}
