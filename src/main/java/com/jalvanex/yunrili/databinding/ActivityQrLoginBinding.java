/*
 * Declares the abstract binding for the QR login screen, with two buttons and two
 * LinearLayoutCompat containers assigned once from the constructor arguments. It adds no bindable
 * variables or setters of its own.
 */
package com.jalvanex.yunrili.databinding;

import androidx.annotation.NonNull;

public abstract class ActivityQrLoginBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton primaryButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton secondaryButton;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat firstContainer;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat secondContainer;

    protected ActivityQrLoginBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root
        , androidx.appcompat.widget.AppCompatButton primaryButton
        , androidx.appcompat.widget.AppCompatButton secondaryButton
        , androidx.appcompat.widget.LinearLayoutCompat firstContainer
        , androidx.appcompat.widget.LinearLayoutCompat secondContainer
        ) {
        // 0 local observable fields, because nothing in this layout is observed.
        super(bindingComponent, root, 0);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
    }
}
