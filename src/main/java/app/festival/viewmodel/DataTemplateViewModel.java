package app.festival.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import b.q.x;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.festival.model.DataTemplate;

import app.ui.listeners.CipherUtil;

import app.client.core.base.repository.FestivalRepository;

public class DataTemplateViewModel extends x {

    public final b.q.p<DataTemplate> dataTemplate;

    public final b.q.p<String> errorMessage;

    public final d.a.l.a_2 disposables;

    public final Context context;

    public final FestivalRepository repository;

    public DataTemplateViewModel(Context context, d.a.l.a_2 disposables, FestivalRepository repository) {

        dataTemplate = new b.q.p<>();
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

    public LiveData<DataTemplate> getDataTemplate() {
        return dataTemplate;
    }

    /**
     * i is forwarded unchanged with the encrypted signature hash, and no package name is sent;
     * results return through DataTemplateResultHandler into onDataTemplateResult.
     */
    public void loadDataTemplate(int i) {

        disposables.b(repository.getDataTemplate(CipherUtil
                .encryptRsaOaep(FestApp.getInstance().signatureHash), i)
                .d(d.a.q.a_2.a())
                .b(new DataTemplateResultHandler(this))
        );

    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * Result and error are checked separately: only status 200 reaches dataTemplate, any error
     * publishes the fixed text "error", and a non-200 result without error changes nothing.
     */
    private void processDataTemplate(DataTemplate dataTemplate, Throwable th) {
        if (dataTemplate != null && dataTemplate.getStatus() == 200) {
            this.dataTemplate.g(dataTemplate);
        }
        if (th != null) {
            errorMessage.g("error");
        }
    }

    public void onDataTemplateResult(DataTemplate dataTemplate, Throwable th) {
        processDataTemplate(dataTemplate, th);
    }

}
