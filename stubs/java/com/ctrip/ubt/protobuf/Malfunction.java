// Stand-in for the analytics SDK's protobuf message for a malfunction report: an immutable value built by its Builder.
package com.ctrip.ubt.protobuf;

import java.util.Map;

/**
 * Unlike a generated protobuf message, this stub defines no equals, hashCode or encoding, so two
 * values with the same fields still compare unequal.
 */
public final class Malfunction {

    public final Long sequence;
    public final Long ts;
    public final Long sid;
    public final Long pvid;
    public final String page;
    public final String type;
    public final String category;
    public final String message;
    public final String backtrace;
    public final String target;
    public final Integer repeated;
    public final Integer realtime;
    public final Map<String, String> extra_data;

    private Malfunction(Builder builder) {
        this.sequence = builder.sequence;
        this.ts = builder.ts;
        this.sid = builder.sid;
        this.pvid = builder.pvid;
        this.page = builder.page;
        this.type = builder.type;
        this.category = builder.category;
        this.message = builder.message;
        this.backtrace = builder.backtrace;
        this.target = builder.target;
        this.repeated = builder.repeated;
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
        private String type;
        private String category;
        private String message;
        private String backtrace;
        private String target;
        private Integer repeated;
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

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder backtrace(String backtrace) {
            this.backtrace = backtrace;
            return this;
        }

        public Builder target(String target) {
            this.target = target;
            return this;
        }

        public Builder repeated(Integer repeated) {
            this.repeated = repeated;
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

        public Malfunction build() {
            return new Malfunction(this);
        }
    }
}
