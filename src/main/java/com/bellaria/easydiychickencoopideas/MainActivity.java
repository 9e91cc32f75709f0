/*
 * Home screen with four image buttons: three open GalleryActivity with a title and a gallery_id,
 * and the fourth opens FavoriteActivity, each going through the shared interstitial first.
 * onCreate does all the wiring in order: a crash handler, SDK setup, button and background images
 * read from assets, the click listeners, a NativeExpressAdView, and finally the interstitial. A
 * click installs a listener from createAdListener; when interstitialAd.a() is true it calls b(),
 * and the navigation waits for that listener's c callback, which calls showSection. When the
 * express ad fails, loadStartAppNativeAd fills a CardView instead, sharing the startAppAd field
 * with the card's click listener. The options menu shows an about dialog or a publisher search in
 * the store.
 */
package com.bellaria.easydiychickencoopideas;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
{
	private static String TAG = "MainActivity";

	RelativeLayout backgroundLayout;
	ImageView buttonOne, buttonTwo, buttonThree, buttonFavorite;
	/**
	 * Read from string resources in onCreate and sent as the "title" extra for galleries 1 to 3.
	 */
	String titleOne, titleTwo, titleThree;
	int selectedIndex = 0;

	/**
	 * Hidden in onCreate and only made visible once a StartApp native ad has filled its views.
	 */
	CardView startAppNativeLayout;
	ImageView startAppNativeImage, startAppNativeSecondaryImage;
	TextView startAppNativeTitle, startAppNativeDescription, startAppNativeInstall;
	RatingBar startAppNativeRating;

	NativeExpressAdView nativeExpressAdView;
	VideoController videoController;

	/**
	 * Created near the end of onCreate, after the click listeners that use it are attached; each
	 * click replaces its ad listener.
	 */
	InterstitialAd interstitialAd;

	/* instance of Ads Tool */
	private StartAppNativeAd startAppAdTool = new StartAppNativeAd(this);

	/* ad object from ad list */
	NativeAdDetails startAppAd;

	/**
	 * Binds a section number (1 to 4) into a new listener, so the destination chosen at click time
	 * survives until the ad callback fires.
	 */
	private AdListener createAdListener(final int section)
	{
		return new AdListener()
		{
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				Log.d( TAG, "Ad failed to load, code : " + errorCode);
				// A failed load requests a new ad right away, on every failure, so the instance
				// keeps trying to have an ad ready.
				AdRequest adRequest = new AdRequest.Builder().b("B3EEABB8EE11C2BE770B684D95219ECB").build();
				interstitialAd.loadAd(adRequest);
			}

			@Override
			public void c()
			{
				// The next interstitial is requested before showSection runs, so one can be ready
				// for the following click.
				AdRequest adRequest = new AdRequest.Builder().b("B3EEABB8EE11C2BE770B684D95219ECB").build();
				interstitialAd.loadAd(adRequest);
				showSection(section);
			}
		};
	}

	/**
	 * Sections 1 to 3 open GalleryActivity with the matching title and gallery_id "1", "2" or "3",
	 * and 4 opens FavoriteActivity; 0, negatives and values above 4 do nothing.
	 */
	private void showSection(int section)
	{
		if(section > 0)
		{
			if(section == 1)
			{
				Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
				intent.putExtra("title", titleOne);
				intent.putExtra("gallery_id", "1");
				startActivity(intent);
			}
			else if(section == 2)
			{
				Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
				intent.putExtra("title", titleTwo);
				intent.putExtra("gallery_id", "2");
				startActivity(intent);
			}
			else if(section == 3)
			{
				Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
				intent.putExtra("title", titleThree);
				intent.putExtra("gallery_id", "3");
				startActivity(intent);
			}
			else if(section == 4)
			{
				startActivity(new Intent(MainActivity.this, FavoriteActivity.class));
			}
		}
	}

	private void loadStartAppNativeAd()
	{
		/* build the native ad preferences and listener */
		NativeAdPreferences adPreferences = new NativeAdPreferences().a(1).a(true).b(2);
		// Only runs after the express ad failed to load, so it works as a fallback and swaps which
		// ad view is shown.
		AdEventListener listener = new AdEventListener()
		{
			/* Callback of loading a single ad - called when receiving an ad */
			@Override
			public void a(Ad ad)
			{
				// If the returned list is empty, startAppAd keeps its earlier value, which is null
				// before any ad arrives, so the next check guards both cases.
				ArrayList<NativeAdDetails> adsArray = startAppAdTool.h();
				if(adsArray.size() > 0) startAppAd = adsArray.get(0);
				if(startAppAd != null)
				{
					startAppAd.b(MainActivity.this); //ad tracking
					// The views come from findViewById in onCreate, and this check skips filling
					// them if the layout lacked that image.
					if(startAppNativeImage != null) {
						try {
							startAppNativeImage.setImageBitmap(startAppAd.g());
							startAppNativeSecondaryImage.setImageBitmap(startAppAd.h());
							startAppNativeTitle.setText(startAppAd.b());
							startAppNativeDescription.setText(startAppAd.c());
							startAppNativeRating.setRating(startAppAd.d());
							// Only the text before the first dash is kept and trimmed; for example
							// "5 - 10" splits into "5 " and " 10" and shows as "(5)".
							String[] proses = startAppAd.i().split("-");
							startAppNativeInstall.setText("(" + proses[0].trim() + ")");

							// Visibility changes come last inside the try, so any failure while
							// filling the views leaves the card hidden.
							nativeExpressAdView.setVisibility(View.GONE);
							startAppNativeLayout.setVisibility(View.VISIBLE);
						} catch(Exception e) {

						}
					}
				}
			}

			/* Callback in case of failure to receive an ad. */
			@Override
			public void b(Ad ad)
			{
				Log.e("MyApplication", "Error while loading Ad");
			}
		};

		/* Load an ad */
		startAppAdTool.loadAd(adPreferences, listener);
	}

	/**
	 * try-with-resources closes the asset stream on success or failure; a missing asset throws
	 * IOException, and data that cannot be decoded gives a null bitmap.
	 */
	public Bitmap loadAssetBitmap(String source) throws IOException
	{
		try (InputStream stream = getAssets().open(source)) {
			return BitmapFactory.decodeStream(stream);
		}
	}

	public void openPublisherPage()
	{
		// The same publisher_name string feeds both the market URI and the web URL.
		String pub_name = getResources().getString(R.string.publisher_name);
		try{
			// Tries the store app's market scheme first; if no activity can handle it, the
			// ActivityNotFoundException switches to the browser URL.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + pub_name));
			startActivity(intent);
		}catch (ActivityNotFoundException anfe) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + pub_name));
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back never closes the activity directly; only the "Yes" button reaches
		// super.onBackPressed, and "No" just dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.a(android.R.drawable.ic_dialog_alert);
		builder.a("Closing Application");
		builder.b("Are you sure you want to close this application?");
		builder.a("Yes", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				/* let StartApp handle the back press before closing */
				StartAppAd.c(MainActivity.this);
				// MainActivity.super is needed because a plain super inside the anonymous listener
				// would refer to OnClickListener, not the activity.
				MainActivity.super.onBackPressed();
			}
		});
		builder.b("No", null).c();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// An uncaught exception opens CrashActivity in a new, cleared task and ends the crashed
		// process.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(Thread thread, Throwable throwable)
			{
				Intent intent = new Intent(getApplicationContext(), CrashActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				getApplicationContext().startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		try
		{
			/* Call of StartApp SDK initialization in the activity */
			StartAppSDK.init(this, getResources().getString(R.string.start_app_id), false);
		}
		catch(Exception e)
		{
			Log.d("MainActivity", String.valueOf(e.getMessage()));
		}

		setContentView(R.layout.activity_main);

		// MobileAds.a is only called when the app_id resource is non-empty.
		if (!getResources().getString(R.string.app_id).isEmpty()) {
			MobileAds.a(this, getResources().getString(R.string.app_id));
		}

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.app_name));
		setSupportActionBar(toolbar);

		selectedIndex = 0;
		backgroundLayout = findViewById(R.id.background);
		buttonOne = findViewById(R.id.tombol_satu);
		buttonTwo = findViewById(R.id.tombol_dua);
		buttonThree = findViewById(R.id.tombol_tiga);
		buttonFavorite = findViewById(R.id.tombol_favorit);

		startAppNativeLayout = findViewById(R.id.startAppNativeLayout);
		startAppNativeImage = findViewById(R.id.startAppNativeImage);
		startAppNativeSecondaryImage = findViewById(R.id.startAppNativeSecondaryImage);
		startAppNativeTitle = findViewById(R.id.startAppNativeTitle);
		startAppNativeDescription = findViewById(R.id.startAppNativeDescription);
		startAppNativeInstall = findViewById(R.id.startAppNativeInstall);
		startAppNativeRating = findViewById(R.id.startAppNativeRating);

		titleOne = getResources().getString(R.string.tombol_satu);
		titleTwo = getResources().getString(R.string.tombol_dua);
		titleThree = getResources().getString(R.string.tombol_tiga);

		// The finally block always tries the .jpg after the .png, so when both exist the .jpg
		// wins; when only one exists, the other's failure is just printed and the image from the
		// one that loaded stays. The same pattern repeats for every button and the background.
		try {
			// >>> assets/tombol_1.png
			buttonOne.setImageBitmap(loadAssetBitmap("tombol_1.png"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// >>> assets/tombol_1.jpg
				buttonOne.setImageBitmap(loadAssetBitmap("tombol_1.jpg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			// >>> assets/tombol_2.png
			buttonTwo.setImageBitmap(loadAssetBitmap("tombol_2.png"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// >>> assets/tombol_2.jpg
				buttonTwo.setImageBitmap(loadAssetBitmap("tombol_2.jpg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			// >>> assets/tombol_3.png
			buttonThree.setImageBitmap(loadAssetBitmap("tombol_3.png"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// >>> assets/tombol_3.jpg
				buttonThree.setImageBitmap(loadAssetBitmap("tombol_3.jpg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			// >>> assets/tombol_favorit.png
			buttonFavorite.setImageBitmap(loadAssetBitmap("tombol_favorit.png"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// >>> assets/tombol_favorit.jpg
				buttonFavorite.setImageBitmap(loadAssetBitmap("tombol_favorit.jpg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Here the first stream is closed by try-with-resources before the .jpg attempt in finally
		// opens its own.
		try (InputStream stream = getAssets().open("background.png")) {
			// >>> assets/background.png
			backgroundLayout.setBackground(Drawable.createFromStream(stream, null));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try (InputStream stream = getAssets().open("background.jpg")) {
				// >>> assets/background.jpg
				backgroundLayout.setBackground(Drawable.createFromStream(stream, null));
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		buttonOne.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				try
				{
					// Replacing the listener on every click makes the section of the most recent
					// click decide where c navigates.
					interstitialAd.setAdListener(createAdListener(1));

					// When a() is true, navigation is left to the listener; otherwise the gallery
					// opens at once and StartAppAd.b is called after startActivity.
					if (interstitialAd.a())
					{
						interstitialAd.b();
					}
					else
					{
						Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
						intent.putExtra("title", titleOne);
						intent.putExtra("gallery_id", "1");
						startActivity(intent);
						StartAppAd.b(MainActivity.this);
					}
				}
				catch (Exception e)
				{
					// Any exception from the ad calls falls back to the same direct navigation, so
					// a click always leads to the gallery.
					Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
					intent.putExtra("title", titleOne);
					intent.putExtra("gallery_id", "1");
					startActivity(intent);
					StartAppAd.b(MainActivity.this);
				}
			}
		});

		buttonTwo.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				try
				{
					// Same flow as the first button, with section 2 and titleTwo.
					interstitialAd.setAdListener(createAdListener(2));

					if (interstitialAd.a())
					{
						interstitialAd.b();
					}
					else
					{
						Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
						intent.putExtra("title", titleTwo);
						intent.putExtra("gallery_id", "2");
						startActivity(intent);
						StartAppAd.b(MainActivity.this);
					}
				}
				catch (Exception e)
				{
					Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
					intent.putExtra("title", titleTwo);
					intent.putExtra("gallery_id", "2");
					startActivity(intent);
					StartAppAd.b(MainActivity.this);
				}
			}
		});

		buttonThree.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				try
				{
					// Same flow as the first button, with section 3 and titleThree.
					interstitialAd.setAdListener(createAdListener(3));

					if (interstitialAd.a())
					{
						interstitialAd.b();
					}
					else
					{
						Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
						intent.putExtra("title", titleThree);
						intent.putExtra("gallery_id", "3");
						startActivity(intent);
						StartAppAd.b(MainActivity.this);
					}
				}
				catch (Exception e)
				{
					Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
					intent.putExtra("title", titleThree);
					intent.putExtra("gallery_id", "3");
					startActivity(intent);
					StartAppAd.b(MainActivity.this);
				}
			}
		});

		buttonFavorite.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				try
				{
					// Same flow, but section 4 and both direct paths open FavoriteActivity with no
					// extras.
					interstitialAd.setAdListener(createAdListener(4));

					if (interstitialAd.a())
					{
						interstitialAd.b();
					}
					else
					{
						Intent intent = new Intent(MainActivity.this, FavoriteActivity.class);
						startActivity(intent);
						StartAppAd.b(MainActivity.this);
					}
				}
				catch (Exception e)
				{
					Intent intent = new Intent(MainActivity.this, FavoriteActivity.class);
					startActivity(intent);
					StartAppAd.b(MainActivity.this);
				}
			}
		});

		startAppNativeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// startAppAd stays null until loadStartAppNativeAd gets an ad, so clicks before
				// then do nothing.
				if(startAppAd != null)
				{
					startAppAd.a(MainActivity.this); //click tracking
				}
			}
		});

		nativeExpressAdView = findViewById(R.id.ad_view);

		// Initial state: the express ad is shown and the StartApp card is hidden; the ad callbacks
		// below flip these.
		nativeExpressAdView.setVisibility(View.VISIBLE);
		startAppNativeLayout.setVisibility(View.GONE);

		nativeExpressAdView.setVideoOptions(new VideoOptions.Builder().a(true).build());

		videoController = nativeExpressAdView.getVideoController();

		videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void a()
			{
				Log.d(TAG, "Video playback is finished");
				super.a();
			}
		});

		// These callbacks share nativeExpressAdView and videoController fields that must already
		// be assigned, which the lines above do before any load starts.
		nativeExpressAdView.setAdListener(new AdListener()
		{
			@Override
			public void a()
			{
				// When a() fires, the view is shown again and videoController.b() picks which log
				// line is written.
				nativeExpressAdView.setVisibility(View.VISIBLE);

				/* Log whether the loaded ad contains a video asset */
				if (videoController.b())
				{
					Log.d(TAG, "Received an ad that contains a video asset.");
				}
				else
				{
					Log.d(TAG, "Received an ad that does not contain a video asset.");
				}
			}

			// A failed express ad hides its frame and starts the StartApp fallback, which later
			// shows the card.
			@Override
			public void onAdFailedToLoad(int i)
			{
				/* Hide the ad frame */
				nativeExpressAdView.setVisibility(View.GONE);

				/* Load StartApp Native Ad */
				loadStartAppNativeAd();
			}
		});

		// The load starts only after the listener is attached, so neither callback can be missed.
		AdRequest adRequest = new AdRequest.Builder().b("B3EEABB8EE11C2BE770B684D95219ECB").build();
		// Start loading the ad.
		nativeExpressAdView.loadAd(adRequest);

		// The interstitial is built after the express ad request, but before any click can use it,
		// since clicks cannot arrive while onCreate is still running.
		interstitialAd = new InterstitialAd(this);

		String interstitial_id = getResources().getString(R.string.ads_unit_id_interstitial);
		interstitialAd.setAdUnitId(interstitial_id);
		// Initial listener for loads made before any click; its retry request is built without the
		// b(...) call used elsewhere.
		interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
			}
		});

		// The first interstitial request; later ones come from the failure retries and from each c
		// callback.
		AdRequest adRequest2 = new AdRequest.Builder().b("B3EEABB8EE11C2BE770B684D95219ECB").build();
		interstitialAd.loadAd(adRequest2);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_about)
		{
			// Fallback text kept when the package lookup throws NameNotFoundException.
			String versionName = "1.0";
			try
			{
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.a(android.R.drawable.ic_dialog_info);
			builder.a("About Application");
			// The message joins the app name and the version, such as "<app_name> version : 1.0"
			// when the lookup failed.
			builder.b(getResources().getString(R.string.app_name) + " version : " + versionName);
			builder.b("Ok", null).c();
			return true;
		}
		else if(item.getItemId() == R.id.action_more_app)
		{
			// Returning true marks the item as handled; unknown items go to the superclass.
			openPublisherPage();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
