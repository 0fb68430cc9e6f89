package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 get.spread.code 的参数
 */
public class CodeModel extends BaseModel {
}
