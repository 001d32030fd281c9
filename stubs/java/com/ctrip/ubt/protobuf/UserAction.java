// Stand-in for the analytics SDK's protobuf message for a user action: an immutable value built by its Builder.
package com.ctrip.ubt.protobuf;

import java.util.Map;

public final class UserAction {

    public final Long sequence;
    public final Long ts;
    public final Long sid;
    public final Long pvid;
    public final String page;
    public final String action_code;
    public final Map<String, String> extra_data;
    public final String target;
    public final String category;
    public final Integer realtime;

    private UserAction(Builder builder) {
        this.sequence = builder.sequence;
        this.ts = builder.ts;
        this.sid = builder.sid;
        this.pvid = builder.pvid;
        this.page = builder.page;
        this.action_code = builder.action_code;
        // The caller's map is stored as given, not copied into an immutable map as a protobuf
        // message does, so later changes to that map show through here.
        this.extra_data = builder.extra_data;
        this.target = builder.target;
        this.category = builder.category;
        this.realtime = builder.realtime;
    }

    public static final class Builder {
        private Long sequence;
        private Long ts;
        private Long sid;
        private Long pvid;
        private String page;
        private String action_code;
        private Map<String, String> extra_data;
        private String target;
        private String category;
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

        public Builder action_code(String action_code) {
            this.action_code = action_code;
            return this;
        }

        public Builder extra_data(Map<String, String> extra_data) {
            this.extra_data = extra_data;
            return this;
        }

        public Builder target(String target) {
            this.target = target;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder realtime(Integer realtime) {
            this.realtime = realtime;
            return this;
        }

        public UserAction build() {
            return new UserAction(this);
        }
    }
}
