/*
 * Getter-only gift record with giver name, giver picture, bean amount and count.
 */
package com.melveren.cloudpiano.bean;

/**
 * 收到的礼物
 */
public class GiftBean {

    private String benefactorName;
    private String benefactorHeadpic;
    /**
     * Amount and count are both strings, so they must be parsed before any sum.
     */
    private String beanAmount;
    private String number;

    public String getBenefactorName() {
        return benefactorName;
    }

    public String getBenefactorHeadpic() {
        return benefactorHeadpic;
    }

    public String getBeanAmount() {
        return beanAmount;
    }

    public String getNumber() {
        return number;
    }
}
