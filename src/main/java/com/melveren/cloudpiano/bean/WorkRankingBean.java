/*
 * Read-only ranked work; the competition list in EventDetailsActivity reads only its id, title,
 * author name and cover.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 作品排行
 */
public class WorkRankingBean {

    private String id;
    private String title;
    private String authorName;
    private String videoCover;
    /**
     * Text, so compare parsed numbers: as strings "10" sorts before "9".
     */
    private String orderNumber;
    private List<OrderItemsBean> orderItems;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getVideoCover() {
        return videoCover;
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
         * Gift items here use the keys amount and workGiftImage, which differ from the popularity
         * ranking's item keys.
         */
        private String amount;
        private String workGiftImage;

        public String getAmount() {
            return amount;
        }

        public String getWorkGiftImage() {
            return workGiftImage;
        }
    }
}
