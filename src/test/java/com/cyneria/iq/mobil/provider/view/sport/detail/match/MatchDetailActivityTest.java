package com.cyneria.iq.mobil.provider.view.sport.detail.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.action.event.Event;
import com.cyneria.iq.mobil.provider.manager.action.event.EventManager;
import com.cyneria.iq.mobil.provider.view.sport.LiveSportsActivityTest;
import com.cyneria.iq.utils.Helper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A match's page, opened by tapping the match in the sports list. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        EventManager.getInstance().postAction(new Event(0));
        Helper.removePrefString(AppHarness.app(), "dtislogin");
        harness = AppHarness.start();
        LiveSportsActivityTest.addWeeklyMatchesTab(harness);
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** The shown TextView with {@code text}. */
    private static View showing(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = showing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list item a view is part of. */
    private static View itemOf(View view) {
        View item = view;
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        return item;
    }

    @Test
    public void tappingAMatchLoggedOutShowsItsTeamsTimeAndTheLoginButtons() throws Exception {
        Activity list = LiveSportsActivityTest.openWeeklyMatches();
        itemOf(showing(list.getWindow().getDecorView(), "Ege Spor")).performClick();

        Intent next = AppHarness.nextStarted(list, 2000);
        assertEquals(MatchDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity match = AppHarness.follow(next);
        AppHarness.pump(1000);

        String texts = AppHarness.visibleTexts(AppHarness.layOut(match));
        assertTrue(texts, texts.contains("[Ege Spor]"));
        assertTrue(texts, texts.contains("[Karadeniz Gücü]"));
        assertTrue(texts, texts.contains("[14:00]"));
        assertTrue(texts, texts.contains("[Süper Lig]"));
        assertEquals(View.VISIBLE, match.findViewById(R.id.b_login).getVisibility());
    }
}
