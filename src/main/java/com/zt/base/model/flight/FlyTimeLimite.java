package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The limit on departure times of a fare, with its short and long text.
 */
public class FlyTimeLimite implements Serializable {

    private static final long serialVersionUID = 1L;

    public String tipTextS;
    public String tipTextL;
}
