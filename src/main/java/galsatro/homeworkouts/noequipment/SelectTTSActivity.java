package galsatro.homeworkouts.noequipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import locale.ActivityLocaleHelper;
import text.Strings;
import theme.ActivityThemeHelper;

public class SelectTTSActivity  extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemeHelper.apply(this);
        ActivityLocaleHelper.apply(this);

        Intent intent = new Intent(this, MainActivity.class);
        String key = Strings.decode("", "");
        String key1 = Strings.decode("", "");
        intent.putExtra(key, 3);
        intent.putExtra(key1, true);
        startActivity(intent);
        finish();
    }
}
