/*
 * Parses policy-list JSON with Gson into a three-level tree: result items, each with itemVal,
 * itemId and a news block whose newsList holds title, releasetime and seqno.
 */
package com.melriza.cxgjj.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 政策法规：各类别及其最新文章
 */
public class ZcfgBean {
    private List<ResultYwznBean> result;

    /**
     * Builds a new Gson on each call and maps JSON keys to field names by name. Keys missing from
     * the JSON leave their fields null, and malformed JSON makes Gson throw.
     */
    public static ZcfgBean objectFromData(String str) {
        return new Gson().fromJson(str, ZcfgBean.class);
    }

    public List<ResultYwznBean> getResult() {
        return result;
    }

    /**
     * Being static nested classes, these types can be created without an enclosing instance.
     */
    public static class ResultYwznBean {
        private String itemVal;
        private String itemId;
        private NewsYwznBean news;

        public String getItemVal() {
            return itemVal;
        }

        public String getItemId() {
            return itemId;
        }

        public NewsYwznBean getNews() {
            return news;
        }

        public static class NewsYwznBean {
            private List<NewsListYwznBean> newsList;

            public List<NewsListYwznBean> getNewsList() {
                return newsList;
            }

            public static class NewsListYwznBean {
                private String title;
                private String releasetime;
                private String seqno;

                public String getTitle() {
                    return title;
                }

                public String getReleasetime() {
                    return releasetime;
                }

                public String getSeqno() {
                    return seqno;
                }
            }
        }
    }
}
