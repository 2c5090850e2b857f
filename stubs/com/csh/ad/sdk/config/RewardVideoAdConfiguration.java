// Stand-in for the Csh ad SDK (com.csh.ad.sdk), which is not served.
package com.csh.ad.sdk.config;

public class RewardVideoAdConfiguration {
    public String codeId;

    public static class Builder {
        private final RewardVideoAdConfiguration configuration = new RewardVideoAdConfiguration();

        public Builder setCodeId(String codeId) {
            configuration.codeId = codeId;
            return this;
        }

        /**
         * This stub keeps only the code id; this setter and those below ignore their arguments.
         */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setUseTextureView(boolean use) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            return this;
        }

        public Builder setUserID(String userID) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public RewardVideoAdConfiguration build() {
            return configuration;
        }
    }
}
