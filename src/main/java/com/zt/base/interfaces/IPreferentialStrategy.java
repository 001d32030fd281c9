package com.zt.base.interfaces;

/**
 * A discount that can be applied to a hotel order (coupon, member card, promotion): its name, the
 * unit its count is shown in, the amount it takes off, and its priority when several apply.
 */
public interface IPreferentialStrategy {

    String getIPreferentialName();

    String getIPreferentialUnit();

    double getIPreferentialPrice();

    /** The name shown on the discount's label. */
    String getILabelName();

    int getIPreferentialPriority();
}
