// Stand-in for the maker's IM UI kit: page codes the chat pages are logged and told apart by.
package ctrip.android.kit.utils;

public class IMPageCodeUtil {

    private static final String IM_LIST_PAGE_CODE = "im_list";

    public static String getIMListPageCode() {
        return IM_LIST_PAGE_CODE;
    }
}
