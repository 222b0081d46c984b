/*
 * Robolectric tests for MainActivity. Each test first points DiggAPI.URL_DIGG at a closed port, so
 * a plain launch's promo check gets no reply. The first test instead serves a yes reply and
 * expects the banner at the top of the content frame and a started DiggActivity. The other tests
 * check that spot ads show on consecutive calls and that the banner can be hidden and shown.
 */
package com.game.zumbla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() {
		// Nothing listens here: the promo check finds no reply.
		DiggAPI.URL_DIGG = "http://127.0.0.1:1/appdig/ad_check-v2.txt";
	}

	private MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	@Test
	public void launchShowsBannerAtTopAndStartsPromoCheck() throws Exception {
		// The launch runs inside promoStartedBy, so its promo fetch reaches the served yes reply.
		Intent promo = DiggAPITest.promoStartedBy(String.format(DiggAPITest.REPLY, "yes"), this::launch);
		// The banner AdView must sit directly in the content frame, at top 0.
		assertSame(controller.get().findViewById(android.R.id.content), AdmobUtils.getAdView().getParent());
		assertEquals(0, AdmobUtils.getAdView().getTop());
		assertEquals(DiggActivity.class.getName(), promo.getComponent().getClassName());
		// Destroying the activity runs AdUtils.destroy.
		controller.destroy();
	}

	@Test
	public void spotAdShowsWhenReadyAndNextLoadsAfterClose() {
		launch();
		AdUtils.showSpotAd();
		// Both calls must report true, which needs a fresh ad loaded after each close.
		assertTrue(AdmobUtils.showSpotAd());
		assertTrue(AdmobUtils.showSpotAd());
	}

	@Test
	public void bannerHidesAndShows() {
		launch();
		AdmobUtils.setAdViewVisibility(false);
		// Hiding uses GONE rather than INVISIBLE, so the banner takes no space.
		assertEquals(View.GONE, AdmobUtils.getAdView().getVisibility());
		AdmobUtils.setAdViewVisibility(true);
		assertEquals(View.VISIBLE, AdmobUtils.getAdView().getVisibility());
	}
}
