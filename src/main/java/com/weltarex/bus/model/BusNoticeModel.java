package com.weltarex.bus.model;

import com.weltarex.bus.api.respoonseModel.BusNoticeResponse;

import java.io.Serializable;

/** The notice shown in a bus home tab's notice line. */
public class BusNoticeModel implements Serializable {

    public static class DataBean implements Serializable {
        public String title;
        public String content;
        public String richTextContent;
        public String link;
        public String noticeType;

        public DataBean() {
        }

        public DataBean(BusNoticeResponse.BusNoticeResponseData data) {
            title = data.getTitle();
            content = data.getContent();
            richTextContent = data.getRichTextContent();
            link = data.getLink();
            noticeType = data.getNoticeType();
        }

        /** Forgets the notice (it was closed, or there is none now). */
        public void reset() {
            title = null;
            content = null;
            richTextContent = null;
            link = null;
            noticeType = null;
        }
    }
}
