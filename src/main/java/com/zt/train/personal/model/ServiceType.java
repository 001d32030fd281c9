package com.zt.train.personal.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a String that is the type of a personal-centre service (PersonalCenterService.getType()).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ServiceType {
}
