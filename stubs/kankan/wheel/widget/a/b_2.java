// Stand-in for the kankan wheel's text adapter base (obfuscated kankan.wheel.widget.a.b_2): item count,
// item texts and item views for a WheelView, which it tells when the data change.
package kankan.wheel.widget.a;

import android.content.Context;
import android.database.DataSetObservable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class b_2 extends DataSetObservable {
    private int textSize = 24;

    protected b_2(Context context) {
    }

    /** Number of items. */
    public abstract int a();

    /** Text of the item at index. */
    protected abstract CharSequence a(int index);

    /** View of the item at index. */
    public abstract View a(int index, View convertView, ViewGroup parent);

    /** Text size in sp for item views styled by a(TextView). */
    public void setTextSize(int size) {
        textSize = size;
    }

    /** Styles an item view. */
    protected void a(TextView view) {
        view.setTextColor(0xFF333333);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setLines(1);
    }

    /** Tells the wheels that the items changed. */
    public void c() {
        notifyChanged();
    }
}
