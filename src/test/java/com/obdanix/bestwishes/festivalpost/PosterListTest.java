/*
 * Checks the poster lists reached from MainCatActivity. cat grants storage and opens that screen,
 * home opens one list from it, and row scrolls a RecyclerView so nested view holders exist before
 * they are cast and tapped. Lists are judged by their adapters' data rather than by their views.
 * names turns categories into "name:count" strings, and tapFreeAndPaid checks both outcomes of
 * tapping a poster. Data comes from the FestivalServer stub, which one test stops partway through.
 */
package com.obdanix.bestwishes.festivalpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.obdanix.bestwishes.festivalpost.billing.InAppScreenFragmentDialog;
import com.obdanix.bestwishes.festivalpost.festival.DailyPostListActivity;
import com.obdanix.bestwishes.festivalpost.festival.DayWisePostListActivity;
import com.obdanix.bestwishes.festivalpost.festival.FestivelPostListActivity;
import com.obdanix.bestwishes.festivalpost.festival.MainActivity;
import com.obdanix.bestwishes.festivalpost.festival.MainCatActivity;
import com.obdanix.bestwishes.festivalpost.festival.SinagleCatActivity;
import com.obdanix.bestwishes.festivalpost.festival.TemplateActivity;
import com.obdanix.bestwishes.festivalpost.festival.model.Categories;
import com.obdanix.bestwishes.festivalpost.festival.model.Day;
import com.obdanix.bestwishes.festivalpost.festival.model.Poster;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.festival.adapter.CategoriesAdapter;
import app.festival.adapter.DayCategoryAdapter;
import app.festival.adapter.DaysMainAdapter;
import app.festival.adapter.PosterAdapter;
import app.festival.adapter.PosterGridAdapter;

import stubs.server.FestivalServer;

/** The poster lists, reached from the app's start through MainActivity and MainCatActivity. */
public class PosterListTest extends AppTestBase {

    /** MainActivity -> btn_start -> MainCatActivity, storage granted. */
    static MainCatActivity cat() throws Exception {
        // Granted before launch, so btn_start opens MainCatActivity directly instead of going
        // through Dexter's screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btn_start);
        return open(main, MainCatActivity.class);
    }

    /** MainCatActivity -> button -> the screen it opens. */
    static <T extends Activity> T home(int button, Class<T> expected) throws Exception {
        MainCatActivity cat = cat();
        click(cat, button);
        T screen = open(cat, expected);
        idle(1500);
        return screen;
    }

    static List<String> names(FestivelPostListActivity activity) {
        List<String> names = new ArrayList<>();
        for (Categories c : activity.adapter.filteredCategories) {
            // The count is that category's posters, e.g. "Diwali:20".
            names.add(c.getCatName() + ":" + c.getPoster().size());
        }
        return names;
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) throws InterruptedException {
        // Scrolls first because findViewHolderForAdapterPosition gives null for a row that is not
        // laid out.
        list.scrollToPosition(position);
        idle(300);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps a free poster (TemplateActivity with its id and thumb), then a paid one (the purchase dialog). */
    static void tapFreeAndPaid(AppCompatActivity activity, android.view.View free, android.view.View paid, int freeId) throws Exception {
        free.performClick();
        Intent template = nextIntent(activity);
        assertEquals(TemplateActivity.class.getName(), template.getComponent().getClassName());
        assertEquals(freeId, template.getIntExtra("id", 0));
        // For id 101 the thumb URL must end in thumbUrl + "p101.png".
        assertTrue(template.getStringExtra("thumb").endsWith(FestApp.thumbUrl + "p" + freeId + ".png"));
        paid.performClick();
        idle(500);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("INAPP_DIALOG") instanceof InAppScreenFragmentDialog);
        // A paid poster only shows the purchase dialog; no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void festivalScreensListPickedTypeAndSearchFilters() throws Exception {
        // Each button's type yields its own categories.
        assertEquals(List.of("Navratri:8", "Eid:4"), names(home(R.id.btn_festival2, FestivelPostListActivity.class)));
        assertEquals(List.of("Birthday:7", "Anniversary:3"), names(home(R.id.btn_wishes, FestivelPostListActivity.class)));
        FestivelPostListActivity list = home(R.id.btn_festival, FestivelPostListActivity.class);
        assertEquals(List.of("Diwali:20", "Holi:6"), names(list));
        SearchView search = list.findViewById(R.id.search_bar);
        // on a device performFiltering runs on the filter's own thread: the shown list waits for publishResults
        filterOffThread(list.adapter.getFilter(), "HOL");
        // Filtering off the main thread alone leaves the shown list unchanged.
        assertEquals(List.of("Diwali:20", "Holi:6"), names(list));
        search.setQuery("HOL", false);
        idle(500);
        // "HOL" finds Holi, so the match ignores case; the adapter then shows a single row.
        assertEquals(List.of("Holi:6"), names(list));
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        // An empty query brings back every category.
        search.setQuery("", false);
        idle(500);
        assertEquals(List.of("Diwali:20", "Holi:6"), names(list));
    }

