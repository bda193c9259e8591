/*
 * Robolectric tests for the learning tab cover the category tabs, the row type each item picks,
 * list paging, the category picker and the screen each item opens. learning() logs in, switches
 * tabs and waits for 3 category tabs and a first page of 5 items. row() forces layout passes so
 * RecyclerView creates the holder for a position before it is read. One test stops and restarts
 * the test backend on the same port, so a page request first fails and then succeeds. Expected
 * titles, counts and files come from that backend's data.
 */
package com.peldenia.lawyer.pages.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.leley.base.view.PullToRefreshRecyclerView;
import com.leley.live.ui.LiveDetailActivity;
import com.leley.live.ui.LivePlayActivity;
import com.peldenia.lawyer.AppTestSupport;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.entities.healthy.HealthyEntity;
import com.peldenia.lawyer.pages.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import dt.peldenia.com.basemodule.base.pdf.PDfActivity;
import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class LearningTabTest extends AppTestSupport {

    /**
     * The pull-to-refresh widget wraps the real RecyclerView, which getRefreshableView returns.
     */
    private static RecyclerView list(View root) {
        return ((PullToRefreshRecyclerView) root.findViewById(R.id.pull_list_view)).getRefreshableView();
    }

    private static MainActivity learning() throws Exception {
        final MainActivity main = loginAs("13800000000", "123456");
        main.findViewById(R.id.tab_learning).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is only looked up once pull_list_view exists, because the pager's list
                // fragment may not have built its view yet.
                RecyclerView list = main.findViewById(R.id.pull_list_view) == null ? null : list(main.findViewById(R.id.view_pager));
                return ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount() == 3 && list != null
                        && list.getAdapter().getItemCount() == 5;
            }
        });
        return main;
    }

    private static View row(RecyclerView list, final int position) throws Exception {
        final RecyclerView view = list;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is not laid out by itself here, so each poll measures and lays it out
                // in a 720 by 6000 frame, tall enough for the wanted position to get a holder.
                view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, 720, 6000);
                return view.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void learningTabShowsTheCategoriesAsTabsAndTheFirstList() throws Exception {
        MainActivity main = learning();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        assertEquals("民商法", tabs.getTabAt(0).getText().toString());
        assertEquals("劳动法", tabs.getTabAt(2).getText().toString());
        RecyclerView list = list(main.findViewById(R.id.view_pager));
        assertEquals("合同起草要点", ((TextView) row(list, 0).findViewById(R.id.tv_des)).getText().toString());
        // The first page holds 5 items, fewer than a full page, so pull-to-load is off.
        assertFalse("five items are a short page", ((PullToRefreshRecyclerView) main.findViewById(R.id.pull_list_view)).isPullLoadEnabled());
    }

    @Test
    public void eachItemKindChoosesItsRow() {
        Gson gson = new Gson();
        // videos and lives with liveStatus 11 take type 8001, articles with a cover 8000, and
        // articles without one 8002.
        String[][] cases = {{"{\"type\":\"video\"}", "8001"}, {"{\"type\":\"live\",\"liveStatus\":\"11\"}", "8001"},
                {"{\"type\":\"article\",\"coverimgurl\":\"files/cover.png\"}", "8000"}, {"{\"type\":\"article\"}", "8002"}};
        for (String[] c : cases) {
            HealthyEntity entity = gson.fromJson(c[0], HealthyEntity.class);
            entity.notifyItemType();
            assertEquals(c[0], Integer.parseInt(c[1]), entity.getItemType());
        }
        // With liveStatus 12 exactly one of the four live-state checks is true.
        HealthyEntity live = gson.fromJson("{\"type\":\"live\",\"liveStatus\":\"12\"}", HealthyEntity.class);
        assertTrue(live.isLiveLookBack() && !live.isLiving() && !live.isLiveEnd() && !live.isLiveNotStart());
    }

    @Test
    public void pagingStopsOnAShortPageAndAFailedPageIsAskedAgain() throws Exception {
        // The all-categories list fragment is hosted alone in a bare FragmentActivity, and it is
        // marked visible so it loads as if shown on screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeLiveVideoListFragment all = HomeLiveVideoListFragment.newInstance(null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, all).commitNow();
        all.setUserVisibleHint(true);
        final PullToRefreshRecyclerView pull = (PullToRefreshRecyclerView) all.getView().findViewById(R.id.pull_list_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pull.getRefreshableView().getAdapter().getItemCount() == 10;
            }
        });
        // A first page of 10 items counts as full, so loading more stays enabled.
        assertTrue("a full page may have more", pull.isPullLoadEnabled());

        // The port is read from the server URL so the backend can be restarted at the same
        // address; while it is down the page request fails, pull-to-load stays enabled, and the
        // same page is asked for again.
        int port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/", "$1"));
        server.stop();
        all.onPullUpToRefresh(pull);
        settle();
        assertTrue(pull.isPullLoadEnabled());
        // With the server back, the retried page adds one item, 10 + 1 = 11, and that short page
        // turns pull-to-load off.
        server = new com.peldenia.backend.BackendServer(port).start();
        all.onPullUpToRefresh(pull);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !pull.isPullLoadEnabled();
            }
        });
        assertEquals(11, pull.getRefreshableView().getAdapter().getItemCount());
    }

    @Test
    public void theCategoryPickerMovesOnlyTheListItWasOpenedFor() throws Exception {
        MainActivity main = learning();
        BaseHomeTabFragment tab = (BaseHomeTabFragment) main.getSupportFragmentManager().findFragmentByTag("tab_learning");
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // The add button opens the picker as a popup whose content is a RecyclerView, laid out by
        // hand so its rows exist.
        main.findViewById(R.id.btn_add).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView choices = (RecyclerView) popup.getContentView();
        choices.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 720, 400);
        assertTrue("the current category is marked", choices.getChildAt(0).findViewById(R.id.tv_msg).isSelected());
        // Picking the third category closes the popup and moves the pager to index 2.
        choices.getChildAt(2).findViewById(R.id.tv_msg).performClick();
        assertFalse(popup.isShowing());
        assertEquals(2, pager.getCurrentItem());

        // A direct call with position 1 and another category must leave the pager on index 2.
        tab.scrollFirstTab(1, new Gson().fromJson("{\"id\":\"2\",\"title\":\"刑法\"}", com.peldenia.lawyer.entities.healthy.HealthyGroupEntity.class));
        assertEquals("a pick from an older list is ignored", 2, pager.getCurrentItem());
    }

    @Test
    public void articlesVideosAndLiveClassesOpenTheirScreens() throws Exception {
        MainActivity main = learning();
        RecyclerView list = list(main.findViewById(R.id.view_pager));

        // Row 3 is a web article: it opens the share web view, and the row's watch count then
        // reloads to 13.
        View web = row(list, 3);
        web.performClick();
        next(main, ShareWebViewActivity.class);
        final RecyclerView rows = list;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "13".equals(((TextView) row(rows, 3).findViewById(R.id.tv_watch_num)).getText().toString());
            }
        });

        // Row 2 opens a PDF that renders one page, while a missing file puts the empty layout in
        // type 1 and leaves no cached file by that name.
        row(list, 2).performClick();
        final PDfActivity pdf = next(main, PDfActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((PDFView) pdf.findViewById(R.id.pdfView)).getPageCount() == 1;
            }
        });
        Intent missing = new Intent(main, PDfActivity.class).putExtra("id", server.url() + "files/missing.pdf");
        final PDfActivity failed = launch(PDfActivity.class, missing);
        waitUntil(() -> ((com.leley.base.view.EmptyLayout) failed.findViewById(R.id.empty_layout)).getType() == 1);
        assertFalse("an error answer is not kept as the file", new java.io.File(failed.getCacheDir(), "missing.pdf").exists());

        // Row 1 opens live playback with the item passed as the "detail" extra.
        row(list, 1).performClick();
        Intent living = next(main, LivePlayActivity.class).getIntent();
        assertTrue(living.hasExtra("detail"));

        // Row 4 starts LiveDetailActivity for a result instead, and that intent is then launched
        // to check the screen starts.
        row(list, 4).performClick();
        settle();
        Intent signUp = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LiveDetailActivity.class.getName(), signUp.getComponent().getClassName());
        Activity detail = launch(LiveDetailActivity.class, signUp);
        assertTrue(detail != null);
    }
}
