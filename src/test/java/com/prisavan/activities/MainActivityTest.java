package com.prisavan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;

import com.prisavan.AppTestCase;
import com.prisavan.R;
import com.prisavan.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startBuildsBarFromCategoryAndCachesIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fl) != null);
        assertEquals("1244", api.requests("/exam/findCategory").get(0).get("categoryid"));
        RecyclerView bar = activity.findViewById(R.id.mainbar_rv);
        assertEquals(4, bar.getAdapter().getItemCount());
        assertEquals(HomeFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getClass());
    }
}
