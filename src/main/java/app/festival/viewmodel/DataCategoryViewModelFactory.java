/*
 * Supplies DataCategoryViewModel to ViewModelProvider, passing along the context, disposable
 * container and repository captured at construction.
 */
package app.festival.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.client.core.base.repository.FestivalRepository;

public class DataCategoryViewModelFactory implements ViewModelProvider.Factory {

    public Context context;
    public io.reactivex.disposables.CompositeDisposable disposables;
    public FestivalRepository repository;

    public DataCategoryViewModelFactory(Context context, io.reactivex.disposables.CompositeDisposable disposables, FestivalRepository festivalRepository) {
        this.context = context;
        this.disposables = disposables;
        this.repository = festivalRepository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Matches DataCategoryViewModel or a supertype such as ViewModel; every other requested
        // class ends in IllegalArgumentException.
        if (modelClass.isAssignableFrom(DataCategoryViewModel.class)) {
            // The unchecked cast holds because the check above ensures T is a supertype of the
            // created class.
            return (T) new DataCategoryViewModel(context, disposables,repository);
        }
        throw new IllegalArgumentException("Unknown View Model class");
    }
}
