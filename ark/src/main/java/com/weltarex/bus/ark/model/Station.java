package com.weltarex.bus.ark.model;

import java.io.Serializable;

/**
 * A train station of the station list: name, 12306 code, pinyin and index letter. A letter's header row
 * is a Station whose name is "-" and the letter; selected marks the stations the chooser's inputs name.
 */
public class Station implements Serializable {
    private String name;
    private String code;
    private String pinyin;
    private String indexLetter;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getIndexLetter() {
        return indexLetter;
    }

    public void setIndexLetter(String indexLetter) {
        this.indexLetter = indexLetter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
