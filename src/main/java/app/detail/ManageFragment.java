package app.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.badge.RecyclerIds;
import app.base.BaseStateFragment;

import com.renrivo.R;
import com.renrivo.bean.SelfUpdate;
import com.renrivo.widget.MyImageView;
import com.renrivo.widget.ReminderView;

import java.util.HashMap;
import java.util.List;

/**
 * Screen name "manage" is attached to this fragment through the annotation.
 */
@k.a.g.a.c.a_2("manage")
public final class ManageFragment extends BaseStateFragment {

  @Override
  public void a(View view, Bundle savedInstanceState) {
    ((CardView) findCachedView(RecyclerIds.manageF_updateCard)).setOnClickListener(new ManageClickListener(1, this));
    ((TextView) findCachedView(RecyclerIds.manageF_downloadTitleText)).setOnClickListener(new ManageClickListener(2, this));
    ((TextView) findCachedView(RecyclerIds.manageF_uninstallTitleText)).setOnClickListener(new ManageClickListener(3, this));

    // Observer types 0, 1 and 2 write to the uninstall, download and update-count views in turn.
    // Swapping the types would put counts in the wrong rows.
    g.v.y.j(this).uninstallCount.a(this, new ManageObserver(0, this));
    g.v.y.j(this).downloadCount.a(this, new ManageObserver(1, this));
    g.v.y.j(this).updateCount.a(this, new ManageObserver(2, this));
    // Shows the icons of up to four apps that have updates
    g.v.y.j(this).afterLoadStatus.a(this, new g.n.s() {
      @Override
      public final void a(Object it) {
        // The list may be null or shorter than four. Each slot is filled only when the list holds
        // an item at that index, so with two apps slots 1 and 2 show icons and slots 3 and 4 are
        // cleared and hidden.
        List updateApps = (List)it;
        if (updateApps != null && updateApps.size() > 0) {
          // Each item carries a string in a and a number in b. Both are passed to build the icon
          // address loaded into the slot.
          j.e updateApp = (j.e)updateApps.get(0);
          String iconUri = k.a.i.s.e.a((String) updateApp.a, ((Number) updateApp.b).intValue());
          ((MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon1Image)).a(iconUri);
          MyImageView manageF_updateAppIcon1Image = (MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon1Image);
          manageF_updateAppIcon1Image.setVisibility(View.VISIBLE);
        } else {
          ((MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon1Image)).setImageDrawable(null);
          MyImageView manageF_updateAppIcon1Image = (MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon1Image);
          manageF_updateAppIcon1Image.setVisibility(View.GONE);
        }

        if (updateApps != null && updateApps.size() > 1) {
          j.e updateApp = (j.e)updateApps.get(1);
          String iconUri = k.a.i.s.e.a((String) updateApp.a, ((Number) updateApp.b).intValue());
          ((MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon2Image)).a(iconUri);
          MyImageView manageF_updateAppIcon2Image = (MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon2Image);
          manageF_updateAppIcon2Image.setVisibility(View.VISIBLE);
        } else {
          ((MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon2Image)).setImageDrawable(null);
          MyImageView manageF_updateAppIcon2Image = (MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon2Image);
          manageF_updateAppIcon2Image.setVisibility(View.GONE);
        }

        if (updateApps != null && updateApps.size() > 2) {
          j.e updateApp = (j.e)updateApps.get(2);
          String iconUri = k.a.i.s.e.a((String) updateApp.a, ((Number) updateApp.b).intValue());
          ((MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon3Image)).a(iconUri);
          MyImageView manageF_updateAppIcon3Image = (MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon3Image);
          manageF_updateAppIcon3Image.setVisibility(View.VISIBLE);
        } else {
          ((MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon3Image)).setImageDrawable(null);
          MyImageView manageF_updateAppIcon3Image = (MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon3Image);
          manageF_updateAppIcon3Image.setVisibility(View.GONE);
        }

        if (updateApps != null && updateApps.size() > 3) {
          j.e updateApp = (j.e)updateApps.get(3);
          String iconUri = k.a.i.s.e.a((String) updateApp.a, ((Number) updateApp.b).intValue());
          ((MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon4Image)).a(iconUri);
          MyImageView manageF_updateAppIcon4Image = (MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon4Image);
          manageF_updateAppIcon4Image.setVisibility(View.VISIBLE);
        } else {
          ((MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon4Image)).setImageDrawable(null);
          MyImageView manageF_updateAppIcon4Image = (MyImageView) findCachedView(RecyclerIds.manageF_updateAppIcon4Image);
          manageF_updateAppIcon4Image.setVisibility(View.GONE);
        }
      }
    });
    ((TextView) findCachedView(RecyclerIds.manageF_settingsTitleText)).setOnClickListener(new ManageClickListener(4, this));
    g.v.y.k(this).selfUpdate.a(this, new g.n.s() {
      @Override
      public final void a(Object it) {
        SelfUpdate selfUpdate = (SelfUpdate)it;
        ReminderView manageF_settingsReminder = (ReminderView) findCachedView(RecyclerIds.manageF_settingsReminder);
        // The reminder dot shows whenever any self-update value is present and is removed from
        // layout when it is null.
        manageF_settingsReminder.setVisibility(selfUpdate != null ? View.VISIBLE : View.GONE);
      }
    });
    // The root view gets type 0, which opens developer options only when developer mode is on.
    view.setOnClickListener(new ManageClickListener(0, this));
  }

  @Override
  public int layoutId() {
    return R.layout.fragment_manage;
  }

  @Override
  public void j0() {
    // After the parent step, the cached views are also dropped through onDestroyView.
    super.j0();
    this.onDestroyView();
  }

  public HashMap viewCache;

  /**
   * Looks up a view by id and caches it. It returns null while K, the view root, is still null,
   * and in that case nothing is cached. A null lookup result is stored as well, so the next call
   * finds null and searches again.
   */
  public View findCachedView(int resultId) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(resultId);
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
    // Clearing the cache keeps views from an old hierarchy from being handed out after the view is
    // recreated.
    if(this.viewCache != null) {
      this.viewCache.clear();
    }

  }
}
