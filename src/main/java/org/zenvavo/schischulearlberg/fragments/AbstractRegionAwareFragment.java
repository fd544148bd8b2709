/*
 * Refreshable fragment base whose subclasses must also handle a change of the selected int region.
 */
package org.zenvavo.schischulearlberg.fragments;

public abstract class AbstractRegionAwareFragment extends AbstractRefreshFragment {

    public AbstractRegionAwareFragment(boolean hasLoader) {
        super(hasLoader);
    }

    public abstract void onRegionChanged(int region);

}
