/*
 * Runs SharedPreferencesUtils under Robolectric against the preferences file named after the app.
 * It checks that saved values land in that file and read back through the helper. It also checks
 * that a missing key returns the given default, and that remove and clean drop values.
 */
package com.almevel.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.melveren.cloudpiano.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void keepsValuesInTheAppsPreferencesFileAsTheApplicationSetsItUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String file = context.getString(R.string.app_name);
        // Every later call goes to the file given here, so init must come first.
        SharedPreferencesUtils.init(context, file);

        SharedPreferencesUtils.saveString("CONECTBLUEDEVICENAME", "Piano-01");
        SharedPreferencesUtils.saveBoolean("isHasTeacher", true);
        SharedPreferencesUtils.saveInt("Volume", 7);

        // Reading the platform's file directly shows the helper writes to the file named by init.
        SharedPreferences stored = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        assertEquals("Piano-01", stored.getString("CONECTBLUEDEVICENAME", null));
        assertTrue(SharedPreferencesUtils.getBoolean("isHasTeacher"));
        assertEquals(7, SharedPreferencesUtils.getInt("Volume"));
        assertEquals("none", SharedPreferencesUtils.getString("missing", "none"));

        SharedPreferencesUtils.remove("isHasTeacher");
        // A removed boolean reads back as false.
        assertFalse(SharedPreferencesUtils.getBoolean("isHasTeacher"));
        SharedPreferencesUtils.clean();
        // After clean, getString without a default returns an empty string rather than null.
        assertEquals("", SharedPreferencesUtils.getString("CONECTBLUEDEVICENAME"));
    }
}
