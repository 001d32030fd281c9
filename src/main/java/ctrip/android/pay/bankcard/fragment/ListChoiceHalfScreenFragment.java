package ctrip.android.pay.bankcard.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.R;
import ctrip.android.pay.view.commonview.ListChoiceAdapter;
import ctrip.android.pay.view.fragment.PayBaseHalfScreenFragment;

/**
 * A half-screen page choosing one item of a list (with an index bar at its side and an optional
 * top bar). Pages fill in the steps: the adapter and top type, reading the data, the index.
 */
public abstract class ListChoiceHalfScreenFragment<T> extends PayBaseHalfScreenFragment {

    public static final int TOP_LAYOUT_NOTHING = 0;
    public static final int TOP_LAYOUT_SEARCH = 1;

    /** Gets the chosen item. */
    public interface ChoiceListener<T> {
        void onChoiceListener(T choice);
    }

    public List<T> data = new ArrayList<>();
    public List<String> indexData = new ArrayList<>();
    public ChoiceListener<T> listener;
    public ListChoiceAdapter<T> mChoiceAdapter;
    public int mTopLayoutType = TOP_LAYOUT_SEARCH;
    /** Whether the page closes when an item is chosen (pages that close themselves set false). */
    public boolean mIsNeedDismiss = true;
    public View mTopLayout;
    public LinearLayout mIndexLayout;
    protected ListView mListView;

    public void setOnChoiceListener(ChoiceListener<T> choiceListener) {
        listener = choiceListener;
    }

    @Override
    public void initParams() {
        setMIsHaveBottom(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View initContentView() {
        initTypeData();
        readDataFromDB();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView top = new TextView(getContext());
        top.setHint(R.string.listchoice_debit_hint);
        top.setPadding(getResources().getDimensionPixelOffset(R.dimen.DP_15), 0, 0, 0);
        top.setGravity(android.view.Gravity.CENTER_VERTICAL);
        top.setOnClickListener(v -> skipSearchPage());
        top.setVisibility(mTopLayoutType == TOP_LAYOUT_NOTHING ? View.GONE : View.VISIBLE);
        mTopLayout = top;
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_44dp)));

        FrameLayout body = new FrameLayout(getContext());
        mListView = new ListView(getContext());
        mListView.setAdapter(mChoiceAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mChoiceAdapter != null && mChoiceAdapter.isEnabled(position)) {
                processItemClick(mChoiceAdapter.getItem(position));
                if (mIsNeedDismiss) {
                    if (getMIsDirectClose()) {
                        clickCloseIcon();
                    } else {
                        clickKeyBack();
                    }
                }
            }
        });
        body.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndexLayout = new LinearLayout(getContext());
        mIndexLayout.setOrientation(LinearLayout.VERTICAL);
        mIndexLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                int count = indexData.size();
                if (count > 0 && v.getHeight() > 0) {
                    int index = (int) (event.getY() * count / v.getHeight());
                    int position = getPosByTouchIndex(Math.max(0, Math.min(index, count - 1)));
                    if (position >= 0) {
                        mListView.setSelection(position);
                    }
                }
            }
            return true;
        });
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        indexParams.gravity = android.view.Gravity.END;
        body.addView(mIndexLayout, indexParams);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        initTopLayout();
        initListLayout();
        initIndexLayout();
        initPageData();
        return root;
    }

    /** The item was chosen. */
    public abstract void processItemClick(T model);

    /** The top bar was tapped (a search page opens). */
    public abstract void skipSearchPage();

    /** The list position of the index bar's entry at index, -1 if none. */
    public abstract int getPosByTouchIndex(int index);

    /** Sets the adapter, the top bar's type and mIsNeedDismiss. */
    public abstract void initTypeData();

    public abstract void initIndexLayout();

    public abstract void initPageData();

    /** Reads the items into data (and the index into indexData). */
    public abstract void readDataFromDB();

    public abstract void initListLayout();

    public abstract void initTopLayout();
}
