/*
 * Shows a fixed help screen for download errors. The layout comes from layoutId, and after the
 * base toolbar fragment has set up the view, onViewCreated puts a localized title on the toolbar.
 * The view cache is never filled here and is only emptied when the view is destroyed.
 */
package app.detail;

import android.os.Bundle;
import android.view.View;

import app.base.BaseToolbarFragment;
import com.renrivo.R;
import app.router.Route;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

@Route("download_error_help")
public final class DownloadErrorHelpFragment extends BaseToolbarFragment {
    public HashMap viewCache;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);
            String string = getString(R.string.download_errorHelp_title);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.download_errorHelp_title)");
            setToolbarTitle(string);
            return;
        }
        throw null;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_download_error_help;
    }

    /**
     * Clears the cache after the base teardown, so no view from the old hierarchy outlives it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
