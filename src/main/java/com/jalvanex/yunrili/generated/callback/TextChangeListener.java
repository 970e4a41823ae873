package com.jalvanex.yunrili.generated.callback;
public final class TextChangeListener implements com.jalvanex.yunrili.ui.base.BindingAdapters.InputChangeListener {
    final EntryChangeCallback mListener;
    final int mSourceId;
    public TextChangeListener(EntryChangeCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onInputChanged(com.jalvanex.yunrili.views.EntryInputView callbackArg_0) {
        mListener._internalCallbackOnEntryInputChange(mSourceId , callbackArg_0);
    }
    public interface EntryChangeCallback {
        void _internalCallbackOnEntryInputChange(int sourceId , com.jalvanex.yunrili.views.EntryInputView callbackArg_0);
    }
}
