package com.valnodex.headline.res;

import com.elvetor.baizhuan.R;

/**
 * The attribute sets the app's own views read (res/values/attrs.xml); index order as declared.
 */
public final class StyleableAttrs {

    /** 0 emptyImage (reference), 1 emptyText (string) */
    public static final int[] EmptyView = R.styleable.EmptyView;

    /** 0 circleRadius ... 5 arrowWidth, all dimensions */
    public static final int[] HLStepView = R.styleable.HLStepView;

    private StyleableAttrs() {
    }
}
