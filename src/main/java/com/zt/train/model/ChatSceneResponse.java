/*
 * Serializable data holder for a chat scene response: one URL string and a list of ScenceInfo
 * items, exposed through plain getters and setters with no checks.
 */
package com.zt.train.model;

import java.io.Serializable;
import java.util.List;

public class ChatSceneResponse implements Serializable {
    private String ChatScenceUrl;
    private List<ScenceInfo> ScenceInfos;

    public String getChatScenceUrl() {
        return ChatScenceUrl;
    }

    public void setChatScenceUrl(String chatScenceUrl) {
        ChatScenceUrl = chatScenceUrl;
    }

    public List<ScenceInfo> getScenceInfos() {
        return ScenceInfos;
    }

    public void setScenceInfos(List<ScenceInfo> scenceInfos) {
        ScenceInfos = scenceInfos;
    }
}
