/*
 * Turns RxJava's two-argument BiConsumer callback into a typed onDataCategoryResult call, carrying
 * the outcome of loadDataCategory back to DataCategoryViewModel.
 */
package app.festival.viewmodel;

import com.obdanix.bestwishes.festivalpost.festival.model.DataCategory;

// Forwards the async result and error to the view model.
public final class DataCategoryResultHandler implements io.reactivex.functions.BiConsumer {
    public final DataCategoryViewModel viewModel;

    public DataCategoryResultHandler(DataCategoryViewModel dataCategoryViewModel) {
        this.viewModel = dataCategoryViewModel;
    }

    @Override
    public final void accept(Object dataCategory, Object th) {
        // Either cast argument may be null, and the view model checks each one on its own.
        this.viewModel.onDataCategoryResult((DataCategory) dataCategory, (Throwable) th);
    }
}
