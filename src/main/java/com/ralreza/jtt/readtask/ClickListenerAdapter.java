package com.ralreza.jtt.readtask;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands a view's clicks to a Kotlin function (a lambda given where a View.OnClickListener is
 * needed).
 */
final class ClickListenerAdapter implements View.OnClickListener {

    private final Function1<View, Unit> function;

    ClickListenerAdapter(Function1<View, Unit> function) {
        this.function = function;
    }

    @Override
    public final void onClick(View view) {
        function.invoke(view);
    }
}
