package com.melveren.cloudpiano.utils;

import java.util.LinkedList;

/**
 * 钢琴配置回复的回调。每条回复为 int[]{0xF0, 类型, 值1, 值2, 值3}；
 * 单次接收时一次一条，连续接收（查询全部配置）时凑满 4 条一起给出
 */
public interface PianoCallBack {

    void CallMsg(LinkedList<int[]> lists);
}
