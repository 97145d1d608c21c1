/*
 * Holds the parsed user response: code and msg, plus one DataBean with userId, nitToken,
 * headImgUrl, nickName and isBindWeChat. Every data field except isBindWeChat has a setter, so
 * those four can be changed after parsing.
 */
package com.lordeto.topInfo.bean;

/**
 * 登录接口返回的用户信息
 */
public class UserDetailBean {

    private String code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userId;
        private String nitToken;
        private String headImgUrl;
        private String nickName;
        /**
         * isBindWeChat is kept as an int rather than a boolean; this class reads it but gives no
         * meaning to its values.
         */
        private int isBindWeChat;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getNitToken() {
            return nitToken;
        }

        public void setNitToken(String nitToken) {
            this.nitToken = nitToken;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getIsBindWeChat() {
            return isBindWeChat;
        }
    }
}
