/*
 * Binds the login layout. It maps 36 view slots, passes 35 of them to ActivityLoginBinding in
 * constructor order, and styles the login and register buttons on a full rebind. Only the root and
 * the two buttons are found by tag, so only they get their tags cleared; the other 33 slots come
 * from the id map. The view model can be stored but is never read here, so setting it neither
 * marks bits nor triggers a rebind.
 */
package com.jalvanex.yunrili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kunminx.architecture.ui.a.a_2;
import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.views.ProgressViewMe;
import com.jalvanex.yunrili.vm.LoginActivityViewModel;

public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps layout ids to slots 3 to 35. Slots 1 and 2, the register and login buttons, are
        // found by tag rather than by id.
        sViewsWithIds.put(2131297548, 3);
        sViewsWithIds.put(R.id.rl_input, 4);
        sViewsWithIds.put(R.id.ll_phone_input, 5);
        sViewsWithIds.put(2131297386, 6);
        sViewsWithIds.put(2131296576, 7);
        sViewsWithIds.put(2131296627, 8);
        sViewsWithIds.put(R.id.divider_user_name, 9);
        sViewsWithIds.put(2131297160, 10);
        sViewsWithIds.put(2131296575, 11);
        sViewsWithIds.put(R.id.divider_password, 12);
        sViewsWithIds.put(2131296625, 13);
        sViewsWithIds.put(2131296629, 14);
        sViewsWithIds.put(2131297616, 15);
        sViewsWithIds.put(2131297168, 16);
        sViewsWithIds.put(2131296573, 17);
        sViewsWithIds.put(2131296626, 18);
        sViewsWithIds.put(2131296415, 19);
        sViewsWithIds.put(2131297061, 20);
        sViewsWithIds.put(R.id.divider_phone_code, 21);
        sViewsWithIds.put(2131297376, 22);
        sViewsWithIds.put(2131296433, 23);
        sViewsWithIds.put(2131296902, 24);
        sViewsWithIds.put(2131296729, 25);
        sViewsWithIds.put(2131296817, 26);
        sViewsWithIds.put(2131296805, 27);
        sViewsWithIds.put(2131296813, 28);
        sViewsWithIds.put(2131297570, 29);
        sViewsWithIds.put(R.id.tl_login_name, 30);
        sViewsWithIds.put(2131297334, 31);
        sViewsWithIds.put(R.id.tl_login_pwd, 32);
        sViewsWithIds.put(2131297335, 33);
        sViewsWithIds.put(2131297532, 34);
        sViewsWithIds.put(2131297578, 35);
    }

    @NonNull
    private final LinearLayoutCompat rootLayout;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 36 slots: 0 is the root, 1 and 2 the tagged buttons, and 3 to 35 come from the map
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order, so slot 19
        // comes first. A wrong index here shows up at construction as a ClassCastException or a
        // field holding the wrong view.
        super(bindingComponent, root
            , (TextView) bindings[19]
            , (AppCompatButton) bindings[2]
            , (TextView) bindings[23]
            , (AppCompatButton) bindings[1]
            , (View) bindings[12]
            , (View) bindings[21]
            , (View) bindings[9]
            , (EditText) bindings[17]
            , (EditText) bindings[11]
            , (EditText) bindings[7]
            , (ImageButton) bindings[13]
            , (ImageButton) bindings[18]
            , (ImageButton) bindings[8]
            , (ImageButton) bindings[14]
            , (AppCompatImageView) bindings[25]
            , (AppCompatImageView) bindings[27]
            , (AppCompatImageView) bindings[28]
            , (AppCompatImageView) bindings[26]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[5]
            , (ProgressViewMe) bindings[20]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[10]
            , (RelativeLayout) bindings[16]
            , (TextInputEditText) bindings[31]
            , (TextInputEditText) bindings[33]
            , (TextInputLayout) bindings[30]
            , (TextInputLayout) bindings[32]
            , (TextView) bindings[22]
            , (TextView) bindings[6]
            , (AppCompatTextView) bindings[34]
            , (TextView) bindings[3]
            , (TextView) bindings[29]
            , (AppCompatTextView) bindings[35]
            , (TextView) bindings[15]
            );
        // The button tags can be cleared here because super has already stored the button fields.
        this.loginButton.setTag(null);
        this.registerButton.setTag(null);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only the full-rebind bit exists, and it drives the button styling.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 33 stores the model directly, just as setViewModel does. No flag is set,
        // because executeBindings does not read it.
        if (33 == variableId) {
            this.viewModel = (LoginActivityViewModel) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable LoginActivityViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshots and clears under the lock, so a rebind requested during this pass is not
            // lost.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Both calls pass the same arguments apart from the view: 0xffbbbbbb, 0, 0f, 20f, the
            // colorPrimary value resolved against that button, and 20f.
            a_2.a(this.loginButton, 0xffbbbbbb, 0, 0f, 20f, getColorFromResource(this.loginButton, R.color.colorPrimary), 20f);
            a_2.a(this.registerButton, 0xffbbbbbb, 0, 0f, 20f, getColorFromResource(this.registerButton, R.color.colorPrimary), 20f);
        }
    }

    // bit 0x2: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
