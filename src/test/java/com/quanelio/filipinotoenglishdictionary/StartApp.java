package com.quanelio.filipinotoenglishdictionary;

import androidx.viewpager.widget.ViewPager;

import com.quanelio.filipinotoenglishdictionary.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and prints what the main screen shows. Not part of the
 * default test run: `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity main = AppTestSupport.launchMain().get();
        ViewPager pager = main.findViewById(R.id.main_pager);
        System.out.println("Toolbar: " + main.mToolbar.getTitle());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + pager.getAdapter().getPageTitle(i));
        }
    }
}
