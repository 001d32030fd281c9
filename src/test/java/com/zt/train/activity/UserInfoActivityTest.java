/*
 * Checks the profile screen against the test backend. After sign-in, the name and phone fields
 * fill from the seeded account U1001. Submitting an edited name writes it back to that account's
 * record in the store.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.widget.EditLayout;
import com.zt.train.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends TrainScreenTest {

    @Test
    public void profileLoadsFromTheAccountAndSavesTheEditedName() throws Exception {
        signIn();
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        EditLayout name = screen.findViewById(R.id.passenger_edit_name);
        // The profile arrives asynchronously, so the test waits for the name field before it reads
        // the phone field.
        await(() -> "张三".equals(name.getEditText()));
        assertEquals("13800000001", ((EditLayout) screen.findViewById(R.id.passenger_edit_phone)).getEditText());

        name.setEditText("张三丰");
        screen.findViewById(R.id.submit).performClick();
        JSONObject account = server.getStore().first("train_accounts", a -> "U1001".equals(a.getString("userID")));
        await(() -> "张三丰".equals(account.getString("name")));
    }
}
