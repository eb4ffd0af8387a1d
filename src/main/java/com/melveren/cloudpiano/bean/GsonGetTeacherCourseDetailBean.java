/*
 * Response whose resultData holds keynote, job and seven lists. Unlike the student-side detail, it
 * has docList and no name field. Each list may be null independently.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 接口 getTeacherCourseDetail 的返回：老师编辑的课时详情。
 */
public class GsonGetTeacherCourseDetailBean extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    /**
     * Getter-only; lists are returned as stored, without copying.
     */
    public static class ResultDataBean {
        private String keynote;
        private String job;
        private List<MusicListBean> musicList;
        private List<VideoListBean> courseVideoList;
        private List<VideoListBean> priVideoList;
        private List<VideoListBean> commentList;
        /**
         * Present only in this teacher-side detail; its items are Serializable DocListBean
         * objects.
         */
        private List<DocListBean> docList;
        private List<CourseHomeworkListBean> courseHomeworkList;
        /**
         * This FlowerListBean is separate from the student-side one with the same name, and holds
         * picture, niceng and an int count.
         */
        private List<FlowerListBean> flowerList;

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

        public List<DocListBean> getDocList() {
            return docList;
        }

        public List<CourseHomeworkListBean> getCourseHomeworkList() {
            return courseHomeworkList;
        }

        public List<FlowerListBean> getFlowerList() {
            return flowerList;
        }

        /**
         * 给学生送的花：学生头像、昵称和花数（1 到 5）
         */
        public static class FlowerListBean {
            private String headpic;
            private String niceng;
            /**
             * An int here, so a missing value reads as 0.
             */
            private int flowerNum;

            public String getHeadpic() {
                return headpic;
            }

            public String getNiceng() {
                return niceng;
            }

            public int getFlowerNum() {
                return flowerNum;
            }
        }
    }
}
