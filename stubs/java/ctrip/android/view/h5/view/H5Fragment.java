// Stand-in for the platform's web-page fragment: a plain fragment with no page engine behind it.
package ctrip.android.view.h5.view;

import androidx.fragment.app.Fragment;

public class H5Fragment extends Fragment {
}
