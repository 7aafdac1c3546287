/*
 * Interface with two user-info lookups, one keyed by uuid, one by message.
 */
package com.jalnerix.service;

import com.jalnerix.msg.ReturnMsg;

/**
 * 查询用户用户信息接口
 *
 */
public interface IUserInfoService {

    ReturnMsg getAceDecryptUserInfo(String uuid);


    ReturnMsg getAceEncryptUserInfo(String message);

}
