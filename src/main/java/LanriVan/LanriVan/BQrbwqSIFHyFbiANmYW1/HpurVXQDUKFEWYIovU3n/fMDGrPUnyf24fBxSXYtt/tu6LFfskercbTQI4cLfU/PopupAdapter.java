package LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1.HpurVXQDUKFEWYIovU3n.fMDGrPUnyf24fBxSXYtt.tu6LFfskercbTQI4cLfU;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvarex.dingdatacontact.R;

import LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1.HpurVXQDUKFEWYIovU3n.fMDGrPUnyf24fBxSXYtt.PopupItem;

import java.util.ArrayList;

/**
 * One row per PopupItem of TitlePopup: its icon left of its text. It keeps a copy of the items, so
 * TitlePopup's later changes wait for the adapter it builds on the next show().
 */
public class PopupAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<PopupItem> items;

    public PopupAdapter(Context context, ArrayList<PopupItem> items) {
        this.context = context;
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PopupItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.popup_item, parent, false));
        PopupItem item = items.get(position);
        view.setText(item.text);
        view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        return view;
    }
}
