/*
 * Connects CardsListActivity's view fields and its add-card click handler to the views of a
 * layout, and undoes that on unbind. The one-argument constructor uses the window's decor view as
 * the root. The two-argument one looks up each id and fails, naming the field, when a view is
 * missing or of the wrong type. It also keeps the button view so its listener can be removed
 * later.
 */
package com.galnolix.businesscardwallet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public class CardsListActivity_ViewBinding implements Unbinder {
  private CardsListActivity target;

  /**
   * Held separately so unbind can still clear the button's listener after the activity's field is
   * nulled.
   */
  private View addNewCardButtonView;

  @UiThread
  public CardsListActivity_ViewBinding(CardsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardsListActivity_ViewBinding(final CardsListActivity target, View source) {
    this.target = target;

    View view;
    target.categoriesTabLayout = Utils.findRequiredViewAsType(source, R.id.categories_tab_layout, "field 'categoriesTabLayout'", TabLayout.class);
    target.categoriesViewPager = Utils.findRequiredViewAsType(source, R.id.categories_view_pager, "field 'categoriesViewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    view = Utils.findRequiredView(source, R.id.add_new_business_card_fab, "field 'addNewCardButton' and method 'addCardButton'");
    target.addNewCardButton = Utils.castView(view, R.id.add_new_business_card_fab, "field 'addNewCardButton'", FloatingActionButton.class);
    addNewCardButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to addCardButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addCardButton(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardsListActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoriesTabLayout = null;
    target.categoriesViewPager = null;
    target.toolbar = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.addNewCardButton = null;

    // Clearing the listener stops the button from calling back into an activity whose fields are
    // already null.
    addNewCardButtonView.setOnClickListener(null);
    addNewCardButtonView = null;
  }
}
