package app.festival.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import b.q.x;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.festival.model.DailyPostA;

import app.ui.listeners.CipherUtil;

import app.client.core.base.repository.FestivalRepository;

public class DailyPostViewModel extends x {
    public final b.q.p<DailyPostA> dailyPost;
    public final FestivalRepository repository;
    public final b.q.p<String> errorMessage;
    public final d.a.l.a_2 disposables;
    public final Context context;
    public DailyPostViewModel(Context context, d.a.l.a_2 disposables, FestivalRepository festivalRepository){
        this.dailyPost = new b.q.p<>();
        this.errorMessage = new b.q.p<>();
        this.context = context;
        this.disposables = disposables;
        this.repository = festivalRepository;
    }
    @Override
    public void d(){
        super.d();
        if(this.disposables != null){
            this.disposables.f();
        }
    }
    public LiveData<DailyPostA> getDailyPost(){
        return this.dailyPost;
    }
    /**
     * Sends the encrypted signature hash and this context's package name; each call starts a new
     * request, answered through DailyPostResultHandler into onDailyPostResult.
     */
    public void loadDailyPost(){
        d.a.l.a_2 compositeDisposable = this.disposables;
        compositeDisposable.b(this.repository.getDailyPost(CipherUtil.encryptRsaOaep(FestApp.getInstance().signatureHash)
                ,this.context.getPackageName())
                .d(d.a.q.a_2.a())
                .b(new DailyPostResultHandler(this)));
    }
    public LiveData<String> getErrorMessage(){
        return this.errorMessage;
    }
    /**
     * Result and error are checked independently: only status 200 reaches dailyPost, any error
     * publishes the fixed text "error", and a non-200 result without error changes nothing.
     */
    private void processDailyPost(DailyPostA dailyPostA, Throwable th){
        // intValue() unboxes the status, so getStatus() must not be null whenever a result is
        // present.
        if(dailyPostA != null && dailyPostA.getStatus().intValue() == 200){
            this.dailyPost.g(dailyPostA);
        }
        if(th != null){
            this.errorMessage.g("error");
        }
    }
    public void onDailyPostResult(DailyPostA dailyPostA, Throwable th){
        processDailyPost(dailyPostA, th);
    }
}
