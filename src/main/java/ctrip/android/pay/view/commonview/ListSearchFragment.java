/*
 * Builds its page in code: a search box over a list that fills the rest of the height. Every edit
 * of the box reruns the subclass's match, stores the result in mSearchData and refills the list
 * with one label per match, so list positions line up with mSearchData indexes. mHintStr is read
 * only when the view is built, while the listener, action code and mNeedDismiss are read at tap
 * time.
 */
package ctrip.android.pay.view.commonview;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.ubt.CtripActionLogUtil;

/**
 * A search page over a list: what is typed in the search box is matched by getMatchResultList,
 * the matches are listed by getDataByPos, and the item tapped goes to pageItemClickListener
 * (the page closes itself after it when mNeedDismiss).
 */
public abstract class ListSearchFragment<T> extends Fragment {

    /**
     * May be null, in which case a tap is only logged (and may close the page).
     */
    public ListChoiceFragment.SearchPageItemClickListener<T> pageItemClickListener;
    public String mHintStr = "";
    public String mActionCodePrefix = "";
    public boolean mNeedDismiss;
    /**
     * Starts empty, so until the user types, the list shows nothing.
     */
    public List<T> mSearchData = new ArrayList<>();

    /**
     * Called while refilling, after mSearchData has already been replaced, so index refers to the
     * new matches.
     */
    public abstract String getDataByPos(int index);

    /**
     * A null result counts as no matches.
     */
    public abstract List<T> getMatchResultList(String searchStr);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        EditText searchBox = new EditText(inflater.getContext());
        searchBox.setHint(mHintStr);
        ListView list = new ListView(inflater.getContext());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                List<T> matches = getMatchResultList(s.toString());
                // A null result is stored as an empty list so the size and get calls below and the
                // tap handler cannot throw.
                mSearchData = matches == null ? new ArrayList<T>() : matches;
                // Cleared before re-adding, so labels of the previous matches do not stay in the
                // list.
                adapter.clear();
                for (int i = 0; i < mSearchData.size(); i++) {
                    adapter.add(getDataByPos(i));
                }
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Logged on every tap, whether or not a listener is set.
            CtripActionLogUtil.logCode(mActionCodePrefix);
            if (pageItemClickListener != null) {
                pageItemClickListener.onSearchPageItemClick(mSearchData.get(position));
            }
            if (mNeedDismiss) {
                // commitAllowingStateLoss lets the removal go ahead after the host has saved its
                // state instead of throwing; in that case the removal can be lost if the activity
                // is recreated.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        });
        page.addView(searchBox);
        // Height 0 with weight 1 gives the list all the height left under the search box.
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }
}
