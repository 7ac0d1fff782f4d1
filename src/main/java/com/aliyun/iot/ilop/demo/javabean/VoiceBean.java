/*
 * Read-only model of the voice-package config: a list of packets, and each packet has a directory,
 * an image, a language description and its entries. Apart from an entry's position, no field has a
 * setter, so values come only from parsing JSON into these exact field names. Renaming src_dir or
 * language_dec would leave that value null.
 */
package com.aliyun.iot.ilop.demo.javabean;

import java.util.List;

/**
 * The voice-package config kept on OSS: {"voicePackets":[{"src_dir","img","language_dec",
 * "lists":[{"name","dec","titleImg"}]}]}. Files sit at src_dir + "/" + name.
 */
public class VoiceBean {
    /**
     * Null when the JSON lacks this key, so check before iterating. The same holds for each
     * packet's lists.
     */
    private List<VoicePacketsBean> voicePackets;

    public List<VoicePacketsBean> getVoicePackets() {
        return voicePackets;
    }

    public static class VoicePacketsBean {
        /**
         * Joined to an entry's name with "/" to locate that voice file.
         */
        private String src_dir;
        private String img;
        private String language_dec;
        private List<ListsBean> lists;

        public String getSrc_dir() {
            return src_dir;
        }

        public String getImg() {
            return img;
        }

        public String getLanguage_dec() {
            return language_dec;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        /**
         * position is the only value the app writes itself; the config never supplies it.
         */
        public static class ListsBean {
            private String name;
            private String dec;
            private String titleImg;
            /**
             * 在列表中的位置, set by the app
             */
            private int position;

            public String getName() {
                return name;
            }

            public String getDec() {
                return dec;
            }

            public String getTitleImg() {
                return titleImg;
            }

            public void setPosition(int position) {
                this.position = position;
            }
        }
    }
}
