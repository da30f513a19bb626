package app.festival.viewmodel;

import com.obdanix.bestwishes.festivalpost.festival.model.DailyPostA;

// Forwards the async result and error to the view model.
public final class DailyPostResultHandler implements io.reactivex.functions.BiConsumer {
    public final DailyPostViewModel viewModel;

    public DailyPostResultHandler(DailyPostViewModel dailyPostViewModel) {
        this.viewModel = dailyPostViewModel;
    }

    /**
     * Null arguments pass through the casts; any other type throws ClassCastException before
     * reaching the view model.
     */
    @Override
    public final void accept(Object dailyPostA, Object th) {
        this.viewModel.onDailyPostResult((DailyPostA) dailyPostA, (Throwable) th);
    }
}
