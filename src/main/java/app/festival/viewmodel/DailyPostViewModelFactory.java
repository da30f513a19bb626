/*
 * Builds DailyPostViewModel instances for ViewModelProvider, handing each one the context,
 * disposable container and repository this factory was given.
 */
package app.festival.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.client.core.base.repository.FestivalRepository;

public class DailyPostViewModelFactory implements ViewModelProvider.Factory {
    public Context context;
    public io.reactivex.disposables.CompositeDisposable disposables;
    public FestivalRepository repository;
    public DailyPostViewModelFactory(Context context, io.reactivex.disposables.CompositeDisposable disposables, FestivalRepository repository){
        this.context = context;
        this.disposables = disposables;
        this.repository = repository;
    }
    @Override
    public <T extends ViewModel> T create(Class<T> cls){
        // isAssignableFrom accepts DailyPostViewModel itself or a supertype such as ViewModel. Any
        // other class, for example StickerListViewModel, falls through to the exception.
        if(cls.isAssignableFrom(DailyPostViewModel.class)){
            return (T) new DailyPostViewModel(context,disposables,repository);
        }
        throw new IllegalArgumentException("Unknown View Model class");
    }
}
