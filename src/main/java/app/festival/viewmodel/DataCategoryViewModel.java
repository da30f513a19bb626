package app.festival.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import b.q.x;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.festival.model.DataCategory;

import app.ui.listeners.CipherUtil;

import app.client.core.base.repository.FestivalRepository;

public class DataCategoryViewModel extends x {

    public final b.q.p<DataCategory> dataCategory;

    public final b.q.p<String> errorMessage;

    public final d.a.l.a_2 disposables;

    public final Context context;

    public final FestivalRepository repository;


    public DataCategoryViewModel(Context context, d.a.l.a_2 disposables, FestivalRepository repository) {

        dataCategory = new b.q.p<>();
        errorMessage = new b.q.p<>();
        this.context = context;
        this.disposables = disposables;
        this.repository = repository;

    }

    @Override
    public void d() {
        super.d();
        if (disposables != null) {
            disposables.f();
        }
    }

    public LiveData<DataCategory> getDataCategory() {
        return dataCategory;
    }

    /**
     * This load passes the application context's package name, together with the encrypted
     * signature hash and the unchanged id; results return through DataCategoryResultHandler.
     */
    public void loadDataCategory(int id) {

        disposables.b(repository.getDataCategory(CipherUtil
                .encryptRsaOaep(FestApp.getInstance().signatureHash), id,
                context.getApplicationContext().getPackageName())
                .d(d.a.q.a_2.a())
                .b(new DataCategoryResultHandler(this))
        );

    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * Result and error are handled independently: status 200 reaches dataCategory, an error
     * publishes th.toString(), and a non-200 result without error leaves both fields unchanged.
     */
    private void processDataCategory(DataCategory dataCategory, Throwable th) {
        if (dataCategory != null && dataCategory.getStatus() == 200) {
            this.dataCategory.g(dataCategory);
        }
        if (th != null) {
            errorMessage.g(th.toString());
        }
    }

    public void onDataCategoryResult(DataCategory dataCategory, Throwable th) {
        processDataCategory(dataCategory, th);
    }

}
