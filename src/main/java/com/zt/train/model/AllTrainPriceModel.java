/*
 * Serializable wrapper around one list of TrainPriceModel entries. The getter and setter use
 * dispatcher indexes 1 and 2, and otherwise fall back to the public field, storing and returning
 * the caller's list reference unchanged.
 */
package com.zt.train.model;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;
import java.util.List;

public class AllTrainPriceModel implements Serializable{

    public List<TrainPriceModel> TrainTypeList;


    public List<TrainPriceModel> getTrainTypeList() {
        if (PatchDispatcher.getInterface("", 1) != null) {
            return (List<TrainPriceModel>) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
        }
        return TrainTypeList;
    }

    public void setTrainTypeList(List<TrainPriceModel> trainTypeList) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{trainTypeList}, this);
        } else {
            TrainTypeList = trainTypeList;
        }
    }
}
