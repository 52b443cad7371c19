package com.melladex.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.melladex.points.Utils.BadgeView;
import com.melladex.points.activity.IntegralWebViewActivity;
import com.melladex.points.activity.ViewPagerMainActivity;
import com.melladex.points.activity.YumingActivity;
import com.melladex.points.activity.settingActivity;
import com.melladex.points.fragments.TabAFragment;
import com.melladex.points.fragments.TabBFragment;
import com.melladex.points.fragments.TabCFragment;
import com.melladex.points.fragments.TabEFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestBase {

    /**
     * The user id is stored before the screen opens, so the tabs' requests go out as that user.
     * The extra idle runs fragment work posted during setup.
     */
    private ViewPagerMainActivity main(String userid) {
        signIn(userid, "13800000001");
        ViewPagerMainActivity activity = open(ViewPagerMainActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void showTab(ViewPagerMainActivity activity, int index) {
        // The children of main_tabs are the bottom bar's buttons in tab order. The tests use 0 for
        // messages, 1 for classroom, 2 for workbench and 3 for mine.
        click(((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(index));
    }

    private static <T extends Fragment> T fragment(ViewPagerMainActivity activity, Class<T> type) {
        // Fragments are looked up by class among those the activity's fragment manager holds. A
        // missing one fails with its class name.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the url of the web page that it opens. */
    private static String opens(ViewPagerMainActivity activity, View view) {
        // click() idles the looper, so the started intent is recorded before it is read.
        click(view);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntegralWebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void bottomBarSwitchesTabsByShowAndHide() {
        ViewPagerMainActivity activity = main("1001");
        // Tab A shows first and the others start hidden. Switching only toggles hidden and shown,
        // so no fragment is removed.
        assertTrue(fragment(activity, TabAFragment.class).isVisible());
        assertTrue(fragment(activity, TabEFragment.class).isHidden());
        showTab(activity, 3);
        assertTrue(fragment(activity, TabAFragment.class).isHidden());
        assertTrue(fragment(activity, TabEFragment.class).isVisible());
        showTab(activity, 1);
        assertTrue(fragment(activity, TabEFragment.class).isHidden());
        assertTrue(fragment(activity, TabBFragment.class).isVisible());
    }

    @Test
    public void messagesShowBadgesAndOpenTheirPages() throws Exception {
        ViewPagerMainActivity activity = main("1001");
        RecyclerView list = fragment(activity, TabAFragment.class).getView().findViewById(R.id.message_rv);
        waitFor(() -> list.getChildCount() == 4);
        // Expected badge text per row, with null meaning row 0 shows no badge.
        String[] badges = {null, "5", "99+", "12"};
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            // The badge is found by position, as the second child of the row image's parent, not
            // by id.
            BadgeView badge = (BadgeView) ((ViewGroup) row.findViewById(R.id.img).getParent()).getChildAt(1);
            if (badges[i] == null) {
                // Both INVISIBLE and GONE count as hidden here.
                assertTrue(badge.getVisibility() != View.VISIBLE);
            } else {
                assertEquals(View.VISIBLE, badge.getVisibility());
                assertEquals(badges[i], badge.getText().toString());
            }
        }
        assertEquals("任务提醒", text(list.getChildAt(1), R.id.title_tv));
        // Row 2 opens the points ranking page with the Android models parameter appended.
        assertEquals("https://app.points.example/pointsRanking.html?models=Android", opens(activity, list.getChildAt(2)));
    }

    @Test
    public void classroomTilesOpenTheirPages() {
        ViewPagerMainActivity activity = main("1001");
        showTab(activity, 1);
        View tab = fragment(activity, TabBFragment.class).getView();
        // Tiles and page names pair by index, in the tab's A to D order.
        int[] tiles = {R.id.A_img, R.id.B_img, R.id.C_img, R.id.D_img};
        String[] pages = {"introduce", "caseAnalysis", "examinationPaper", "sixVideo"};
        for (int i = 0; i < 4; i++) {
            assertEquals("https://app.points.example/" + pages[i] + ".html", opens(activity, tab.findViewById(tiles[i])));
        }
    }

    @Test
    public void workbenchFillsGridsAndOpensPages() throws Exception {
        ViewPagerMainActivity activity = main("1001");
        showTab(activity, 2);
        View tab = fragment(activity, TabCFragment.class).getView();
        GridView first = tab.findViewById(R.id.Dwork_GV);
        GridView second = tab.findViewById(R.id.Operate_GV);
        // Waiting on the second grid's adapter means the workbench answer has been handled. The
        // first grid is read after that.
        waitFor(() -> second.getAdapter() != null);
        // The first grid's count includes the fixed new-task entry at position 0, ahead of the
        // server's shortcuts.
        assertEquals(8, first.getAdapter().getCount());
        assertEquals(4, second.getAdapter().getCount());

        // Position 0, the new-task entry, opens the event page instead of a template.
        first.performItemClick(null, 0, 0);
        assertEquals("https://app.points.example/event.html?models=Android", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // position 1 is the first shortcut from the server: the new-task entry holds position 0
        first.performItemClick(null, 1, 1);
        // Template names are encoded with Uri.encode, so the Chinese name stays intact in the
        // query string.
        assertEquals("https://app.points.example/templateDetails.html?id=11&name=" + Uri.encode("日常事件") + "&models=Android",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        second.performItemClick(null, 0, 0);
        assertEquals("https://app.points.example/templateDetails.html?id=21&name=" + Uri.encode("运营事件") + "&models=Android",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Only the prefix is asserted for the partner pages, so their query strings are not pinned
        // down.
        assertTrue(opens(activity, tab.findViewById(R.id.CreditCard_ll)).startsWith("https://www.partner.example/static/creditCard.html"));
        assertTrue(opens(activity, tab.findViewById(R.id.loan_ll)).startsWith("https://www.partner.example/loanApply/loanIndex"));
        assertTrue(opens(activity, tab.findViewById(R.id.Insurance_ll)).startsWith("https://www.partner.example/thirdServer/dolphinInsuranceIndex"));
    }

    @Test
    public void workbenchRefreshWithOneGroupKeepsTheSecondGridOpening() throws Exception {
        ViewPagerMainActivity activity = main("1001");
        View tab = fragment(activity, TabCFragment.class).getView();
        GridView first = tab.findViewById(R.id.Dwork_GV);
        GridView second = tab.findViewById(R.id.Operate_GV);
        // The first fetch, as user 1001, fills both grids before the user changes.
        waitFor(() -> second.getAdapter() != null);
        // a member of a domain whose workbench has one group: showing the tab fetches again
        prefs().edit().putString("userid", "2001").commit();
        showTab(activity, 2);
        // The refresh has finished once the first grid holds two entries.
        waitFor(() -> first.getAdapter().getCount() == 2);
        // After a refresh that brought one group, the second grid still opens its earlier entries.
        // Position 1 is template 22, next after template 21 at position 0 in the first load.
        second.performItemClick(null, 1, 1);
        assertEquals("https://app.points.example/templateDetails.html?id=22&name=" + Uri.encode("运营事件") + "&models=Android",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void leavingTheMainScreenBeforeItsAnswersArriveDropsThem() throws Exception {
        signIn("9999", "13800000001"); // unknown to the server: every tab's answer is the sign-out code
        synchronized (server) { // the stand-in answers under this lock, so none arrives before the screen is gone
            // The whole lifecycle runs through to destroy while the lock is held, so every tab's
            // request is still unanswered when the screen goes away.
            Robolectric.buildActivity(ViewPagerMainActivity.class, new Intent()).setup().pause().stop().destroy();
        }
        // nothing shows when a detached tab drops its answer, so give the answers time to arrive
        long until = System.currentTimeMillis() + 2000;
        // A condition based only on time keeps idling the looper for two seconds, which delivers
        // the late answers.
        waitFor(() -> System.currentTimeMillis() > until);
        // The stored user id survives, so no detached tab acted on the sign-out code.
        assertEquals("9999", prefs().getString("userid", ""));
    }

    @Test
    public void workbenchFetchesAgainWhenShownAndSignsOutOnCode() throws Exception {
        ViewPagerMainActivity activity = main("1001");
        // Showing the workbench, leaving it and showing it again makes a second fetch. The second
        // fetch goes out as the unknown user 9999 set just before.
        showTab(activity, 2);
        showTab(activity, 0);
        prefs().edit().putString("userid", "9999").commit();
        showTab(activity, 2);
        waitFor(activity::isFinishing);
        assertEquals(YumingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The workbench's sign-out clears every preference. The mine tab's sign-out instead leaves
        // loginOut behind.
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void mineShowsProfileRanksAndOpensPages() throws Exception {
        ViewPagerMainActivity activity = main("1001");
        showTab(activity, 3);
        View tab = fragment(activity, TabEFragment.class).getView();
        // Waits until both the name and the last score field are filled before reading any profile
        // or rank text.
        waitFor(() -> text(tab, R.id.Genvalue_points_score_tv).length() > 0 && text(tab, R.id.name_tv).length() > 0);
        assertEquals("销售经理 - 张三", text(tab, R.id.name_tv));
        assertEquals("管理员", text(tab, R.id.position_tv));
        assertEquals("2名", text(tab, R.id.sixbusiness_rank_tv));
        assertEquals("96分", text(tab, R.id.sixbusiness_score_tv));
        assertEquals("1名", text(tab, R.id.base_points_rank_tv));
        assertEquals("88分", text(tab, R.id.base_points_score_tv));
        assertEquals("2名", text(tab, R.id.capacity_points_rank_tv));
        assertEquals("72分", text(tab, R.id.capacity_points_score_tv));
        assertEquals("1名", text(tab, R.id.Genvalue_points_rank_tv));
        assertEquals("60分", text(tab, R.id.Genvalue_points_score_tv));

        // Entries and page names pair by index. These pages are on app.example, a different host
        // from the messages and classroom pages.
        int[] entries = {R.id.sixbusiness_management_ll, R.id.sixbusiness_ranking_ll, R.id.sixbusiness_class_ll,
                R.id.organizational_structure_ll, R.id.points_manage_ll, R.id.points_ranking_ll,
                R.id.template_manage_ll, R.id.task_manage_ll};
        String[] pages = {"sixManagement", "sixRanking", "classroom", "CRMmyClient", "daily", "pointsRanking",
                "templateManagement", "missionManagement"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals("https://app.example/" + pages[i] + ".html?models=Android", opens(activity, tab.findViewById(entries[i])));
        }
        // The head image and the banner append taskType and the signed-in user id, 1001.
        assertEquals("https://app.example/personalInformation.html?models=Android&taskType=myTask&id=1001",
                opens(activity, tab.findViewById(R.id.head_img)));
        assertEquals("https://app.points.example/activity.html?models=Android&taskType=myTask&id=1001",
                opens(activity, tab.findViewById(R.id.banner_img)));
        // The top-right button opens the native settings screen, not a web page.
        click(tab.findViewById(R.id.title_right_rl));
        assertEquals(settingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineShowsNoRankWhereTheMemberHasNoScore() throws Exception {
        ViewPagerMainActivity activity = main("1002");
        View tab = fragment(activity, TabEFragment.class).getView();
        // User 1002 has no overall score, so the wait is on the placeholder text filling the score
        // field.
        waitFor(() -> text(tab, R.id.Genvalue_points_score_tv).length() > 0);
        // Only the overall rank and score show placeholders. The other ranks and scores for 1002
        // still show numbers.
        assertEquals("暂无排名", text(tab, R.id.Genvalue_points_rank_tv));
        assertEquals("暂无总分", text(tab, R.id.Genvalue_points_score_tv));
        assertEquals("1名", text(tab, R.id.sixbusiness_rank_tv));
        assertEquals("80分", text(tab, R.id.base_points_score_tv));
    }

    @Test
    public void mineRoundNumbersDropsTheLastFraction() {
        // roundNumbers is called on a fragment that was never attached to an activity.
        TabEFragment mine = new TabEFragment();
        // The text is cut at its last dot: "85.9" gives "85", "85" has no dot and is kept whole,
        // and "1.2.7" gives "1.2".
        assertEquals("85", mine.roundNumbers("85.9"));
        assertEquals("85", mine.roundNumbers("85"));
        assertEquals("1.2", mine.roundNumbers("1.2.7"));
    }

    @Test
    public void mineSignOutCodeLeadsToTheDialog() throws Exception {
        signIn("1001", "13800000001");
        // The controller is kept, so the same activity can be paused and resumed later.
        ActivityController<ViewPagerMainActivity> controller =
                Robolectric.buildActivity(ViewPagerMainActivity.class, new Intent()).setup();
        ViewPagerMainActivity activity = controller.get();
        View tab = fragment(activity, TabEFragment.class).getView();
        waitFor(() -> text(tab, R.id.name_tv).length() > 0 && text(tab, R.id.Genvalue_points_score_tv).length() > 0);
        // signed in elsewhere: the server no longer knows this userId; the mine tab asks again on resume
        prefs().edit().putString("userid", "9999").commit();
        controller.pause().resume();
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YumingActivity.class.getName(), next.getComponent().getClassName());
        // Here exactly one preference is left, loginOut set to "1". YumingActivity reads it to
        // show the sign-out dialog.
        assertEquals("1", prefs().getString("loginOut", ""));
        assertEquals(1, prefs().getAll().size());
        // Opening the start screen with the intent the main screen fired shows that dialog
        // straight away.
        open(YumingActivity.class, next);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void webPageLoadsUrlShowsTitleAndBackCloses() {
        IntegralWebViewActivity activity = open(IntegralWebViewActivity.class,
                new Intent().putExtra("url", "https://app.points.example/introduce.html").putExtra("type", "5"));
        WebView web = activity.findViewById(R.id.webview);
        // The url extra is loaded as given, with nothing appended.
        assertEquals("https://app.points.example/introduce.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getWebChromeClient());
        // onReceivedTitle is called directly, since no page really loads under Robolectric. The
        // title reaches the header through the chrome client.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "六商介绍");
        assertEquals("六商介绍", text(activity.getWindow().getDecorView(), R.id.title_tv));
        // The back image finishes the web page screen.
        click(activity.findViewById(R.id.back_img));
        assertTrue(activity.isFinishing());
    }
}
