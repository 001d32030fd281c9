// Stand-in for the platform's base fragment for service pages: a plain androidx Fragment.
package ctrip.base.component;

import androidx.fragment.app.Fragment;

public class CtripServiceFragment extends Fragment {
}
