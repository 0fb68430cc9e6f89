package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 played 的参数
 */
public class PlayModel extends BaseModel {
}
