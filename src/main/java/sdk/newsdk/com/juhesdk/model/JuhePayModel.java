/*
 * Carries a payment's seven string fields with plain accessors. No field is parsed or validated,
 * and unset fields read null.
 */
package sdk.newsdk.com.juhesdk.model;

/**
 * 支付参数
 */
public class JuhePayModel {

    /**
     * other is kept as an opaque string that this class never inspects.
     */
    private String other;
    /**
     * money stays text as given, so "6" and "6.00" are different strings here, and no rounding or
     * range check applies.
     */
    private String money;
    private String goodid;
    private String goodname;
    private String roleid;
    private String rolename;
    /**
     * curcode is stored as given and has no default.
     */
    private String curcode;

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGoodid() {
        return goodid;
    }

    public void setGoodid(String goodid) {
        this.goodid = goodid;
    }

    public String getGoodname() {
        return goodname;
    }

    public void setGoodname(String goodname) {
        this.goodname = goodname;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getCurcode() {
        return curcode;
    }

    public void setCurcode(String curcode) {
        this.curcode = curcode;
    }
}
