package com.dratara.mxupdeteandroid;

/**
 * 主页面加入的更新模块轮播：与 BannerFragment 相同，由 MxBannerManage 提供图片和链接，点击打开链接
 */
public class AaFragment extends BannerFragment {
}
