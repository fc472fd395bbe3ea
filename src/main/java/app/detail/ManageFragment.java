/*
 * Builds the manage page: counts of installed apps, downloads and updates, icons of up to four
 * apps with updates, and a settings reminder when a self update is available. The data comes from
 * LiveData on the badge count tracker and the update checker. These are observed with the view
 * lifecycle owner, so the observers stop when the view is destroyed. Clicks and count texts go to
 * ManageClickListener and ManageObserver, whose integer type picks the action or the text. Both
 * reach back into this fragment through findCachedView.
 */
package app.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import app.badge.ViewIds;
import app.base.BaseStateFragment;
import app.util.ViewUtils;

import com.renrivo.R;
import com.renrivo.bean.SelfUpdate;
import com.renrivo.widget.MyImageView;
import com.renrivo.widget.ReminderView;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import me.panpf.sketch.uri.AppIconUriModel;

@app.router.Route("manage")
public final class ManageFragment extends BaseStateFragment {

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    ((CardView) findCachedView(ViewIds.manageF_updateCard)).setOnClickListener(new ManageClickListener(1, this));
    ((TextView) findCachedView(ViewIds.manageF_downloadTitleText)).setOnClickListener(new ManageClickListener(2, this));
    ((TextView) findCachedView(ViewIds.manageF_uninstallTitleText)).setOnClickListener(new ManageClickListener(3, this));

    // ManageObserver type 0 writes the installed count into the uninstall text, type 1 writes the
    // download count and type 2 sets the update badge.
    ViewUtils.badgeCountTracker(this).getInstalledCount().observe(getViewLifecycleOwner(), new ManageObserver(0, this));
    ViewUtils.badgeCountTracker(this).getDownloadCount().observe(getViewLifecycleOwner(), new ManageObserver(1, this));
    ViewUtils.badgeCountTracker(this).getUpdateCount().observe(getViewLifecycleOwner(), new ManageObserver(2, this));
    // Shows the icons of up to four apps that have updates
    ViewUtils.badgeCountTracker(this).getUpdateItems().observe(getViewLifecycleOwner(), new Observer<Object>() {
      @Override
      public final void onChanged(Object it) {
        List updateApps = (List)it;
        if (updateApps != null && updateApps.size() > 0) {
          // Each item carries a string in first and a number in second. Both are passed to build the icon
          // address loaded into the slot.
          Pair updateApp = (Pair)updateApps.get(0);
          String iconUri = AppIconUriModel.makeUri((String) updateApp.getFirst(), ((Number) updateApp.getSecond()).intValue());
          ((MyImageView) findCachedView(ViewIds.manageF_updateAppIcon1Image)).displayImage(iconUri);
          MyImageView manageF_updateAppIcon1Image = (MyImageView) findCachedView(ViewIds.manageF_updateAppIcon1Image);
          manageF_updateAppIcon1Image.setVisibility(View.VISIBLE);
        } else {
          ((MyImageView) findCachedView(ViewIds.manageF_updateAppIcon1Image)).setImageDrawable(null);
          MyImageView manageF_updateAppIcon1Image = (MyImageView) findCachedView(ViewIds.manageF_updateAppIcon1Image);
          manageF_updateAppIcon1Image.setVisibility(View.GONE);
        }

        if (updateApps != null && updateApps.size() > 1) {
          Pair updateApp = (Pair)updateApps.get(1);
          String iconUri = AppIconUriModel.makeUri((String) updateApp.getFirst(), ((Number) updateApp.getSecond()).intValue());
          ((MyImageView) findCachedView(ViewIds.manageF_updateAppIcon2Image)).displayImage(iconUri);
          MyImageView manageF_updateAppIcon2Image = (MyImageView) findCachedView(ViewIds.manageF_updateAppIcon2Image);
          manageF_updateAppIcon2Image.setVisibility(View.VISIBLE);
        } else {
          ((MyImageView) findCachedView(ViewIds.manageF_updateAppIcon2Image)).setImageDrawable(null);
          MyImageView manageF_updateAppIcon2Image = (MyImageView) findCachedView(ViewIds.manageF_updateAppIcon2Image);
          manageF_updateAppIcon2Image.setVisibility(View.GONE);
        }

        if (updateApps != null && updateApps.size() > 2) {
          Pair updateApp = (Pair)updateApps.get(2);
          String iconUri = AppIconUriModel.makeUri((String) updateApp.getFirst(), ((Number) updateApp.getSecond()).intValue());
          ((MyImageView) findCachedView(ViewIds.manageF_updateAppIcon3Image)).displayImage(iconUri);
          MyImageView manageF_updateAppIcon3Image = (MyImageView) findCachedView(ViewIds.manageF_updateAppIcon3Image);
          manageF_updateAppIcon3Image.setVisibility(View.VISIBLE);
        } else {
          ((MyImageView) findCachedView(ViewIds.manageF_updateAppIcon3Image)).setImageDrawable(null);
          MyImageView manageF_updateAppIcon3Image = (MyImageView) findCachedView(ViewIds.manageF_updateAppIcon3Image);
          manageF_updateAppIcon3Image.setVisibility(View.GONE);
        }

        if (updateApps != null && updateApps.size() > 3) {
          Pair updateApp = (Pair)updateApps.get(3);
          String iconUri = AppIconUriModel.makeUri((String) updateApp.getFirst(), ((Number) updateApp.getSecond()).intValue());
          ((MyImageView) findCachedView(ViewIds.manageF_updateAppIcon4Image)).displayImage(iconUri);
          MyImageView manageF_updateAppIcon4Image = (MyImageView) findCachedView(ViewIds.manageF_updateAppIcon4Image);
          manageF_updateAppIcon4Image.setVisibility(View.VISIBLE);
        } else {
          ((MyImageView) findCachedView(ViewIds.manageF_updateAppIcon4Image)).setImageDrawable(null);
          MyImageView manageF_updateAppIcon4Image = (MyImageView) findCachedView(ViewIds.manageF_updateAppIcon4Image);
          manageF_updateAppIcon4Image.setVisibility(View.GONE);
        }
      }
    });
    ((TextView) findCachedView(ViewIds.manageF_settingsTitleText)).setOnClickListener(new ManageClickListener(4, this));
    ViewUtils.getUpdateChecker(this).selfUpdate.observe(getViewLifecycleOwner(), new Observer<Object>() {
      @Override
      public final void onChanged(Object it) {
        // A non-null SelfUpdate shows the settings reminder, and null hides it.
        SelfUpdate selfUpdate = (SelfUpdate)it;
        ReminderView manageF_settingsReminder = (ReminderView) findCachedView(ViewIds.manageF_settingsReminder);
        manageF_settingsReminder.setVisibility(selfUpdate != null ? View.VISIBLE : View.GONE);
      }
    });
    // The root view itself gets type 0, which opens developer options only when developer mode is
    // on.
    view.setOnClickListener(new ManageClickListener(0, this));
  }

  @Override
  public int layoutId() {
    return R.layout.fragment_manage;
  }

  @Override
  public void onDestroyView() {
    // After the parent step, the cached views are also dropped through clearViewCache.
    super.onDestroyView();
    this.clearViewCache();
  }

  public HashMap viewCache;

  /**
   * Looks up a view by id and caches it. It returns null while the view root is still null,
   * and in that case nothing is cached. A null lookup result is stored as well, so the next call
   * finds null and searches again.
   */
  public View findCachedView(int id) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(id);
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
    // The map is created on the first lookup, so it may still be null here.
    if(this.viewCache != null) {
      this.viewCache.clear();
    }

  }
}
