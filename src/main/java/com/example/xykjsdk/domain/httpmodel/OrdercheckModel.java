package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 get.pay.order.h5 的参数
 */
public class OrdercheckModel extends BaseModel {
}
