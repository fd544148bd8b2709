/*
 * Extends ListView with a pinned section header: a TextView that is not a child of the list, yet
 * is measured, laid out and drawn by it over the top rows. The adapter must implement
 * SectionIndexer, which maps rows to sections and sections to their first row. The list registers
 * itself as its own scroll listener, so on every scroll and layout, configureHeaderView picks a
 * header state, sets the title and offset, and dispatchDraw paints the header after the rows.
 * Events are then forwarded to any listener passed to setOnScrollListener.
 */
package com.zenvavo.android.library.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class SectionListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Header states: GONE hides the header, VISIBLE pins it at the top, and PUSHED_UP slides it up
     * as the last row of a section leaves the screen.
     */
    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;
    private SectionIndexer adapter;
    private TextView pinnedHeaderView;
    /**
     * The caller's listener; the list's own listener slot always holds this view.
     */
    private OnScrollListener scrollListener;
    private boolean isPinnedHeaderViewVisible;
    private int pinnedHeaderViewHeight;
    private int pinnedHeaderViewWidth;


    private void init() {
        // Calling super bypasses the override below, so the list reports scrolls to this view.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        // Stores the caller's listener for forwarding instead of replacing this view as the list's
        // listener.
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView != null) {
            // The header is not a child, so it is measured by hand with the list's own specs.
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
            pinnedHeaderViewWidth = pinnedHeaderView.getMeasuredWidth();
            pinnedHeaderViewHeight = pinnedHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeaderView != null) {
            // After each layout, the header is reset to the top and then repositioned for the
            // current first visible row.
            pinnedHeaderView.layout(0, 0, pinnedHeaderViewWidth,
                    pinnedHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    public void setPinnedHeaderView(TextView view) {
        pinnedHeaderView = view;

        if (pinnedHeaderView != null) {
            setFadingEdgeLength(0);
        }
        // Requests a layout so onMeasure and onLayout pick up the new header.
        requestLayout();
    }

    /**
     * With sections starting at rows 0, 5 and 9, row 4 gives section 0 and a next start of 5;
     * since 4 == 5 - 1 the state is PUSHED_UP, while row 3 gives VISIBLE. A -1 next start is
     * treated as "no next section". A negative position or an empty list gives GONE.
     */
    private int getSectionHeaderState(int position) {
        if (position < 0 || getCount() == 0) {
            return PINNED_HEADER_GONE;
        }

        int section = adapter.getSectionForPosition(position);
        int nextSectionPos = adapter.getPositionForSection(section + 1);

        if (nextSectionPos != -1 && position == nextSectionPos - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    public void configureHeaderView(int position) {

        // Without a pinned header view there is nothing to show.
        int state = pinnedHeaderView == null ? PINNED_HEADER_GONE : getSectionHeaderState(position);

        if(state == PINNED_HEADER_GONE){
            isPinnedHeaderViewVisible = false;

        } else if (state == PINNED_HEADER_VISIBLE) {
            int section = adapter.getSectionForPosition(position);
            // A row outside every section hides the header.
            if (section == -1) {
                isPinnedHeaderViewVisible = false;
            }else{
                pinnedHeaderView.setText(adapter.getSections()[section].toString());
                // Moves the header back to the top if a push-up left it offset.
                if (pinnedHeaderView.getTop() != 0) {
                    pinnedHeaderView.layout(0, 0, pinnedHeaderViewWidth,
                            pinnedHeaderViewHeight);
                }
                isPinnedHeaderViewVisible = showHeader(position);
            }

        } else if (state == PINNED_HEADER_PUSHED_UP) {
            View firstView = getChildAt(0);
            if (firstView != null) {
                int section = adapter.getSectionForPosition(position);
                if (section == -1) {
                    isPinnedHeaderViewVisible = false;
                }else{
                    // With a header 40 px high and the first row ending at 25 px, y = 25 - 40 =
                    // -15, so the header's bottom meets the row's bottom; once the row ends at 40
                    // or more, y is 0.
                    int bottom = firstView.getBottom();
                    int headerHeight = pinnedHeaderView.getHeight();
                    int y;
                    if (bottom < headerHeight) {
                        y = (bottom - headerHeight);
                    } else {
                        y = 0;
                    }

                    pinnedHeaderView.setText(adapter.getSections()[section].toString());
                    // The header is laid out again only when its offset changes.
                    if (pinnedHeaderView.getTop() != y) {
                        pinnedHeaderView.layout(0, y, pinnedHeaderViewWidth, pinnedHeaderViewHeight + y);
                    }
                    // The subclass hook can still hide the header after its text and position are
                    // set.
                    isPinnedHeaderViewVisible = showHeader(position);
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isPinnedHeaderViewVisible) {
            // Drawn after the rows, so the header sits on top of them.
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        // A null adapter also fails this check, since instanceof is false for null.
        if(adapter instanceof SectionIndexer==false){
            throw new RuntimeException("Provide SectionIndexer as adapter");
        }

        this.adapter = (SectionIndexer) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The header is updated before the event is forwarded to the caller's listener.
        configureHeaderView(firstVisibleItem);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public SectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionListView(Context context) {
        super(context);
        init();
    }

    /**
     * A hook for subclasses to hide the header for some rows; by default, it is always shown.
     */
    protected boolean showHeader(int position) {
        return true;
    }
}
