// Stand-in for play-services-gcm (not served): a task that runs its service again every period (in seconds).
package com.google.android.gms.gcm;

public class PeriodicTask extends Task {

    final long periodInSeconds;

    private PeriodicTask(Builder builder) {
        super(builder.service, builder.tag, builder.requiredNetwork, builder.requiresCharging, builder.updateCurrent);
        this.periodInSeconds = builder.periodInSeconds;
    }

    public static class Builder {

        private Class<? extends GcmTaskService> service;
        private String tag;
        private int requiredNetwork = NETWORK_STATE_CONNECTED;
        private boolean requiresCharging;
        private boolean updateCurrent;
        private long periodInSeconds;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public Builder setPeriod(long periodInSeconds) {
            this.periodInSeconds = periodInSeconds;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        /** WorkManager keeps every scheduled work across restarts, so tasks are always persisted here. */
        public Builder setPersisted(boolean persisted) {
            return this;
        }

        public PeriodicTask build() {
            return new PeriodicTask(this);
        }
    }
}
