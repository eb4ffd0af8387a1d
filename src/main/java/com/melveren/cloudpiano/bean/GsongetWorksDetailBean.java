/*
 * Describes one work under resultData: author info, text, media paths, three string flags and
 * three int counters. The flags are strings in which "1" means set, while the counters default to
 * 0 because they are primitives.
 */
package com.melveren.cloudpiano.bean;

/**
 * 接口 getWorksDetail 的返回（作品详情）：isLike / isCollect / isAttr（对作者）为 "1" 时已点赞、已收藏、已关注。
 */
public class GsongetWorksDetailBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String userId;
        private String userName;
        private String headpic;
        private String title;
        private String content;
        private String createTime;
        /**
         * videoPath and midiPath are independent strings; nothing here checks that either one is
         * present.
         */
        private String videoPath;
        private String videoCover;
        private String midiPath;
        /**
         * Check it with "1".equals(isLike), so null gives false rather than an exception; the same
         * holds for isCollect and isAttr.
         */
        private String isLike;
        private String isCollect;
        private String isAttr;
        /**
         * No setters exist, so these counts can't be updated in place after a like or a comment;
         * an absent value reads 0.
         */
        private int playAmount;
        private int likeAmount;
        private int commentAmount;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getMidiPath() {
            return midiPath;
        }

        public String getIsLike() {
            return isLike;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public String getIsAttr() {
            return isAttr;
        }

        public int getPlayAmount() {
            return playAmount;
        }

        public int getLikeAmount() {
            return likeAmount;
        }

        public int getCommentAmount() {
            return commentAmount;
        }
    }
}
