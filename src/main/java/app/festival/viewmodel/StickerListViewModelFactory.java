/*
 * Builds StickerListViewModel for ViewModelProvider, passing on the context, disposable container
 * and repository supplied at construction.
 */
package app.festival.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.client.core.base.repository.FestivalRepository;

public class StickerListViewModelFactory implements ViewModelProvider.Factory {

    public Context context;
    public io.reactivex.disposables.CompositeDisposable disposables;
    public FestivalRepository repository;

    public StickerListViewModelFactory(Context context, io.reactivex.disposables.CompositeDisposable disposables, FestivalRepository festivalRepository) {
        this.context = context;
        this.disposables = disposables;
        this.repository = festivalRepository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Accepts StickerListViewModel or a supertype such as ViewModel; other requested classes
        // reach the exception.
        if (modelClass.isAssignableFrom(StickerListViewModel.class)) {
            // The unchecked cast is valid because the check above ensures T is a supertype of this
            // class.
            return (T) new StickerListViewModel(context, disposables,repository);
        }
        throw new IllegalArgumentException("Unknown View Model class");
    }
}
