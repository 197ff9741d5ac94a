/*
 * Opens each history screen from its Home tile with seeded server data and checks the rows it
 * shows. It then empties the matching store array and reopens the screen to check the empty state.
 * The call request screen is opened directly. fromHome and assertEmptyState carry the shared
 * steps, so each test differs only in its tile, screen and list id.
 */
package com.soldero.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonArray;
import com.soldero.Activity.Activity.CallHistoryActivity;
import com.soldero.Activity.Activity.CallRequestActivity;
import com.soldero.Activity.Activity.ChatHistoryActivity;
import com.soldero.Activity.Activity.HomeActivity;
import com.soldero.Activity.Activity.VideoCallHistoryActivity;
import com.soldero.JobTestBase;
import com.soldero.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Chat, call and video call history from Home (rows and empty states), and the call request list. */
public class HistoryListsTest extends JobTestBase {

    /**
     * The wait ends on either rows or a visible tv_notfound label, so the same helper serves
     * screens with data and empty ones.
     */
    private <T extends Activity> T fromHome(int tile, Class<T> screen, int list) {
        loggedIn();
        click(open(HomeActivity.class), tile);
        T shown = open(screen, nextStarted(screen));
        waitFor("list", () -> rows(shown, list) > 0 || shown.findViewById(R.id.tv_notfound).getVisibility() == View.VISIBLE);
        return shown;
    }

    /**
     * An empty list must show zero rows, the tv_notfound label and a "No data found !" toast.
     * Callers replace the store array first; Gson's add overwrites an existing member.
     */
    private void assertEmptyState(int tile, Class<? extends Activity> screen, int list) {
        Activity empty = fromHome(tile, screen, list);
        assertEquals(0, rows(empty, list));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_notfound).getVisibility());
        assertEquals("No data found !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatHistoryShowsNewBadgeImagePreviewAndEmptyState() {
        ChatHistoryActivity chats = fromHome(R.id.ll_chat_history, ChatHistoryActivity.class, R.id.recycler_chat_history);
        assertEquals(2, rows(chats, R.id.recycler_chat_history));
        // Row 0 shows "Image" as its message preview and no status badge. Row 1 shows its text
        // message and a "New" badge.
        View amit = row(chats, R.id.recycler_chat_history, 0), ravi = row(chats, R.id.recycler_chat_history, 1);
        assertEquals("Amit Patel", text(amit, R.id.txt_name));
        assertEquals("Image", text(amit, R.id.txt_msg));
        assertEquals(View.GONE, amit.findViewById(R.id.txt_status).getVisibility());
        assertEquals("Ravi Kumar", text(ravi, R.id.txt_name));
        assertEquals("15 Jan 1990, 6:30 AM, Delhi.", text(ravi, R.id.txt_msg));
        assertEquals(View.VISIBLE, ravi.findViewById(R.id.txt_status).getVisibility());
        assertEquals("New", text(ravi, R.id.txt_status));

        // Replacing chats with an empty array before reopening leaves the screen nothing to list.
        server.store.add("chats", new JsonArray());
        assertEmptyState(R.id.ll_chat_history, ChatHistoryActivity.class, R.id.recycler_chat_history);
    }

    @Test
    public void callHistoryListsCallsAndEmptyState() {
        CallHistoryActivity calls = fromHome(R.id.ll_call_history, CallHistoryActivity.class, R.id.recycler_call_history);
        assertEquals(2, rows(calls, R.id.recycler_call_history));
        View first = row(calls, R.id.recycler_call_history, 0);
        assertEquals("Ravi Kumar", text(first, R.id.txt_name));
        assertEquals("2024-05-02 10:00:00", text(first, R.id.txt_date_time));
        // Durations appear as hours, minutes and seconds: 00:15:00 for the first call and 00:04:30
        // for the second.
        assertEquals("00:15:00", text(first, R.id.txt_address1));
        assertEquals("00:04:30", text(row(calls, R.id.recycler_call_history, 1), R.id.txt_address1));

        server.store.add("calls", new JsonArray());
        assertEmptyState(R.id.ll_call_history, CallHistoryActivity.class, R.id.recycler_call_history);
    }

    @Test
    public void videoCallHistoryListsUnderVideoTitleAndEmptyState() {
        VideoCallHistoryActivity calls = fromHome(R.id.ll_call_video, VideoCallHistoryActivity.class, R.id.recycler_call_history);
        // The video screen uses the same list id as call history and must show its own title.
        assertEquals("Video Call History", text(calls, R.id.call_tv));
        assertEquals(1, rows(calls, R.id.recycler_call_history));
        View first = row(calls, R.id.recycler_call_history, 0);
        assertEquals("Amit Patel", text(first, R.id.txt_name));
        assertEquals("00:13:20", text(first, R.id.txt_address1));

        server.store.add("video_calls", new JsonArray());
        assertEmptyState(R.id.ll_call_video, VideoCallHistoryActivity.class, R.id.recycler_call_history);
    }

    @Test
    public void callRequestsOpenWithTheirList() {
        CallRequestActivity requests = open(CallRequestActivity.class);
        assertEquals(2, rows(requests, R.id.recycler_call_request));
        // Row 1 of the request list is itself a TextView reading "Call request".
        assertEquals("Call request", ((android.widget.TextView) row(requests, R.id.recycler_call_request, 1)).getText().toString());
    }
}
