/*
 * Read-only row of received-gift totals; rewardCount is a string, so parse it before any
 * arithmetic.
 */
package com.melveren.cloudpiano.bean;

/**
 * 钱包中收到的礼物统计
 */
public class MyWalletGiftBean {

    private String giftImage;
    private String giftName;
    private String rewardCount;

    public String getGiftImage() {
        return giftImage;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getRewardCount() {
        return rewardCount;
    }
}
