/*
 * Loads and shows one AdMob interstitial held in static fields, reporting each ad event to the
 * Unity object "ALPS" with the ad unit id as payload. load must run before show, and a later load
 * replaces the ad. After the ad is closed, a new one is requested so show can be called again.
 */
package com.pritavan.android.unityplugin.alps.admob;

import android.content.Context;

import com.pritavan.android.unityplugin.alps.util.StringUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

public class AdMobInterstitial
{
	private static InterstitialAd interstitialAd;
	private static String unitId;
	
	public static void load(Context context, final String adUnitId)
	{
		unitId = adUnitId;
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				UnityPlayer.UnitySendMessage("ALPS", "onAdMobClosed", adUnitId);
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				// Failure sends the unit id and the error code packed together by
				// StringUtil.encode.
				UnityPlayer.UnitySendMessage("ALPS", "onAdMobFailedToLoad", StringUtil.encode(adUnitId, String.valueOf(errorCode)));
			}
			
			@Override
			public void onAdLeftApplication()
			{
				UnityPlayer.UnitySendMessage("ALPS", "onAdMobLeftApplication", adUnitId);
			}
			
			@Override
			public void onAdLoaded()
			{
				UnityPlayer.UnitySendMessage("ALPS", "onAdMobLoaded", adUnitId);
			}
			
			@Override
			public void onAdOpened()
			{
				UnityPlayer.UnitySendMessage("ALPS", "onAdMobOpened", adUnitId);
			}
		});
		AdRequest request = new AdRequest.Builder().build();
		interstitialAd.loadAd(request);
	}
	
	public static void show()
	{
		if(interstitialAd == null)
			UnityPlayer.UnitySendMessage("ALPS", "onAdMobNotReady", unitId);
		else
		{
			// An ad that is not ready yet is reported and a new load is started, so a later show
			// may succeed.
			if(!interstitialAd.isLoaded())
			{
				UnityPlayer.UnitySendMessage("ALPS", "onAdMobNotReady", unitId);
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
			else
				interstitialAd.show();
		}
	}
}
