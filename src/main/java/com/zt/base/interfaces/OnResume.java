package com.zt.base.interfaces;

/**
 * A page told by its host that it is shown again, so it refreshes.
 */
public interface OnResume {

    void setResume();
}
