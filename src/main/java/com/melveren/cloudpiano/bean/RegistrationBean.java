package com.melveren.cloudpiano.bean;

/**
 * 比赛报名
 */
public class RegistrationBean {

}
