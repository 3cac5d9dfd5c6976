/*
 * Receives a UserAccountBean as the result of a bind or login step.
 */
package com.lz.chengyu.interfac;

import com.lz.chengyu.bean.UserAccountBean;

public interface IOnWxLoginOrBind {
    void onBindOrLoginResult(UserAccountBean userAccountBean);

}
