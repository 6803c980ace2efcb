/*
 * Turns the asynchronous ranks request into a single main-thread update. Both outcomes log an
 * event, reduce to a RankResponse or null, and post the shared ActivityRunnable. A non-success
 * status, an unreadable body and a parse error all deliver null, so the screen shows its error
 * text in each case. The time logged with a response is measured from startTime.
 */
package app.game;

import android.os.Handler;
import android.os.Looper;

import com.privozo.plus.App;
import com.privozo.plus.rank.RankResponse;

import java.io.IOException;

import app.util.AppUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Callback of the ranks request: hands the parsed ranks, or null after a failure, to the rank
 * screen's runnable on the main thread. startTime is in milliseconds.
 */
public final class RankCallback implements Callback {
    public final ActivityRunnable callback;
    public final long startTime;

    public RankCallback(ActivityRunnable callback, long startTime) {
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppUtils.logEvent("http_get_ranks_failure", NetworkMode.BOTH, App.isOnline);
        deliver(null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Logged before the body is read, so the status and the elapsed time are recorded even
        // when parsing fails.
        AppUtils.logEvent("http_get_ranks_response", NetworkMode.BOTH, response.code(), NetworkMode.HTTP, System.currentTimeMillis() - startTime);
        RankResponse ranks = null;
        try {
            if (response.isSuccessful()) {
                // string() reads the whole body into memory and closes it.
                ranks = App.jsonParser.fromJson(RankResponse.class, response.body().string());
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        deliver(ranks);
    }

    private void deliver(RankResponse ranks) {
        callback.result = ranks;
        // OkHttp calls back on a worker thread, and posting to the main looper lets run touch
        // views.
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
