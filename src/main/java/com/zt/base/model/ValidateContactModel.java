/*
 * Wraps the list of passengers sent for checking in one serializable object.
 */
package com.zt.base.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The passengers sent to be checked.
 */
public class ValidateContactModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private ArrayList<ValidatePassengerModel> validateContactRequestTypes;

    public ArrayList<ValidatePassengerModel> getValidateContactRequestTypes() {
        return validateContactRequestTypes;
    }

    public void setValidateContactRequestTypes(ArrayList<ValidatePassengerModel> validateContactRequestTypes) {
        this.validateContactRequestTypes = validateContactRequestTypes;
    }
}
