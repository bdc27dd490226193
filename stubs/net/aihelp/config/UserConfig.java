/*
 * Stand-in for the AIHelp Android SDK (net.aihelp, not served as a jar): the user's config and
 * its Builder, as the project builds them.
 */
package net.aihelp.config;

public class UserConfig {
    private final String userId;
    private final String userName;
    private final String customData;

    private UserConfig(Builder builder) {
        this.userId = builder.userId;
        this.userName = builder.userName;
        this.customData = builder.customData;
    }

    @Override
    public String toString() {
        return "UserConfig{userId=" + userId + ", userName=" + userName + ", customData=" + customData + "}";
    }

    public static class Builder {
        private String userId;
        private String userName;
        private String customData;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
