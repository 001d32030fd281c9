/*
 * Wraps the list of per-passenger check results in one serializable object.
 */
package com.zt.base.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The checks of the passengers sent.
 */
public class ValidateResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; the getter returns this same list.
     */
    private ArrayList<ValidateModel> validateContactResponseTypes;

    public ArrayList<ValidateModel> getValidateContactResponseTypes() {
        return validateContactResponseTypes;
    }

    public void setValidateContactResponseTypes(ArrayList<ValidateModel> validateContactResponseTypes) {
        this.validateContactResponseTypes = validateContactResponseTypes;
    }
}
