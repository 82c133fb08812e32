// Replacement for BGAPhotoPicker's nine-photo grid, written for this app.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to nine photo thumbnails (loaded with Glide from their URLs) in a grid: one photo
 * large, four in two columns, otherwise three columns. Shows nothing (GONE) when there is no
 * photo. A tap on a thumbnail records it as the current click item, then tells the delegate.
 */
public class BGANinePhotoLayout extends ViewGroup {

    private static final int MAX_PHOTOS = 9;

    private final ArrayList<String> data = new ArrayList<>();
    private Delegate delegate;
    private int currentClickItemPosition;
    private final int gap;

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Replaces the photos shown (empty: nothing is shown).
     */
    public void setData(ArrayList<String> urls) {
        data.clear();
        data.addAll(urls);
        currentClickItemPosition = 0;
        int shown = Math.min(data.size(), MAX_PHOTOS);
        while (getChildCount() > shown) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < shown) {
            addView(newThumbnail(getChildCount()));
        }
        for (int i = 0; i < shown; i++) {
            ImageView iv = (ImageView) getChildAt(i);
            try {
                Glide.with(getContext()).load(data.get(i)).into(iv);
            } catch (IllegalArgumentException e) {
                // the screen is already gone: nothing to show the photo in
            }
        }
        setVisibility(shown == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    /** The photos, as given to {@link #setData}. */
    public ArrayList<String> getData() {
        return data;
    }

    public int getItemCount() {
        return data.size();
    }

    /** URL of the photo last tapped. */
    public String getCurrentClickItem() {
        return currentClickItemPosition < data.size() ? data.get(currentClickItemPosition) : null;
    }

    /** Index of the photo last tapped. */
    public int getCurrentClickItemPosition() {
        return currentClickItemPosition;
    }

    private ImageView newThumbnail(final int position) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setBackgroundColor(Color.parseColor("#EEEEEE"));
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentClickItemPosition = position;
                if (delegate != null) {
                    delegate.onClickNinePhotoItem(BGANinePhotoLayout.this, v, position,
                            data.get(position), data);
                }
            }
        });
        return iv;
    }

    private int columns() {
        int n = getChildCount();
        return n == 1 ? 1 : n == 4 ? 2 : 3;
    }

    /** Side of one thumbnail for the given width. */
    private int cellSize(int width) {
        int cell = Math.max(0, (width - 2 * gap) / 3);
        return getChildCount() == 1 ? cell * 2 + gap : cell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int n = getChildCount();
        if (n == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = cellSize(width);
        int cols = columns();
        int rows = (n + cols - 1) / cols;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < n; i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount();
        if (n == 0) {
            return;
        }
        int cell = cellSize(r - l);
        int cols = columns();
        for (int i = 0; i < n; i++) {
            int left = getPaddingLeft() + (i % cols) * (cell + gap);
            int top = getPaddingTop() + (i / cols) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    /**
     * Told when a thumbnail is tapped.
     */
    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position,
                                  String model, List<String> models);
    }
}
