/*
 * Wraps one inflated list row and caches its child views by id in a SparseArray, so repeated
 * lookups on a recycled row skip findViewById. The static get either builds a new holder, which
 * inflates the layout and tags the row with itself, or returns the holder already tagged on a
 * recycled row. The setter helpers find views through getView and return the holder, so calls can
 * be chained.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ZmHolder {

    private SparseArray<View> views;

    private View convertView;

    private int position;

    private ZmHolder(LayoutInflater mInflater, ViewGroup parent, int resId, int position) {
        this.views = new SparseArray<View>();
        this.position = position;
        // With attachToRoot false, the parent only supplies layout params and the row is not added
        // to it here.
        this.convertView = mInflater.inflate(resId, parent, false);
        convertView.setTag(this);
    }

    public static ZmHolder get(LayoutInflater mInflater, View convertView, ViewGroup parent, int resId, int position) {
        // A recycled row returns its existing holder, whose position stays the one it was created
        // with, not the position passed now.
        return convertView == null ? new ZmHolder(mInflater, parent, resId, position) : (ZmHolder) convertView.getTag();
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // On a cache miss findViewById runs and its result is stored even when null, so an id
        // missing from the layout is searched again on each call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so T comes from the caller's expected type, and a wrong type
        // fails with ClassCastException where the caller assigns it.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public ZmHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ZmHolder setImageResource(int imageId, int resId) {
        ImageView image = getView(imageId);
        image.setImageResource(resId);
        return this;
    }

    public ZmHolder setImageBitmap(int imageId, Bitmap bitmap) {
        ImageView imageView = getView(imageId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public ZmHolder setImageByUrl(int imageId, String imageUrl) {
        ImageView imageView = getView(imageId);
        ImageLoader.getInstance().displayImage(imageUrl, imageView,
                AtyUtils.getDisplayImageOptions(R.drawable.default_img));
        return this;
    }
}
