/*
 * Shows a list of workout levels, numbering each level from its TimedEntry id plus one and
 * choosing its background, icon, title and intensity label from that number. Backgrounds cycle
 * every seven levels. Levels 1–7, 8–14 and 15 and up get the light, moderate and high intensity
 * labels and icons. Clicks go through the listener passed in, which each bound holder receives.
 */
package workout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.strings.StringDecryptor;

import holder.LevelViewHolder;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.util.List;
import java.util.Locale;

import app.model.TimedEntry;

public class LevelListAdapter extends RecyclerView.Adapter<LevelViewHolder> {

    /**
     * Used only to read the level label string when formatting titles.
     */
    private Context context;
    private final List<TimedEntry> levels;
    private LevelViewHolder.LevelClickListener listener;

    public LevelListAdapter(Context context, List<TimedEntry> levels, LevelViewHolder.LevelClickListener listener) {
        this.context = context;
        this.levels = levels;
        this.listener = listener;
    }

    @Override public void onBindViewHolder(LevelViewHolder holder, int position) {
        TimedEntry level = levels.get(position);
        // Entry ids start at 0, so id 0 shows as level 1; every helper below takes this 1-based
        // number.
        int levelID = level.getEntryId() + 1;
        holder.backgroundView.setImageResource(levelBackground(levelID));
        holder.iconView.setImageResource(intensityIcon(levelID));
        holder.numberView.setText(String.valueOf(levelID));
        holder.titleView.setText(formatLevelTitle(levelID, level.getEntryTime()));
        holder.intensityView.setText(intensityLabel(levelID));
        // Reassigned on every bind because holders are recycled.
        holder.clickListener = listener;
    }

    @Override public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level, parent, false);
        return new LevelViewHolder(root);
    }

    @Override public int getItemCount() {
        // Treats a null list as empty, but onBindViewHolder still assumes the list is non-null.
        if (levels != null && levels.size() > 0) {
            return levels.size();
        }
        return 0;
    }

    // Level label, level number, then the total time split into minutes and seconds
    private String formatLevelTitle(int levelID, int totalTime) {
        // The total time is split into whole minutes and a remainder, so 125 gives 2 and 5. These
        // go, after the label and the level number, into a decoded format pattern.
        return String.format(Locale.ENGLISH, StringDecryptor.decode("", ""),
            context.getResources().getString(R.string.level), levelID, totalTime / 60, totalTime % 60);
    }

    private int intensityLabel(int levelNo) {
        // Uses the same thresholds as intensityIcon: level 7 is light, 8 is moderate and 15 is
        // high.
        return levelNo > 14 ? R.string.high_intensity : (levelNo > 7 ? R.string.moderate_intensity : R.string.light_intensity);
    }

    private int levelBackground(int levelNo) { // levelNo: 1-indexed
        // The seven backgrounds repeat. Levels 7, 14 and 21 leave remainder 0 and fall to the
        // default, level_7_bg, while level 8 leaves 1 and reuses level_1_bg.
        switch (levelNo % 7) {
            case 1:
                return R.drawable.level_1_bg;
            case 2:
                return R.drawable.level_2_bg;
            case 3:
                return R.drawable.level_3_bg;
            case 4:
                return R.drawable.level_4_bg;
            case 5:
                return R.drawable.level_5_bg;
            case 6:
                return R.drawable.level_6_bg;
            default:
                return R.drawable.level_7_bg;
        }
    }

    private int intensityIcon(int levelNo) { // levelNo: 1-indexed
        return levelNo > 14 ? R.drawable.ic_level_3_white : (levelNo > 7 ? R.drawable.ic_level_2_white : R.drawable.ic_level_1_white);
    }
}
