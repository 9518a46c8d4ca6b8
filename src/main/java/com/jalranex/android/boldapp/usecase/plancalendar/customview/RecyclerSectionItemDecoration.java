/*
 * Draws section headers over a RecyclerView from one shared header view. getItemOffsets reserves
 * headerOffset pixels above each item that the callback marks as the start of a section.
 * onDrawOver inflates and measures the header on its first call; then, for each visible child, it
 * sets the header's text and draws the header above that child when the title changes or a section
 * starts. With sticky enabled, the header is clamped to the top edge, so the topmost visible
 * section's title stays on screen.
 */
package com.jalranex.android.boldapp.usecase.plancalendar.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.utils.Flavors;

public class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration {

    private final SectionCallback sectionCallback;

    /**
     * Inflated once and reused for every header drawn; only its text changes between draws.
     */
    private View headerView;

    private TextView header;

    private final int headerOffset;
    private final boolean sticky;

    private Context context;

    public RecyclerSectionItemDecoration(Context context, int headerOffset, boolean sticky,
                                         SectionCallback sectionCallback) {
        this.headerOffset = headerOffset;
        this.sticky = sticky;
        this.sectionCallback = sectionCallback;
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);
        // RecyclerView returns NO_POSITION (-1) for a view that is being removed, and that value
        // reaches the callback unchanged.
        int pos = parent.getChildAdapterPosition(view);
        if (sectionCallback.isSection(pos)) {
            outRect.top = headerOffset;
        }
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Setup waits for the first draw because measuring needs the RecyclerView's width. Its
        // size is fixed then, and later width changes do not re-measure it.
        if (headerView == null) {
            headerView = inflateHeaderView(parent);
            header = headerView.findViewById(R.id.tv_label);
            if (Flavors.isMultiURLEnabled()) {
                header.setBackgroundColor(ConfigurationProvider.getSecondaryColor(context));
            }
            fixLayoutSize(headerView, parent);
        }
        // Starting from an empty title means the first visible child always gets a header, unless
        // its title is also empty and it is not a section start.
        CharSequence previousHeader = "";
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);

            CharSequence title = sectionCallback.getSectionHeader(position);
            header.setText(title);
            // Example: visible children titled A, A, B. Child 0 differs from "" and gets a header.
            // Child 1 matches A and, if it is not a section start, gets none. Child 2 differs and
            // gets B.
            if (!previousHeader.equals(title) || sectionCallback.isSection(position)) {
                drawHeader(c, child, headerView);
                previousHeader = title;
            }
        }
    }

    private void drawHeader(Canvas c, View child, View headerView) {
        c.save();
        if (sticky) {
            // Example: child top 30, header height 50. Sticky mode gives max(0, -20) = 0, pinning
            // the header to the top; the non-sticky branch draws it at -20, partly off screen.
            c.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
        } else {
            c.translate(0, child.getTop() - headerView.getHeight());
        }
        headerView.draw(c);
        c.restore();
    }

    private View inflateHeaderView(RecyclerView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.row_plan_calendar_label, parent, false);
    }

    /**
     * Measures the header view to make sure its size is greater than 0 and will be drawn
     */
    private void fixLayoutSize(View view, ViewGroup parent) {

        // Specs for parent (RecyclerView)
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // The width is forced to the RecyclerView's width, while the unspecified height lets the
        // header take whatever height its layout asks for.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // Specs for children (headers)
        int childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                view.getLayoutParams().width
        );
        int childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                view.getLayoutParams().height
        );

        view.measure(childWidthSpec, childHeightSpec);

        // The view is laid out at the origin; drawHeader positions it by translating the canvas
        // instead.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * isSection marks the first item of a section, and getSectionHeader must return the title for
     * any position.
     */
    public interface SectionCallback {
        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }
}
