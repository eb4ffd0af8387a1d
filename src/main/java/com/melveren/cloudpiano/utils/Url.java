package com.melveren.cloudpiano.utils;

import com.melveren.cloudpiano.net.NetConstant;

/**
 * 老页面用 Volley 请求的接口地址，都在 NetConstant.baseUrl 下（服务器地址改了这里跟着改）。
 * 以 "=" 结尾的地址后面直接接第一个参数的值（用户 id），再用 "&" 接其他参数。
 */
public class Url {

    /**
     * 七牛上传凭证
     */
    public static String getUpToken = NetConstant.baseUrl + "ysystem/getUpToken";

    /**
     * 上传一次练琴的 midi 记录：+ 用户 id + "&pname=" + "&stime=" + "&pduration=" + "&pmidi="
     */
    public static String recPracticeMidi = NetConstant.baseUrl + "yuns/practice/recPracticeMidi?userId=";

    /**
     * 发布作品（NetHelper 的 JSON 请求）
     */
    public static String createWork = NetConstant.baseUrl + "wk/work/createWork";

    /**
     * 达人列表和大师作品列表，后面接 "&pages=" 页码
     */
    public static String getMoreUserInfo = NetConstant.baseUrl + "yuser/getMoreUserInfo?type=1";
    public static String getMoreMasterWork = NetConstant.baseUrl + "wk/work/getMoreMasterWork?type=2";

    /**
     * 点赞、收藏和取消：+ 用户 id + "&worksId=" + 作品 id
     */
    public static String URL_Work_Like = NetConstant.baseUrl + "wk/workLike/addUserLike?userId=";
    public static String URL_Work_collect = NetConstant.baseUrl + "wk/workCollect/addUserCollect?userId=";
    public static String delUserLike = NetConstant.baseUrl + "wk/workLike/delUserLike?userId=";
    public static String delUserCollect = NetConstant.baseUrl + "wk/workCollect/delUserCollect?userId=";

    /**
     * 意见反馈：+ 用户 id + "&content=" + 内容
     */
    public static String URL_doFeedback = NetConstant.baseUrl + "ysystem/doFeedback?userId=";
}
