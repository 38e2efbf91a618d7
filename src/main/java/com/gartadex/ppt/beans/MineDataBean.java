/*
 * Gson target for the mineData answer: user_info nests avatar and nickname. The fields are named
 * like the JSON keys because Gson matches keys by field name.
 */
package com.gartadex.ppt.beans;

public class MineDataBean {
    private UserInfoBean user_info;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class UserInfoBean {
        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
