/*
 * Loads a data template by numeric id and exposes it as LiveData. loadDataTemplate asks the
 * repository for the template, moves delivery to the main thread and subscribes a
 * DataTemplateResultHandler. That handler calls onDataTemplateResult, and processDataTemplate then
 * publishes a status-200 template or sets a fixed error text. The injected CompositeDisposable
 * tracks the subscription until onCleared disposes it.
 */
package app.festival.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.festival.model.DataTemplate;

import app.ui.listeners.CipherUtil;

import app.client.core.base.repository.FestivalRepository;

public class DataTemplateViewModel extends ViewModel {

    /**
     * Updated only by templates whose status equals 200.
     */
    public final androidx.lifecycle.MutableLiveData<DataTemplate> dataTemplate;

    public final androidx.lifecycle.MutableLiveData<String> errorMessage;

    public final io.reactivex.disposables.CompositeDisposable disposables;

    public final Context context;

    public final FestivalRepository repository;

    public DataTemplateViewModel(Context context, io.reactivex.disposables.CompositeDisposable disposables, FestivalRepository repository) {

        dataTemplate = new androidx.lifecycle.MutableLiveData<>();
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

    public LiveData<DataTemplate> getDataTemplate() {
        return dataTemplate;
    }

    public void loadDataTemplate(int i) {

        // Only the encrypted hash and the template id are sent, with no package name. observeOn is
        // needed so that setValue later runs on the main thread.
        disposables.add(repository.getDataTemplate(CipherUtil
                .encryptRsaOaep(FestApp.getInstance().signatureHash), i)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DataTemplateResultHandler(this))
        );

    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    private void processDataTemplate(DataTemplate dataTemplate, Throwable th) {
        // Example: a template with status 200 is published; a null template, or one with status
        // 500, leaves the field as it was.
        if (dataTemplate != null && dataTemplate.getStatus() == 200) {
            this.dataTemplate.setValue(dataTemplate);
        }
        if (th != null) {
            // Observers see only the fixed word, not the cause, and this runs regardless of the
            // template check above.
            errorMessage.setValue("error");
        }
    }

    public void onDataTemplateResult(DataTemplate dataTemplate, Throwable th) {
        processDataTemplate(dataTemplate, th);
    }

}
