/*
 * Lists the level entries of one plan type. A tap stores that type and the tapped level's entry id
 * as the current ones in SettingsStore, then opens InstructionActivity, which reads both back. The
 * type comes from the launch intent, or from the stored current type when the extra is missing.
 * The list loaded for it stays in levels, so a tapped position maps straight to an entry id.
 */
package galsatro.homeworkouts.noequipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.TimedEntry;
import app.settings.SettingsStore;

import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import holder.LevelViewHolder;

import java.util.List;

import workout.adapter.LevelListAdapter;

/** The levels of one workout plan; a level becomes the current one and opens its exercise list. */
public class ChooseLevelActivity extends ToolbarActivity implements LevelViewHolder.LevelClickListener {
    private static final String EXTRA_TYPE = "workout_type";
    private int type;
    private List<TimedEntry> levels;

    public static void start(Activity activity, int type, boolean fromWorkoutTab) {
        Intent intent = new Intent(activity, ChooseLevelActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_level;
    }

    @Override
    protected void setupToolbar() {
        getSupportActionBar().setTitle(ExerciseDataHelper.getPlanTitle(this, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type is set before super.onCreate, so anything the base class runs during creation
        // that reads it, such as the title in setupToolbar, sees this plan.
        type = getIntent().getIntExtra(EXTRA_TYPE, SettingsStore.getCurrentType(this));
        super.onCreate(savedInstanceState);
        levels = ExerciseDataHelper.loadSetList(this, type);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LevelListAdapter(this, levels, this));
    }

    @Override
    public void onLevelClick(int position) {
        // The type is saved together with the level, because the following screens look the level
        // up under the current type from SettingsStore.
        SettingsStore.setCurrentType(this, type);
        SettingsStore.setCurrentLevel(this, levels.get(position).getEntryId());
        startActivity(new Intent(this, InstructionActivity.class));
    }
}
