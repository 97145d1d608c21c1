/*
 * Opens the detail screen with news 302 in the "news.detail" extra and checks the fields it shows.
 * It then tests the collect button in both session states: logged out it opens LoginActivity and
 * leaves the label alone, logged in it toggles collected and uncollected through the nit server.
 * The share button must pass the title, the content and the bean's short date to
 * ShareNewsDetailActivity, and a launch without the extra must finish at once.
 */
package com.lordeto.topInfo.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.TestNit;
import com.lordeto.topInfo.bean.NewsDetailBean;
import com.lordeto.topInfo.ui.personal.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail screen shows "news.detail", collects / cancels through the server, shares; logged out it asks for login. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Before
    public void startServer() {
        TestNit.server();
    }

    @Test
    public void loggedOutShowsItemAndTapsOpenLogin() {
        NewsDetailActivity detail = open();
        assertEquals("本地新闻二：图书馆延长开放", text(detail, R.id.tv_detail_title));
        assertEquals("周二", text(detail, R.id.tv_author_nick));
        assertEquals("2024-05-19 07:00:00", text(detail, R.id.tv_date));
        assertEquals("图书馆延长开放时间。", text(detail, R.id.tv_share_content));
        assertEquals("市图书馆自下月起延长开放时间至晚上九点。", text(detail, R.id.tv_detail_content));
        // The un_coollect label means the item starts out not collected.
        assertEquals(detail.getString(R.string.un_coollect), text(detail, R.id.tv_coollect));

        detail.findViewById(R.id.tv_coollect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The label is unchanged after the redirect to login, so nothing is toggled without a
        // session.
        assertEquals(detail.getString(R.string.un_coollect), text(detail, R.id.tv_coollect));

        // nothing to show: the screen closes
        assertTrue(Robolectric.buildActivity(NewsDetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void loggedInCollectsCancelsAndShares() {
        // Stores a real server session in UserPrefs before the activity is built, so the screen
        // starts logged in.
        TestNit.loginBySms(RuntimeEnvironment.getApplication(), "13900000701");
        NewsDetailActivity detail = open();
        TextView collect = detail.findViewById(R.id.tv_coollect);
        collect.performClick();
        // Each toggle goes through the server; waitFor idles the Looper until the label flips,
        // failing after about 10 s.
        TestNit.waitFor(() -> collect.getText().toString().equals(detail.getString(R.string.coollected)));
        collect.performClick();
        // A second click must undo the first.
        TestNit.waitFor(() -> collect.getText().toString().equals(detail.getString(R.string.un_coollect)));

        detail.findViewById(R.id.tv_to_share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareNewsDetailActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("本地新闻二：图书馆延长开放", share.getStringExtra("share_title"));
        assertEquals("市图书馆自下月起延长开放时间至晚上九点。", share.getStringExtra("share_content"));
        // The share date is the bean's short date, not its full news date.
        assertEquals("05-19", share.getStringExtra("share_date"));
    }

    // news 302 as the news list hands it to NewsNavigator
    private static NewsDetailActivity open() {
        NewsDetailBean bean = new NewsDetailBean();
        bean.setNewsId(302);
        bean.setNewsTitle("本地新闻二：图书馆延长开放");
        bean.setNewsAuthorName("周二");
        bean.setNewsDate("2024-05-19 07:00:00");
        bean.setShortDate("05-19");
        bean.setNewsOutline("图书馆延长开放时间。");
        bean.setNewsContent("市图书馆自下月起延长开放时间至晚上九点。");
        bean.setNewsImgUrl("");
        bean.setNewsAuthorImg("");
        Context app = RuntimeEnvironment.getApplication();
        // Passes the bean under the key the screen reads, as the news list would hand it over.
        Intent intent = new Intent(app, NewsDetailActivity.class).putExtra("news.detail", bean);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    private static String text(NewsDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
