// Stand-in for the kankan wheel's AbstractWheelTextAdapter: item count,
// item texts and item views for a WheelView, which it tells when the data change.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter extends DataSetObservable {
    private int textSize = 24;

    protected AbstractWheelTextAdapter(Context context) {
    }

    /** Number of items. */
    public abstract int getItemsCount();

    /** Text of the item at index. */
    protected abstract CharSequence getItemText(int index);

    /** View of the item at index. */
    public abstract View getItem(int index, View convertView, ViewGroup parent);

    /** Text size in sp for item views styled by configureTextView. */
    public void setTextSize(int size) {
        textSize = size;
    }

    /** Styles an item view. */
    protected void configureTextView(TextView view) {
        view.setTextColor(0xFF333333);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setLines(1);
    }

    /** Tells the wheels that the items changed. */
    public void notifyDataChangedEvent() {
        notifyChanged();
    }
}
