/*
 * Turns RxJava's two-argument BiConsumer callback into a typed onStickerListResult call, carrying
 * the outcome of loadStickerList back to StickerListViewModel.
 */
package app.festival.viewmodel;

import com.obdanix.bestwishes.festivalpost.festival.model.StickerListResponse;

// Forwards the async result and error to the view model.
public final class StickerListResultHandler implements io.reactivex.functions.BiConsumer {
    public final StickerListViewModel viewModel;

    public StickerListResultHandler(StickerListViewModel stickerListViewModel) {
        this.viewModel = stickerListViewModel;
    }

    @Override
    public final void accept(Object response, Object th) {
        // Both casts accept null, and the view model checks the response and the error on their
        // own.
        this.viewModel.onStickerListResult((StickerListResponse) response, (Throwable) th);
    }
}
