/*
 * Shows a drop-down PopupWindow that lists PopupItem rows in a ListView and passes the tapped row
 * to an ItemSelectListener. addItem and clearItems only change the list and set a dirty flag. The
 * adapter is rebuilt on the next show, so changes made while the popup is open stay hidden until
 * it is shown again. show measures the anchor on screen and places the popup under its bottom
 * edge. The horizontal position is measured back from the right edge of the screen. Tapping a row
 * dismisses the popup before the listener is called.
 */
package LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1.HpurVXQDUKFEWYIovU3n.fMDGrPUnyf24fBxSXYtt;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvarex.dingdatacontact.R;

import LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1.HpurVXQDUKFEWYIovU3n.fMDGrPUnyf24fBxSXYtt.tu6LFfskercbTQI4cLfU.PopupAdapter;

import java.util.ArrayList;

public class TitlePopup extends PopupWindow {

    /**
     * Pixel gap kept between the popup's computed x position and the right edge of the screen.
     */
    public final int margin = 10;
    private ListView listView;

    private ItemSelectListener listener;

    private Context context;
    private int screenWidth;
    private int screenHeight;
    private Rect anchorRect = new Rect();
    private final int[] location = new int[2];
    /**
     * Starts false, so calling show before any item has been added never sets an adapter on the
     * list.
     */
    private boolean dirty;
    private int gravity = Gravity.NO_GRAVITY;
    private ArrayList<PopupItem> items = new ArrayList<>();

    public TitlePopup(Context context) {
        this(context, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public TitlePopup(Context context, int width, int height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        screenWidth = DisplayUtil.getScreenWidth(this.context);
        screenHeight = DisplayUtil.getScreenHeight(this.context);
        // 设置弹窗布局界面的宽高
        setWidth(width);
        setHeight(height);
        // Setting a background is what lets outside touches and the back key dismiss the popup on
        // older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        // Inflated with no parent, so the layout's root size parameters are dropped and the size
        // comes from setWidth and setHeight.
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.right_popup, null));
        initListView();
    }

    private void initListView() {
// 这里，通过findViewById()方法实例化一个ListView
        listView = getContentView().findViewById(R.id.title_list);
// 设置ListView点击事件监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly; this matches the rows because the adapter is
                // built over this same list.
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(items.get(position), position);
                }
            }
        });
    }

    // 更新视图
    private void updateAdapter() {
// 当标志发生变化，这里先变会false，可以看作是一种初始化
        dirty = false;
        // Each rebuild makes a new adapter over the shared items list rather than notifying the
        // old one.
        PopupAdapter adapter = new PopupAdapter(context, items);
        listView.setAdapter(adapter);
    }

    public void show(View anchor) {
        // With NO_GRAVITY, x and y are offsets from the window's top-left corner. With a screen
        // 1080 wide and a width of 400, x = 1080 - 10 - 200 = 870, and y is the anchor's bottom
        // edge.
        anchor.getLocationOnScreen(location);
        anchorRect.set(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                + anchor.getHeight());
// 当dirty更新是true，则采用updateAdapter（）方法实例化
        if (dirty) {
            updateAdapter();
        }
// 以上操作，确保了items能够显示出来

        showAtLocation(anchor, gravity, screenWidth - margin - getWidth() / 2, anchorRect.bottom);

    }

    public PopupItem getItem(int position) {
        // An index out of range gives null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void addItem(PopupItem item) {
        // Null items are ignored and leave dirty unchanged.
        if (item != null) {
            items.add(item);
            dirty = true;//这里，item更新时候，控制标志，当它为true时,updateAdapter()
        }
    }

    public void clearItems() {
        // Clearing an empty list does not set dirty, so it causes no rebuild.
        if (!items.isEmpty()) {
            items.clear();
            dirty = true;
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(PopupItem item, int position);
    }

}
