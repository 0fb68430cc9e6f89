package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 update_role 的参数
 */
public class RoleModel extends BaseModel {
}
