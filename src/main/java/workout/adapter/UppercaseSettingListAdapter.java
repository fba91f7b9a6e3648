/*
 * Supplies settings rows to a ListView from a list of Settings, picking each row's look from the
 * item's numeric type and showing section headings in upper case. getView inflates a layout chosen
 * by text direction only when the list offers no recycled view, stores the looked-up children in a
 * holder tag, and rebinds every part from the current item on each call. Type 5 items become
 * headings that isEnabled marks unclickable. Other types show the title plus an optional switch,
 * subtitle and icon.
 */
package workout.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.strings.StringDecryptor;

import galsatro.homeworkouts.noequipment.utils.FontManager;
import galsatro.homeworkouts.workoutathome.musclebuilding.R;

import java.util.ArrayList;

import locale.ActivityHelper;

import workout.data.Settings;

public class UppercaseSettingListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; every position the list view passes is used directly as an
     * index into it.
     */
    private ArrayList<Settings> items;
    private Context context;

    public UppercaseSettingListAdapter(Context context, ArrayList<Settings> settingList) {
        this.context = context;
        this.items = settingList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable when rows are inserted or removed.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows pay for inflation and view lookups; a recycled row brings its holder in
        // its tag.
        if (convertView == null) {
            // Right-to-left locales get the mirrored layout
            if (!ActivityHelper.isRtl(context)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.setting_list_item_subtitle, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.ldrtl_setting_list_item_subtitle, null);
            }

            ListItemHolder holder = new ListItemHolder();
            holder.subTitle = convertView.findViewById(R.id.sub_title);
            holder.itemLayout = convertView.findViewById(R.id.item_layout);
            holder.itemText = convertView.findViewById(R.id.item);
            holder.itemButtonLayout = convertView.findViewById(R.id.item_button_layout);
            holder.itemRadio = convertView.findViewById(R.id.item_radio);
            holder.itemDetail = convertView.findViewById(R.id.item_detail);
            holder.icon = convertView.findViewById(R.id.icon);
            // Set once per inflated row; later rebinds leave the typeface alone.
            if (FontManager.getInstance().isDefaultFontLanguage(context)) {
                holder.subTitle.setTypeface(FontManager.getInstance().getTypeface(context));
                holder.itemText.setTypeface(FontManager.getInstance().getTypeface(context));
                holder.itemDetail.setTypeface(FontManager.getInstance().getTypeface(context));
            }
            convertView.setTag(holder);
        }

        ListItemHolder holder = (ListItemHolder) convertView.getTag();
        Settings item = items.get(position);
        if (item.getType() == 5) {
            holder.subTitle.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            // toUpperCase() with no argument uses the device's default locale, so casing follows
            // that locale's rules; for example, in a Turkish locale a lower-case i becomes a
            // dotted capital İ.
            holder.subTitle.setText(item.getTitle().toUpperCase());
        } else {
            holder.subTitle.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.itemText.setText(item.getTitle());

            // 0 hides the whole switch area; 1 and 2 show the switch with its checked state taken
            // from isSelected().
            switch (item.getType()) {
                case 0:
                    holder.itemButtonLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.itemButtonLayout.setVisibility(View.VISIBLE);
                    holder.itemRadio.setVisibility(View.VISIBLE);
                    holder.itemRadio.setChecked(item.isSelected());
                    break;
                case 2:
                    holder.itemButtonLayout.setVisibility(View.VISIBLE);
                    holder.itemRadio.setVisibility(View.VISIBLE);
                    Log.v(StringDecryptor.decode("", ""),
                            StringDecryptor.decode("", "") + position + StringDecryptor.decode("", "")
                            + item.isSelected());
                    // The switch is detached while setChecked runs and then re-attached as the
                    // last child of the button layout.
                    holder.itemButtonLayout.removeView(holder.itemRadio);
                    holder.itemRadio.setChecked(item.isSelected());
                    holder.itemButtonLayout.addView(holder.itemRadio);
                    holder.itemDetail.setVisibility(View.GONE);
                    break;
            }
        }

        // Evaluated for every item after the type switch, so it decides the detail view's final
        // visibility; a null subtitle would throw here.
        if (!item.getSubtitle().equals("")) {
            holder.itemDetail.setVisibility(View.VISIBLE);
            holder.itemDetail.setText(item.getSubtitle());
        } else {
            holder.itemDetail.setVisibility(View.GONE);
        }

        // 0 is never a valid resource id, so it marks an item without an icon.
        if (item.getIconRes() != 0) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(item.getIconRes());
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ListItemHolder {
        private TextView subTitle;
        private RelativeLayout itemLayout;
        private ImageView icon;
        private TextView itemText;
        private RelativeLayout itemButtonLayout;
        private TextView itemDetail;
        private SwitchCompat itemRadio;

    }

    @Override
    public boolean isEnabled(int position) {
        // Heading rows return false so the list view treats them as disabled.
        if (items.get(position).getType() == 5) {
            return false;
        } else {
            return true;
        }
    }
}
