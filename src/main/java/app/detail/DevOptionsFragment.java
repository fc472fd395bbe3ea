package app.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import app.badge.AppPrefs;
import app.badge.RecyclerIds;
import app.badge.ServiceLocator;
import app.base.BaseToolbarFragment;

import com.renrivo.R;
import com.renrivo.widget.ToggleSettings;

import java.util.HashMap;

public final class DevOptionsFragment extends BaseToolbarFragment {
  @Override
  public void a(View view, Bundle savedInstanceState) {
    super.a(view, savedInstanceState);
    this.setToolbarTitle("开发者选项");
    ToggleSettings testServerToggle = (ToggleSettings)findCachedView(RecyclerIds.devOptionsF_testServer);
    AppPrefs appPrefs = g.v.y.e(this);
    // Index 6 is the testServer property. Its stored value sets the toggle before the listener is
    // attached, so the initial state does not trigger the listener.
    testServerToggle.setChecked((Boolean)appPrefs.testServer.a(appPrefs, AppPrefs.$$delegatedProperties[6]));
    ((ToggleSettings)findCachedView(RecyclerIds.devOptionsF_testServer)).setOnCheckedChangedListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPrefs prefs = g.v.y.e(DevOptionsFragment.this);
        // The preference is written before the reset, so anything rebuilt after the reset reads
        // the new server choice.
        prefs.testServer.a(prefs, AppPrefs.$$delegatedProperties[6], Boolean.valueOf(isChecked));
        ServiceLocator.Companion.reset();
      }
    });
  }

  @Override
  public int layoutId() {
    return R.layout.fragment_dev_options;
  }

  @Override
  public void j0() {
    super.j0();
    this.onDestroyView();
  }

  public HashMap viewCache;

  public View findCachedView(int resultId) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(resultId);
    if(view == null) {
      View root = this.K;
      if(root == null) {
        return null;
      }

      view = root.findViewById(resultId);
      this.viewCache.put(resultId, view);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    if(this.viewCache != null) {
      this.viewCache.clear();
    }

  }
}
