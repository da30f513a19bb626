/*
 * Turns RxJava's two-argument BiConsumer callback into a typed onDaysListResult call, routing the
 * outcome of loadDaysList back to DaysListViewModel.
 */
package app.festival.viewmodel;

import com.obdanix.bestwishes.festivalpost.festival.model.DaysListResponse;

// Forwards the async result and error to the view model.
public final class DaysListResultHandler implements io.reactivex.functions.BiConsumer {
    public final DaysListViewModel viewModel;

    public DaysListResultHandler(DaysListViewModel daysListViewModel) {
        this.viewModel = daysListViewModel;
    }

    @Override
    public final void accept(Object response, Object th) {
        // Both arguments may be null, and the view model checks each one independently.
        this.viewModel.onDaysListResult((DaysListResponse) response, (Throwable) th);
    }
}
