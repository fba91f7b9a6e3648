/*
 * Shows one RecyclerView item per calendar day from startDate to endDate inclusive, where position
 * n is startDate plus n days. Each item shows the day of month and either a today label or the
 * short weekday name, coloured by whether it is the selected day, a later day or an earlier one.
 * setSelectedDate moves the selection, redraws just the two affected items and reports the old and
 * new dates to the listener. The start, end and today setters do not notify the adapter, so
 * callers must refresh the list themselves after using them.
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

public class DateRangeAdapter extends RecyclerView.Adapter<DateRangeAdapter.DateViewHolder> {

    private OnDateSelectedListener listener;

    private LocalDate startDate;
    private LocalDate endDate;
    private LocalDate selectedDate;
    private LocalDate today;

    private Context context;

    public DateRangeAdapter(Context context) {
        // The range runs from the first day of this year to the first day of next year, with today
        // selected; in a non-leap year that gives 365 + 1 = 366 items.
        this(context, new LocalDate().withDayOfYear(1), new LocalDate().plusYears(1).withDayOfYear(1), new LocalDate());
    }

    public DateRangeAdapter(Context context, LocalDate startDate, LocalDate endDate, LocalDate selectedDate) {
        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
        this.selectedDate = selectedDate;
        // today only drives the colouring; the today label in onBindViewHolder checks the current
        // date instead.
        this.today = new LocalDate();
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {

        LocalDate localDate = startDate.plusDays(position);
        holder.valueText.setText(localDate.getDayOfMonth() + "");
        // This compares with a fresh current date, not the today field, so the label and the
        // colours can disagree after setToday.
        if (localDate.isEqual(new LocalDate())) {
            holder.abbrText.setText(context.getResources().getString(R.string.today));
        } else {
            holder.abbrText.setText(localDate.dayOfWeek().getAsShortText(context.getResources().getConfiguration().locale));
        }

        // The selected colour takes precedence over the earlier/later colouring, even when the
        // selected day is after today.
        if (localDate.isEqual(selectedDate)) {
            holder.valueText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.abbrText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            // Days after today get one grey, while today and earlier days get another.
            if (localDate.isAfter(today)) {
                holder.valueText.setTextColor(context.getResources().getColor(R.color.gray_d6));
                holder.abbrText.setTextColor(context.getResources().getColor(R.color.gray_d6));
            } else {
                holder.valueText.setTextColor(context.getResources().getColor(R.color.gray_6d));
                holder.abbrText.setTextColor(context.getResources().getColor(R.color.gray_6d));
            }
        }
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_item, parent, false);
        return new DateViewHolder(itemView);
    }


    public int daysFromStart(LocalDate localDate) {
        // Inverse of getDate; a date before startDate gives a negative position.
        return Days.daysBetween(startDate, localDate).getDays();
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }

    public void setToday(LocalDate today) {
        this.today = today;
    }

    public void setSelectedDate(LocalDate localDate) {
        // selectedDate must not be null here, and choosing the day already selected does nothing
        // and calls no listener.
        if (!selectedDate.isEqual(localDate)) {
            LocalDate lastSelected = selectedDate;
            // The old position is taken before selectedDate changes so both items can be redrawn;
            // with startDate on day 1, moving from day 3 to day 5 refreshes positions 2 and 4.
            int position = daysFromStart(lastSelected);

            selectedDate = localDate;
            notifyItemChanged(position);
            notifyItemChanged(daysFromStart(selectedDate));

            if (listener != null) {
                listener.onDateSelected(lastSelected, selectedDate);
            }
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Both ends are counted: start and end on the same day gives 1 item, and an end one day
        // before the start gives 0.
        return Days.daysBetween(startDate, endDate).getDays() + 1;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public LocalDate getDate(int position) {
        return startDate.plusDays(position);
    }

    public LocalDate getSelectedDate() {
        return selectedDate;
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView valueText;
        public TextView abbrText;

        public DateViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.value_text);
            abbrText = itemView.findViewById(R.id.abbr_text);
        }
    }

    public interface OnDateSelectedListener {

        public void onDateSelected(LocalDate oldDate, LocalDate newDate);
    }

}
