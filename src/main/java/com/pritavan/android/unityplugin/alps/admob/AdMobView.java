/*
 * Banner container that can be placed in an XML layout: the constructors read an ad unit id and an
 * AdSize name from custom attributes. Each time the view is attached, it builds a fresh AdView,
 * adds it as its only child and requests an ad. Banner events go to the Unity object "ALPS" under
 * names beginning with "onAdMobAd", separate from the full-screen ad messages. Detaching removes
 * and destroys the AdView.
 */
package com.pritavan.android.unityplugin.alps.admob;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pritavan.android.unityplugin.alps.util.StringUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

public class AdMobView extends FrameLayout
{
	private AdView adView;
    private AdSize adSize;
    private String adUnitId;
	
	public AdMobView(Context context)
	{
		super(context);
		initialize(context, null);
	}
	
	public AdMobView(Context context, AttributeSet attrs)
	{
        super(context, attrs);
        initialize(context, attrs);
    }

    public AdMobView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }
    
    /**
     * Throws RuntimeException when the host app defines no "alps_admob_app_id" string resource;
     * otherwise MobileAds is initialized with that id before any AdView exists.
     */
    private void initialize(Context context, AttributeSet attrs)
    {
        final int appID = context.getResources().getIdentifier("alps_admob_app_id", "string", context.getApplicationContext().getPackageName());
        if(appID == 0)
        	throw new RuntimeException("alps_admob_app_id hasn't been defined !");
        MobileAds.initialize(context, context.getResources().getString(appID));
        
    	// With no attributes (the code-only constructor), the unit id stays null and the size
    	// stays SMART_BANNER.
    	adUnitId = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/com.pritavan.android.unityplugin.alps.admob", "adUnitId");
        adSize = AdSize.SMART_BANNER;
        final String adSizeName = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/com.pritavan.android.unityplugin.alps.admob", "adSize");
    	// picks the AdSize constant whose field name matches the attribute
    	for(final Field field : AdSize.class.getDeclaredFields())
        {
    		// Only static fields of type AdSize are considered, so field.get(null) reads a
    		// constant.
    		if(field.getType() == AdSize.class)
    		{
    			// Matching is by exact field name, so an attribute value of "BANNER" selects
    			// AdSize.BANNER. An unknown or missing name leaves SMART_BANNER, and a failed read
    			// prints the error and keeps the earlier size.
    			if(field.getName().equals(adSizeName))
	    			try
	    			{
	    				this.adSize = (AdSize)field.get(null);
	    			} catch(Exception e)
	    			{
	    				e.printStackTrace();
	    			}
    		}
        }
    }
    
    @Override
    public void onAttachedToWindow()
    {
    	super.onAttachedToWindow();
    	
    	// Clears the child from any previous attachment so only the newly built AdView is shown.
    	removeAllViews();
    	adView = new AdView(getContext());
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener()
        {
        	@Override
        	public void onAdClosed()
        	{
        		UnityPlayer.UnitySendMessage("ALPS", "onAdMobAdClosed", adUnitId);
        	}
        	
        	@Override
        	public void onAdFailedToLoad(int errorCode)
        	{
        		UnityPlayer.UnitySendMessage("ALPS", "onAdMobAdFailedToLoad", StringUtil.encode(adUnitId, String.valueOf(errorCode)));
        	}
        	
        	@Override
        	public void onAdLeftApplication()
        	{
        		UnityPlayer.UnitySendMessage("ALPS", "onAdMobAdLeftApplication", adUnitId);
        	}

        	@Override
        	public void onAdLoaded()
        	{
        		UnityPlayer.UnitySendMessage("ALPS", "onAdMobAdLoaded", adUnitId);
        	}

        	@Override
        	public void onAdOpened()
        	{
        		UnityPlayer.UnitySendMessage("ALPS", "onAdMobAdOpened", adUnitId);
        	}
        });
        addView(adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }
    
    @Override
    public void onDetachedFromWindow()
    {
    	super.onDetachedFromWindow();
    	
    	// The AdView is destroyed after it has been removed.
    	removeAllViews();
    	if(adView != null)
		{
    		adView.destroy();
		}
    }
}
