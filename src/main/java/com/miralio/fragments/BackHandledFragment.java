/*
 * Fragment base that tells its host activity which fragment is current each time one starts.
 */
package com.miralio.fragments;

import androidx.fragment.app.Fragment;

/**
 * A screen's fragment; when it starts, it hands itself to its activity.
 */
public class BackHandledFragment extends Fragment {

    @Override
    public void onStart() {
        // The host activity must implement BackHandlerInterface, or the cast after this call
        // throws ClassCastException.
        super.onStart();
        ((BackHandlerInterface) getActivity()).setSelectedFragment(this);
    }

    public interface BackHandlerInterface {
        void setSelectedFragment(BackHandledFragment selectedFragment);
    }
}
