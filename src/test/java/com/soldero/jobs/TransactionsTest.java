/*
 * Checks the transactions screen against data held in server.store. Each test logs in, opens the
 * screen, then reads either the balance text or one tab's rows. rows() selects a tab and finds
 * that tab's ViewPager fragment. It waits until the fragment's list is hidden or has an adapter,
 * then lays the list out so that each row exists as a child view it can read.
 */
package com.soldero.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.soldero.Activity.Activity.TrasnactionActivity;
import com.soldero.JobTestBase;
import com.soldero.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The transactions screen's balance and its Call/Chat/Video Call/Others tabs. */
public class TransactionsTest extends JobTestBase {

    private TrasnactionActivity screen;

    private List<String> rows(int tab) {
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        idle();
        // "android:switcher:<viewPager id>:<position>" is the tag FragmentPagerAdapter gives the
        // fragment it holds at each position.
        View root = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // The list either hides, when there is nothing to show, or gets an adapter once the answer
        // arrives. Either one means the tab has finished loading.
        waitFor("tab " + tab, () -> list.getVisibility() != View.VISIBLE || list.getAdapter() != null);
        List<String> out = new ArrayList<>();
        // An empty tab is reported as the single entry "none", taken from the empty-state view.
        if (root.findViewById(R.id.tv_nofound).getVisibility() == View.VISIBLE) out.add("none");
        if (list.getVisibility() != View.VISIBLE) return out;
        // RecyclerView only creates its row views during layout. Without this measure and layout,
        // getChildCount() would stay 0 and no rows would be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(text(row, R.id.txt_title) + " | " + text(row, R.id.txt_rs) + " | " + text(row, R.id.txt_date));
        }
        return out;
    }

    @Test
    public void showsBalanceAndTheCallTab() {
        loggedIn();
        screen = open(TrasnactionActivity.class);
        waitFor("balance", () -> text(screen, R.id.rs_tv).equals("₹ 700.00"));
        assertEquals(List.of("Call with Ravi Kumar | + ₹ 300.00 | 02/05/2024"), rows(0));
    }

    @Test
    public void othersTabHoldsTheRestSignedAndDatedAndAnEmptyTabSaysSo() {
        loggedIn();
        // Moves every chat transaction to astrologer id 999, so the logged-in astrologer's Chat
        // tab (tab 1) should show nothing.
        synchronized (server.store) {
            for (JsonElement t : server.store.getAsJsonArray("transactions"))
                if (t.getAsJsonObject().get("pay_for").getAsString().equals("chat"))
                    t.getAsJsonObject().addProperty("astrologer_id", "999");
        }
        screen = open(TrasnactionActivity.class);
        // Others (tab 3) lists whatever is not a call, chat or video call, newest first. The
        // redeem row is signed "-" and the others "+".
        assertEquals(List.of("Redeem - completed | - ₹ 500.00 | 07/05/2024",
                "Ask Ques for Ravi Kumar | + ₹ 100.00 | 06/05/2024",
                "Report for Priya Singh | + ₹ 250.00 | 05/05/2024"), rows(3));
        assertEquals(List.of("none"), rows(1));
        assertEquals(List.of("Video Call for Amit Patel | + ₹ 400.00 | 04/05/2024"), rows(2));
    }

    @Test
    public void anAnswerArrivingAfterTheScreenClosedReachesNoTab() {
        loggedIn();
        ActivityController<TrasnactionActivity> c;
        synchronized (server.store) {
            // While this lock is held, a request handler that synchronizes on the same store
            // cannot answer. The screen's load can therefore only be answered after the screen is
            // destroyed. The two idle() calls then deliver that late answer, which must log
            // nothing under the tag "Exception".
            c = openControlled(TrasnactionActivity.class, new Intent(app, TrasnactionActivity.class));
            c.pause().stop().destroy();
        }
        idle();
        idle();
        assertEquals(List.of(), ShadowLog.getLogsForTag("Exception"));
    }
}
