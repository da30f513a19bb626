/*
 * Loads one data category by id and publishes it through LiveData. loadDataCategory queries the
 * repository, switches delivery to the main thread and subscribes a DataCategoryResultHandler,
 * which routes the result through onDataCategoryResult to processDataCategory. A status-200
 * response goes to dataCategory, and an error's toString() text goes to errorMessage.
 * Subscriptions are kept in the injected CompositeDisposable, which onCleared disposes.
 */
package app.festival.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.festival.model.DataCategory;

import app.ui.listeners.CipherUtil;

import app.client.core.base.repository.FestivalRepository;

public class DataCategoryViewModel extends ViewModel {

    /**
     * Holds the latest category whose status was 200; any other response leaves it unchanged.
     */
    public final androidx.lifecycle.MutableLiveData<DataCategory> dataCategory;

    public final androidx.lifecycle.MutableLiveData<String> errorMessage;

    public final io.reactivex.disposables.CompositeDisposable disposables;

    public final Context context;

    public final FestivalRepository repository;


    public DataCategoryViewModel(Context context, io.reactivex.disposables.CompositeDisposable disposables, FestivalRepository repository) {

        dataCategory = new androidx.lifecycle.MutableLiveData<>();
        errorMessage = new androidx.lifecycle.MutableLiveData<>();
        this.context = context;
        this.disposables = disposables;
        this.repository = repository;

    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposing the container keeps pending callbacks from reaching the LiveData fields after
        // the view model is cleared.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public LiveData<DataCategory> getDataCategory() {
        return dataCategory;
    }

    public void loadDataCategory(int id) {

        // This call sends the application context's package name along with the encrypted hash and
        // the id. observeOn keeps setValue on the main thread, where LiveData requires it to run.
        disposables.add(repository.getDataCategory(CipherUtil
                .encryptRsaOaep(FestApp.getInstance().signatureHash), id,
                context.getApplicationContext().getPackageName())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DataCategoryResultHandler(this))
        );

    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    private void processDataCategory(DataCategory dataCategory, Throwable th) {
        if (dataCategory != null && dataCategory.getStatus() == 200) {
            this.dataCategory.setValue(dataCategory);
        }
        if (th != null) {
            // Observers receive the throwable's class name and message; for example, an
            // IOException shows up as its toString() text rather than a fixed word.
            errorMessage.setValue(th.toString());
        }
    }

    public void onDataCategoryResult(DataCategory dataCategory, Throwable th) {
        processDataCategory(dataCategory, th);
    }

}
