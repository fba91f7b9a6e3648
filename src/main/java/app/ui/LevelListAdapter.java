/*
 * Lists workout levels as cards in a RecyclerView, one card per TimedEntry. The entry's zero-based
 * index becomes a one-based level number, which picks the card's background, icon and title, and
 * the entry's duration in seconds is shown as minutes and seconds. The click listener given to the
 * constructor is handed to every bound holder.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.util.List;
import java.util.Locale;

import app.strings.StringDecryptor;

import viewholder.LevelViewHolder;

import app.model.TimedEntry;

public class LevelListAdapter extends RecyclerView.Adapter<LevelViewHolder> {

    private final List<TimedEntry> levels;
    private LevelViewHolder.LevelClickListener listener;
    private Context context;

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows.
        if (levels != null && levels.size() > 0)
            return levels.size();
        return 0;
    }

    // Duration is given in seconds and shown as minutes and seconds
    private String formatDuration(int level, int duration) {
        // The format gets a string resource, the level number, whole minutes and the remaining
        // seconds; for example, 125 seconds passes 2 and 5.
        return String.format(Locale.ENGLISH, (StringDecryptor.decode("", ""))
                , context.getResources().getString(2131755170), level
                , duration / 60, (duration % 60));
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_level, viewGroup, false);
        LevelViewHolder vh = new LevelViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(final LevelViewHolder holder, int position) {

        final TimedEntry entry = levels.get(position);
        // Level numbers start at 1, so the entry at index 0 shows as level 1.
        int level = entry.getLevelIndex() + 1;
        holder.backgroundImage.setImageResource(getLevelBackground(level));
        holder.levelIcon.setImageResource(getLevelIcon(level));
        holder.levelText.setText(level + "");
        holder.durationText.setText(formatDuration(level, entry.getDuration()));
        holder.titleText.setText(getLevelTitle(level));
        // The holder gets the listener on every bind, so a recycled holder always carries the
        // current listener.
        holder.listener = listener;

    }

    private int getLevelBackground(int level) {
        // Backgrounds repeat every seven levels: level 8 gives 8 % 7 = 1 and reuses level_1_bg,
        // and level 14 gives 0 and falls to level_7_bg.
        switch (level % 7) {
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
            case 0:
            default:
                return R.drawable.level_7_bg;
        }
    }

    private int getLevelTitle(int level) {
        // The title has three tiers: levels 1 to 7, levels 8 to 14, and levels 15 and up. The
        // icons below use the same bounds.
        if (level > 14) return 2131755155;
        if (level > 7) return 2131755192;
        return 2131755183;
    }

    private int getLevelIcon(int level) {
        if (level > 14) return R.drawable.ic_level_3_white;
        if (level > 7) return R.drawable.ic_level_2_white;
        return R.drawable.ic_level_1_white;
    }

    public LevelListAdapter(Context context, List<TimedEntry> levels, LevelViewHolder.LevelClickListener listener) {
        this.context = context;
        this.levels = levels;
        this.listener = listener;
    }

}
