/*
 * Holds the concert-hall home page reply: the base part comes from GsonBaseBean, and resultData
 * groups five lists (banners, two topic lists, MIDI pieces and song lists) that are read only
 * through getters.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 音乐厅首页数据
 */
public class MusicRoomBeanGson extends GsonBaseBean {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    /**
     * Each list is null until a parser fills it, since no setter or initializer assigns it, so
     * callers check for null before looping.
     */
    public static class ResultDataBean {
        private List<MusicClassBanner> adList;
        private List<MusicHomeMaster> topicList1;
        private List<MusicHomeMaster> topicList2;
        private List<MidiBean> midiList;
        private List<WorksSongTopicBean> songTopicList;

        public List<MusicClassBanner> getAdList() {
            return adList;
        }

        public List<MusicHomeMaster> getTopicList1() {
            return topicList1;
        }

        public List<MusicHomeMaster> getTopicList2() {
            return topicList2;
        }

        public List<MidiBean> getMidiList() {
            return midiList;
        }

        public List<WorksSongTopicBean> getSongTopicList() {
            return songTopicList;
        }
    }
}
