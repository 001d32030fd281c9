package com.zt.base.loader.adver;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The ad slots a third-party ad source is chosen for.
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({ThirdAdShowType.SPLASH, ThirdAdShowType.BANNER, ThirdAdShowType.REWARDED_VIDEO})
public @interface ThirdAdShowType {
    String SPLASH = "splash";
    String BANNER = "banner";
    String REWARDED_VIDEO = "rewardedVideo";
}
