/*
 * Full-screen image viewer that pages through image URIs passed as one comma-separated "Images"
 * extra and opens at the "position" extra. Each page is an ImageFragment built from its URI and
 * the "name" extra. When a fragment reports a delete, the URI's index goes to a static
 * RemoveRoomListener, and then the viewer closes.
 */
package com.garralio.sbisms.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.garralio.sbisms.Fragment.ImageFragment;
import com.garralio.sbisms.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePlayerActivity extends FragmentActivity implements View.OnClickListener
                                                                , ImageFragment.OnImageDeleteListener {

    private String imagesString;
    private List<String> imageUriList;
    private int currentItem;
    private ViewPager imagePlayer;
    private ScreenSlidePagerAdapter mPagerAdapter;
    private ImageButton close;
    /**
     * Static, so it is shared by all instances and must be registered through
     * setRemoveRoomListener before the activity starts. It stays set until replaced.
     */
    private static RemoveRoomListener removeRoomListener;
    private String name;


    public static void setRemoveRoomListener(RemoveRoomListener removeRoomListener){
        ImagePlayerActivity.removeRoomListener = removeRoomListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_player);

        imagesString = getIntent().getStringExtra("Images");
        currentItem = getIntent().getIntExtra("position", 0);
        name = getIntent().getStringExtra("name");

        imagePlayer = (ViewPager) findViewById(R.id.image_player);
        close = (ImageButton) findViewById(R.id.close);
        close.setOnClickListener(this);

        imageUriList = new ArrayList<String>();

        // Example: "a.jpg,b.jpg,c.jpg" gives three pages with indexes 0 to 2, in the same order as
        // the string.
        for(String image : imagesString.split(",")){
            imageUriList.add(image);
        }

        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        imagePlayer.setAdapter(mPagerAdapter);
        // Opens at the index taken from the "position" extra, which defaults to 0 when absent.
        imagePlayer.setCurrentItem(currentItem);

    }

    @Override
    public void onClick(View view) {
        if(view == close){
            finish();
        }
    }

    @Override
    public void OnImageDelete(String imageUri) {

        // A URI not in the list is ignored and the viewer stays open. With duplicate URIs, indexOf
        // reports the first match.
        if(imageUriList.indexOf(imageUri) >= 0){

            if(removeRoomListener != null){
                removeRoomListener.RemoveRoom(imageUriList.indexOf(imageUri));
            }

            finish();
        }

    }


    /**
     * Builds a new ImageFragment for each requested position from the split URI list. The page
     * count is the list size.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.newInstance(imageUriList.get(position), name);
        }

        @Override
        public int getCount() {
            return imageUriList.size();
        }
    }

    /**
     * RemoveRoom receives an index into the split list, which matches the order of the
     * comma-separated extra.
     */
    public interface RemoveRoomListener {
        void RemoveRoom(int position);
    }
}
