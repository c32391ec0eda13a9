/*
 * Hosts the contacts screen, with a tab strip bound to a two-page pager of contact lists, a back
 * button, a refresh button and a native ad card. onCreate starts the ad load first, then wires the
 * pager. The ad arrives asynchronously through AdLoader callbacks, which show or hide the card and
 * swap the inflated ad into its container. populateNativeAd fills each asset view of the ad layout
 * from the loaded ad and registers the ad with that view last.
 */
package com.obralix.tool.sdcard.recovery.AppContent.contacts;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.obralix.tool.sdcard.recovery.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.material.tabs.TabLayout;

public class Contacts_Activity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    ContactsTabAdapter pagerAdapter;
    LinearLayout refreshButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);


        CardView cardView = findViewById(R.id.cv_native_ad);
        // The card's visibility is decided later by the ad listener, not here.
        loadNativeAd(cardView,findViewById(R.id.native_ad_container));

        LinearLayout backLayout = (LinearLayout) findViewById(R.id.btn_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tab_contacts);
        viewPager = (ViewPager) findViewById(R.id.viewpager_contacts);
        refreshButton = (LinearLayout) findViewById(R.id.btn_refersh_contacts);

        // Uses the support fragment manager, so the pager's page fragments belong to this
        // activity.
        pagerAdapter = new ContactsTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tab titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the same adapter again makes the ViewPager drop and re-add its pages,
                // which rebuilds the fragments' views so each one reloads its contacts in
                // onCreateView.
                viewPager.setAdapter(pagerAdapter);
            }
        });
    }


    /*Binds the loaded native ad to its view*/
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // The video controller decides below whether the ad shows as video or as an image.
        VideoController vc = nativeAd.getVideoController();


        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);



        // Video ads go to the MediaView and other ads to the ImageView; the unused one is hidden
        // with GONE so it takes no space.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);


            // Uses the first entry of nativeAd.getImages(). An empty list throws here, and the catch in
            // loadNativeAd swallows it, so the container keeps its old content.
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }


        // Registers each asset view with the ad view before the texts and images are filled in.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        // A missing icon is removed with GONE, while a missing price, store, rating or advertiser
        // below uses INVISIBLE, which keeps its space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        }
        else {
            ((ImageView)adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        }
        else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        }
        else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        }
        else {
            ((RatingBar)adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView)adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Done after every asset view is set and filled, so the ad is attached to the complete
        // view.
        adView.setNativeAd(nativeAd);

    }

    public void loadNativeAd(CardView cardView, LinearLayout adContainer){
        // The ad unit id comes from a string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // A failure while inflating or filling the ad is swallowed before removeAllViews
                // runs, so the container keeps its previous content.
                try {
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.s_ad_unit_admob_small, null);
                    populateNativeAd(nativeAd, adView);
                    // Clears the container first so that a later ad replaces the shown one instead
                    // of stacking under it.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }catch (Exception ignored){
                }
            }
        });

        VideoOptions mVideoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder opt = new NativeAdOptions.Builder();
        opt.setVideoOptions(mVideoOptions);
        builder.withNativeAdOptions(opt.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Hides the whole card when no ad can be loaded; the error code is only logged.
                cardView.setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: "+i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the card again on a successful load.
                cardView.setVisibility(View.VISIBLE);
            }
        });

        // Starts the asynchronous request with a default AdRequest; results arrive through the
        // listeners registered above.
        builder.build().loadAd(new AdRequest.Builder().build());


    }

    @Override
    public void onBackPressed() {
        // Only defers to the default back handling.
        super.onBackPressed();
    }
}
