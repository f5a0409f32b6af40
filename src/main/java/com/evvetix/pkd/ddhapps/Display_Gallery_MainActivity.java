/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching Intent's "list"
 * extra, opening at the index given in its "pos" extra. The inner pager adapter builds one page
 * per URL and loads the image with Picasso. When a load succeeds, it tints the shared ViewPager
 * background with a colour sampled from that image. onCreate also builds a palette from the
 * launcher icon in the background and applies its vibrant swatch to the same background, so
 * whichever callback runs last sets the colour.
 */
package com.evvetix.pkd.ddhapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import effects.dhand.RevealEffects;

import java.util.ArrayList;

public class Display_Gallery_MainActivity extends AppCompatActivity {

    ViewPager view_flip;
    ArrayList<String> img_list = new ArrayList<String>();
    int pos;
    /**
     * Pager adapter backed by the activity's URL list. It keeps no view cache, so each page is
     * built in instantiateItem and dropped in destroyItem.
     */
    private class CustomSwipeAdapter extends PagerAdapter {
        private Context ctx;
        private LayoutInflater layoutinflater;

        ArrayList<String> get_img_list = new ArrayList<>();

        public CustomSwipeAdapter(Context ctx, ArrayList<String> get_img_list) {
            this.ctx = ctx;
            this.get_img_list = get_img_list;
        }

        @Override
        public int getCount() {
            return get_img_list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns each page view as its own key object, so an identity
            // comparison is enough.
            return view == object;
        }

        String url;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            layoutinflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View view = layoutinflater.inflate(R.layout.pager_view, container, false);
            final ImageView imgs = (ImageView) view.findViewById(R.id.imageView6);
            url = get_img_list.get(position);
            // The placeholder shows while the image loads, and the error drawable replaces it on
            // failure. The callback acts only on success, because only then does the view hold the
            // loaded bitmap.
            Picasso.with(ctx ).load(get_img_list.get(position) ).placeholder(R.drawable.loadings).error(R.drawable.about_icon).into(imgs,new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    // The cast relies on Picasso having set a BitmapDrawable on the view by the
                    // time onSuccess runs.
                    Bitmap mBitmap = ((BitmapDrawable)imgs.getDrawable()).getBitmap();
                    int dominant = getDominantColor(mBitmap);
                    view_flip.setBackgroundColor(dominant);
                }
                @Override
                public void onError() {

                }
            });

            // ViewPager expects instantiateItem to attach the page itself, so the view is added to
            // the container before it is returned.
            container.addView(view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                new RevealEffects().Layout_Animations(Display_Gallery_MainActivity.this, view, 2, 2);
            }



            return view;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }



    String getter;
    int x,y;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display__gallery__main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.GONE);

        view_flip = (ViewPager) findViewById(R.id.view_pager);
        img_list = getIntent().getStringArrayListExtra("list");
        pos  =getIntent().getExtras().getInt("pos");
        CustomSwipeAdapter adapter = new CustomSwipeAdapter(Display_Gallery_MainActivity.this,img_list);
        view_flip.setAdapter(adapter);
        // The adapter is set first so that pos selects an existing page. For example, pos 3 with a
        // five-URL list opens the fourth image.
        view_flip.setCurrentItem(pos);

Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        Palette.from(mBitmap).generate(new Palette.PaletteAsyncListener() {
            public void onGenerated(Palette palette) {
                Palette.Swatch vibrant =
                        palette.getVibrantSwatch();
                if (vibrant != null) {

                    view_flip.setBackgroundColor(vibrant.getBodyTextColor());
                }
            }
        });
    }

    /**
     * Scales the bitmap down to 2x2 with filtering, so pixel (0,0) holds a blend of roughly the
     * top-left quarter of the image. It then recycles the temporary bitmap and returns that
     * colour.
     */
    public static int getDominantColor(Bitmap bitmap) {
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 2, 2, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }

}