    /** Server down after the start: each list hides its loading overlay and says it could not load. */
    @Test
    public void listsHideLoadingAndSaySoWhenTheServerIsDown() throws Exception {
        MainCatActivity cat = cat();
        // Stopped only after MainCatActivity is open, so it is the lists' own loads that fail.
        FestivalServer.stop();
        String message = RuntimeEnvironment.getApplication().getString(R.string.err_load);
        Map<Integer, Class<? extends Activity>> lists = Map.of(R.id.btn_festival, FestivelPostListActivity.class,
                R.id.btn_days, DayWisePostListActivity.class, R.id.btn_daily, DailyPostListActivity.class);
        for (Map.Entry<Integer, Class<? extends Activity>> list : lists.entrySet()) {
            // Reset before each list, so a toast left from the previous screen cannot satisfy the
            // check.
            ShadowToast.reset();
            click(cat, list.getKey());
            Activity screen = open(cat, list.getValue());
            idle(1500);
            // The class name labels a failure, since Map.of gives no fixed order.
            assertEquals(list.getValue().getSimpleName(), View.GONE, screen.findViewById(R.id.rl_loading).getVisibility());
            assertEquals(message, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void festivalPosterOpensEditorWhenFreeAndPurchaseWhenPaid() throws Exception {
        FestivelPostListActivity list = home(R.id.btn_festival, FestivelPostListActivity.class);
        RecyclerView strip = ((CategoriesAdapter.CategoriesViewHolder) row(list.recyclerView, 0)).recyclerView;
        tapFreeAndPaid(list, ((PosterAdapter.PosterViewHolder) row(strip, 0)).posterImage,
                ((PosterAdapter.PosterViewHolder) row(strip, 1)).posterImage, 101);
    }

    @Test
    public void categoryGridPagesOnScrollAndOpensPosters() throws Exception {
        FestivelPostListActivity list = home(R.id.btn_festival, FestivelPostListActivity.class);
        ((CategoriesAdapter.CategoriesViewHolder) row(list.recyclerView, 0)).topLayout.performClick();
        SinagleCatActivity grid = open(list, SinagleCatActivity.class);
        idle(300);
        // first page: 12 posters with an "Ads" slot after each six
        List<Object> items = grid.posterAdapter.items;
        // Example: 12 posters plus two "Ads" slots give 14 items. Items 0 to 5 are posters 101 to
        // 106 and item 6 is an ad, so item 7 is 107. Items 7 to 12 are 107 to 112 and item 13 is
        // an ad.
        assertEquals(14, items.size());
        assertEquals("Ads", items.get(6));
        assertEquals("Ads", items.get(13));
        assertEquals(107, (int) ((Poster) items.get(7)).getId());
        // Scrolling to the last item loads the next page. Posters 113 to 118, an ad, then 119 and
        // 120 add 9 items, giving 23, with 120 at index 22. That makes all 20 of Diwali's posters.
        row(grid.recyclerView, 13);
        idle(3500);
        assertEquals(23, items.size());
        assertEquals(120, (int) ((Poster) items.get(22)).getId());
        // Grid positions 0 and 1 are posters 101 (free) and 102 (paid).
        tapFreeAndPaid(grid, ((PosterGridAdapter.PosterHolder) row(grid.recyclerView, 0)).card,
                ((PosterGridAdapter.PosterHolder) row(grid.recyclerView, 1)).card, 101);
    }

    @Test
    public void dayWiseCategoryOpensItsPosters() throws Exception {
        DayWisePostListActivity days = home(R.id.btn_days, DayWisePostListActivity.class);
        List<String> names = new ArrayList<>();
        for (Day day : days.adapter.items) {
            names.add(day.getName() + ":" + day.getCategory().get(0).getCatName() + "," + day.getCategory().get(1).getCatName());
        }
        assertEquals(List.of("Today:Diwali,Navratri", "Tomorrow:Holi,Birthday"), names);
        // Row 1 is "Tomorrow"; inside it, grid row 1 is Birthday.
        RecyclerView grid = ((DaysMainAdapter.DaysMainViewHolder) row(days.recyclerView, 1)).recyclerView;
        ((DayCategoryAdapter.CategoryViewHolder) row(grid, 1)).categoryLayout.performClick();
        SinagleCatActivity cat = open(days, SinagleCatActivity.class);
        assertEquals(7, cat.posters.size());
        assertEquals(501, (int) cat.posters.get(0).getId());
        // Birthday's 7 posters plus one "Ads" slot after the sixth make 8 items.
        assertEquals(8, cat.posterAdapter.items.size());
        assertEquals("Ads", cat.posterAdapter.items.get(6));
    }
}
