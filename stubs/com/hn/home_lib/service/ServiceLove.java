package com.hn.home_lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for an outside library's service of unknown work, which MainActivity starts. It does
 * nothing and binds nothing.
 */
public class ServiceLove extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
