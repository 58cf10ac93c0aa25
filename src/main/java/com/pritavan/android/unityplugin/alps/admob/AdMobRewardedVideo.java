/*
 * Loads and shows one AdMob rewarded video through static fields, forwarding each video event to
 * the Unity object "ALPS". The close, failure, leave, load, open and not-ready messages use the
 * same names as the interstitial, so Unity can tell them apart only by the unit id in the payload.
 * load must precede show, and the unitId kept by load lets show retry the load.
 */
package com.pritavan.android.unityplugin.alps.admob;

import android.content.Context;

import com.pritavan.android.unityplugin.alps.util.StringUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.player.UnityPlayer;

public class AdMobRewardedVideo
{
	private static RewardedVideoAd rewardedVideoAd;
	private static String unitId;
	
	public static void load(Context context, final String adUnitId)
	{
		unitId = adUnitId;
		// Any previous instance is destroyed before the new one is fetched and given a new
		// listener.
		if(rewardedVideoAd != null)
			rewardedVideoAd.destroy(context);
		rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
		
		rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener()
		{
			@Override
			public void onRewarded(RewardItem item)
			{
				// The reward payload packs the unit id, the reward type and the amount into one
				// string via StringUtil.encode, for example the unit id, "coins" and "10".
				UnityPlayer.UnitySendMessage("ALPS", "onAdMobVideoRewarded", StringUtil.encode(adUnitId, item.getType(), String.valueOf(item.getAmount())));
			}
			
			@Override
			public void onRewardedVideoAdClosed()
			{
				UnityPlayer.UnitySendMessage("ALPS", "onAdMobClosed", adUnitId);
				// The next video is requested right after closing so another show can follow.
				rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
			}
			
			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode)
			{
				UnityPlayer.UnitySendMessage("ALPS", "onAdMobFailedToLoad", StringUtil.encode(adUnitId, String.valueOf(errorCode)));
			}
			
			@Override
			public void onRewardedVideoAdLeftApplication()
			{
				UnityPlayer.UnitySendMessage("ALPS", "onAdMobLeftApplication", adUnitId);
			}
			
			@Override
			public void onRewardedVideoAdLoaded()
			{
				UnityPlayer.UnitySendMessage("ALPS", "onAdMobLoaded", adUnitId);
			}
			
			@Override
			public void onRewardedVideoAdOpened()
			{
				UnityPlayer.UnitySendMessage("ALPS", "onAdMobOpened", adUnitId);
			}
			
			@Override
			public void onRewardedVideoCompleted()
			{
				UnityPlayer.UnitySendMessage("ALPS", "onAdMobVideoComplete", adUnitId);
			}
			
			@Override
			public void onRewardedVideoStarted()
			{
				UnityPlayer.UnitySendMessage("ALPS", "onAdMobVideoStart", adUnitId);
			}
		});
		AdRequest request = new AdRequest.Builder().build();
		rewardedVideoAd.loadAd(adUnitId, request);
	}
	
	public static void show()
	{
		if(rewardedVideoAd == null)
			UnityPlayer.UnitySendMessage("ALPS", "onAdMobNotReady", unitId);
		else
		{
			// The not-loaded case reports the unit id and requests again using the stored unitId.
			if(!rewardedVideoAd.isLoaded())
			{
				UnityPlayer.UnitySendMessage("ALPS", "onAdMobNotReady", unitId);
				rewardedVideoAd.loadAd(unitId, new AdRequest.Builder().build());
			}
			else
				rewardedVideoAd.show();
		}
	}
}
