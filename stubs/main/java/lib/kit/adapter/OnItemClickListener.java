// Stands in for panpf AssemblyAdapter 3.x (me.panpf.adapter.OnClickListener): a click on an item or one of its views.
package lib.kit.adapter;

import android.content.Context;
import android.view.View;

public interface OnItemClickListener {
    void onViewClick(Context context, View view, int position, int positionInPart, Object data);
}
