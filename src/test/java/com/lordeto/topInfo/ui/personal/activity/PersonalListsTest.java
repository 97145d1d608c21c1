/*
 * Tests the two lists of a logged-in user, collected news and messages, and also the start of the
 * collected list with a token the server refuses. The first test logs in by SMS and collects two
 * news items through NitApi. It then opens the list screens and a detail screen built from the
 * intent the list started. The second test puts a made-up token in the prefs and expects the login
 * screen instead of rows. rowText scrolls a row into view before reading one of its text views.
 */
package com.lordeto.topInfo.ui.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.TestNit;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.bean.UserDetailBean;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.ui.NewsDetailActivity;
import com.lordeto.topInfo.utils.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Collected news and messages of the logged-in user; a stale token (0025) opens login. */
@RunWith(RobolectricTestRunner.class)
public class PersonalListsTest {

    /**
     * The application context shared by the prefs and the API calls; activities built later read
     * the same prefs.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        TestNit.server();
    }

    @Test
    public void collectedNewsListOpensDetailAndMessagesShow() {
        TestNit.loginBySms(app, "13900001301");
        // Code 0000 from each addCoollect call confirms that the server stored the item before the
        // list is opened.
        assertEquals("0000", TestNit.reply(cb -> NitApi.addCoollect(app, "201", cb)).optString("code"));
        assertEquals("0000", TestNit.reply(cb -> NitApi.addCoollect(app, "305", cb)).optString("code"));

        CoollectListActivity collects = Robolectric.buildActivity(CoollectListActivity.class).setup().get();
        RecyclerView list = collects.findViewById(R.id.recycler);
        // Items 201 and 305 come back in that order, so the rows are read at positions 0 and 1.
        TestNit.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("体育新闻五：足球联赛开幕", rowText(list, 0, R.id.tv_news_content));
        assertEquals("专题：新能源汽车发展", rowText(list, 1, R.id.tv_news_content));

        // the collected item opens its detail, shown as collected
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(collects).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is built from the captured intent itself, so it gets the extra the
        // list put there and shows the item as collected.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
        assertEquals("专题：新能源汽车发展", ((TextView) detail.findViewById(R.id.tv_detail_title)).getText().toString());
        assertEquals(detail.getString(R.string.coollected), ((TextView) detail.findViewById(R.id.tv_coollect)).getText().toString());

        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView msgList = messages.findViewById(R.id.recycler);
        TestNit.waitFor(() -> msgList.getAdapter().getItemCount() == 2);
        assertEquals("欢迎使用", rowText(msgList, 0, R.id.tv_message_title));
        assertEquals("系统将于周日凌晨维护一小时。", rowText(msgList, 1, R.id.tv_message_content));
    }

    @Test
    public void staleTokenOpensLogin() {
        UserPrefs.setLoginState(app, true);
        // The user bean is parsed from JSON holding userId 9 and the token stale, which the server
        // has never issued.
        UserPrefs.setUser(app, JsonUtils.getJsonBean("{\"code\":\"0000\",\"data\":{\"userId\":9,\"nitToken\":\"stale\"}}",
                UserDetailBean.class));
        CoollectListActivity collects = Robolectric.buildActivity(CoollectListActivity.class).setup().get();
        // The wait ends once the screen has started another activity, which must be login, while
        // the list is still empty.
        TestNit.waitFor(() -> shadowOf(collects).peekNextStartedActivity() != null);
        Intent login = shadowOf(collects).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        RecyclerView list = collects.findViewById(R.id.recycler);
        assertEquals(0, list.getAdapter().getItemCount());
        // the stale session is gone, so the login screen stays open
        assertFalse(Robolectric.buildActivity(LoginActivity.class, login).setup().get().isFinishing());
    }

    private static String rowText(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling after the scroll binds the row, so its holder can be found.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
