/*
 * Lets a user pick a phone number from the contacts. The caller starts the picker from an activity
 * or fragment with its own request code. In its result handler, it passes the returned intent to
 * retrievePhone, which reads the chosen row's number, reduces it to digits and gives it to the
 * callback. Failures show a toast.
 */
package com.zt.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Picks a phone number from the contacts: start the picker for a result, then hand the result
 * intent to {@link #retrievePhone}.
 */
public class PhonePickUtil {

    public interface PickCallback {
        void onPicked(String phoneNumber);
    }

    private static Intent pickIntent() {
        return new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
    }

    public static void startPickPhone(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(pickIntent(), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法打开通讯录", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startPickPhone(Fragment fragment, int requestCode) {
        try {
            fragment.startActivityForResult(pickIntent(), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getContext(), "无法打开通讯录", Toast.LENGTH_SHORT).show();
        }
    }

    /** Reads the picked number (as plain digits) and gives it to the callback. */
    public static void retrievePhone(Context context, Intent data, PickCallback callback) {
        // Null data, as from a cancelled pick, returns without calling the callback.
        Uri uri = data == null ? null : data.getData();
        if (context == null || uri == null || callback == null) {
            return;
        }
        Cursor cursor = null;
        try {
            // Only the number column is requested, so it is read at index 0.
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // "+86 139 0000 0000" becomes 8613900000000, then 13900000000.
                callback.onPicked(PubFun.convertPhoneNumber(cursor.getString(0)));
            }
        } catch (SecurityException e) {
            Toast.makeText(context, "请允许读取通讯录", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
