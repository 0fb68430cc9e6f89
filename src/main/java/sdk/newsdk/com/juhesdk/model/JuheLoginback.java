/*
 * Holds a login result's uid, uname and token as strings with plain accessors. Nothing is checked,
 * and any field left unset reads null.
 */
package sdk.newsdk.com.juhesdk.model;

/**
 * 登录结果
 */
public class JuheLoginback {

    private String uid;
    private String uname;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
