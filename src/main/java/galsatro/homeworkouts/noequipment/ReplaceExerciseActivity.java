/*
 * Builds the replacement list from the intent extras: the current exercise, then the alternatives
 * that ExerciseDataHelper gives for the workout type, the current level, the same count and the
 * exercise's category, with the current id left out. The Replace button returns the adapter's
 * selected item under EXTRA_EXERCISE and finishes either way.
 */
package galsatro.homeworkouts.noequipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.settings.SettingsStore;
import app.strings.StringDecryptor;

import exercise.ExerciseInfo;

import galsatro.homeworkouts.noequipment.utils.ExerciseCache;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.util.ArrayList;
import java.util.List;

import workout.ExerciseItem;
import workout.adapter.ReplaceExerciseAdapter;

/**
 * Lists the exercises of the workout that can take the place of the current one
 * (rows: header, current exercise, header, alternatives) and returns the one chosen.
 */
public class ReplaceExerciseActivity extends ToolbarActivity {
    public static final String EXTRA_EXERCISE = "replacement";
    private ReplaceExerciseAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replace_exercise;
    }

    @Override
    protected void setupToolbar() {
        getSupportActionBar().setTitle(R.string.replace_with);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the extras as ExerciseInfoDialogFragment puts them: exercise id, its count, workout type
        int exerciseId = getIntent().getIntExtra(StringDecryptor.decode("", ""), 0);
        int count = getIntent().getIntExtra(StringDecryptor.decode("", ""), 0);
        // Without a type extra the stored current type is used.
        int type = getIntent().getIntExtra(StringDecryptor.decode("", ""), SettingsStore.getCurrentType(this));

        ExerciseItem current = new ExerciseItem();
        current.setId(exerciseId);
        current.setCount(count);
        ExerciseInfo info = ExerciseCache.getInstance(this).exerciseMap.get(exerciseId);
        List<ExerciseItem> rows = new ArrayList<>();
        // The empty items at rows 0 and 2 are the two header rows.
        rows.add(new ExerciseItem());
        rows.add(current);
        rows.add(new ExerciseItem());
        for (ExerciseItem item : ExerciseDataHelper.buildExerciseDurations(this, type,
                SettingsStore.getCurrentLevel(this), count, info == null ? "" : info.category)) {
            if (item.getId() != exerciseId) {
                rows.add(item);
            }
        }
        adapter = new ReplaceExerciseAdapter(this, rows, type);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        findViewById(R.id.btn_replace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseItem chosen = adapter.getSelectedItem();
                if (chosen != null) {
                    // With nothing chosen no result is set, so the caller gets RESULT_CANCELED.
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_EXERCISE, chosen));
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The adapter is null if onCreate did not get as far as building it.
        if (adapter != null) {
            adapter.releaseHelpers();
        }
        super.onDestroy();
    }
}
