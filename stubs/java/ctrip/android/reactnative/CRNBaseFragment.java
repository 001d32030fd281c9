// Stand-in for the React Native page fragment: no React Native engine is at hand, so it is a plain
// fragment with no view.
package ctrip.android.reactnative;

import androidx.fragment.app.Fragment;

public class CRNBaseFragment extends Fragment {
}
