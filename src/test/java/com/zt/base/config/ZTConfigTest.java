/*
 * Tests ZTConfig after it has been initialised with the application. It covers values from the
 * bundled settings and their defaults, note lists, grouped switches, the seat code and name maps,
 * and how the API base URL is chosen. The property is cleared after each test, so the override set
 * in the last test cannot leak into the others.
 */
package com.zt.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zt.base.helper.ZTABHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZTConfigTest {

    @Before
    public void loadSettings() {
        ZTConfig.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void clearProperty() {
        System.clearProperty(ZTConfig.API_BASE_URL_PROPERTY);
    }

    @Test
    public void settingsFileValuesAndDefaults() {
        assertEquals("30,15,20,60", ZTConfig.getString("train_period"));
        // The expected value equals the default, so this passes whether the key is absent or set
        // to 180.
        assertEquals(180, ZTConfig.getInt("flight_period", 180));
        // A missing key must give an empty string rather than null.
        assertEquals("", ZTConfig.getString("no_such_key"));
        assertEquals("身份证", ZTConfig.getNoteList("cardTypes").getByCode("1").getName());
        // A missing note list must give an empty list rather than null.
        assertEquals(0, ZTConfig.getNoteList("noSuchList").size());
        // Without a default, a missing key in an existing group gives null.
        assertNull(ZTConfigManager.getConfig("third_login_switch", "noSuchSwitch", Boolean.class));
        // With a default, a missing group gives that default.
        assertFalse(ZTConfigManager.getConfig("no_such_group", "thirdLoginSwitch", Boolean.class, false));
        assertEquals("A", ZTABHelper.getXVersion());
    }

    @Test
    public void seatMapsGoBothWays() {
        Map<String, String> byCode = ZTConfig.getSeatMap(true);
        Map<String, String> byName = ZTConfig.getSeatMap(false);
        assertEquals("二等座", byCode.get("O"));
        assertEquals("O", byName.get("二等座"));
        assertEquals(byCode.size(), byName.size());
    }

    @Test
    public void apiBaseUrlComesFromSettingsUnlessThePropertyIsSet() {
        assertEquals("http://127.0.0.1:8308/api", ZTConfig.getApiBaseUrl());
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:40123");
        // Once the property is set, it takes precedence over the settings value of port 8308.
        assertEquals("http://127.0.0.1:40123", ZTConfig.getApiBaseUrl());
    }
}
