package app.festival.viewmodel;

import android.content.Context;

import b.q.x;
import b.q.y;

import app.client.core.base.repository.FestivalRepository;

public class DaysListViewModelFactory implements y.b_2 {

    public Context context;
    public d.a.l.a_2 disposables;
    public FestivalRepository repository;

    public DaysListViewModelFactory(Context context, d.a.l.a_2 disposables, FestivalRepository festivalRepository) {
        this.context = context;
        this.disposables = disposables;
        this.repository = festivalRepository;
    }

    /**
     * Each DaysListViewModel created here gets this factory's shared context, disposables and
     * repository; any class failing the assignability check throws IllegalArgumentException.
     */
    @Override
    public <T extends x> T a(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(DaysListViewModel.class)) {
            return (T) new DaysListViewModel(context, disposables,repository);
        }
        throw new IllegalArgumentException("Unknown View Model class");
    }
}
