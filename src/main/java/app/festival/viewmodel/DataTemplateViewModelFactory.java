/*
 * Creates DataTemplateViewModel for ViewModelProvider, forwarding the context, disposable
 * container and repository supplied at construction.
 */
package app.festival.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.client.core.base.repository.FestivalRepository;

public class DataTemplateViewModelFactory implements ViewModelProvider.Factory {

    public Context context;
    public io.reactivex.disposables.CompositeDisposable disposables;
    public FestivalRepository repository;

    public DataTemplateViewModelFactory(Context context, io.reactivex.disposables.CompositeDisposable disposables, FestivalRepository festivalRepository) {
        this.context = context;
        this.disposables = disposables;
        this.repository = festivalRepository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Accepts DataTemplateViewModel or any supertype such as ViewModel; any unrelated class
        // reaches the exception below.
        if (modelClass.isAssignableFrom(DataTemplateViewModel.class)) {
            // The cast is unchecked, but it holds because of the assignability test just above.
            return (T) new DataTemplateViewModel(context, disposables,repository);
        }
        throw new IllegalArgumentException("Unknown View Model class");
    }
}
