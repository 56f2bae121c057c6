package com.brameza.synjonessportsbracelet.api.bean;

public class UserInfoBeanForThird extends NormalBean {
    public Data data;

    public static class Data {
        private String userId;
        private String token;
        private int targetStep;
        private int height;
        private int weight;
        private String totalLogin;
        private String deviceSN;
        private String mac;
        private boolean submitUserInfo;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public int getTargetStep() {
            return targetStep;
        }

        public int getHeight() {
            return height;
        }

        public int getWeight() {
            return weight;
        }

        public String getTotalLogin() {
            return totalLogin;
        }

        public String getDeviceSN() {
            return deviceSN;
        }

        public String getMac() {
            return mac;
        }

        public boolean isSubmitUserInfo() {
            return submitUserInfo;
        }
    }
}
