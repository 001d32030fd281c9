package com.zt.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.config.Config;
import com.zt.base.utils.UmengEventUtil;
import com.zt.hotel.R;

/**
 * A section of a hotel's detail list (see {@link MergeAdapter}): its groups (one while it has
 * data) and their children, each view made from the layout of its section (0 for a group, 1 for a
 * child) and bound by bindItem.
 */
public abstract class HeaderAdapterBase<T> {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected T data;
    MergeAdapter owner;

    public HeaderAdapterBase(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public T getData() {
        return data;
    }

    public void setDetail(T data) {
        this.data = data;
    }

    /** Redraws the list this section is in. */
    public void notifyDataSetChanged() {
        if (owner != null) {
            owner.notifyDataSetChanged();
        }
    }

    public int getGroupCount() {
        return data == null ? 0 : 1;
    }

    /** The rows the section shows now (0: none). */
    public int getDataCount() {
        return getGroupCount();
    }

    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    /** The layout of a view of the section (0: a group, 1: a child). */
    public abstract int getLayoutId(int section);

    /** Fills a view: position is the group's (section 0) or the child's (section 1). */
    abstract void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild);

    /** A view of the section, made from convertView when given (parent may be null). */
    public View getItemView(int position, int section, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null || !(view.getTag(R.id.hotel_section_holder) instanceof ViewHolder)) {
            view = inflater.inflate(getLayoutId(section), parent, false);
            view.setTag(R.id.hotel_section_holder, new ViewHolder());
        }
        bindItem(position, section, view, (ViewHolder) view.getTag(R.id.hotel_section_holder), isLastChild);
        return view;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getItemView(groupPosition, 0, false, convertView, parent);
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getItemView(childPosition, 1, isLastChild, convertView, parent);
    }

    /** Logs a tap: the first event for this app's client, the second for the other one ("" logs none). */
    protected void logEvent(String tyEvent, String zxEvent) {
        String event = Config.clientType == Config.ClientType.TY ? tyEvent : zxEvent;
        if (!TextUtils.isEmpty(event)) {
            UmengEventUtil.addUmentEventWatch(context, event);
        }
    }

    /** The views of an item looked up once. */
    public static class ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(View itemView, int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
