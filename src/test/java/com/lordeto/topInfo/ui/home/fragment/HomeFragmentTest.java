/*
 * Drives the main activity's home list against the test server, which TestNit.server() starts
 * before each test. One test waits for the recycler to fill, then checks the flash line's text and
 * colour and samples the banner's first picture. It clicks a banner page and a report row and
 * reads the detail each one opens through openedTitle. Last, it refreshes and waits for the flash
 * text to come back.
 */
package com.lordeto.topInfo.ui.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordeto.topInfo.MainActivity;
import com.lordeto.topInfo.R;
import com.lordeto.topInfo.TestNit;
import com.lordeto.topInfo.bean.NewsDetailBean;
import com.lordeto.topInfo.ui.NewsDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home loads news/index into banner, flash line and special reports; pull to refresh reloads. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void startServer() {
        TestNit.server();
    }

    @Test
    public void homeShowsBannerFlashAndReportsAndRefreshReloads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler);
        // Four items are the header at position 0 plus three special reports; every later view is
        // read only after this wait.
        TestNit.waitFor(() -> list.getAdapter().getItemCount() == 4);

        TextView flash = main.findViewById(R.id.tv_short_msg);
        assertEquals("气象台发布暴雨橙色预警，请市民注意出行安全。", flash.getText().toString());
        assertEquals(main.getResources().getColor(R.color.yellow), flash.getCurrentTextColor());

        // the first page shows the first slogan's picture from the stand-in, a d9534f square
        Banner banner = main.findViewById(R.id.head_banner);
        // The banner's first child is its ViewPager, and that pager's first child is the page
        // image; pixel (0,0) is compared per colour channel with a tolerance of 8.
        ImageView firstPage = (ImageView) ((ViewPager) banner.getChildAt(0)).getChildAt(0);
        TestNit.waitFor(() -> TestNit.shown(firstPage) != null);
        int pixel = TestNit.shown(firstPage).getPixel(0, 0);
        assertEquals(0xd9, Color.red(pixel), 8);
        assertEquals(0x53, Color.green(pixel), 8);
        assertEquals(0x4f, Color.blue(pixel), 8);

        // second slogan shown, then clicked
        ((ViewPager) banner.getChildAt(0)).setCurrentItem(1, false);
        // After the pager moves to item 1 without smooth scrolling, the banner's second child
        // holds the title of the current page.
        assertEquals("城市马拉松周末开跑", ((TextView) banner.getChildAt(1)).getText().toString());
        banner.performClick();
        assertEquals("城市马拉松周末开跑", openedTitle(main));

        // first special report row (adapter position 0 is the header)
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is the first report because row 0 is the header; idling the main looper first lets
        // the recycler lay out its rows so the holder is found.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("专题：新能源汽车发展",
                ((TextView) row.itemView.findViewById(R.id.tv_news_content)).getText().toString());
        row.itemView.performClick();
        assertEquals("专题：新能源汽车发展", openedTitle(main));

        // pull to refresh: loads again and replaces the three reports
        flash.setText("");
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_layout)).onRefresh();
        // The flash text was cleared just before the refresh, so this wait only ends once reloaded
        // data has been bound; the count stays at four because the reports are replaced, not
        // appended.
        TestNit.waitFor(() -> flash.getText().length() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /**
     * Pops the next activity the main activity started and checks it is the news detail screen. It
     * returns the title of the NewsDetailBean passed as the serializable extra news.detail, and
     * each call consumes one started intent.
     */
    private static String openedTitle(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        return ((NewsDetailBean) next.getSerializableExtra("news.detail")).getNewsTitle();
    }
}
