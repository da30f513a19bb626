package app.festival.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import b.q.x;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.festival.model.StickerListA;

import app.ui.listeners.CipherUtil;

import app.client.core.base.repository.FestivalRepository;

public class StickerListViewModel extends x {

    public final b.q.p<StickerListA> stickerList;

    public final b.q.p<String> errorMessage;

    public final d.a.l.a_2 disposables;

    public final Context context;

    public final FestivalRepository repository;


    public StickerListViewModel(Context context, d.a.l.a_2 disposables, FestivalRepository repository) {

        stickerList = new b.q.p<>();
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

    public LiveData<StickerListA> getStickerList() {
        return stickerList;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sends the encrypted signature hash plus this context's package name; each call starts a new
     * request, answered through StickerListResultHandler into onStickerListResult.
     */
    public void loadStickerList() {

        disposables.b(repository.getStickerList(CipherUtil.encryptRsaOaep(FestApp.getInstance().signatureHash),context.getPackageName())
                .d(d.a.q.a_2.a())
                .b(new StickerListResultHandler(this))
        );

    }

    /**
     * Result and error are checked separately: only status 200 reaches stickerList, any error
     * publishes the fixed text "error", and a non-200 result without error changes nothing.
     */
    private void processStickerList(StickerListA stickerListA, Throwable th) {
        if (stickerListA != null && stickerListA.getStatus() == 200) {
            this.stickerList.g(stickerListA);
        }
        if (th != null) {
            errorMessage.g("error");
        }
    }

    public void onStickerListResult(StickerListA stickerListA, Throwable th) {
        processStickerList(stickerListA, th);
    }

}
