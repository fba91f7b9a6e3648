/*
 * RecyclerView adapter showing one cell per day from startDate to endDate inclusive; position 0 is
 * startDate and each later position adds one day. Each cell shows the day of month and either a
 * today label or the short weekday name in the configured locale. The cell is colored primary when
 * selected, light gray after today, and darker gray otherwise. setSelectedDate redraws only the
 * old and new cells and reports the change to the listener.
 */
package galsatro.homeworkouts.noequipment.dialog.weightsetdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {
    private Context context;
    private LocalDate startDate;
    private LocalDate endDate;
    private LocalDate selectedDate;
    private LocalDate today;
    private OnDateChangeListener listener;

    public DateAdapter(Context context) {
        // The default range runs from the first day of this year to the first day of next year,
        // with the current date selected; a 365-day year therefore gives 366 positions.
        this(context, new LocalDate().withDayOfYear(1), new LocalDate().plusYears(1).withDayOfYear(1), new LocalDate());
    }

    public DateAdapter(Context context, LocalDate startDate, LocalDate endDate, LocalDate selectedDate) {
        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
        this.selectedDate = selectedDate;
        this.today = new LocalDate();
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView valueText;
        public TextView abbrText;

        public DateViewHolder(View view) {
            super(view);
            valueText = view.findViewById(R.id.value_text);
            abbrText = view.findViewById(R.id.abbr_text);
        }
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_item, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Adding one counts both ends: a start and end three days apart give 3 + 1 = 4 items, and
        // equal dates give 1.
        return Days.daysBetween(startDate, endDate).getDays() + 1;
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        LocalDate date = startDate.plusDays(position);
        holder.valueText.setText(date.getDayOfMonth() + "");
        // The today label compares against the current date at bind time, while the gray coloring
        // below uses the today field.
        if (date.isEqual(new LocalDate())){
            holder.abbrText.setText(context.getResources().getString(R.string.today));
        }else {
            holder.abbrText.setText(date.dayOfWeek().getAsShortText(context.getResources().getConfiguration().locale));
        }
        // Selection is checked first, so a selected date after today still shows in the primary
        // color.
        if (date.isEqual(selectedDate)){
            holder.valueText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.abbrText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }else if (date.isAfter(today)){
            holder.valueText.setTextColor(context.getResources().getColor(R.color.gray_d6));
            holder.abbrText.setTextColor(context.getResources().getColor(R.color.gray_d6));
        } else{
            holder.valueText.setTextColor(context.getResources().getColor(R.color.gray_6d));
            holder.abbrText.setTextColor(context.getResources().getColor(R.color.gray_6d));
        }
    }

    public LocalDate getDate(int position){
        return startDate.plusDays(position);
    }

    public interface OnDateChangeListener{
        public void onDateChanged(LocalDate old, LocalDate newDate);
    }

    /**
     * Inverse of getDate; a date before startDate gives a negative index, outside the adapter's
     * positions.
     */
    public int getDayIndex(LocalDate date){
        return Days.daysBetween(startDate, date).getDays();
    }

    public void setEndDate(LocalDate endDate) {
        // Only stores the bound; getItemCount reads it on its next call.
        this.endDate = endDate;
    }

    public void setToday(LocalDate today) {
        this.today = today;
    }

    public void setSelectedDate(LocalDate selectedDate) {
        // Setting the same date again does nothing, so no redraw or listener call happens.
        if (!this.selectedDate.isEqual(selectedDate)){
            LocalDate old = this.selectedDate;
            // The old index is taken before selectedDate is replaced, so both the previous and the
            // new cell get redrawn.
            int oldIndex = getDayIndex(old);
            this.selectedDate = selectedDate;
            notifyItemChanged(oldIndex);
            notifyItemChanged(getDayIndex(this.selectedDate));
            if (listener != null){
                listener.onDateChanged(old, this.selectedDate);
            }
        }
    }

    public LocalDate getSelectedDate() {
        return selectedDate;
    }

    public void setListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }
}
