package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivo.R;

/**
 * Holder that shows a plain String as a title row.
 */
public final class TitleHolder extends k.a.a.b {

    public static final j.t.h_2[] propertyDelegates;
    public final j.r.a_2 titleText;

    // Property references used by the view delegates
    static {
        j.q.c.m_2 $delegatedProperties;
        // getTitleText reads propertyDelegates[0], so this entry must stay at index 0.
        $delegatedProperties = new j.q.c.m_2(j.q.c.q.a(TitleHolder.class), "titleText", "getTitleText()Landroid/widget/TextView;");
        j.q.c.q.a.a($delegatedProperties);
        propertyDelegates = new j.t.h_2[]{$delegatedProperties};
    }

    public TitleHolder(ViewGroup parent) {
        super(R.layout.item_title, parent);
        
        titleText = g.v.y.a(this, R.id.titleItem_titleText);
    }

    @Override 
    public void b(int position, Object data) {
        String title = (String) data;
        // A null item reaches setText as null. No default text is put in its place.
        getTitleText().setText(title);
    }

    private final TextView getTitleText() {
        return (TextView)titleText.a(this, propertyDelegates[0]);
    }

    public final static class TitleFactory extends k.a.a.c<String> {

        public TitleFactory() {        
        }

        @Override
        public boolean a(Object value) {
            // Any String item matches this factory, so every String in the list is shown as a
            // title row.
            return value instanceof String;
        }

        @Override
        public k.a.a.b<String> a(ViewGroup parent) {
            return new TitleHolder(parent);
        }

    }
}
