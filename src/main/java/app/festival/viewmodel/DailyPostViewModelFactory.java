package app.festival.viewmodel;

import android.content.Context;

import b.q.x;
import b.q.y;

import app.client.core.base.repository.FestivalRepository;

public class DailyPostViewModelFactory implements y.b_2{
    public Context context;
    public d.a.l.a_2 disposables;
    public FestivalRepository repository;
    public DailyPostViewModelFactory(Context context, d.a.l.a_2 disposables, FestivalRepository repository){
        this.context = context;
        this.disposables = disposables;
        this.repository = repository;
    }
    /**
     * Every view model built here shares this factory's context, disposables and repository; any
     * class that fails the assignability check throws IllegalArgumentException.
     */
    @Override
    public <T extends x> T a(Class<T> cls){
        if(cls.isAssignableFrom(DailyPostViewModel.class)){
            return (T) new DailyPostViewModel(context,disposables,repository);
        }
        throw new IllegalArgumentException("Unknown View Model class");
    }
}
