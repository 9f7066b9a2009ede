/*
 * Screen listing the entries of Util.pslAllMatches in a single-column RecyclerView whose items
 * animate in from the bottom. The StartApp ad SDK is initialized with ids from string resources.
 * The ad container is shown only when a network is connected or connecting at creation time, and
 * the ad object is told about pause and resume.
 */
package com.rallerel.click.a14augustphotoframe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class ArmySms extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter recyclerAdapter;
    private StaggeredGridLayoutManager mGridLayoutManager;
    private RelativeLayout ADD;
    /**
     * Built with the activity as its context when the instance is created, before onCreate runs.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized before setContentView, so the SDK is set up before the layout is inflated.
        StartAppSDK.init(this, getString(R.string.accountID), getString(R.string.appID));
        setContentView(R.layout.activity_psl_schedule);
        ADD = findViewById(R.id.ADD);
        // Checked once here; the container does not change if connectivity changes later.
        if (isOnline())
        {
            ADD.setVisibility(View.VISIBLE);
        }
        else
        {
            ADD.setVisibility(View.GONE);
        }
        mRecyclerView = findViewById(R.id.adminSubCategoriesRecycler);
        // One vertical span gives a single column.
        mGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // The adapter gets the application context rather than the activity.
        recyclerAdapter = new RecyclerViewAdapter(getApplicationContext(), Util.pslAllMatches);
        mRecyclerView.setAdapter(recyclerAdapter);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.up_from_bottom);
        // The set shares one interpolator across its animations.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        LayoutAnimationController controller =
                new LayoutAnimationController(set);
        // The controller plays the animation on each child as the list is laid out.
        mRecyclerView.setLayoutAnimation(controller);
    }
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting already counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded after super so the ad object follows the activity's lifecycle.
        startAppAd.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAppAd.onResume();
    }
}
