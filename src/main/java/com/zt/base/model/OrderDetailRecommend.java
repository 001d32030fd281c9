/*
 * Serializable bean for one recommended product: a type string, display text (title, subtitle,
 * remark), an image URL, a URL schema and a nested RecommendParams holding the trip. The outer
 * object keeps the params by reference, so a caller changing the RecommendParams it got from
 * getParams changes what this object carries. Every field is null until set.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A product recommended on an order page; params is what the booking of it starts with.
 */
public class OrderDetailRecommend implements Serializable {

    private static final long serialVersionUID = 1L;

    private String recommendType;
    private String title;
    private String subTitle;
    private String remark;
    private String imageUrl;
    private String urlSchema;
    /**
     * Null until set, so readers of getParams must allow for a recommendation with no trip data.
     */
    private RecommendParams params;

    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrlSchema() {
        return urlSchema;
    }

    public void setUrlSchema(String urlSchema) {
        this.urlSchema = urlSchema;
    }

    public RecommendParams getParams() {
        return params;
    }

    public void setParams(RecommendParams params) {
        this.params = params;
    }

    /** The trip the recommended product is for. */
    public static class RecommendParams implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * fromCode and toCode are plain strings with no check that they are non-empty or differ;
         * fromPage is a string here, while OrderDetailRecommendRequest carries its fromPage as an
         * int.
         */
        private String fromCode;
        private String toCode;
        private String fromPage;

        public String getFromCode() {
            return fromCode;
        }

        public void setFromCode(String fromCode) {
            this.fromCode = fromCode;
        }

        public String getToCode() {
            return toCode;
        }

        public void setToCode(String toCode) {
            this.toCode = toCode;
        }

        public String getFromPage() {
            return fromPage;
        }

        public void setFromPage(String fromPage) {
            this.fromPage = fromPage;
        }
    }
}
