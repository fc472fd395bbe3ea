/*
 * Shows a CategoryCard as a row holding a nested, horizontally scrolling grid of categories. Each
 * holder owns its own inner adapter. That adapter is filled with CategoryHolder items through a
 * CategoryFactory that reuses this card factory's page name owner, so taps inside the grid report
 * the same page. onConfigViews attaches the adapter to the inner list once, and onSetData only
 * swaps the adapter's data list for the bound card.
 */
package app.adapter;

import lib.kit.adapter.AssemblyRecyclerAdapter;
import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrivo.R;
import com.renrivo.bean.Category;
import com.renrivo.bean.CategoryCard;

import java.util.List;

import app.base.PageNameOwner;
import app.decoration.ListDivider;
import app.util.ViewUtils;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class CategoryCardHolder extends ItemHolder {
   // Property references passed to the view delegates when they are read.
   public static final KProperty[] delegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CategoryCardHolder.class), "recyclerView", "getRecyclerView()Landroidx/recyclerview/widget/RecyclerView;"))};
   public final AssemblyRecyclerAdapter adapter;
   public final CategoryCardHolder.CategoryCardFactory factory;
   public final ReadOnlyProperty recyclerView$delegate;

   public CategoryCardHolder(CategoryCardHolder.CategoryCardFactory factory, ViewGroup parent) {
      super(R.layout.item_category_card, parent);
      this.factory = factory;
      this.recyclerView$delegate = ViewUtils.bindView(this, R.id.categoryCardItem_recyclerView);
      AssemblyRecyclerAdapter categoryAdapter = new AssemblyRecyclerAdapter();
      // This reads this.factory, so the factory field must be assigned before this line runs.
      ItemFactory<Category> categoryFactory = new CategoryHolder.CategoryFactory(this.factory.pageNameOwner);
      categoryAdapter.getItemStorage().addItemFactory(categoryFactory.setInRecycler(true));
      this.adapter = categoryAdapter;
   }

   @Override
   public void onConfigViews(Context context) {
      RecyclerView recyclerView = (RecyclerView)this.recyclerView$delegate.getValue(this, delegates[0]);
      // With clipping turned off, items scroll through the padding area instead of being cut at
      // its edge.
      recyclerView.setClipToPadding(false);
      // getDimension returns pixels as a float and the cast drops the fraction; halving then uses
      // integer division, so 15 gives 7.
      int padding = (int)context.getResources().getDimension(R.dimen.page_padding_left);
      int halfPadding = padding / 2;
      recyclerView.setPadding(padding, padding, padding, padding);
      ListDivider divider = new ListDivider(0, halfPadding);
      recyclerView.addItemDecoration(divider);
      // Two rows scrolling horizontally.
      recyclerView.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false));
      // With two spans laid out horizontally, items fill each column top then bottom, so 5
      // categories make 3 columns and the last column holds one.
      recyclerView.setAdapter(this.adapter);
   }

   @Override
   public void onSetData(int position, Object data) {
      CategoryCard card = (CategoryCard)data;
      List categories;
      if (card != null) {
         categories = card.getData();
      } else {
         categories = null;
      }

      // A null card passes a null list to the storage; the inner adapter and its factory stay the
      // same from one bound card to the next.
      adapter.getItemStorage().setDataList(categories);
   }

   public static final class CategoryCardFactory extends ItemFactory<CategoryCard> {
      public final PageNameOwner pageNameOwner;

      public CategoryCardFactory(PageNameOwner pageNameOwner) {
         super();
         this.pageNameOwner = pageNameOwner;
      }

      @Override
      public boolean match(Object data) {
         return data instanceof CategoryCard;
      }

      @Override
      public ItemHolder createItemHolder(ViewGroup parent) {
         return new CategoryCardHolder(this, parent);
      }
   }
}
