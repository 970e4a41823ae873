/*
 * Declares the binding for a traffic-limit card layout. It holds the public llRoot view and three
 * bindable fields, a handler, a SubTrafficLimitViewModel and a list of TrafficLimitBean, for a
 * subclass to fill and bind. The last argument of the super call reserves one local observable
 * slot.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.data.bean.TrafficLimitBean;
import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.SubTrafficLimitViewModel;

import java.util.List;

public abstract class ItemSubTrafficLimitBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llRoot;
    @Bindable
    protected BaseViewModel mHandler;
    @Bindable
    protected SubTrafficLimitViewModel mViewModel;
    @Bindable
    protected List<TrafficLimitBean> mTrafficLimits;
    protected ItemSubTrafficLimitBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root
        , androidx.appcompat.widget.LinearLayoutCompat llRoot
    ) {
        super(_bindingComponent, _root, 1);
        this.llRoot = llRoot;
    }
}
