/*
 * Builds a vertical column of JSON views from the "items" array. Each item is built through
 * BaseView.create, so items of unregistered types are left out. Items may themselves be columns,
 * forming a tree that findViewByName searches depth-first.
 */
package com.zt.base.jsonview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A column of JSON views ("items"). Put in a layout, it loads its description from the asset
 * jsonview/TAG.json, TAG being the view's android:tag.
 */
public class CollectionView extends BaseView {

    private final LinearLayout column;

    public CollectionView(Context context) {
        this(context, null);
    }

    public CollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The column has to exist before any setJson call, because the override below fills it.
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The View constructor has already read android:tag from the layout, so it is available
        // here; a view made by BaseView.create has no tag and waits for setJson.
        if (getTag() instanceof String && !TextUtils.isEmpty((String) getTag())) {
            setJson(readAsset(context, "jsonview/" + getTag() + ".json"));
        }
    }

    public static JSONObject readAsset(Context context, String file) {
        try (InputStream in = context.getAssets().open(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read signals the end of the asset.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // A missing or malformed asset fails at once, while the layout is being inflated.
            throw new IllegalStateException("bad json view " + file, e);
        }
    }

    @Override
    public void setJson(JSONObject json) {
        super.setJson(json);
        // Clearing first makes a repeated setJson replace the items instead of adding to them.
        column.removeAllViews();
        // Reads this.json, which the base class has turned from null into an empty object, so null
        // input gives an empty column.
        JSONArray items = this.json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            BaseView child = item == null ? null : BaseView.create(getContext(), item);
            if (child != null) {
                column.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * The JSON view of that name in this column, at any depth; null when there is none.
     */
    public BaseView findViewByName(String name) {
        for (int i = 0; i < column.getChildCount(); i++) {
            View child = column.getChildAt(i);
            // name must not be null. The first match in child order wins: for items [A, column[B
            // "x"], C "x"] the result is B.
            if (child instanceof BaseView && name.equals(((BaseView) child).getName())) {
                return (BaseView) child;
            }
            // A nested column that did not match itself is searched before its later siblings.
            if (child instanceof CollectionView) {
                BaseView found = ((CollectionView) child).findViewByName(name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
