package galsatro.homeworkouts.noequipment.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CountDownService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
