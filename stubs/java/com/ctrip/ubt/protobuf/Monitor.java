// Stand-in for the analytics SDK's protobuf message for a monitor metric: an immutable value built by its Builder.
package com.ctrip.ubt.protobuf;

import java.util.Map;

public final class Monitor {

    public final Long sequence;
    public final Long ts;
    public final Long sid;
    public final Long pvid;
    public final String page;
    public final String metric_name;
    public final Double metric_value;
    public final Map<String, String> tags;
    public final Integer realtime;

    private Monitor(Builder builder) {
        this.sequence = builder.sequence;
        this.ts = builder.ts;
        this.sid = builder.sid;
        this.pvid = builder.pvid;
        this.page = builder.page;
        this.metric_name = builder.metric_name;
        this.metric_value = builder.metric_value;
        // The caller's tags map is stored as given, not copied into an immutable map as a protobuf
        // message does, so later changes to that map show through here.
        this.tags = builder.tags;
        this.realtime = builder.realtime;
    }

    public static final class Builder {
        private Long sequence;
        private Long ts;
        private Long sid;
        private Long pvid;
        private String page;
        private String metric_name;
        private Double metric_value;
        private Map<String, String> tags;
        private Integer realtime;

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

        public Builder metric_name(String metric_name) {
            this.metric_name = metric_name;
            return this;
        }

        public Builder metric_value(Double metric_value) {
            this.metric_value = metric_value;
            return this;
        }

        public Builder tags(Map<String, String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder realtime(Integer realtime) {
            this.realtime = realtime;
            return this;
        }

        public Monitor build() {
            return new Monitor(this);
        }
    }
}
