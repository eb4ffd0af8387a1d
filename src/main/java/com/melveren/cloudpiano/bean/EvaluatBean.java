package com.melveren.cloudpiano.bean;

/**
 * 练琴测评结果
 */
public class EvaluatBean {

}
