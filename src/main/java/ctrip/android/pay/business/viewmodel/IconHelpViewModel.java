package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;

/** The help icon of an input item: one icon, or two side by side. */
public class IconHelpViewModel extends ViewModel {
    public boolean doubleIcon;

    public void setDoubleIcon(boolean doubleIcon) {
        this.doubleIcon = doubleIcon;
    }
}
