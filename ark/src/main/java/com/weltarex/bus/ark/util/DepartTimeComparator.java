package com.weltarex.bus.ark.util;

import com.weltarex.bus.ark.model.TrainModel;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders trains by departure time (HH:mm), earliest first; a train without a readable time goes last.
 * The minutes read are kept per train until reset(), which a list calls before each sort.
 */
public class DepartTimeComparator implements Comparator<TrainModel> {
    private final HashMap<TrainModel, Integer> minutes = new HashMap<TrainModel, Integer>();

    public void reset() {
        minutes.clear();
    }

    /** The time of the train this comparator orders by. */
    String timeOf(TrainModel train) {
        return train.getDepartTime();
    }

    @Override
    public int compare(TrainModel a, TrainModel b) {
        return Integer.compare(minutesOf(a), minutesOf(b));
    }

    private int minutesOf(TrainModel train) {
        Integer value = minutes.get(train);
        if (value == null) {
            String time = timeOf(train);
            value = time != null && time.matches("\\d+:\\d\\d")
                    ? Integer.parseInt(time.substring(0, time.indexOf(':'))) * 60 + Integer.parseInt(time.substring(time.indexOf(':') + 1))
                    : Integer.MAX_VALUE;
            minutes.put(train, value);
        }
        return value;
    }
}
