/*
 * Response whose resultData holds the course text fields plus six lists of music, videos, homework
 * and flowers. Three of the lists share VideoListBean, so only the field a list came from tells
 * them apart. Every list may be null independently.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getStudentCourseDetail 的返回：学生看到的课时详情。flowerNum 是文本，空串算 0。
 */
public class GsonGetStudentCourseDetailBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    /**
     * Getter-only; every list is exposed as stored, without copying.
     */
    public static class ResultDataBean {
        private String name;
        private String keynote;
        private String job;
        private List<MusicListBean> musicList;
        /**
         * courseVideoList, priVideoList and commentList all use VideoListBean; keep each getter
         * tied to its own field.
         */
        private List<VideoListBean> courseVideoList;
        private List<VideoListBean> priVideoList;
        private List<VideoListBean> commentList;
        /**
         * The same Serializable homework type that the teacher's detail view uses.
         */
        private List<CourseHomeworkListBean> courseHomeworkList;
        private List<FlowerListBean> flowerList;

        public String getName() {
            return name;
        }

        public String getKeynote() {
            return keynote;
        }

        public String getJob() {
            return job;
        }

        public List<MusicListBean> getMusicList() {
            return musicList;
        }

        public List<VideoListBean> getCourseVideoList() {
            return courseVideoList;
        }

        public List<VideoListBean> getPriVideoList() {
            return priVideoList;
        }

        public List<VideoListBean> getCommentList() {
            return commentList;
        }

        public List<CourseHomeworkListBean> getCourseHomeworkList() {
            return courseHomeworkList;
        }

        public List<FlowerListBean> getFlowerList() {
            return flowerList;
        }

        /**
         * 老师送的花
         */
        public static class FlowerListBean {
            /**
             * This nested type has the same name as the teacher-side one, but there the value is
             * an int.
             */
            private String flowerNum;

            public String getFlowerNum() {
                return flowerNum;
            }
        }
    }
}
