/*
 * Handles fire-and-forget log requests: a failure goes to logcat with the index that tags its
 * caller, and any response is closed unread, which releases its connection.
 */
package callback;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Callback of the log requests: a log that fails is only written to logcat, never logged again.
 */
public final class IndexedCallback implements Callback {
    public final int index;

    public IndexedCallback(int index) {
        this.index = index;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.w("IndexedCallback", "log request " + index + " failed", e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
    }
}
