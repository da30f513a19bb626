/*
 * Fetches the daily post and exposes it as LiveData. loadDailyPost asks the repository for the
 * post, moves delivery to the main thread and subscribes a DailyPostResultHandler. That handler
 * calls onDailyPostResult, and processDailyPost then publishes a successful response to dailyPost
 * or a fixed message to errorMessage. The injected CompositeDisposable holds each subscription and
 * is disposed in onCleared, so results stop arriving once the view model is cleared.
 */
package app.festival.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.festival.model.DailyPostResponse;

import app.ui.listeners.CipherUtil;

import app.client.core.base.repository.FestivalRepository;

public class DailyPostViewModel extends ViewModel {
    /**
     * Receives only responses whose status is 200; it stays empty until the first such response
     * arrives.
     */
    public final androidx.lifecycle.MutableLiveData<DailyPostResponse> dailyPost;
    public final FestivalRepository repository;
    public final androidx.lifecycle.MutableLiveData<String> errorMessage;
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public final Context context;
    public DailyPostViewModel(Context context, io.reactivex.disposables.CompositeDisposable disposables, FestivalRepository festivalRepository){
        this.dailyPost = new androidx.lifecycle.MutableLiveData<>();
        this.errorMessage = new androidx.lifecycle.MutableLiveData<>();
        this.context = context;
        this.disposables = disposables;
        this.repository = festivalRepository;
    }
    @Override
    public void onCleared(){
        super.onCleared();
        // Guards against the factory passing in a null container.
        if(this.disposables != null){
            this.disposables.dispose();
        }
    }
    public LiveData<DailyPostResponse> getDailyPost(){
        return this.dailyPost;
    }
    public void loadDailyPost(){
        io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
        // Sends the value CipherUtil.encryptRsaOaep returns for the app's signatureHash, together
        // with this package's name. observeOn is required because processDailyPost calls
        // LiveData.setValue, which must run on the main thread.
        compositeDisposable.add(this.repository.getDailyPost(CipherUtil.encryptRsaOaep(FestApp.getInstance().signatureHash)
                ,this.context.getPackageName())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DailyPostResultHandler(this)));
    }
    public LiveData<String> getErrorMessage(){
        return this.errorMessage;
    }
    private void processDailyPost(DailyPostResponse response, Throwable th){
        // Example: a response with status 200 is published, while one with status 404 is dropped
        // and dailyPost keeps its previous value. intValue() unboxes the status, so getStatus()
        // must return a non-null value here.
        if(response != null && response.getStatus().intValue() == 200){
            this.dailyPost.setValue(response);
        }
        // Observers get only the fixed word, not the throwable's details; this check is
        // independent of the response check above.
        if(th != null){
            this.errorMessage.setValue("error");
        }
    }
    public void onDailyPostResult(DailyPostResponse response, Throwable th){
        processDailyPost(response, th);
    }
}
