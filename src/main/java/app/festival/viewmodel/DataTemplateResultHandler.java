/*
 * Turns RxJava's two-argument BiConsumer callback into a typed onDataTemplateResult call, carrying
 * the outcome of loadDataTemplate back to DataTemplateViewModel.
 */
package app.festival.viewmodel;

import com.obdanix.bestwishes.festivalpost.festival.model.DataTemplate;

// Forwards the async result and error to the view model.
public final class DataTemplateResultHandler implements io.reactivex.functions.BiConsumer {
    public final DataTemplateViewModel viewModel;

    public DataTemplateResultHandler(DataTemplateViewModel dataTemplateViewModel) {
        this.viewModel = dataTemplateViewModel;
    }

    @Override
    public final void accept(Object dataTemplate, Object th) {
        // Either cast argument may be null, and the view model tests each one separately.
        this.viewModel.onDataTemplateResult((DataTemplate) dataTemplate, (Throwable) th);
    }
}
