/*
 * Shows a BigApp item as a wide card with a background image, a second background sized to the
 * toolbar, an app icon, a name, a size text and a download button. BigAppFactory claims BigApp
 * data and gives each holder its page name owner, which the download button and the click listener
 * both use. onConfigViews runs once per holder to size the views and attach a BigAppClickListener.
 * onSetData then fills every view for the bound item and turns each missing value into an empty
 * string rather than null.
 */
package app.adapter;

import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import app.util.Utils;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivo.R;
import com.renrivo.bean.App;
import com.renrivo.bean.BigApp;
import com.renrivo.widget.MyImageView;
import com.renrivo.widget.WhiteDownloadButton;

import app.base.PageNameOwner;
import app.util.ViewUtils;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class BigAppHolder extends ItemHolder {
   // Property references passed to the view delegates when they are read.
   public static final KProperty[] delegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BigAppHolder.class), "bkgImage", "getBkgImage()Lcom/renrivo/widget/MyImageView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BigAppHolder.class), "toolbarBkgImage", "getToolbarBkgImage()Lcom/renrivo/widget/MyImageView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BigAppHolder.class), "iconImage", "getIconImage()Lcom/renrivo/widget/MyImageView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BigAppHolder.class), "nameText", "getNameText()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BigAppHolder.class), "sizeText", "getSizeText()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BigAppHolder.class), "downloadButton", "getDownloadButton()Lcom/renrivo/widget/WhiteDownloadButton;"))};
   /**
    * Each delegate is read with a fixed index into delegates: background 0, toolbar background 1,
    * icon 2, name 3, size 4 and download button 5. Reordering the array would break those reads.
    */
   public final ReadOnlyProperty bkgImage$delegate;
   public final ReadOnlyProperty downloadButton$delegate;
   public final ReadOnlyProperty iconImage$delegate;
   public final ReadOnlyProperty nameText$delegate;
   public final BigAppHolder.BigAppFactory factory;
   public final ReadOnlyProperty sizeText$delegate;
   public final ReadOnlyProperty toolbarBkgImage$delegate;

   public final MyImageView getBkgImage() {
      return (MyImageView)this.bkgImage$delegate.getValue(this, delegates[0]);
   }

   public final MyImageView getToolbarBkgImage() {
      return (MyImageView)this.toolbarBkgImage$delegate.getValue(this, delegates[1]);
   }

   public final MyImageView getIconImage() {
      return (MyImageView)this.iconImage$delegate.getValue(this, delegates[2]);
   }

   public final WhiteDownloadButton getDownloadButton() {
      // The download button is at index 5 of delegates; the name and size texts (3 and 4) are read
      // inline in onSetData.
      return (WhiteDownloadButton)this.downloadButton$delegate.getValue(this, delegates[5]);
   }

   public BigAppHolder(BigAppHolder.BigAppFactory factory, ViewGroup parent) {
      super(R.layout.item_big_app, parent);
      this.factory = factory;
      this.bkgImage$delegate = ViewUtils.bindView(this, R.id.bigAppItem_bkgImage);
      this.toolbarBkgImage$delegate = ViewUtils.bindView(this, R.id.bigAppItem_toolbarBkgImage);
      this.iconImage$delegate = ViewUtils.bindView(this, R.id.bigAppItem_iconImage);
      this.nameText$delegate = ViewUtils.bindView(this, R.id.bigAppItem_nameText);
      this.sizeText$delegate = ViewUtils.bindView(this, R.id.bigAppItem_sizeText);
      this.downloadButton$delegate = ViewUtils.bindView(this, R.id.bigAppItem_downloadButton);
   }

   @Override
   public void onConfigViews(Context context) {
      // The download button gets the factory's page name owner once, here, rather than on each
      // bind.
      this.getDownloadButton().setPageNameOwner(this.factory.pageNameOwner);
      MyImageView bkgImage = this.getBkgImage();
      ViewUtils.applySize(bkgImage, PageSizes.sizes.getWideRatioSize(context));
      bkgImage.setImageType(3003);
      MyImageView toolbarBkgImage = this.getToolbarBkgImage();
      ViewUtils.applySize(toolbarBkgImage, PageSizes.sizes.getToolbarSize(context));
      toolbarBkgImage.setImageType(3004);
      this.getIconImage().setImageType(3001);
      // The whole row is given the same wide-ratio size as the background image, so the row and
      // that image share one size.
      ViewUtils.applySize(itemView, PageSizes.sizes.getWideRatioSize(context));
      // The listener receives the holder itself so that it can read the item bound at tap time.
      itemView.setOnClickListener(new BigAppClickListener(itemView, this, context));
   }

   @Override
   public void onSetData(int position, Object data) {
      BigApp bigApp = (BigApp)data;
      MyImageView imageView = this.getBkgImage();
      String bkgImageUrl;
      if (bigApp != null) {
         bkgImageUrl = bigApp.getBkgImageUrl();
      } else {
         bkgImageUrl = null;
      }

      // A null bigApp and a null URL both end up as an empty string here.
      if (bkgImageUrl == null) {
         bkgImageUrl = "";
      }

      imageView.displayImage(bkgImageUrl);
      imageView = this.getToolbarBkgImage();
      String toolbarBkgImageUrl;
      if (bigApp != null) {
         toolbarBkgImageUrl = bigApp.getBkgImageUrl();
      } else {
         toolbarBkgImageUrl = null;
      }

      if (toolbarBkgImageUrl == null) {
         toolbarBkgImageUrl = "";
      }

      imageView.displayImage(toolbarBkgImageUrl);
      imageView = this.getIconImage();
      App iconApp = null;
      String text;
      if (bigApp != null) {
         iconApp = bigApp.getApp();
      }

      // The app is fetched again for each view, and each fetch is guarded against a null bigApp.
      if (iconApp != null) {
         text = iconApp.getIconUrl();
      } else {
         text = null;
      }

      if (text == null) {
         text = "";
      }

      imageView.displayImage(text);
      TextView textView = (TextView)this.nameText$delegate.getValue(this, delegates[3]);
      App app = null;
      if (bigApp != null) {
         app = bigApp.getApp();
      }

      if (app != null) {
         text = app.getName();
      } else {
         text = null;
      }

      if (text == null) {
         text = "";
      }

      textView.setText(text);
      textView = (TextView)this.sizeText$delegate.getValue(this, delegates[4]);
      app = null;
      if (bigApp != null) {
         app = bigApp.getApp();
      }

      Long fileSize;
      if (app != null) {
         fileSize = app.getFileSize();
      } else {
         fileSize = null;
      }

      // The size is formatted only when the app reports one, so a null file size leaves the text
      // empty instead of formatting 0.
      if (fileSize != null) {
         text = Utils.fileSize(fileSize.longValue(), false);
      } else {
         text = null;
      }

      if (text == null) {
         text = "";
      }

      textView.setText(text);
      boolean noFileUrl;
      WhiteDownloadButton downloadButton = this.getDownloadButton();
      // The labeled block sets noFileUrl to false only when there is an app whose file URL is
      // non-null and non-empty; every other path falls through to true.
      checkFileUrl: {
         App downloadApp = null;
         if (bigApp != null) {
            downloadApp = bigApp.getApp();
         }

         if (downloadApp != null) {
            CharSequence fileUrl = downloadApp.getFileUrl();
            if (fileUrl != null && fileUrl.length() != 0) {
               noFileUrl = false;
               break checkFileUrl;
            }
         }

         noFileUrl = true;
      }

      // Without a file URL the button stays in the layout but is hidden.
      int visibility;
      if (noFileUrl) {
         // INVISIBLE, so the button keeps its space and the row
         // height does not change.
         visibility = View.INVISIBLE;
      } else {
         visibility = View.VISIBLE;
      }

      downloadButton.setVisibility(visibility);
      downloadButton = this.getDownloadButton();
      app = null;
      if (bigApp != null) {
         app = bigApp.getApp();
      }

      // The button receives the app even while it is hidden, and receives null when no item is
      // bound.
      downloadButton.setData(app);
   }

   public static final class BigAppFactory extends ItemFactory<BigApp> {
      public final PageNameOwner pageNameOwner;

      /**
       * Every holder this factory creates shares the page name owner given here, for its download
       * button and its click events.
       */
      public BigAppFactory(PageNameOwner pageNameOwner) {
         super();
         this.pageNameOwner = pageNameOwner;
      }

      @Override
      public boolean match(Object data) {
         return data instanceof BigApp;
      }

      @Override
      public ItemHolder<BigApp> createItemHolder(ViewGroup parent) {
         return new BigAppHolder(this, parent);
      }
   }
}
