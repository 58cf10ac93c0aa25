/*
 * Static entry points for loading and showing AdMob full-screen ads, which post all SDK work to
 * the main thread through a Handler. adMobInitialize must be called first because it sets the
 * shared context and handler that the other methods use. Posts to the same handler run in call
 * order, so loads queued after it run after MobileAds.initialize.
 */
package com.pritavan.android.unityplugin.alps.admob;

import android.content.Context;
import android.os.Handler;

import com.pritavan.android.unityplugin.alps.AlpsInterface;
import com.google.android.gms.ads.MobileAds;

public class AlpsAdmobInterface
{
	private static Context context;
	private static Handler handler;
	
	public static void adMobInitialize()
	{
		context = AlpsInterface.getApplicationContext();
		handler = new Handler(context.getMainLooper());
		// The resource check runs on the calling thread, so a missing "alps_admob_app_id" throws
		// to the caller instead of inside the posted task.
		final int appID = context.getResources().getIdentifier("alps_admob_app_id", "string", context.getPackageName());
        if(appID == 0)
        	throw new RuntimeException("alps_admob_app_id hasn't been defined !");
        handler.post(new Runnable()
        {
        	public void run()
        	{
        		MobileAds.initialize(context, context.getString(appID));
        	}
        });
	}
	
	public static void adMobLoadInterstitialAd(final String adUnitId)
	{
		handler.post(new Runnable()
        {
        	public void run()
        	{
        		AdMobInterstitial.load(context, adUnitId);
        	}
        });
	}
	
	public static void adMobLoadRewardedVideoAd(final String adUnitId)
	{
		handler.post(new Runnable()
        {
        	public void run()
        	{
        		AdMobRewardedVideo.load(context, adUnitId);
        	}
        });
	}
	
	public static void adMobShowInterstitial()
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				AdMobInterstitial.show();
			}
		});
	}
	
	public static void adMobShowRewardedVideo()
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				AdMobRewardedVideo.show();
			}
		});
	}
}
