/*
 * Plain AppCompatImageView subclass with no added state or drawing; the constructors pass straight
 * to the superclass, and the one-argument form delegates with null attributes.
 */
package cn.zaldemex.p.view.custom.shareview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class FloatingActionButton extends AppCompatImageView {

    public FloatingActionButton(Context context) {
        this(context,null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
