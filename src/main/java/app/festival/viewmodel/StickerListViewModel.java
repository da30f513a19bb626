/*
 * Loads the sticker list and exposes it as LiveData. loadStickerList sends the encrypted hash and
 * package name to the repository, moves delivery to the main thread and subscribes a
 * StickerListResultHandler. That handler calls onStickerListResult, and processStickerList then
 * publishes a status-200 response or sets a fixed error text. The injected CompositeDisposable
 * keeps the subscription until onCleared disposes it.
 */
package app.festival.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.festival.model.StickerListResponse;

import app.ui.listeners.CipherUtil;

import app.client.core.base.repository.FestivalRepository;

public class StickerListViewModel extends ViewModel {

    /**
     * Changes only when a response with status 200 arrives.
     */
    public final androidx.lifecycle.MutableLiveData<StickerListResponse> stickerList;

    public final androidx.lifecycle.MutableLiveData<String> errorMessage;

    public final io.reactivex.disposables.CompositeDisposable disposables;

    public final Context context;

    public final FestivalRepository repository;


    public StickerListViewModel(Context context, io.reactivex.disposables.CompositeDisposable disposables, FestivalRepository repository) {

        stickerList = new androidx.lifecycle.MutableLiveData<>();
        errorMessage = new androidx.lifecycle.MutableLiveData<>();
        this.context = context;
        this.disposables = disposables;
        this.repository = repository;

    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public LiveData<StickerListResponse> getStickerList() {
        return stickerList;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public void loadStickerList() {

        // The package name comes from the context given at construction. observeOn is needed
        // because processStickerList calls setValue, which must run on the main thread.
        disposables.add(repository.getStickerList(CipherUtil.encryptRsaOaep(FestApp.getInstance().signatureHash),context.getPackageName())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new StickerListResultHandler(this))
        );

    }

    private void processStickerList(StickerListResponse response, Throwable th) {
        // Example: status 200 publishes the list, while status 401 or a null response keeps the
        // previous list.
        if (response != null && response.getStatus() == 200) {
            this.stickerList.setValue(response);
        }
        if (th != null) {
            // Observers get the fixed word, not the exception's details, and this check runs
            // independently of the one above.
            errorMessage.setValue("error");
        }
    }

    public void onStickerListResult(StickerListResponse response, Throwable th) {
        processStickerList(response, th);
    }

}
