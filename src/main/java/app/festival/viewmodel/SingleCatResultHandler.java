/*
 * Turns RxJava's two-argument BiConsumer callback into an onSingleCatResult call, returning the
 * outcome of loadSingleCat to DaysListViewModel.
 */
package app.festival.viewmodel;

import com.obdanix.bestwishes.festivalpost.festival.model.SingleCat;

// Forwards the async result and error to the view model.
public final class SingleCatResultHandler implements io.reactivex.functions.BiConsumer {
    public final DaysListViewModel viewModel;

    public SingleCatResultHandler(DaysListViewModel daysListViewModel) {
        this.viewModel = daysListViewModel;
    }

    @Override
    public final void accept(Object singleCat, Object th) {
        // Either argument may be null, and the view model checks each one separately.
        this.viewModel.onSingleCatResult((SingleCat) singleCat, (Throwable) th);
    }
}
