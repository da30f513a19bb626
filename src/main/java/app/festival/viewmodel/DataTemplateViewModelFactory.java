package app.festival.viewmodel;

import android.content.Context;

import b.q.x;
import b.q.y;

import app.client.core.base.repository.FestivalRepository;

public class DataTemplateViewModelFactory implements y.b_2 {

    public Context context;
    public d.a.l.a_2 disposables;
    public FestivalRepository repository;

    public DataTemplateViewModelFactory(Context context, d.a.l.a_2 disposables, FestivalRepository festivalRepository) {
        this.context = context;
        this.disposables = disposables;
        this.repository = festivalRepository;
    }

    /**
     * Every DataTemplateViewModel created here shares this factory's context, disposables and
     * repository; any class failing the assignability check throws IllegalArgumentException.
     */
    @Override
    public <T extends x> T a(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(DataTemplateViewModel.class)) {
            return (T) new DataTemplateViewModel(context, disposables,repository);
        }
        throw new IllegalArgumentException("Unknown View Model class");
    }
}
