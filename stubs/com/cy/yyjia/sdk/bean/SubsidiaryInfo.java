/*
 * Stand-in for the channel SDK com.cy.yyjia.sdk (a sign-in and billing service, not rebuilt here):
 * a sub-account of the signed-in user; status "no" marks a usable one.
 */
package com.cy.yyjia.sdk.bean;

public class SubsidiaryInfo {

    private String account;
    private String nickname;
    private String status;

    public SubsidiaryInfo(String account, String nickname, String status) {
        this.account = account;
        this.nickname = nickname;
        this.status = status;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStatus() {
        return status;
    }
}
