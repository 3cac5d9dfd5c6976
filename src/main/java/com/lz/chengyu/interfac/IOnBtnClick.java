/*
 * Click callback that takes any number of arguments of any type.
 */
package com.lz.chengyu.interfac;

public interface IOnBtnClick {

    void onClick(Object... objects);
}
