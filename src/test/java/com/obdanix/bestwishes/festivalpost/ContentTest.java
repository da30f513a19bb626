/*
 * Calls the view models straight against FestivalServer, with no screen: each gets its factory,
 * its own CompositeDisposable and a new FestivalRepository, all loads start before one shared
 * wait, and the LiveData values are then checked. The second test stops the server first to see
 * how each view model reports the failure.
 */
package com.obdanix.bestwishes.festivalpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import app.client.core.base.repository.FestivalRepository;
import app.festival.viewmodel.DailyPostViewModel;
import app.festival.viewmodel.DailyPostViewModelFactory;
import app.festival.viewmodel.DataCategoryViewModel;
import app.festival.viewmodel.DataCategoryViewModelFactory;
import app.festival.viewmodel.DataTemplateViewModel;
import app.festival.viewmodel.DataTemplateViewModelFactory;
import app.festival.viewmodel.DaysListViewModel;
import app.festival.viewmodel.DaysListViewModelFactory;
import app.festival.viewmodel.StickerListViewModel;
import app.festival.viewmodel.StickerListViewModelFactory;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.FestivalServer;

public class ContentTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call makes its own repository on the app's base url and cache dir; the last argument
     * works out to 10485760.
     */
    private FestivalRepository repository() {
        return new FestivalRepository(FestApp.baseUrl, app.getCacheDir(), 10 * 1024 * 1024L);
    }

    @Test
    public void viewModelsDeliverTheServersDataForTheirParameters() throws Exception {
        // Each factory takes the application, the disposable bag and the repository, and create
        // builds the view model from them.
        DaysListViewModel days = new DaysListViewModelFactory(app, new CompositeDisposable(), repository()).create(DaysListViewModel.class);
        DataCategoryViewModel categories = new DataCategoryViewModelFactory(app, new CompositeDisposable(), repository()).create(DataCategoryViewModel.class);
        DailyPostViewModel daily = new DailyPostViewModelFactory(app, new CompositeDisposable(), repository()).create(DailyPostViewModel.class);
        DataTemplateViewModel template = new DataTemplateViewModelFactory(app, new CompositeDisposable(), repository()).create(DataTemplateViewModel.class);
        StickerListViewModel stickers = new StickerListViewModelFactory(app, new CompositeDisposable(), repository()).create(StickerListViewModel.class);
        days.loadDaysList();
        days.loadSingleCat(5);
        categories.loadDataCategory(1);
        daily.loadDailyPost();
        template.loadDataTemplate(101);
        stickers.loadStickerList();
        // The six requests run together, so one wait covers them all.
        idle(2000);

        assertEquals("Today", days.getDaysList().getValue().getData().get(0).getName());
        // Category 5 has seven posters; index 5 is id 506.
        assertEquals(7, days.getSingleCat().getValue().getData().size());
        assertEquals(506, (int) days.getSingleCat().getValue().getData().get(5).getId());
        assertEquals("Navratri", categories.getDataCategory().getValue().getData().get(0).getCatName());
        assertEquals(2, categories.getDataCategory().getValue().getData().size());
        assertEquals(20, daily.getDailyPost().getValue().getData().get(0).getBackgroundList().size());
        assertEquals(101, (int) template.getDataTemplate().getValue().getData().getId());
        assertEquals("4:5", template.getDataTemplate().getValue().getData().getRatio());
        assertEquals(45, stickers.getStickerList().getValue().getData().get(0).getStickerList().size());

        // An unknown category is not an error: the data comes back empty and no error message is
        // set.
        days.loadSingleCat(999);
        idle(1000);
        assertTrue(days.getSingleCat().getValue().getData().isEmpty());
        assertNull(days.getErrorMessage().getValue());
    }

    @Test
    public void viewModelsReportTheirErrorWhenTheServerIsDown() throws Exception {
        // Stopped before the repositories are made, so every request is refused.
        FestivalServer.stop();
        DaysListViewModel days = new DaysListViewModelFactory(app, new CompositeDisposable(), repository()).create(DaysListViewModel.class);
        DataTemplateViewModel template = new DataTemplateViewModelFactory(app, new CompositeDisposable(), repository()).create(DataTemplateViewModel.class);
        days.loadDaysList();
        template.loadDataTemplate(101);
        idle(2000);
        // Nothing is posted on failure, so the data values stay null and only the error messages
        // change.
        assertNull(days.getDaysList().getValue());
        // The two view models differ: DaysListViewModel passes on the exception text, while
        // DataTemplateViewModel sets a fixed "error".
        assertTrue(days.getErrorMessage().getValue().contains("ConnectException"));
        assertNull(template.getDataTemplate().getValue());
        assertEquals("error", template.getErrorMessage().getValue());
    }
}
