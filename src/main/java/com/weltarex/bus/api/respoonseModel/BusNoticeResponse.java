/*
 * Serializable response holder that pairs an int code and a message with a BusNoticeResponseData
 * payload of eight strings and one int type. Every accessor checks PatchRouter.lookup for its
 * index. When an object is returned, the accessor calls its invoke with that index, an argument
 * array and this, and returns or discards the result instead of touching the field. Indexes pair
 * an odd getter with the even setter after it within each class, so the outer class uses 1 to 6
 * and the payload 1 to 18. No accessor validates or copies values, so null and empty strings pass
 * through unchanged.
 */
package com.weltarex.bus.api.respoonseModel;

import hotfix.patch.dispatch.PatchRouter;

import java.io.Serializable;

/**
 * @ClassName BusNoticeResponse
 * Each accessor hands the call to a registered patch when one is present.
 */
public class BusNoticeResponse implements Serializable {

    private int code;
    private BusNoticeResponseData data;
    private String message;

    public int getCode() {
        // On a hit, lookup runs twice, once for the null test and once for the object that is
        // invoked. Both calls must use the same index, or the test and the invoke would address
        // different entries.
        if (PatchRouter.lookup("", 1) != null) {
            return (Integer) PatchRouter.lookup("", 1).invoke(1, new Object[0], this);
        }
        return code;
    }

    public void setCode(int code) {
        if (PatchRouter.lookup("", 2) != null) {
            // The int is autoboxed into the Object array, and the method returns right after
            // invoke, so this method leaves the code field at its previous value.
            PatchRouter.lookup("", 2).invoke(2, new Object[]{code}, this);
            return;
        }
        this.code = code;
    }

    public String getMessage() {
        if (PatchRouter.lookup("", 3) != null) {
            return (String) PatchRouter.lookup("", 3).invoke(3, new Object[0], this);
        }
        return message;
    }

    public void setMessage(String message) {
        if (PatchRouter.lookup("", 4) != null) {
            PatchRouter.lookup("", 4).invoke(4, new Object[]{message}, this);
            return;
        }
        this.message = message;
    }

    public BusNoticeResponseData getData() {
        if (PatchRouter.lookup("", 5) != null) {
            return (BusNoticeResponseData) PatchRouter.lookup("", 5).invoke(5, new Object[0], this);
        }
        return data;
    }

    public void setData(BusNoticeResponseData data) {
        if (PatchRouter.lookup("", 6) != null) {
            PatchRouter.lookup("", 6).invoke(6, new Object[]{data}, this);
            return;
        }
        this.data = data;
    }

    /**
     * Index pairs follow the accessors, not the field declaration order: title 1-2, content 3-4,
     * link 5-6, type 7-8, noticeType 9-10, businessType 11-12, icon 13-14, backgroundPic 15-16,
     * richTextContent 17-18. The next unused pair is 19-20.
     */
    public static class BusNoticeResponseData implements Serializable {
        private String title;
        private String content;
        private String richTextContent;
        private String link;
        private int type;
        private String noticeType;
        private String businessType;
        private String backgroundPic;
        private String icon;

        /**
         * noticeType is declared after type, yet its accessors come first in the file with indexes
         * 9 and 10. Each getter and setter is matched to its field only by this number, not by
         * position.
         */
        public String getNoticeType() {
            if (PatchRouter.lookup("", 9) != null) {
                return (String) PatchRouter.lookup("", 9).invoke(9, new Object[0], this);
            }
            return noticeType;
        }

        public void setNoticeType(String noticeType) {
            if (PatchRouter.lookup("", 10) != null) {
                PatchRouter.lookup("", 10).invoke(10, new Object[]{noticeType}, this);
                return;
            }
            this.noticeType = noticeType;
        }

        public String getBusinessType() {
            if (PatchRouter.lookup("", 11) != null) {
                return (String) PatchRouter.lookup("", 11).invoke(11, new Object[0], this);
            }
            return businessType;
        }

