package com.weltarex.bus.ark.util;

import com.weltarex.bus.ark.model.TrainModel;

/** Orders trains by travel time (HH:mm), shortest first. */
public class DurationComparator extends DepartTimeComparator {
    @Override
    String timeOf(TrainModel train) {
        return train.getDuration();
    }
}
