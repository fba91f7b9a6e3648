package galsatro.homeworkouts.noequipment;

import android.content.Context;
import android.content.Intent;

public class LWHistoryActivity extends BaseAdActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LWHistoryActivity.class));
    }
}
