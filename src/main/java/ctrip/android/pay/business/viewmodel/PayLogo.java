package ctrip.android.pay.business.viewmodel;

/** A bank's or pay type's logo: a bitmap or vector resource (with its colour), or an image address. */
public class PayLogo {
    public int pngResId;
    public int svgResId;
    public int svgColor;
    public String url = "";
}
