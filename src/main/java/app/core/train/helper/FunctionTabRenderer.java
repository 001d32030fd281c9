/*
 * Builds one row of tappable cells from a list of tab entries. It clears the group first, so
 * repeated calls replace the old cells instead of stacking them. Each cell puts a 28 dp icon,
 * loaded through ImageLoader, above a size-12 name. A tap records the tab's event, if it has one,
 * and then opens the tab's jump URL.
 */
package app.core.train.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.utils.uri.URIUtil;
import com.zt.base.widget.tab.ZTTabEntity;

import java.util.List;

/** Fills the row of train functions: one cell a function, its icon over its name, opening its page. */
public class FunctionTabRenderer {

    public static void render(ViewGroup group, List<ZTTabEntity> tabs) {
        group.removeAllViews();
        Context context = group.getContext();
        for (final ZTTabEntity tab : tabs) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, AppViewUtil.dp2px(10), 0, AppViewUtil.dp2px(10));
            ImageView icon = new ImageView(context);
            ImageLoader.getInstance().display(icon, tab.getIcon());
            cell.addView(icon, new LinearLayout.LayoutParams(AppViewUtil.dp2px(28), AppViewUtil.dp2px(28)));
            TextView name = new TextView(context);
            name.setText(tab.getName());
            name.setTextSize(12);
            cell.addView(name);
            // tab is final, so each lambda captures the entry of its own iteration; an empty or
            // null event name skips the tracking, but the URL still opens.
            cell.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(tab.getUmengEvent())) {
                    UmengEventUtil.addUmentEventWatch(v.getContext(), tab.getUmengEvent());
                }
                URIUtil.openURI(v.getContext(), tab.getJumpUrl());
            });
            // A width of 0 with weight 1 splits the row evenly, so four tabs each get a quarter of
            // the width.
            group.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
