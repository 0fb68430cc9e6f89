package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 xy.report.user.active 的参数
 */
public class ActivityLoginModel extends BaseModel {
}
