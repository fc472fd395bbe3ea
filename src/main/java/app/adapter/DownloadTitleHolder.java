package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivo.R;
import com.renrivo.widget.DownloadOperateTextView;

/**
 * Section header of the download list; shows pause/resume and cancel-all while downloads are
 * active, or delete-all once the section holds finished ones.
 */
public final class DownloadTitleHolder extends k.a.a.b {
    public static final j.t.h_2[] $$delegatedProperties;
    public final DownloadTitleFactory factory;
    public final j.r.a_2 cancelAllText$delegate;
    public final j.r.a_2 deleteAllSuccessText$delegate;
    public final j.r.a_2 pauseOrResumeText$delegate;
    public final j.r.a_2 titleText$delegate;

    // Property references handed to the view delegates
    static {
        // Index order matches the getters: 0 title, 1 pause/resume, 2 cancel-all, 3 delete-all.
        j.t.h_2[] properties = new j.t.h_2[4];
        j.q.c.m_2 titleTextProperty = new j.q.c.m_2(j.q.c.q.a(DownloadTitleHolder.class), "titleText", "getTitleText()Landroid/widget/TextView;");
        j.q.c.q.a.a(titleTextProperty);
        properties[0] = titleTextProperty;
        j.q.c.m_2 pauseOrResumeProperty = new j.q.c.m_2(j.q.c.q.a(DownloadTitleHolder.class), "pauseOrResumeAllActivedText",
                "getPauseOrResumeAllActivedText()Lcom/renrivo/widget/DownloadOperateTextView;");
        j.q.c.q.a.a(pauseOrResumeProperty);
        properties[1] = pauseOrResumeProperty;
        j.q.c.m_2 cancelAllProperty = new j.q.c.m_2(j.q.c.q.a(DownloadTitleHolder.class), "cancelAllActivedText",
                "getCancelAllActivedText()Landroid/widget/TextView;");
        j.q.c.q.a.a(cancelAllProperty);
        properties[2] = cancelAllProperty;
        j.q.c.m_2 deleteAllSuccessProperty = new j.q.c.m_2(j.q.c.q.a(DownloadTitleHolder.class), "deleteAllSuccessText",
                "getDeleteAllSuccessText()Landroid/widget/TextView;");
        j.q.c.q.a.a(deleteAllSuccessProperty);
        properties[3] = deleteAllSuccessProperty;
        $$delegatedProperties = properties;
    }

    /**
     * Both arguments must be non-null; the factory is checked first, then the parent, and the view
     * delegates are set only after both pass.
     */
    public DownloadTitleHolder(DownloadTitleFactory downloadTitleFactory, ViewGroup viewGroup) {
        super(R.layout.item_download_list_title, viewGroup);
        if (downloadTitleFactory == null) {
            j.q.c.g_2.a("factory");
            throw null;
        } else if (viewGroup != null) {
            this.factory = downloadTitleFactory;
            this.titleText$delegate = g.v.y.a(this, R.id.downloadListTitleItem_titleText);
            this.pauseOrResumeText$delegate = g.v.y.a(this, R.id.downloadListTitleItem_pauseOrResumeAllActivedText);
            this.cancelAllText$delegate = g.v.y.a(this, R.id.downloadListTitleItem_cancelAllActivedText);
            this.deleteAllSuccessText$delegate = g.v.y.a(this, R.id.downloadListTitleItem_deleteAllSuccessText);
        } else {
            j.q.c.g_2.a("parent");
            throw null;
        }
    }

    public final TextView getCancelAllText() {
        return (TextView) this.cancelAllText$delegate.a(this, $$delegatedProperties[2]);
    }

    public final TextView getDeleteAllSuccessText() {
        return (TextView) this.deleteAllSuccessText$delegate.a(this, $$delegatedProperties[3]);
    }

    public final DownloadOperateTextView getPauseOrResumeText() {
        return (DownloadOperateTextView) this.pauseOrResumeText$delegate.a(this, $$delegatedProperties[1]);
    }

    @Override
    public void a(Context context) {
        if (context != null) {
            // Click kinds 0 and 1 map to the cancel-all and delete-all dialogs in
            // DownloadTitleClickListener.
            getCancelAllText().setOnClickListener(new DownloadTitleClickListener(0, this));
            getDeleteAllSuccessText().setOnClickListener(new DownloadTitleClickListener(1, this));
            return;
        }
        j.q.c.g_2.a("context");
        throw null;
    }

    @Override
    public void b(int position, Object item) {
        DownloadTitleData data = (DownloadTitleData) item;
        ((TextView) this.titleText$delegate.a(this, $$delegatedProperties[0])).setText(data != null ? data.title : null);
        // Visibility 8 is GONE and 0 is VISIBLE: a success section shows only delete-all, any
        // other, including a null item, shows the two active-download actions.
        if (data != null && data.success) {
            getPauseOrResumeText().setVisibility(8);
            getCancelAllText().setVisibility(8);
            getDeleteAllSuccessText().setVisibility(0);
            return;
        }
        getPauseOrResumeText().setVisibility(0);
        getCancelAllText().setVisibility(0);
        getDeleteAllSuccessText().setVisibility(8);
    }

    /**
     * Keeps the fragment manager so header buttons can show their confirmation dialogs.
     */
    public static final class DownloadTitleFactory extends k.a.a.c<DownloadTitleData> implements FragmentAware {
        public final g.k.a.i_2 fragmentManager;

        public DownloadTitleFactory(g.k.a.i_2 fragmentManager) {
            super();
            if (fragmentManager != null) {
                this.fragmentManager = fragmentManager;
            } else {
                j.q.c.g_2.a("fragmentManager");
                throw null;
            }
        }

        @Override
        public k.a.a.b<DownloadTitleData> a(ViewGroup parent) {
            if (parent != null) {
                return new DownloadTitleHolder(this, parent);
            }
            j.q.c.g_2.a("parent");
            throw null;
        }

        @Override
        public boolean a(Object data) {
            return data instanceof DownloadTitleData;
        }
    }

    /**
     * Value type for a header: whether the section is completed downloads plus its title, which
     * must not be null.
     */
    public static final class DownloadTitleData {
        public final boolean success;
        public final String title;

        public DownloadTitleData(boolean success, String title) {
            if (title != null) {
                this.success = success;
                this.title = title;
                return;
            }
            j.q.c.g_2.a("title");
            throw null;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof DownloadTitleData) {
                    DownloadTitleData downloadTitleData = (DownloadTitleData) obj;
                    // Equal when both the success flag and the title match.
                    if (!(this.success != downloadTitleData.success) && j.q.c.g_2.a((Object) this.title, (Object) downloadTitleData.title)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Hash is success*31 plus the title hash: for success=true and title "A" that is 31 +
            // 65 = 96.
            int successHash = (this.success ? 1 : 0) * 31;
            String str = this.title;
            return successHash + (str != null ? str.hashCode() : 0);
        }

        @Override
        public String toString() {
            // The printed type name is DownloadManageTitle, not the class name.
            return "DownloadManageTitle(success=" + this.success + ", title=" + this.title + ")";
        }
    }
}
