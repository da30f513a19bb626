package app.festival.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import b.q.x;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.festival.model.DaysListA;
import com.obdanix.bestwishes.festivalpost.festival.model.SingleCat;

import app.ui.listeners.CipherUtil;

import app.client.core.base.repository.FestivalRepository;

public class DaysListViewModel extends x {

    // list of day
    public final b.q.p<DaysListA> daysList;

    public final b.q.p<SingleCat> singleCat;

    public final b.q.p<String> errorMessage;

    public final d.a.l.a_2 disposables;

    public final Context context;

    public final FestivalRepository repository;

    public DaysListViewModel(Context context, d.a.l.a_2 disposables, FestivalRepository repository) {

        daysList = new b.q.p<>();
        singleCat = new b.q.p<>();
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

    public LiveData<DaysListA> getDaysList() {
        return daysList;
    }

    public LiveData<SingleCat> getSingleCat() {
        return singleCat;
    }

    /**
     * Sends only the encrypted signature hash, with no package name; the outcome comes back
     * through DaysListResultHandler into onDaysListResult.
     */
    public void loadDaysList() {

        disposables.b(repository.getDaysList(CipherUtil.encryptRsaOaep(FestApp
                .getInstance().signatureHash))
                .d(d.a.q.a_2.a())
                .b(new DaysListResultHandler(this))
        );

    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * id is forwarded unchanged to getSingleCat; the outcome comes back through
     * SingleCatResultHandler into onSingleCatResult.
     */
    public void loadSingleCat(int id) {

        disposables.b(repository.getSingleCat(CipherUtil.encryptRsaOaep(FestApp
                .getInstance().signatureHash), id)
                .d(d.a.q.a_2.a())
                .b(new SingleCatResultHandler(this))
        );

    }

    /**
     * An error here publishes th.toString(), while processSingleCat publishes the fixed text
     * "error"; both write to the same errorMessage, so an observer cannot tell which load failed.
     */
    private void processDaysList(DaysListA daysListA, Throwable th) {
        // Only status 200 is published; any other status with no error leaves daysList untouched.
        if (daysListA != null && daysListA.getStatus() == 200) {
            daysList.g(daysListA);
        }
        if (th != null) {
            errorMessage.g(th.toString());
        }
    }

    private void processSingleCat(SingleCat singleCat, Throwable th) {
        if (singleCat != null && singleCat.getStatus() == 200) {
            this.singleCat.g(singleCat);
        }
        if (th != null) {
            errorMessage.g("error");
        }
    }

    public void onDaysListResult(DaysListA daysListA, Throwable th) {
        processDaysList(daysListA, th);
    }

    public void onSingleCatResult(SingleCat singleCat, Throwable th) {
        processSingleCat(singleCat, th);
    }

}
