/*
 * Carries the benefit reply, a resultCode and bft, and turns bft into a personal-centre service of
 * type "benefit" with its title, address, description and icon.
 */
package com.zt.train.personal.model;

import java.io.Serializable;

/** The user's benefit (bft) that the wallet shows as one more service while resultCode > 0. */
public class BenefitInfo implements Serializable {
    public int resultCode;
    public Benefit bft;

    public static class Benefit implements Serializable {
        public String title;
        public String desc;
        public String icon;
        public String jumpUrl;
    }

    /**
     * A null bft still gives a service, with only its type set and title, address, description and
     * icon all null.
     */
    public PersonalCenterService toPersonalCenterService() {
        PersonalCenterService service = new PersonalCenterService("benefit", bft == null ? null : bft.title,
                bft == null ? null : bft.jumpUrl);
        if (bft != null) {
            service.setDesc(bft.desc);
            service.setIcon(bft.icon);
        }
        return service;
    }
}
