/*
 * Turns RxJava's two-argument BiConsumer callback into a typed call on DailyPostViewModel, so the
 * subscription made in loadDailyPost can hand its outcome back.
 */
package app.festival.viewmodel;

import com.obdanix.bestwishes.festivalpost.festival.model.DailyPostResponse;

// Forwards the async result and error to the view model.
public final class DailyPostResultHandler implements io.reactivex.functions.BiConsumer {
    public final DailyPostViewModel viewModel;

    public DailyPostResultHandler(DailyPostViewModel dailyPostViewModel) {
        this.viewModel = dailyPostViewModel;
    }

    @Override
    public final void accept(Object response, Object th) {
        // Both raw arguments are cast as they arrive, and either one may be null; the view model
        // tests each separately.
        this.viewModel.onDailyPostResult((DailyPostResponse) response, (Throwable) th);
    }
}