        public void setBusinessType(String businessType) {
            if (PatchRouter.lookup("", 12) != null) {
                PatchRouter.lookup("", 12).invoke(12, new Object[]{businessType}, this);
                return;
            }
            this.businessType = businessType;
        }

        public String getTitle() {
            if (PatchRouter.lookup("", 1) != null) {
                return (String) PatchRouter.lookup("", 1).invoke(1, new Object[0], this);
            }
            return title;
        }

        public void setTitle(String title) {
            if (PatchRouter.lookup("", 2) != null) {
                PatchRouter.lookup("", 2).invoke(2, new Object[]{title}, this);
                return;
            }
            this.title = title;
        }

        public String getContent() {
            if (PatchRouter.lookup("", 3) != null) {
                return (String) PatchRouter.lookup("", 3).invoke(3, new Object[0], this);
            }
            return content;
        }

        public void setContent(String content) {
            if (PatchRouter.lookup("", 4) != null) {
                PatchRouter.lookup("", 4).invoke(4, new Object[]{content}, this);
                return;
            }
            this.content = content;
        }

        public String getLink() {
            if (PatchRouter.lookup("", 5) != null) {
                return (String) PatchRouter.lookup("", 5).invoke(5, new Object[0], this);
            }
            return link;
        }

        public void setLink(String link) {
            if (PatchRouter.lookup("", 6) != null) {
                PatchRouter.lookup("", 6).invoke(6, new Object[]{link}, this);
                return;
            }
            this.link = link;
        }

        /**
         * type defaults to 0 until setType runs. On a patch hit, the Integer cast throws
         * NullPointerException if invoke returns null.
         */
        public int getType() {
            if (PatchRouter.lookup("", 7) != null) {
                return (Integer) PatchRouter.lookup("", 7).invoke(7, new Object[0], this);
            }
            return type;
        }

        public void setType(int type) {
            // The int argument is boxed before it reaches the patch. Without a patch it is stored
            // as given, with no range check.
            if (PatchRouter.lookup("", 8) != null) {
                PatchRouter.lookup("", 8).invoke(8, new Object[]{type}, this);
                return;
            }
            this.type = type;
        }

        public String getBackgroundPic() {
            // backgroundPic is declared before icon but takes the later pair 15-16, while icon
            // takes 13-14.
            if (PatchRouter.lookup("", 15) != null) {
                return (String) PatchRouter.lookup("", 15).invoke(15, new Object[0], this);
            }
            return backgroundPic;
        }

        public void setBackgroundPic(String backgroundPic) {
            if (PatchRouter.lookup("", 16) != null) {
                PatchRouter.lookup("", 16).invoke(16, new Object[]{backgroundPic}, this);
                return;
            }
            this.backgroundPic = backgroundPic;
        }

        public String getIcon() {
            if (PatchRouter.lookup("", 13) != null) {
                return (String) PatchRouter.lookup("", 13).invoke(13, new Object[0], this);
            }
            return icon;
        }

        public void setIcon(String icon) {
            if (PatchRouter.lookup("", 14) != null) {
                PatchRouter.lookup("", 14).invoke(14, new Object[]{icon}, this);
                return;
            }
            this.icon = icon;
        }

        /**
         * richTextContent is kept apart from content. Neither getter derives its value from the
         * other field, so each returns only what its own setter stored.
         */
        public String getRichTextContent() {
            if (PatchRouter.lookup("", 17) != null) {
                return (String) PatchRouter.lookup("", 17).invoke(17, new Object[0], this);
            }
            return richTextContent;
        }

        public void setRichTextContent(String richTextContent) {
            // A patched call returns before the assignment, so richTextContent keeps its earlier
            // value and a later unpatched getRichTextContent returns that older value.
            if (PatchRouter.lookup("", 18) != null) {
                PatchRouter.lookup("", 18).invoke(18, new Object[]{richTextContent}, this);
                return;
            }
            this.richTextContent = richTextContent;
        }
    }
}
