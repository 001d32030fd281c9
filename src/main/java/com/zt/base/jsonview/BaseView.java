package com.zt.base.jsonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * A view built from a JSON description {"type": ..., "name": ..., "action": {...}, ...}: "type"
 * picks the registered view class, "name" lets the page find it, "action" is what a tap does
 * (given to the click listener, which by default runs it).
 */
public class BaseView extends FrameLayout implements View.OnClickListener {

    public interface OnZTViewClickListener {
        void onZTViewClick(BaseView view);
    }

    private static final Map<String, Class<? extends BaseView>> TYPES = new HashMap<>();

    static {
        registClazz("CollectionView", CollectionView.class);
        registClazz("SimpleActionView", SimpleActionView.class);
    }

    protected JSONObject json = new JSONObject();
    private OnZTViewClickListener clickListener;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers the view class that JSON items of this type become.
     */
    public static void registClazz(String type, Class<? extends BaseView> clazz) {
        synchronized (TYPES) {
            TYPES.put(type, clazz);
        }
    }

    /**
     * The view of a JSON item, or null when its type is not registered.
     */
    public static BaseView create(Context context, JSONObject item) {
        Class<? extends BaseView> clazz;
        synchronized (TYPES) {
            clazz = TYPES.get(item.optString("type"));
        }
        if (clazz == null) {
            return null;
        }
        try {
            Constructor<? extends BaseView> constructor = clazz.getConstructor(Context.class);
            BaseView view = constructor.newInstance(context);
            view.setJson(item);
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + clazz.getName(), e);
        }
    }

    /**
     * Takes the JSON description; subclasses show its content.
     */
    public void setJson(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getName() {
        return json.optString("name");
    }

    public JSONObject getAction() {
        return json.optJSONObject("action");
    }

    public void setClickListener(OnZTViewClickListener listener) {
        clickListener = listener;
        setOnClickListener(listener == null ? null : this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onZTViewClick(this);
        }
    }
}
