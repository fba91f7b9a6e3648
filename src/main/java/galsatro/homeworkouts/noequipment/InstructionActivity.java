/*
 * Shows the exercises of the current plan type and level from SettingsStore, built into a
 * WorkoutInfo and shown through an InstructionAdapter whose rows also take swipes. Tapping a row
 * opens the info dialog, and a replacement returned under REQUEST_REPLACE is put into the
 * adapter's list at the row that was selected. The start button opens ExerciseActivity. The
 * adapter's animations follow the activity's resume, pause and destroy.
 */
package galsatro.homeworkouts.noequipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ExerciseInfoDialogFragment;
import app.settings.SettingsStore;
import app.strings.ActivityHolder;

import galsatro.homeworkouts.noequipment.utils.DataPointHolder;
import galsatro.homeworkouts.noequipment.utils.SwipeItemCallback;
import galsatro.homeworkouts.noequipment.utils.ExerciseDataHelper;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import workout.ExerciseItem;
import workout.adapter.InstructionAdapter;
import workout.data.WorkoutInfo;

/** The exercises of the chosen day; a row shows its details, the start button starts the workout. */
public class InstructionActivity extends ToolbarActivity {
    /** Request code of ReplaceExerciseActivity, started by the exercise info dialog. */
    public static final int REQUEST_REPLACE = 100;
    private WorkoutInfo workoutInfo;
    private InstructionAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instruction;
    }

    @Override
    protected void setupToolbar() {
        getSupportActionBar().setTitle(ExerciseDataHelper.getPlanTitle(this, SettingsStore.getCurrentType(this)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        workoutInfo = WorkoutInfo.create(this, SettingsStore.getCurrentType(this), SettingsStore.getCurrentLevel(this));
        adapter = new InstructionAdapter(this, workoutInfo);
        adapter.setListener(new ActivityHolder(this));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new SwipeItemCallback(adapter)).attachToRecyclerView(recyclerView);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ExerciseActivity loads its exercise list again from the current type and level
                // through ExerciseDataHelper. It does not read this adapter.
                startActivity(new Intent(InstructionActivity.this, ExerciseActivity.class));
            }
        });
    }

    /** Shows the details of the exercise at the position; a replacement will take its place. */
    public void showExerciseInfo(int position) {
        // The position is stored before the dialog opens, so onActivityResult knows which row a
        // replacement belongs to.
        adapter.setSelectedIndex(position);
        ExerciseInfoDialogFragment.newInstance(adapter.getItems(), position, workoutInfo.getType())
                .show(getSupportFragmentManager(), ExerciseInfoDialogFragment.class.getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data leaves the list as it is.
        if (requestCode == REQUEST_REPLACE && resultCode == RESULT_OK && data != null) {
            ExerciseItem item = (ExerciseItem) data.getSerializableExtra(ReplaceExerciseActivity.EXTRA_EXERCISE);
            int index = adapter.getSelectedIndex();
            // The returned item is converted with DataPointHolder.toExercise and takes the
            // selected row's place in the adapter's own list.
            adapter.getItems().set(index, DataPointHolder.toExercise(this, item));
            adapter.setHighlightedIndex(index);
            // A full refresh redraws the replaced row together with the new highlight.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.resumeAnimations();
    }

    @Override
    protected void onPause() {
        // Animations stop before super.onPause and start again only after super.onResume, so they
        // do not run while the screen is out of sight.
        adapter.pauseAnimations();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adapter.releaseHolders();
        super.onDestroy();
    }
}
