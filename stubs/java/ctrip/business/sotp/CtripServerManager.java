// Stand-in for the platform's server manager, which runs a business flow and then shows its next
// page: here the page, a fragment named by its class, is shown in the activity straight away
// (reading the activity's intent as its screen does); no sender result or listener is involved.
package ctrip.business.sotp;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.sotp.models.SenderResultModel;

public class CtripServerManager {

    public static void goNext(String fragmentClassName, Bundle arguments, SenderResultModel senderResult,
                              CtripServerInterfaceNormal serverInterface, Activity activity) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        FragmentActivity host = (FragmentActivity) activity;
        Fragment fragment = host.getSupportFragmentManager().getFragmentFactory()
                .instantiate(host.getClassLoader(), fragmentClassName);
        fragment.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, fragmentClassName)
                .commitAllowingStateLoss();
    }
}
