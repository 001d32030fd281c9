// Stand-in for the analytics SDK's protobuf message for a hybrid-page event: an immutable value built by its Builder.
package com.ctrip.ubt.protobuf;

/**
 * Unlike a generated protobuf message, this stub defines no equals, hashCode or encoding, so two
 * Hybrid values with the same fields compare unequal and nothing here serializes one.
 */
public final class Hybrid {

    public final Long sequence;
    public final Long ts;
    public final Long sid;
    public final Long pvid;
    public final String page;
    public final String type;
    public final String common;
    public final String data;
    public final Integer realtime;

    private Hybrid(Builder builder) {
        this.sequence = builder.sequence;
        this.ts = builder.ts;
        this.sid = builder.sid;
        this.pvid = builder.pvid;
        this.page = builder.page;
        this.type = builder.type;
        this.common = builder.common;
        this.data = builder.data;
        this.realtime = builder.realtime;
    }

    public static final class Builder {
        private Long sequence;
        private Long ts;
        private Long sid;
        private Long pvid;
        private String page;
        private String type;
        private String common;
        private String data;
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

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder common(String common) {
            this.common = common;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder realtime(Integer realtime) {
            this.realtime = realtime;
            return this;
        }

        public Hybrid build() {
            return new Hybrid(this);
        }
    }
}
