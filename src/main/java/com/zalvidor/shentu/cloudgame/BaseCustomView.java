package com.zalvidor.shentu.cloudgame;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/** A FrameLayout that inflates its subclass's layout into itself when it is made. */
public abstract class BaseCustomView extends FrameLayout {

    public BaseCustomView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    abstract int getLayoutId();

    /** Id of the card view inside the layout, 0 when it has none. */
    abstract int getCardViewId();
}
