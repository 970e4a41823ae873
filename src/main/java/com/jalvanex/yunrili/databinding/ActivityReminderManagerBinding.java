/*
 * Declares the abstract binding for the reminder manager screen, exposing thirteen views from the
 * layout. They are the drawer, a sidebar container, the search bar with its input and clear
 * button, a radio filter group with two buttons, three recycler lists, a swipe-refresh layout and
 * the toolbar. The binding carries one bindable variable, a ScrollToTopHandler, whose setter is
 * abstract; the getter returns the stored field as is.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvanex.yunrili.ui.ReminderManagerActivity.ScrollToTopHandler;

public abstract class ActivityReminderManagerBinding extends ViewDataBinding {

    @NonNull
    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    @NonNull
    public final RecyclerView groupList;
    @NonNull
    public final RecyclerView accountList;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView reminderList;
    @NonNull
    public final LinearLayoutCompat sidebarContainer;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView clearButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText searchInput;
    @NonNull
    public final com.jalvanex.yunrili.views.SimpleToolbar toolbar;
    @NonNull
    public final LinearLayoutCompat searchBar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatRadioButton filterAllButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatRadioButton filterActiveButton;
    @NonNull
    public final android.widget.RadioGroup filterGroup;
    /**
     * Holds the value getHandler returns. Nothing in this class assigns it, so it stays null until
     * a subclass setter stores a value.
     */
    @Bindable
    protected ScrollToTopHandler handler;

    /**
     * The views arrive in an order that differs from the field declarations, and each is assigned
     * to its same-named field. Adding a view therefore means adding both a parameter and an
     * assignment.
     */
    protected ActivityReminderManagerBinding(DataBindingComponent _bindingComponent, View _root
        , androidx.drawerlayout.widget.DrawerLayout drawerLayout
        , androidx.appcompat.widget.LinearLayoutCompat sidebarContainer
        , androidx.appcompat.widget.AppCompatEditText searchInput
        , androidx.appcompat.widget.AppCompatImageView clearButton
        , LinearLayoutCompat searchBar
        , androidx.appcompat.widget.AppCompatRadioButton filterAllButton
        , androidx.appcompat.widget.AppCompatRadioButton filterActiveButton
        , android.widget.RadioGroup filterGroup
        , RecyclerView reminderList
        , RecyclerView groupList
        , RecyclerView accountList
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout
        , com.jalvanex.yunrili.views.SimpleToolbar toolbar
        ) {
        // Zero tells the base class that this layout registers no observable fields.
        super(_bindingComponent, _root, 0);
        this.drawerLayout = drawerLayout;
        this.groupList = groupList;
        this.accountList = accountList;
        this.refreshLayout = refreshLayout;
        this.reminderList = reminderList;
        this.sidebarContainer = sidebarContainer;
        this.clearButton = clearButton;
        this.searchInput = searchInput;
        this.toolbar = toolbar;
        this.searchBar = searchBar;
        this.filterAllButton = filterAllButton;
        this.filterActiveButton = filterActiveButton;
        this.filterGroup = filterGroup;
    }
    public abstract void setHandler(@Nullable ScrollToTopHandler handler);

    @Nullable
    public ScrollToTopHandler getHandler() {
      return handler;
    }
}
