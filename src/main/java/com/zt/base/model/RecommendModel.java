/*
 * Serializable bean for one recommendation beside a booking: a type string, an icon, content and
 * remark text, a list of IconTitle items and a nested RecommendParams with the trip's from, to,
 * date and requesting page. The list and params are stored and returned as the same references, so
 * a change made through a getter shows in this object. Every field is null until set.
 */
package com.zt.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * A recommendation (A: a flight, B: another route) shown beside a train booking.
 */
public class RecommendModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A plain string; nothing here limits it to the two values the class comment names.
     */
    private String recommendType;
    private String icon;
    private String content;
    private String remark;
    /**
     * Null until set, so check for null before iterating it.
     */
    private List<IconTitle> iconTitleList;
    private RecommendParams params;

    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<IconTitle> getIconTitleList() {
        return iconTitleList;
    }

    public void setIconTitleList(List<IconTitle> iconTitleList) {
        this.iconTitleList = iconTitleList;
    }

    public RecommendParams getParams() {
        return params;
    }

    public void setParams(RecommendParams params) {
        this.params = params;
    }

    /** The trip the recommendation is for. */
    public static class RecommendParams implements Serializable {

        private static final long serialVersionUID = 1L;

        private String from;
        private String to;
        /**
         * A plain string with no format check; this nested class shares its name with
         * OrderDetailRecommend.RecommendParams, so an import must pick the right one.
         */
        private String date;
        private String fromPage;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getFromPage() {
            return fromPage;
        }

        public void setFromPage(String fromPage) {
            this.fromPage = fromPage;
        }
    }
}
