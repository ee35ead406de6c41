/*
 * Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview.listener), which no registry here
 * serves: given the inflated custom layout, to wire its buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
