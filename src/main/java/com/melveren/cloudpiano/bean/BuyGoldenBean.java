/*
 * Getter-only item with id, image, bean amount and price, all kept as strings, so any arithmetic
 * needs parsing first.
 */
package com.melveren.cloudpiano.bean;

/**
 * 可兑换的商品：金豆数和价格
 */
public class BuyGoldenBean {

    private String id;
    private String image;
    private String beanAmount;
    private String price;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getBeanAmount() {
        return beanAmount;
    }

    public String getPrice() {
        return price;
    }
}
