package com.zt.common.home.letter.model;

import java.io.Serializable;

/** A message for the signed-in user shown as the home page's mail popup, with its trace codes. */
public class HomeMailData implements Serializable {
    public Message message;
    public String ubtView;
    public String ubtClick;

    /** The message: sender icon, title, text and the page it opens. */
    public static class Message implements Serializable {
        public String icon;
        public String title;
        public String content;
        public String jumpUrl;
    }

    @Override
    public String toString() {
        return "HomeMailData{" + (message == null ? "no message" : message.title) + "}";
    }
}
