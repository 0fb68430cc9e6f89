/*
 * Carries one role's data as thirteen String fields with plain getters and setters. Nothing is
 * validated or converted, so numeric values such as level, experience, fighting or coins travel as
 * text, for example "10". Every field stays null until it is set.
 */
package sdk.newsdk.com.juhesdk.model;

/**
 * 角色参数（创建与升级共用）
 */
public class JuheCreatRoleModel {

    private String roleid;
    private String rolename;
    /**
     * level is text, not a number, so "010" and "10" are different values here.
     */
    private String level;
    private String professional;
    private String conversion;
    private String experience;
    private String fighting;
    /**
     * sid and sname are stored as given, and no link between them is checked here.
     */
    private String sid;
    private String sname;
    /**
     * sex is free text; no set of allowed values is enforced.
     */
    private String sex;
    private String coins;
    /**
     * roleData and createTime have no format enforced here; whatever string the caller sets is
     * kept as it is.
     */
    private String roleData;
    private String createTime;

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getConversion() {
        return conversion;
    }

    public void setConversion(String conversion) {
        this.conversion = conversion;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getFighting() {
        return fighting;
    }

    public void setFighting(String fighting) {
        this.fighting = fighting;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getRoleData() {
        return roleData;
    }

    public void setRoleData(String roleData) {
        this.roleData = roleData;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
