package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.renrivo.R;
import com.renrivo.bean.SearchHotWord;

/**
 * Flex-wrapped chip for one hot search word.
 */
public final class SearchHotAppHolder extends k.a.a.b {
    public static final j.t.h_2[] $$delegatedProperties;
    public final j.r.a_2 textView$delegate = g.v.y.a(this, R.id.searchHotAppItem_text);

    // Property references handed to the view delegates
    static {
        j.t.h_2[] properties = new j.t.h_2[1];
        j.q.c.m_2 textProperty = new j.q.c.m_2(j.q.c.q.a(SearchHotAppHolder.class), "text", "getText()Landroid/widget/TextView;");
        j.q.c.q.a.a(textProperty);
        properties[0] = textProperty;
        $$delegatedProperties = properties;
    }

    @Override
    public void a(Context context) {
        if (context != null) {
            // Background is set once per holder in a, not per bind.
            getTextView().setBackgroundResource(R.drawable.search_hot_app_bkg_transparent);
            return;
        }
        j.q.c.g_2.a("context");
        throw null;
    }

    @Override
    public void b(int i, Object item) {
        SearchHotWord searchHotWord = (SearchHotWord) item;
        getTextView().setText(searchHotWord != null ? searchHotWord.getName() : null);
        View view = this.b;
        j.q.c.g_2.a(view, "itemView");
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Wrap flag is reset on every bind so a recycled chip does not keep the previous word's
        // line break; a null item never wraps.
        if (layoutParams instanceof FlexboxLayoutManager.c) {
            ((FlexboxLayoutManager.c) layoutParams).m = searchHotWord != null ? searchHotWord.getWrapBefore() : false;
        }
    }

    public static final class SearchHotAppFactory extends k.a.a.c<SearchHotWord> {
        @Override
        public k.a.a.b<SearchHotWord> a(ViewGroup parent) {
            if (parent != null) {
                return new SearchHotAppHolder(parent);
            }
            j.q.c.g_2.a("parent");
            throw null;
        }

        @Override
        public boolean a(Object data) {
            return data instanceof SearchHotWord;
        }
    }

    public final TextView getTextView() {
        return (TextView) this.textView$delegate.a(this, $$delegatedProperties[0]);
    }

    public SearchHotAppHolder(ViewGroup parent) {
        super(R.layout.item_search_hot_app, parent);
        if (parent == null) {
            j.q.c.g_2.a("parent");
            throw null;
        }
    }
}
