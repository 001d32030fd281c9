package ctrip.android.pay.view.commonview;

import androidx.fragment.app.Fragment;

/**
 * The pay module's choice list page; its search page hands the item the user picked back
 * through SearchPageItemClickListener.
 */
public class ListChoiceFragment extends Fragment {

    public interface SearchPageItemClickListener<T> {
        void onSearchPageItemClick(T item);
    }
}
