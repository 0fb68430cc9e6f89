package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 thirdlogin 的参数
 */
public class ThirdloginModel extends BaseModel {
}
