/*
 * Shows an image with an optional caption. The no-argument constructor caches the image and title
 * views. setImage loads the picture through the shared image cache and decides whether the title
 * is shown. data holds any object the caller wants to attach, such as the MandateImage passed to
 * the second constructor.
 */
package com.bririnex.widgets.tiles;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybebex.ImageCache;
import com.cybebex.LParams;
import com.cybebex.StringUtils;
import com.cybebex.Units;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.webservices.lite.MandateImage;

import java.util.UUID;

public class ImageTile extends Tile {

    protected Object data;
    protected ImageView image;
    protected TextView title;
    /**
     * Defaults to true, so an empty caption hides the title unless setHideTitle(false) is called
     * before setImage.
     */
    private boolean hideTitle = true;

    public ImageTile(Context c) {
        super(c, R.layout.tile_image);
        image = getImage(R.id.image);
        title = (TextView)getView().findViewById(R.id.title);
    }

    public ImageTile(Context c, MandateImage img) {
        this(c);
        setData(img);
        setImage(img.ImageGuid, img.Caption, R.drawable.thumb_none_large);
        // Replaces Tile's default 300x200dp size with 280x200dp, after the content has been set.
        getView().setLayoutParams(LParams.linear(Units.dp(280), Units.dp(200)).build());
    }

    public ImageView getImageView() {
        return image;
    }

    public void setImage(UUID guid, String caption, int emptyRes) {
        BririNexUtils.loadImageView(image, guid, ImageCache.ImageSize.MEDIUM, emptyRes);
        // The title is hidden only when the caption is empty and hideTitle is set. For example,
        // after setHideTitle(false), a null caption still leaves an empty title visible. A new
        // setting takes effect only on the next setImage call.
        if (StringUtils.isEmpty(caption) && isHideTitle()) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(caption);
        }
    }

    public TextView getTitle() {
        return title;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isHideTitle() {
        return hideTitle;
    }

    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }

}
