/*
 * Returns a Fragment for each position and sets a scroll-to-top alpha from the scroll offset.
 */
package cn.zaldemex.p.contract;

import android.support.v4.app.Fragment;

public interface ComparisonSquareView {
    Fragment getFragment(int position);

    void updateScrollTopAlpha(int scrollY);
}
