/*
 * Profile response: code and msg plus one InfoBean with id, nickname, avatar address, phone,
 * invitation link, membership type and two timestamp strings. No setters exist, so only
 * reflection-based parsing fills the fields and a response without info leaves getInfo null. The
 * nested toString prints only part of the profile.
 */
package com.galrarel.pomodoro.entity;

/**
 * 个人信息（/Newtool/Wtypro/obtainUserInfo）
 */

public class UserInfoentity {

    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "UserInfoentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", info=" + info +
                '}';
    }

    public static class InfoBean {
        private String id;
        private String nickname;
        private String headTmg; //头像地址
        private String phone; //Base64
        private String invitationUrl;
        private int vtype; //会员类型
        private String dueTime; //会员到期 yyyy-MM-dd HH:mm:ss
        private String regTime; //注册时间 yyyy-MM-dd HH:mm:ss

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadTmg() {
            return headTmg;
        }

        public String getPhone() {
            return phone;
        }

        public String getInvitationUrl() {
            return invitationUrl;
        }

        public int getVtype() {
            return vtype;
        }

        public String getDueTime() {
            return dueTime;
        }

        public String getRegTime() {
            return regTime;
        }

        @Override
        public String toString() {
            // Leaves out headTmg, phone and invitationUrl, so the printed text never includes the
            // phone value or either address.
            return "InfoBean{" +
                    "id='" + id + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", vtype=" + vtype +
                    ", dueTime='" + dueTime + '\'' +
                    ", regTime='" + regTime + '\'' +
                    '}';
        }
    }
}
