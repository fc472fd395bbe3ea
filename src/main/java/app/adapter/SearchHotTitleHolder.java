package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.renrivo.R;

/**
 * Row holder that shows one plain string as the title above the hot-search words, bound by the
 * view delegate on searchHotTitleItem_text.
 */
public final class SearchHotTitleHolder extends k.a.a.b {
    public static final j.t.h_2[] $$delegatedProperties;
    public final j.r.a_2 textView$delegate = g.v.y.a(this, R.id.searchHotTitleItem_text);

    // Property references handed to the view delegates
    static {
        j.t.h_2[] properties = new j.t.h_2[1];
        j.q.c.m_2 textProperty = new j.q.c.m_2(j.q.c.q.a(SearchHotTitleHolder.class), "text", "getText()Landroid/widget/TextView;");
        j.q.c.q.a.a(textProperty);
        properties[0] = textProperty;
        $$delegatedProperties = properties;
    }

    @Override
    public void a(Context context) {
        // A null context fails fast: the helper is handed the parameter name and the method never
        // returns normally.
        if (context == null) {
            j.q.c.g_2.a("context");
            throw null;
        }
        View view = this.b;
        j.q.c.g_2.a(view, "itemView");
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only under a FlexboxLayoutManager are the params this type; setting m forces the title
        // onto a new flex line so hot words never share its row.
        if (layoutParams instanceof FlexboxLayoutManager.c) {
            ((FlexboxLayoutManager.c) layoutParams).m = true;
        }
    }

    @Override
    public void b(int i, Object item) {
        String data = (String) item;
        ((TextView) this.textView$delegate.a(this, $$delegatedProperties[0])).setText(data);
    }

    /**
     * Claims any String item, so no other factory in the same adapter may also accept strings.
     */
    public static final class SearchHotTitleFactory extends k.a.a.c<String> {
        @Override
        public k.a.a.b<String> a(ViewGroup parent) {
            if (parent != null) {
                return new SearchHotTitleHolder(parent);
            }
            j.q.c.g_2.a("parent");
            throw null;
        }

        @Override
        public boolean a(Object data) {
            return data instanceof String;
        }
    }

    public SearchHotTitleHolder(ViewGroup parent) {
        super(R.layout.item_search_hot_title, parent);
        if (parent == null) {
            j.q.c.g_2.a("parent");
            throw null;
        }
    }
}
