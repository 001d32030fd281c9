package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The dates a ticket may be changed to.
 */
public class RebookConditionDateInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
