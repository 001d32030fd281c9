// Stand-in for the analytics SDK's protobuf message for a page view: an immutable value built by its Builder.
package com.ctrip.ubt.protobuf;

import java.util.Map;

public final class PageView {

    public final Long sequence;
    public final Long ts;
    public final Long sid;
    public final Long pvid;
    public final String page;
    public final Long prevpvid;
    public final String prevpage;
    public final Long duration;
    public final Integer realtime;
    public final Map<String, String> extra_data;

    private PageView(Builder builder) {
        this.sequence = builder.sequence;
        this.ts = builder.ts;
        this.sid = builder.sid;
        this.pvid = builder.pvid;
        this.page = builder.page;
        this.prevpvid = builder.prevpvid;
        this.prevpage = builder.prevpage;
        this.duration = builder.duration;
        this.realtime = builder.realtime;
        // The caller's map is stored as given, not copied into an immutable map as a protobuf
        // message does, so later changes to that map show through here.
        this.extra_data = builder.extra_data;
    }

    public static final class Builder {
        private Long sequence;
        private Long ts;
        private Long sid;
        private Long pvid;
        private String page;
        private Long prevpvid;
        private String prevpage;
        private Long duration;
        private Integer realtime;
        private Map<String, String> extra_data;

        public Builder sequence(Long sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder ts(Long ts) {
            this.ts = ts;
            return this;
        }

        public Builder sid(Long sid) {
            this.sid = sid;
            return this;
        }

        public Builder pvid(Long pvid) {
            this.pvid = pvid;
            return this;
        }

        public Builder page(String page) {
            this.page = page;
            return this;
        }

        public Builder prevpvid(Long prevpvid) {
            this.prevpvid = prevpvid;
            return this;
        }

        public Builder prevpage(String prevpage) {
            this.prevpage = prevpage;
            return this;
        }

        public Builder duration(Long duration) {
            this.duration = duration;
            return this;
        }

        public Builder realtime(Integer realtime) {
            this.realtime = realtime;
            return this;
        }

        public Builder extra_data(Map<String, String> extra_data) {
            this.extra_data = extra_data;
            return this;
        }

        public PageView build() {
            return new PageView(this);
        }
    }
}
