package com.zt.train.activity;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.User;
import com.zt.base.utils.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassengerListActivityTest extends TrainScreenTest {

    @After
    public void signOutOfTheTicketOffice() {
        ZTSharePrefs.getInstance().putString(UserUtil.KEY_T6_USER, null);
        UserUtil.getUserInfo().notifyUserChanged();
    }

    @Test
    public void passengersOfTheAccountLoadAndAreKeptForIt() throws Exception {
        User account = new User();
        account.setLogin("zhangsan");
        ZTSharePrefs.getInstance().putString(UserUtil.KEY_T6_USER, JSON.toJSONString(account));
        UserUtil.getUserInfo().notifyUserChanged();

        PassengerListActivity screen = Robolectric.buildActivity(PassengerListActivity.class).setup().get();
        await(() -> screen.passengers.size() == 2);
        assertEquals(2, TrainDBUtil.getInstance().getT6PassengerList("zhangsan").size());
    }
}
