package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 init 的参数
 */
public class TongbuAdress extends BaseModel {
}
