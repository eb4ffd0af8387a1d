/*
 * Read-only entry in a popularity ranking: one user, a rank, and a list of gift items, each
 * pairing an amount with an image.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 人气排行
 */
public class PopularityRankingBean {

    private String id;
    private String niceng;
    private String headpic;
    /**
     * A string, so sorting it as text puts "10" before "2"; parse it first.
     */
    private String orderNumber;
    private List<OrderItemsBean> orderItems;

    public String getId() {
        return id;
    }

    public String getNiceng() {
        return niceng;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public List<OrderItemsBean> getOrderItems() {
        return orderItems;
    }

    /**
     * 收到的礼物数
     */
    public static class OrderItemsBean {
        /**
         * The amount is a string too, so parse it before adding gifts up.
         */
        private String giftAmount;
        private String giftImage;

        public String getGiftAmount() {
            return giftAmount;
        }

        public String getGiftImage() {
            return giftImage;
        }
    }
}
