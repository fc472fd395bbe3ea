/*
 * Shows a developer-options toolbar page with one toggle bound to the app's testServer preference.
 * The toggle starts from the stored value. Each later change writes the new value and then calls
 * resetApiService on ServiceLocator. ManageClickListener opens this fragment as a dialog, and only
 * when developer mode is on.
 */
package app.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import app.badge.AppPrefs;
import app.badge.ViewIds;
import app.badge.ServiceLocator;
import app.base.BaseToolbarFragment;
import app.util.ViewUtils;

import com.renrivo.R;
import com.renrivo.widget.ToggleSettings;

import java.util.HashMap;

public final class DevOptionsFragment extends BaseToolbarFragment {
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.setToolbarTitle("开发者选项");
    ToggleSettings testServerToggle = (ToggleSettings)findCachedView(ViewIds.devOptionsF_testServer);
    AppPrefs appPrefs = ViewUtils.getAppSettings(this);
    // The stored testServer value sets the toggle before the listener is
    // attached, so the initial state does not trigger the listener.
    testServerToggle.setChecked(appPrefs.getTestServer());
    ((ToggleSettings)findCachedView(ViewIds.devOptionsF_testServer)).setOnCheckedChangedListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is stored before resetApiService is called, so the reset runs with the
        // new value already in place.
        AppPrefs prefs = ViewUtils.getAppSettings(DevOptionsFragment.this);
        prefs.setTestServer(isChecked);
        ServiceLocator.INSTANCE.resetApiService();
      }
    });
  }

  @Override
  public int layoutId() {
    return R.layout.fragment_dev_options;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearViewCache();
  }

  public HashMap viewCache;

  /**
   * Caches views by id; it returns null without caching while there is no view root, and a cached
   * null is searched again.
   */
  public View findCachedView(int id) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    if(view == null) {
      View root = this.getView();
      if(root == null) {
        return null;
      }

      view = root.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void clearViewCache() {
    // The map is created lazily, so it is null if no lookup ever happened.
    if(this.viewCache != null) {
      this.viewCache.clear();
    }

  }
}
