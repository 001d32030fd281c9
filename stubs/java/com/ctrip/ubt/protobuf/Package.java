// Stand-in for the analytics SDK's protobuf upload package: a list of SubPacks, each holding one
// common header and the events of each kind.
package com.ctrip.ubt.protobuf;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Package {

    public final List<SubPack> part;

    public Package(List<SubPack> part) {
        // Only wraps the caller's list in a read-only view instead of copying it as a protobuf
        // message does, so later changes to that list still show through part.
        this.part = part == null ? Collections.<SubPack>emptyList() : Collections.unmodifiableList(part);
    }

    public static final class SubPack {

        public final Map<String, String> common;
        public final List<PageView> pv;
        public final List<UserAction> action;
        public final List<UserTrace> trace;
        public final List<UserMetric> metric;
        public final List<Hybrid> hybrid;
        public final List<Monitor> monitor;
        public final List<Malfunction> malfunction;

        private SubPack(Builder builder) {
            // The common map is kept by reference, not copied as a protobuf message does, so the
            // caller can still change it after build.
            common = builder.common;
            pv = immutable(builder.pv);
            action = immutable(builder.action);
            trace = immutable(builder.trace);
            metric = immutable(builder.metric);
            hybrid = immutable(builder.hybrid);
            monitor = immutable(builder.monitor);
            malfunction = immutable(builder.malfunction);
        }

        private static <T> List<T> immutable(List<T> list) {
            return list == null ? Collections.<T>emptyList() : Collections.unmodifiableList(list);
        }

        public static final class Builder {
            private Map<String, String> common;
            private List<PageView> pv;
            private List<UserAction> action;
            private List<UserTrace> trace;
            private List<UserMetric> metric;
            private List<Hybrid> hybrid;
            private List<Monitor> monitor;
            private List<Malfunction> malfunction;

            public Builder common(Map<String, String> common) {
                this.common = common;
                return this;
            }

            public Builder pv(List<PageView> pv) {
                this.pv = pv;
                return this;
            }

            public Builder action(List<UserAction> action) {
                this.action = action;
                return this;
            }

            public Builder trace(List<UserTrace> trace) {
                this.trace = trace;
                return this;
            }

            public Builder metric(List<UserMetric> metric) {
                this.metric = metric;
                return this;
            }

            public Builder hybrid(List<Hybrid> hybrid) {
                this.hybrid = hybrid;
                return this;
            }

            public Builder monitor(List<Monitor> monitor) {
                this.monitor = monitor;
                return this;
            }

            public Builder malfunction(List<Malfunction> malfunction) {
                this.malfunction = malfunction;
                return this;
            }

            public SubPack build() {
                return new SubPack(this);
            }
        }
    }
}
