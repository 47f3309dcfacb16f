// Stand-in for RongCloud IM 2.x's MessageContent (io.rong.imlib.model), which no registry serves:
// the body of a message, with the sender's user info when it is attached.
package io.rong.imlib.model;

public abstract class MessageContent {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
