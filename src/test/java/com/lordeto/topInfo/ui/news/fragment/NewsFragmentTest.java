/*
 * Opens the main activity, switches to the news tab and tests its segment strip, the short-message
 * list and the normal news list against the test server. Setup keeps the activity and the news
 * pager in fields that every test shares. list finds a page's recycler by fragment type,
 * scrollToEnd drives load-more, and rowText scrolls a row into view before reading it. idle runs
 * the main looper's pending work after each UI step. The first page of either list holds ten rows,
 * and each test traces later pages by their item counts.
 */
package com.lordeto.topInfo.ui.news.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.lordeto.topInfo.MainActivity;
import com.lordeto.topInfo.R;
import com.lordeto.topInfo.TestNit;
import com.lordeto.topInfo.bean.NewsDetailBean;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.ui.NewsDetailActivity;
import com.lordeto.topInfo.ui.ShareNewsDetailActivity;
import com.lordeto.topInfo.ui.personal.activity.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-6: the news tab's strip and pager, short messages and normal news lists. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    private MainActivity main;
    private ViewPager pager;

    @Before
    public void openNewsTab() {
        TestNit.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_news).performClick();
        // Runs the tasks posted by the tab switch, so the news fragment and its pager exist before
        // vp_news is looked up.
        idle();
        pager = main.findViewById(R.id.vp_news);
    }

    @Test
    public void tabStripAndPagerFollowEachOther() {
        SegmentTabLayout tabs = main.findViewById(R.id.tab_option_news);
        // The strip's first child is the short-message tab; clicking child 1 must move the pager
        // to page 1, and moving the pager back must reselect child 0 alone.
        assertEquals(main.getString(R.string.short_news_title), ((TextView) tabs.getChildAt(0)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void shortMessagesPageRefreshAndOpenLoginOrShare() {
        RecyclerView list = list(ShortMsgFragment.class);
        TestNit.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("早间气温回升。", rowText(list, 0, R.id.tv_short_msg_content));

        // load more appends page 2
        scrollToEnd(list);
        // Page 2 of short messages adds two rows, so 10 becomes 12 and the last row sits at index
        // 11.
        TestNit.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("图书节开幕。", rowText(list, 11, R.id.tv_short_msg_content));

        // refresh replaces with page 1; the next load more asks for page 2 again
        list.scrollToPosition(0);
        idle();
        ((SmartRefreshLayout) list.getParent()).onRefresh();
        // The refresh drops the second page and goes back to the ten rows of page 1.
        TestNit.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // One second of main-looper time passes, so work that the refresh scheduled with a delay
        // has run before the next scroll to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scrollToEnd(list);
        TestNit.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Index 10 is the first row of page 2 again, so the refresh reset paging instead of the
        // next load asking for page 3.
        assertEquals("夜市开放。", rowText(list, 10, R.id.tv_short_msg_content));

        list.scrollToPosition(0);
        idle();
        // With no login in the prefs, tapping a short message starts the login screen for a result
        // instead of sharing.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Only the low 16 bits are compared because the support fragment framework keeps the
        // fragment's own request code there and uses the upper bits to route the result back to
        // that fragment.
        assertEquals(999, login.requestCode & 0xffff);

        // Once the login flag is set, the same tap starts the share screen with the row's title,
        // content and date as string extras.
        UserPrefs.setLoginState(main, true);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareNewsDetailActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("快讯一", share.getStringExtra("share_title"));
        assertEquals("早间气温回升。", share.getStringExtra("share_content"));
        assertEquals("2024-05-20 09:50:00", share.getStringExtra("share_date"));
    }

    @Test
    public void normalNewsPagesRefreshAndOpenDetail() {
        pager.setCurrentItem(1);
        idle();
        RecyclerView list = list(NormalNewsFragment.class);
        TestNit.waitFor(() -> list.getAdapter().getItemCount() == 10);
        scrollToEnd(list);
        // The first page of normal news gives 10 rows and the second 20. A third page, loaded by a
        // scroll made right after the second arrived, brings the total to 23, so its last row sits
        // at index 22.
        TestNit.waitFor(() -> list.getAdapter().getItemCount() == 20);
        // the end reached again right after that page came still loads the next one
        scrollToEnd(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestNit.waitFor(() -> list.getAdapter().getItemCount() == 23);
        assertEquals("农业新闻二十三：果园迎来丰收", rowText(list, 22, R.id.tv_news_content));

        list.findViewHolderForAdapterPosition(22).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        NewsDetailBean bean = (NewsDetailBean) detail.getSerializableExtra("news.detail");
        // The detail bean carries the clicked row's id and title; the row at index 22 holds news
        // 323.
        assertEquals(323, bean.getNewsId());
        assertEquals("农业新闻二十三：果园迎来丰收", bean.getNewsTitle());

        ((SmartRefreshLayout) list.getParent()).onRefresh();
        // Refresh replaces the 23 rows with the first page's 10.
        TestNit.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("本地新闻一：公园完成改造", rowText(list, 0, R.id.tv_news_content));
    }

    private RecyclerView list(Class<? extends Fragment> type) {
        // Index 1 of the activity's fragment list is taken as the news fragment, and its child
        // fragments are the pager's pages, searched by type. If none matches, an AssertionError
        // names the missing type.
        Fragment news = main.getSupportFragmentManager().getFragments().get(1);
        for (Fragment page : news.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page.getView().findViewById(R.id.recycler);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the news pager");
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last position and idling lets the list reach its end, which the
        // load-more steps rely on to request the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // The row is scrolled into view and laid out first, because
        // findViewHolderForAdapterPosition returns null for a position with no bound holder.
        list.scrollToPosition(position);
        idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
