/*
 * Image button subclass with no behaviour of its own; each constructor forwards its arguments
 * unchanged to FloatingActionButton, and the one-argument form passes null attributes.
 */
package cn.zaldemex.p.view.custom.shareview;

import android.content.Context;
import android.util.AttributeSet;

public class AddFloatingActionButton extends FloatingActionButton {

    public AddFloatingActionButton(Context context) {
        this(context, null);
    }

    public AddFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
