package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 xy.get.config 的参数
 */
public class UserxieyiModel extends BaseModel {
}
