/*
 * Runs two separate loads, the list of days and a single category by id, and exposes each through
 * its own LiveData. Each load subscribes its own handler (DaysListResultHandler or
 * SingleCatResultHandler), which calls back into onDaysListResult or onSingleCatResult on the main
 * thread. Both loads share one errorMessage field and one injected CompositeDisposable, which
 * onCleared disposes.
 */
package app.festival.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.festival.model.DaysListResponse;
import com.obdanix.bestwishes.festivalpost.festival.model.SingleCat;

import app.ui.listeners.CipherUtil;

import app.client.core.base.repository.FestivalRepository;

public class DaysListViewModel extends ViewModel {

    // list of day
    public final androidx.lifecycle.MutableLiveData<DaysListResponse> daysList;

    /**
     * Filled by loadSingleCat, and only with results whose status is 200.
     */
    public final androidx.lifecycle.MutableLiveData<SingleCat> singleCat;

    /**
     * Shared by both loads, so whichever failure arrives last overwrites the earlier text.
     */
    public final androidx.lifecycle.MutableLiveData<String> errorMessage;

    public final io.reactivex.disposables.CompositeDisposable disposables;

    public final Context context;

    public final FestivalRepository repository;

    public DaysListViewModel(Context context, io.reactivex.disposables.CompositeDisposable disposables, FestivalRepository repository) {

        daysList = new androidx.lifecycle.MutableLiveData<>();
        singleCat = new androidx.lifecycle.MutableLiveData<>();
        errorMessage = new androidx.lifecycle.MutableLiveData<>();
        this.context = context;
        this.disposables = disposables;
        this.repository = repository;

    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (disposables != null) {
            // Disposing here ends both kinds of pending subscription at once.
            disposables.dispose();
        }
    }

    public LiveData<DaysListResponse> getDaysList() {
        return daysList;
    }

    public LiveData<SingleCat> getSingleCat() {
        return singleCat;
    }

    public void loadDaysList() {

        // Sends only the encrypted hash; observeOn moves the callback to the main thread, where
        // setValue must run.
        disposables.add(repository.getDaysList(CipherUtil.encryptRsaOaep(FestApp
                .getInstance().signatureHash))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DaysListResultHandler(this))
        );

    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public void loadSingleCat(int id) {

        // Each call adds a new subscription to the same container, so repeated calls with
        // different ids can all finish, and the last one to arrive sets singleCat.
        disposables.add(repository.getSingleCat(CipherUtil.encryptRsaOaep(FestApp
                .getInstance().signatureHash), id)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleCatResultHandler(this))
        );

    }

    private void processDaysList(DaysListResponse response, Throwable th) {
        // Example: a response with status 200 replaces daysList; a null response or any other
        // status leaves it unchanged.
        if (response != null && response.getStatus() == 200) {
            daysList.setValue(response);
        }
        if (th != null) {
            // Days-list failures expose the throwable's toString() text, while single-category
            // failures use the fixed word instead.
            errorMessage.setValue(th.toString());
        }
    }

    private void processSingleCat(SingleCat singleCat, Throwable th) {
        // Applies the same status-200 rule as the days list, but writes to singleCat.
        if (singleCat != null && singleCat.getStatus() == 200) {
            this.singleCat.setValue(singleCat);
        }
        if (th != null) {
            // The fixed text lets an observer tell this failure apart from a days-list failure,
            // which carries the exception's text.
            errorMessage.setValue("error");
        }
    }

    public void onDaysListResult(DaysListResponse response, Throwable th) {
        processDaysList(response, th);
    }

    public void onSingleCatResult(SingleCat singleCat, Throwable th) {
        processSingleCat(singleCat, th);
    }

}
