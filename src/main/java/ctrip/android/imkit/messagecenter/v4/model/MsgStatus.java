/*
 * Lifecycle states of a message, each carrying its own name as a string, with parseStatus turning
 * such a string back into a state and defaulting to NEW.
 */
package ctrip.android.imkit.messagecenter.v4.model;

import android.text.TextUtils;

import hotfix.patch.dispatch.PatchDispatcher;

public enum  MsgStatus {
    NEW("NEW"),//消息对象创建好，未处理(如未存库，未展示等)
    PREVIEWED("PREVIEWED"),//消息对象被预览过(即存库或展示通知)
    UNDISPLAYED("UNDISPLAYED"),
    OMITTED("OMITTED"),//在首页预览过了(或者被摘要了)，不在单独通知提醒(即设置新消息通知时可预览所有消息，但不单独通知)
    READ("READ"),//消息已阅读
    DELETE("DELETE"); //消息已删除

    /**
     * Equal to the constant's name, so the output of getStatus() fed into parseStatus() gives back
     * the same constant.
     */
    private String status;

    MsgStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{}, this);
        }
        return status;
    }

    /**
     * Matching is exact and case-sensitive; null, empty or unknown input gives NEW, so "read"
     * gives NEW and not READ.
     */
    public static MsgStatus parseStatus(String status) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            return (MsgStatus) PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{status}, null);
        }
        // This check also keeps null out of the string switch below, which would throw on it.
        if (TextUtils.isEmpty(status)) {
            return NEW;
        }
        switch (status) {
            case "NEW":
                return NEW;
            case "PREVIEWED":
                return PREVIEWED;
            case "UNDISPLAYED":
                return UNDISPLAYED;
            case "OMITTED":
                return OMITTED;
            case "READ":
                return READ;
            case "DELETE":
                return DELETE;
            default:
                return NEW;
        }
    }
}
