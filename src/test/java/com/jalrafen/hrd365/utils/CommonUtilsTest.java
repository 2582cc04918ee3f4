package com.jalrafen.hrd365.utils;

import android.content.Context;

import com.jalrafen.hrd365.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    private static String endDt(int days, String time) {
        Date day = new Date(System.currentTimeMillis() + days * 86400000L);
        return "{\"Status\":\"true\",\"endDt\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(day) + "T" + time + "\"}";
    }

    private static void cache(Context c, String status) {
        Constant.setStringPreferences(c, Constant.PREF_SUBSCRIPTION_STATUS, Constant.PREF_KEY_SUBSCRIPTION_STATUS, status);
    }

    @Test
    public void cachedStatusExpiresAfterItsEndDayAndWhenMissingOrUnreadable() {
        Context c = Harness.app();
        assertTrue(CommonUtils.isSubscriptionDateExpired(c));           // nothing cached
        cache(c, endDt(-1, "23:59:59"));
        assertTrue(CommonUtils.isSubscriptionDateExpired(c));           // ended yesterday
        cache(c, endDt(0, "00:00:00"));
        assertFalse(CommonUtils.isSubscriptionDateExpired(c));          // holds through its end day
        cache(c, endDt(30, "00:00:00"));
        assertFalse(CommonUtils.isSubscriptionDateExpired(c));
        cache(c, "{\"Status\":\"true\",\"endDt\":\"next month\"}");
        assertTrue(CommonUtils.isSubscriptionDateExpired(c));           // unreadable date
        cache(c, "not json");
        assertTrue(CommonUtils.isSubscriptionDateExpired(c));

        // the news licence is decided on its own cached status
        assertTrue(CommonUtils.isNewsDateExpired(c));
        Constant.setStringPreferences(c, Constant.PREF_NEWS_STATUS, Constant.PREF_KEY_NEWS_STATUS, endDt(30, "00:00:00"));
        assertFalse(CommonUtils.isNewsDateExpired(c));
        Constant.setStringPreferences(c, Constant.PREF_NEWS_STATUS, Constant.PREF_KEY_NEWS_STATUS, endDt(-2, "12:00:00"));
        assertTrue(CommonUtils.isNewsDateExpired(c));
    }
}
