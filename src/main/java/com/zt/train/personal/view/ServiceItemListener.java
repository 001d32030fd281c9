package com.zt.train.personal.view;

/** Told of each service view a module creates, to look it up later by service type. */
public interface ServiceItemListener {
    void onAddServiceView(String serviceType, PersonalCenterServiceItemView itemView);
}
