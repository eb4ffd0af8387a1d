package com.melveren.cloudpiano.bean;

/**
 * 我的参赛作品
 */
public class MyWorksBean {

}
