package com.zt.common.home.report.model;

import java.io.Serializable;

/** One line of the home report: a coloured type tag, the text, its read count and its page. */
public class ContEntity implements Serializable {
    public String typeTag;
    /** Tag text and background colours ("#RRGGBB"). */
    public String tagClr;
    public String tagBgClr;
    public String desc;
    public String reads;
    public String jumpUrl;
    public String ubtView;
}
