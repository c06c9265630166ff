/*
 * Checks the comments list against a real HTTP backend that runs as a separate JVM process for the
 * whole class. Comments are seeded through the backend's POST endpoint and rendered through
 * CommentsAdapter in a bare activity. Like, unlike and delete clicks are then verified both on
 * screen and by reading each stored record back. The adapter's requests finish off the main
 * thread, so tests poll with a bounded wait that also drains the main looper. One test kills the
 * backend to force failures and restarts it on the same port. The last test checks the
 * application's date formatting and needs no backend.
 */
package com.quanelio.filipinotoenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanelio.filipinotoenglishdictionary.adapter.CommentsAdapter;
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication;
import com.quanelio.filipinotoenglishdictionary.model.CommentsModel;
import com.quanelio.filipinotoenglishdictionary.preferences.CommunityPreference;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * Static because the class-level setup and teardown are static; the failure test replaces it
     * with a restarted process.
     */
    private static Process backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the helper take any free port; the helper also sets the backend.url property
        // that call() reads.
        backend = AppTestSupport.startBackend(0);
    }

    @AfterClass
    public static void stopBackend() {
        AppTestSupport.stopBackend(backend);
    }

    /**
     * For status 400 and above HttpURLConnection throws from getInputStream, so the body is read
     * from the error stream instead; either way the reply must parse as one JSON object.
     */
    private static JSONObject call(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("backend.url") + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static JSONObject stored(String commentId) throws Exception {
        return call("GET", "comment?comment_id=" + commentId, null);
    }

    /**
     * Seeds the comment on the server, then builds the matching model the adapter renders. A
     * likeStatus of "1" shows the comment as already liked by the signed-in user, so its button
     * reads UNLIKE; "0" shows LIKE. The time string is fixed so the rendered format can be
     * asserted.
     */
    private static CommentsModel comment(String commentId, String userId, int likes, String likeStatus) throws Exception {
        call("POST", "", "{\"action\":\"addComment\",\"comment_id\":\"" + commentId + "\",\"user_id\":\"" + userId
                + "\",\"comment\":\"Salamat\",\"liked_count\":" + likes + "}");
        CommentsModel model = new CommentsModel();
        model.setCommentId(commentId);
        model.setUserId(userId);
        model.setCommentUser("Ana");
        model.setComment("Salamat");
        model.setCommentTime("2019-03-04 9:05:00 pm UTC");
        model.setCommentLikes(String.valueOf(likes));
        model.setLikeStatus(likeStatus);
        return model;
    }

    /**
     * The signed-in id is saved before the adapter is built, so ownership and like checks use it.
     * The models go into a mutable ArrayList because the delete test expects the adapter's item
     * count to shrink. The final idle lets layout bind the rows before they are read.
     */
    private static RecyclerView list(String signedIn, CommentsModel... comments) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new CommunityPreference(activity).setUserId(signedIn);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new CommentsAdapter(activity, new ArrayList<>(Arrays.asList(comments))));
        activity.setContentView(recyclerView);
        AppTestSupport.idle();
        return recyclerView;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Polls at most 100 times with 50 ms sleeps, about five seconds, draining the main looper each
     * round so callbacks posted by request threads run. On timeout it returns quietly and the
     * assertions that follow report the failure. The last idle runs callbacks posted after the
     * final check.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppTestSupport.idle();
        }
        AppTestSupport.idle();
    }

    /**
     * Wraps the checked exceptions so the lookup can run inside a BooleanSupplier lambda, which
     * may not throw them.
     */
    private static String likedCount(String commentId) {
        try {
            return stored(commentId).getString("liked_count");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void likeAndUnlikeReachTheServer() throws Exception {
        RecyclerView list = list("u2", comment("c1", "u1", 3, "0"));
        assertEquals("Ana", text(list, 0, R.id.user_name));
        assertEquals("3 likes", text(list, 0, R.id.comment_likes));
        // The stored UTC timestamp is shown with the full month name, a two-digit day, the year
        // and a 12-hour clock.
        assertEquals("March 04 2019, 9:05 PM", text(list, 0, R.id.comment_time));

        list.getChildAt(0).findViewById(R.id.comment_like_button).performClick();
        // The wait ends once the server count leaves 3, and the count must then be exactly 4 with
        // the signed-in user recorded as liker.
        await(() -> !likedCount("c1").equals("3"));
        assertEquals("4", likedCount("c1"));
        assertEquals("u2", stored("c1").getString("liked_by"));
        assertEquals("4 likes", text(list, 0, R.id.comment_likes));
        assertEquals("UNLIKE", text(list, 0, R.id.comment_like_button));

        list.getChildAt(0).findViewById(R.id.comment_like_button).performClick();
        // A second click on the same button sends an unlike: the count returns to 3, the liker is
        // cleared and the label goes back to LIKE.
        await(() -> !likedCount("c1").equals("4"));
        assertEquals("3", likedCount("c1"));
        assertEquals("", stored("c1").getString("liked_by"));
        assertEquals("3 likes", text(list, 0, R.id.comment_likes));
        assertEquals("LIKE", text(list, 0, R.id.comment_like_button));
    }

    @Test
    public void aLikeOrUnlikeThatFailsIsUndoneAndCanBeTriedAgain() throws Exception {
        RecyclerView list = list("u2", comment("c4", "u1", 3, "0"), comment("c5", "u1", 1, "1"));
        // The port is kept so the restart in finally reuses it and the comment ids seeded earlier
        // stay reachable at the same address.
        int port = URI.create(System.getProperty("backend.url")).getPort();
        backend.destroy();
        // waitFor makes sure the process is gone, so both clicks below fail to connect.
        backend.waitFor();
        try {
            View like = list.getChildAt(0).findViewById(R.id.comment_like_button);
            View unlike = list.getChildAt(1).findViewById(R.id.comment_like_button);
            like.performClick();
            unlike.performClick();
            // Each button is re-enabled once its request has failed. Both rows must then be back
            // to their pre-click state: 3 likes with LIKE, and 1 like (singular) with UNLIKE.
            await(() -> like.isEnabled() && unlike.isEnabled());
            assertTrue(like.isEnabled() && unlike.isEnabled());
            assertEquals("3 likes", text(list, 0, R.id.comment_likes));
            assertEquals("LIKE", text(list, 0, R.id.comment_like_button));
            assertEquals("1 like", text(list, 1, R.id.comment_likes));
            assertEquals("UNLIKE", text(list, 1, R.id.comment_like_button));
        } finally {
            // Runs even if an assertion fails, so later tests in the class still have a backend.
            backend = AppTestSupport.startBackend(port);
        }
    }

    @Test
    public void onlyTheOwnerCanDeleteAComment() throws Exception {
        // Row 0 was written by u1 and row 1 by u2; u2 is signed in, so only row 1 is theirs.
        RecyclerView list = list("u2", comment("c2", "u1", 1, "1"), comment("c3", "u2", 0, "0"));
        assertEquals("1 like", text(list, 0, R.id.comment_likes));
        // The long press on someone else's comment must open no popup, which shows as an unchanged
        // window count.
        int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
        list.getChildAt(0).findViewById(R.id.comment_layout).performLongClick();
        AppTestSupport.idle();
        assertEquals(windows, WindowManagerGlobal.getInstance().getWindowViews().size());

        list.getChildAt(1).findViewById(R.id.comment_layout).performLongClick();
        AppTestSupport.idle();
        // The popup is the window added after the recorded count; its menu ListView is found by
        // searching that window's view tree.
        ListView menu = findList(WindowManagerGlobal.getInstance().getWindowViews().get(windows));
        assertEquals("Delete", menu.getAdapter().getItem(0).toString());
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        // Waits for the adapter to drop the row. The server must then report the deleted id as
        // missing and keep the other comment, which now sits at row 0.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Comment deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("User comment not found.", stored("c3").getJSONObject("Response").getString("message"));
        assertEquals("u1", stored("c2").getString("user_id"));
        assertEquals("1 like", text(list, 0, R.id.comment_likes));
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null when
     * there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void datesAreShownRelativeToToday() {
        GlobalApplication application = (GlobalApplication) RuntimeEnvironment.getApplication();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar date = Calendar.getInstance();
        // convertDates takes "yyyy-MM-dd H:mm:ss" text and names today's and yesterday's dates as
        // Today and Yesterday.
        assertEquals("Today 9:05", application.convertDates(application, day.format(date.getTime()) + " 9:05:00"));
        date.add(Calendar.DATE, -1);
        assertEquals("Yesterday 9:05", application.convertDates(application, day.format(date.getTime()) + " 9:05:00"));
        date = Calendar.getInstance();
        // Picks a date two days away that stays in the current year. Up to day 300 it moves
        // forward; after that it moves back, so day 330 gives day 328. Such a date is shown as
        // weekday, month and day with no year.
        date.add(Calendar.DATE, date.get(Calendar.DAY_OF_YEAR) > 300 ? -2 : 2);
        assertEquals(new SimpleDateFormat("EEEE, MMMM d").format(date.getTime()) + ", 9:05",
                application.convertDates(application, day.format(date.getTime()) + " 9:05:00"));
        // A date from a past year is shown with its year.
        assertEquals("March 04 2019, 9:05", application.convertDates(application, "2019-03-04 9:05:00"));
    }
}
