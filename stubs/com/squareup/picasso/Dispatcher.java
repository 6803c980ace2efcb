// Stand-in for Picasso's Dispatcher: only the members this project calls. Its handler takes
// code 9 (network state change, obj the active NetworkInfo) and code 10 (airplane mode, arg1 1 on).
package com.squareup.picasso;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class Dispatcher {
    public final Handler handler;
    public volatile boolean airplaneMode;
    public volatile NetworkInfo networkInfo;

    public Dispatcher(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9:
                        // This stub only stores the value, while Picasso's own dispatcher also
                        // resizes its executor and replays failed requests.
                        networkInfo = (NetworkInfo) msg.obj;
                        break;
                    case 10:
                        airplaneMode = msg.arg1 == 1;
                        break;
                }
            }
        };
    }
}
