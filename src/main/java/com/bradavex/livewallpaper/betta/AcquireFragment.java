/*
 * Dialog fragment that inflates the pay2 purchase layout with the theme set in onCreate, then puts
 * placeholder waiting text on the three premium buttons and the free button. It attaches no click
 * handlers, so the buttons only show that placeholder until other code changes them.
 */
package com.bradavex.livewallpaper.betta;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class AcquireFragment extends DialogFragment {

    private static final String TAG = "AcquireFragment";

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the theme applies to the
        // dialog window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MYTheme);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.pay2, container, false);
        final Button mPrime1 = view.findViewById(R.id.bPrime1);
        final Button mPrime2 = view.findViewById(R.id.bPrime2);
        final Button mPrime3 = view.findViewById(R.id.bPrime3);
        final Button mFree = view.findViewById(R.id.bFree);
        final Button mCancel = view.findViewById(R.id.bCancel);
        mPrime1.setText("  ...waiting  ");
        mPrime2.setText("  ...waiting  ");
        mPrime3.setText("  ...waiting  ");
        mFree.setText("  ...waiting  ");
        return view;
    }

}
