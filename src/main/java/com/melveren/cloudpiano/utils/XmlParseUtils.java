/*
 * Reads the sound table from an XML stream in one pass. Each instruments start tag opens a
 * category, which is added to the result at once. Each instrument tag inside it is added to that
 * category's full list and, if it is marked like, to its favourites list too. The closing tag ends
 * the category. Instruments and Instrument are Serializable holders that the parser fills by
 * writing their private fields directly, and they are read through getters.
 */
package com.melveren.cloudpiano.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析音色表 assets/sound.xml：
 * <pre>
 * &lt;sound&gt;
 *     &lt;instruments name="分类名"&gt;
 *         &lt;instrument id="音色号" name="音色名" like="true"/&gt;  like 为常用音色
 *     &lt;/instruments&gt;
 * &lt;/sound&gt;
 * </pre>
 */
public class XmlParseUtils {

    /**
     * @return 各分类，没有分类时为空列表
     */
    public List<Instruments> parserXml(InputStream stream) throws Exception {
        List<Instruments> list = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, "UTF-8");
        Instruments current = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                // The category is added when its tag starts, so a category with no instrument
                // children still appears with two empty lists.
                if ("instruments".equals(parser.getName())) {
                    current = new Instruments();
                    // A missing name attribute leaves the name null.
                    current.name = parser.getAttributeValue(null, "name");
                    list.add(current);
                } else if ("instrument".equals(parser.getName()) && current != null) {
                    Instrument instrument = new Instrument();
                    instrument.id = parser.getAttributeValue(null, "id");
                    instrument.name = parser.getAttributeValue(null, "name");
                    current.instrumentList.add(instrument);
                    // Only the exact text "true" counts; "TRUE" or a missing like attribute keeps
                    // the instrument out of likeList.
                    if ("true".equals(parser.getAttributeValue(null, "like"))) {
                        // The same Instrument object goes into both lists, so a favourite is
                        // shared between them, not copied.
                        current.likeList.add(instrument);
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG && "instruments".equals(parser.getName())) {
                current = null;
            }
            eventType = parser.next();
        }
        return list;
    }

    /**
     * 一类音色
     */
    public static class Instruments implements Serializable {
        private String name;
        private List<Instrument> instrumentList = new ArrayList<>();
        private List<Instrument> likeList = new ArrayList<>();

        public String getName() {
            return name;
        }

        /**
         * 该类的全部音色
         */
        public List<Instrument> getInstrumentList() {
            return instrumentList;
        }

        /**
         * 该类的常用音色
         */
        public List<Instrument> getLikeList() {
            return likeList;
        }
    }

    /**
     * 一个音色：id 为发给钢琴的音色号
     */
    public static class Instrument implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
