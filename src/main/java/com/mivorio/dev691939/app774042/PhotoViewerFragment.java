package com.mivorio.dev691939.app774042;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the viewer: the photo, with its title and caption in a sliding panel at the bottom.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private SlidingPanel captionPanel;

    /**
     * No ad shows on a page, since the ad network is "none"; adManager is not kept.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, AdManager adManager) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View root = inflater.inflate(R.layout.photo_page, container, false);

        String assetPath = args.getString(ARG_ASSET_PATH);
        PhotoView photoView = (PhotoView) root.findViewById(R.id.photo);
        // The tag is set first, so a late bitmap is applied only while the view shows this photo.
        photoView.setTag(assetPath);
        BitmapDrawable drawable = ImageCache.getInstance(getActivity())
                .get(assetPath, new PhotoViewTagTarget(photoView, assetPath));
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
            photoView.setTag(null);
        }
        registerForContextMenu(photoView);

        captionPanel = (SlidingPanel) root.findViewById(R.id.caption_panel);
        captionPanel.setBackgroundDrawable(PlaceholderDrawables.createPlaceholder());
        ((TextView) root.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) root.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel.setVisibleAnimated(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionPanel = null;
    }

    /**
     * Shows or hides the caption panel; a value set before the view exists is applied when it is
     * made.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel != null)
            captionPanel.setVisibleAnimated(visible, animate);
    }
}
