/*
 * Builds the home page's scrollable top tabs from a list of entries. setData makes one tab per
 * entry, each a frame holding an icon over a title plus a hint badge, and keeps the entries and
 * badges in lists indexed like the tab strip. selectItem then restyles every tab by that index and
 * moves the indicator line and the scroll position. The pager given to setupWithViewPager is read
 * for the first selected tab and is moved on a tap only when no click listener is set.
 */
package com.zt.base.widget.toptab;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's top tab bar: one tab per {@link ZTToptabEntity} (icon and title, the selected
 * tab with its selected icon), an indicator line that follows the pager's scrolling, and a small
 * hint badge per tab. Taps are reported to the {@link TabViewClickListener}.
 */
public class ZtTopTabLayout extends HorizontalScrollView {

    public interface TabViewClickListener {
        void onTabClick(int index);
    }

    private static final String LOCAL_DRAWABLE = "local://drawable/";
    private final LinearLayout tabStrip;
    private final View indicator;
    private final List<ZTToptabEntity> entities = new ArrayList<>();
    private final List<TextView> hints = new ArrayList<>();
    private int selected;
    private ViewPager viewPager;
    private TabViewClickListener tabViewClickListener;

    public ZtTopTabLayout(Context context) {
        this(context, null);
    }

    public ZtTopTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // A vertical column holds the tab row above the indicator line, so the line scrolls
        // sideways together with the tabs.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        tabStrip = new LinearLayout(context);
        content.addView(tabStrip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        indicator = new View(context);
        indicator.setBackgroundColor(Color.parseColor("#FF5858"));
        // The line is 2 dp high and zero wide until setData gives it one tab's width.
        content.addView(indicator, new LinearLayout.LayoutParams(0, dp(2)));
        addView(content);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setTabViewClickListener(TabViewClickListener listener) {
        tabViewClickListener = listener;
    }

    public LinearLayout getTabStrip() {
        return tabStrip;
    }

    public void setData(List<ZTToptabEntity> data) {
        entities.clear();
        entities.addAll(data);
        tabStrip.removeAllViews();
        hints.clear();
        // Each tab gets a share of the screen width for up to four tabs; more tabs overflow and
        // are scrolled to. E.g. 1080 px with 3 tabs gives 360 px each, and with 6 tabs 270 px. An
        // empty list divides by 1 and makes no tabs.
        int width = getResources().getDisplayMetrics().widthPixels / Math.max(1, Math.min(entities.size(), 4));
        for (int i = 0; i < entities.size(); i++) {
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout body = new LinearLayout(getContext());
            body.setOrientation(LinearLayout.VERTICAL);
            body.setGravity(Gravity.CENTER);
            body.setPadding(0, dp(6), 0, dp(6));
            ImageView icon = new ImageView(getContext());
            body.addView(icon, new LinearLayout.LayoutParams(dp(28), dp(28)));
            TextView title = new TextView(getContext());
            title.setText(entities.get(i).getTxtStr());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            body.addView(title);
            tab.addView(body, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            // The badge is pinned to the tab's top end and stays hidden until showHint gives it
            // text.
            TextView hint = new TextView(getContext());
            hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            hint.setTextColor(Color.WHITE);
            hint.setBackgroundColor(Color.parseColor("#FF5858"));
            hint.setPadding(dp(3), 0, dp(3), 0);
            hint.setVisibility(GONE);
            tab.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            hints.add(hint);
            final int index = i;
            // Restyles the tab first, then hands the tap to the listener; only without a listener
            // does this move the pager itself.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(index);
                    if (tabViewClickListener != null) {
                        tabViewClickListener.onTabClick(index);
                    } else if (viewPager != null) {
                        viewPager.setCurrentItem(index, true);
                    }
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The entry's own tag is the starting badge text.
            showHint(entities.get(i).getTxtTag(), i);
        }
        indicator.getLayoutParams().width = width;
        // Selects the pager's current page if a pager is set, else the first tab.
        selectItem(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    /** Marks the tab selected, shows its selected icon and brings it into view. */
    public void selectItem(int index) {
        if (index < 0 || index >= tabStrip.getChildCount()) {
            return;
        }
        selected = index;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // Relies on the structure built in setData: frame child 0 is the body, whose children
            // 0 and 1 are the icon and the title. Changing that layout means changing these
            // indexes.
            LinearLayout body = (LinearLayout) ((FrameLayout) tabStrip.getChildAt(i)).getChildAt(0);
            ZTToptabEntity entity = entities.get(i);
            loadIcon((ImageView) body.getChildAt(0), i == index ? entity.getImgSelected() : entity.getImgDefault());
            ((TextView) body.getChildAt(1)).setTextColor(Color.parseColor(i == index ? "#FF5858" : "#333333"));
        }
        resetIndicatorLocation(index, 0);
        View tab = tabStrip.getChildAt(index);
        // Scrolls so the tab is centred where the strip allows: tab left 810 and width 270 in a
        // 1080 px view gives 810 - 405 = 405. Tabs near the start clamp to 0.
        smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
    }

    private void loadIcon(ImageView view, String source) {
        if (TextUtils.isEmpty(source)) {
            view.setImageDrawable(null);
        } else if (source.startsWith(LOCAL_DRAWABLE)) {
            int id = getResources().getIdentifier(source.substring(LOCAL_DRAWABLE.length()), "drawable",
                    getContext().getPackageName());
            if (id != 0) {
                view.setImageResource(id);
            } else {
                view.setImageDrawable(null);
            }
        } else {
            // Any other source is loaded as a URL by Glide.
            Glide.with(getContext()).load(source).into(view);
        }
    }

    /** Places the indicator between tab position and the next one, offset (0-1) of the way. */
    public void resetIndicatorLocation(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Uses the width set in setData rather than the measured one, so this works before layout.
        // E.g. 270 px tabs at position 1 with offset 0.5 put the line at 405 px, halfway to tab 2.
        int width = tab.getLayoutParams().width;
        indicator.setTranslationX(width * (position + offset));
    }

    /** Shows a short hint on a tab, or hides it when the text is empty. */
    public void showHint(String text, int index) {
        // Indexes outside the badges made by the last setData are ignored.
        if (index < 0 || index >= hints.size()) {
            return;
        }
        TextView hint = hints.get(index);
        hint.setText(text);
        hint.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** Wiggles the shown hints to draw attention to them. */
    public void doShakeAnimation() {
        for (TextView hint : hints) {
            if (hint.getVisibility() == VISIBLE) {
                // Swings the badge between -8 and 8 degrees about its centre; CycleInterpolator(3)
                // makes three back-and-forth swings in 600 ms. Only visible badges shake.
                Animation shake = new RotateAnimation(-8, 8, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                shake.setInterpolator(new CycleInterpolator(3));
                shake.setDuration(600);
                hint.startAnimation(shake);
            }
        }
    }
}
