/*
 * Shows a fixed strip of visibleItemCount + 1 item views in which the second-to-last slot always
 * holds the focused item. Views are built once in onFinishInflate, with alpha fading toward the
 * left. setFocusToItem then works out which slice of mediaItems fills the slots and loads their
 * thumbnails with Picasso. The focused slot's layout is reported through a FocusViewLayoutListener
 * to focusAreaGeometryListener.
 */
package com.eldelin.fuugo.coremobile.ui;

import com.eldelin.fuugo.coremobile.R;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldelin.fuugo.core.ui.image.ImageConfig;
import com.eldelin.fuugo.core.ui.image.ImageConfigBuilder;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.ImageType;
import com.eldelin.fuugo.data.model.page.image.ImageStyle;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Vector;

@Deprecated
public class FixedFocusPointListView extends LinearLayout {

    FocusAreaGeometryListener focusAreaGeometryListener;
    /**
     * This is a static flag read only while views are built, so it must be set before inflation
     * and affects every instance created afterwards.
     */
    private static boolean cropImages = false;
    private int visibleItemCount = 5;
    public Vector<ContentItem> mediaItems = new Vector<ContentItem>();
    private Vector<View> itemViews = new Vector<View>();
    public ContentItem focusedItem = null;

    public FixedFocusPointListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setCropImages(boolean cropImages) {
        FixedFocusPointListView.cropImages = cropImages;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The one view beyond visibleItemCount sits right of the focused slot and shows the next
        // item.
        int viewCount = visibleItemCount + 1;

        ImageConfig imageConfig = ImageConfigBuilder.getInstance().getConfig(getContext(), ImageStyle.MEDIUM_16_TO_9_L5);

        for (int index = 0; index < viewCount; index++) {
            View view = MediaItemViewFactory.createView(getContext(), imageConfig);

            // With visibleItemCount 5, slot 4 is the focus slot and the only view watched for
            // layout.
            if (index == visibleItemCount - 1) {
                // Set focus for focused view
                view.setBackgroundResource(R.drawable.shape_media_item_focused);
                ViewTreeObserver observer = view.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.addOnGlobalLayoutListener(
                            new FocusViewLayoutListener(this, view));
                }
            } else {
                view.setBackgroundDrawable(null);
            }

            ImageView img = (ImageView) view.findViewById(R.id.adapter_media_item_imageview);
            view.findViewById(R.id.adapter_media_item_primary_text).setVisibility(View.GONE);

            if (cropImages) {
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    img.setCropToPadding(true);
                }
            }
            int padding = getResources().getDimensionPixelSize(R.dimen.spacer_medium);
            img.setPadding(padding, padding, padding, padding);

            // The alpha ramp 0.1, 0.3, 0.6, 0.7, 1, 0.7 covers slots 0 to 5 and assumes
            // visibleItemCount stays 5.
            if (index == 0) {
                view.setAlpha(0.1f);
            } else if (index == 1) {
                view.setAlpha(0.3f);
            } else  if (index == 2) {
                view.setAlpha(0.6f);
            } else  if (index == 3) {
                view.setAlpha(0.7f);
            } else if (index == 4) {
                view.setAlpha(1);
            } else if (index == 5) {
                view.setAlpha(0.7f);
            }

            addView(view);
            itemViews.add(view);
        }
    }

    public void setFocusAreaGeometryListener(FocusAreaGeometryListener focusAreaGeometryListener) {
        this.focusAreaGeometryListener = focusAreaGeometryListener;
    }

    /**
     * This replaces the list reference without refreshing any views; setFocusToItem must be called
     * to show the new items.
     */
    public void setMediaItems(Vector<ContentItem> mediaItems) {
        this.mediaItems = mediaItems;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;

        // Children are measured AT_MOST the parent's size, and the view takes the largest child
        // size rather than the sum.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.AT_MOST);

        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec),
                MeasureSpec.AT_MOST);

        final int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View view = getChildAt(i);

            if (view.getVisibility() != View.GONE) {
                view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
            }
        }

        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                resolveSize(maxHeight, heightMeasureSpec));
    }

    public void setFocusToItem(ContentItem item) {
        // An item not in mediaItems, compared by equals, leaves both the focus and the views
        // unchanged.
        if (mediaItems.contains(item)) {
            focusedItem = item;
            int index = mediaItems.indexOf(item);

            // If we are close to start / end of content-list, we need to
            // manipulate list-items accordingly for things to work correctly
            int leftOffset = 0;
            // Example with 10 items: index 2 gives leftOffset 2 and startIndex 0, and endIndex
            // becomes 6. Slots 0 and 1 are then hidden, and items 0 to 3 fill slots 2 to 5,
            // putting item 2 in slot 4.
            if (index < visibleItemCount - 1) {
                leftOffset = visibleItemCount - 1 - index;
            }

            int startIndex = index - visibleItemCount + 1;
            if (leftOffset > 0) {
                startIndex = 0;
            }

            // Example: index 9 of 10 gives startIndex 5 and endIndex 11, which is clamped to 10.
            // Items 5 to 9 fill slots 0 to 4.
            int endIndex = startIndex + visibleItemCount + 1;
            if (endIndex > mediaItems.size() - 1) {
                endIndex = mediaItems.size();
            }
            updateVisibleItems(leftOffset, startIndex, endIndex);
        }
    }

    public ContentItem getFocusedItem() {
        return focusedItem;
    }

    private void updateVisibleItems(int extraLeftOffset, int startIndex, int endIndex) {
        // mediaItems is non-empty here because the only caller first checks contains. Comparison
        // is by identity, and a focused last item hides the trailing slot.
        boolean lastItemFocused = mediaItems.lastElement() == focusedItem;
        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.get(i);

            if (i < extraLeftOffset || (i == itemViews.size() -1 && lastItemFocused)) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }

        List<ContentItem> items = mediaItems.subList(startIndex, endIndex);
        for (ContentItem item : items) {
            // indexOf returns the first match, so an item repeated within the slice reuses the
            // first match's slot.
            int index = items.indexOf(item);
            index += extraLeftOffset;
            // Slice entries that would land beyond the last slot get no image; in the index-2
            // example, items 4 and 5 are dropped.
            if (index < itemViews.size()) {
                View view = itemViews.get(index);
                ImageView img = (ImageView) view.findViewById(R.id.adapter_media_item_imageview);
                // Thumbnails bypass Picasso's memory cache, and default_background is shown when
                // loading fails.
                Picasso.with(getContext()).load(item.getImageUrl(ImageType.THUMBNAIL)).skipMemoryCache().error(R.drawable.default_background).into(img);
            }

        }

    }
}
