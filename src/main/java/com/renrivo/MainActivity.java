/*
 * Hosts the app's fragment navigation in the activity's content view through a Navigator. The
 * Navigator adds the main fragment on first creation and receives the saved state and new intents.
 * A back press first lets a search fragment drop its result children. Only when nothing intercepts
 * does it pop the back stack, and it exits when there was nothing to pop. Creation also makes the
 * status bar transparent and starts two update checks, and the navigator is published to a shared
 * holder while the activity is resumed.
 */
package com.renrivo;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.badge.ServiceLocator;
import app.base.BaseActivity;
import app.detail.MainFragment;
import app.detail.SearchFragment;
import app.dialog.SelfUpdateDialog;
import app.navigation.Navigator;
import app.updater.UpdateChecker;

import com.renrivo.bean.SelfUpdate;

import app.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class MainActivity extends BaseActivity implements Navigator.DialogHost {

  /**
   * Fragments are mounted into android.R.id.content, so they fill the whole content area of the
   * window.
   */
  public final Navigator navigator = new Navigator(this, android.R.id.content);

  @Override
  public void showDialog(Fragment fragment) {
    if (fragment != null) {
      navigator.addFragment(fragment);
    } else {
      // throw null raises a NullPointerException, which serves as the null-argument check.
      throw null;
    }
  }

  @Override
  public void onBackPressed() {
    FragmentManager fragmentManager = navigator.activity.getSupportFragmentManager();

    Iterable fragments = fragmentManager.getFragments();
    Iterator iterator = fragments.iterator();
    Fragment interceptor;
    // The scan stops at the first fragment that removed something; interceptor then holds that
    // fragment, or null once the iterator runs out.
    while (true) {
      if (!iterator.hasNext()) {
        interceptor = null;
        break;
      }
      interceptor = (Fragment) iterator.next();
      boolean removed;
      if (interceptor instanceof Navigator.SearchHost) {
        // The cast assumes every SearchHost is a SearchFragment; any other implementation would
        // throw ClassCastException here.
        SearchFragment searchFragment = (SearchFragment) interceptor;

        FragmentManager childFragmentManager = searchFragment.getChildFragmentManager();
        Iterable childFragments = childFragmentManager.getFragments();

        // Result fragments are collected first and removed afterwards in a single transaction,
        // rather than being changed while the manager's list is being iterated.
        ArrayList resultFragments = new ArrayList();
        for (Object obj : childFragments) {
          Fragment fragment = (Fragment) obj;
          if (fragment.getId() == R.id.searchF_resultFrame) // 结果fragment
          {
            resultFragments.add(obj);
          }
        }

        // A search fragment with no result children does not intercept, so the scan moves on to
        // the next fragment.
        removed = !resultFragments.isEmpty();

        if (removed) {
          FragmentTransaction transaction = searchFragment.getChildFragmentManager().beginTransaction();
          Iterator resultIterator = resultFragments.iterator();
          while (resultIterator.hasNext()) {
            Fragment fragment = (Fragment) resultIterator.next();
            transaction.remove(fragment);
          }
          transaction.commit();
        }

      } else {
        removed = false;
      }
      if (removed) break;
    }

    boolean canExit = false;

    if (interceptor != null) {
      Log.w("MainPageContainer", "canExitApp: " + interceptor.getClass().getName() + " intercept");
    } else {
      // popBackStackImmediate returns false when nothing was popped, so an empty back stack is
      // what allows the app to exit.
      canExit = !navigator.activity.getSupportFragmentManager().popBackStackImmediate();
    }

    if (canExit) {
      ExitHelper.exitApp();
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      View decorView = window.getDecorView();

      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    }

    ViewUtils.setLightStatusBar(this, true);
    // The bundle is null only on first creation; on recreation the fragment manager restores its
    // fragments, and adding MainFragment again would duplicate it.
    if (bundle == null) {
      navigator.addFragment(new MainFragment());
    }

    navigator.onCreate(bundle);

    ViewUtils.getAppUpdater(this).postCheckUpdate("LaunchApp");

    UpdateChecker updateChecker = ServiceLocator.INSTANCE.getUpdateChecker();
    Lifecycle lifecycle = getLifecycle();
    Application application = getApplication();

    // The listener holds the activity only weakly, so a check still pending after the activity
    // finishes does not keep it alive.
    updateChecker.checkUpdate(lifecycle, application, false, new SelfUpdateListener(new WeakReference<>(this)));
  }

  @Override
  public void onNewIntent(Intent intent) {
    if (intent != null) {
      super.onNewIntent(intent);
      navigator.onNewIntent(intent);
    } else {
      throw null;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Clearing on pause and setting on resume means the shared holder points at this navigator
    // only while the activity is in the foreground.
    ViewUtils.getNavigator(this).navigator = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    ViewUtils.getNavigator(this).navigator = navigator;
  }

  public static final class SelfUpdateListener implements UpdateChecker.UpdateListener {

    public final WeakReference<MainActivity> activityRef;

    public SelfUpdateListener(WeakReference<MainActivity> activityRef) {
      if (activityRef == null) {
        throw null;
      }
      this.activityRef = activityRef;
    }

    @Override
    public void onCheckStarted() {
    }

    @Override
    public void onUpdateResult(SelfUpdate update, boolean hasUpdate) {
      MainActivity activity;
      // The dialog needs a non-null update, a positive hasUpdate flag and an activity that has not
      // yet been collected.
      if (update != null && hasUpdate && (activity = this.activityRef.get()) != null) {
        // a destroyed activity must not show the dialog
        if (activity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
          activity = null;
        }
        if (activity != null) {
          SelfUpdateDialog.Companion.newInstance(update, false).show(activity.getSupportFragmentManager(), null);
        }
      }
    }

  }

}
