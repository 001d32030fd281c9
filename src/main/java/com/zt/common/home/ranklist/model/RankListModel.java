package com.zt.common.home.ranklist.model;

import com.zt.base.core.api.res.ZTBaseResponse;

import java.io.Serializable;
import java.util.List;

/** The home page's hotel and flight rankings, as the whole reply of their request. */
public class RankListModel extends ZTBaseResponse {
    public RankEntity hotel;
    public RankEntity flight;

    /** One ranking: its title, the "more" link and the ranked items in order. */
    public static class RankEntity implements Serializable {
        public String title;
        public String moreTxt;
        public String moreUrl;
        public List<RankItem> list;
    }

    /** A ranked hotel or flight: picture, name, lowest price, grade, a line about it and its page. */
    public static class RankItem implements Serializable {
        public String bgImage;
        public String title;
        public String price;
        public String grade;
        public String desc;
        public String jumpUrl;
    }
}
