/*
 * Shows one of the user's own ads and lets them reveal its contact number or delete it. onCreate
 * wires the views and starts GetAddDetail, which fetches the ad by the id from the launching
 * intent. Its onPostExecute fills the text fields, the image pager and a map marker. onMapReady
 * may run before or after that, so both check the shared googleMap and markerOptions fields, and
 * whichever runs second places the marker. DeleteAddTask asks the server to remove the ad, and on
 * success flags MyAdsActivity for a refresh and closes this screen. Network calls run on AsyncTask
 * background threads, and views change only in onPreExecute and onPostExecute.
 */
package com.pribelix.borrowapp;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.pribelix.adapter.AddDetail;
import com.pribelix.utils.GetJSONObject;
import com.pribelix.utils.ProgressHUD;
import com.pribelix.utils.ServiceHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseMyDetailActivity extends AppCompatActivity implements OnMapReadyCallback {

	/**
	 * Null until onMapReady runs; GetAddDetail's onPostExecute checks it before touching the map.
	 */
	private GoogleMap googleMap;
	/**
	 * Set once the ad's coordinates are parsed, so onMapReady can still place the marker when the
	 * data arrived first.
	 */
	private MarkerOptions markerOptions;
	TextView txtAddress, txtPrice, txtDesc, txtAddTag, txtDesTag, txtPostBy, txtPostByTag, txtPTag, txtTitle, txtAdtitleTag,
			txtNotag, txtNo, txtDepositTag, txtdeposit;
	ScrollView scrollViewParent;
	/**
	 * Ad id from the intent extra "adId" (empty if absent), put into every request URL.
	 */
	String adId;
	/**
	 * Read by SendEmailReply to fill its request's query parameters.
	 */
	String name, msg, email, phoneNumber;
	LinearLayout linebackg;
	ViewPager viewPager;
	/**
	 * Replaced by the first ad's image names before the pager adapter is built, and the adapter
	 * reads pages from it.
	 */
	ArrayList<String> imglist;
	Button btnDeleteAd,btnVisible;
	MyPagerAdapter myPagerAdapter;
	Typeface typeface;
	Toolbar toolbar;
	/**
	 * Filled on the background thread by GetAddDetail and read on the UI thread in its
	 * onPostExecute; only the entry at index 0 is displayed.
	 */
	List<AddDetail> adDetailList;
	private AdView mAdView;
	private InterstitialAd mInterstitial;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaddetails);

		toolbar = (Toolbar)findViewById(R.id.toolbar);
		typeface = Typeface.createFromAsset(this.getAssets(),"fonts/raleway.medium.ttf");

		if (toolbar != null) {
			toolbar.setTitle("Browse Ads");
			setSupportActionBar(toolbar);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		getActionBarTextView();

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		viewPager = (ViewPager) findViewById(R.id.myviewpager);

		imglist = new ArrayList<>();
		imglist.clear();
		adDetailList = new ArrayList<>();
		adId = getIntent().getExtras().getString("adId", "");

		btnVisible = (Button) findViewById(R.id.btnVisible);
		btnDeleteAd = (Button) findViewById(R.id.btndelete);

		txtDesc = (TextView) findViewById(R.id.edtDesc);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtAddTag = (TextView) findViewById(R.id.txtAddTag);
		txtDesTag = (TextView) findViewById(R.id.txtDesTag);
		txtPostBy = (TextView) findViewById(R.id.txtPostBy);
		txtPostByTag = (TextView) findViewById(R.id.txtPostByTag);
		txtPrice = (TextView) findViewById(R.id.txtPrice);
		txtPTag = (TextView) findViewById(R.id.txtPriceTag);
		txtTitle = (TextView) findViewById(R.id.txtAdTitle);
		txtAdtitleTag = (TextView) findViewById(R.id.txtAdTitletag);
		txtNotag = (TextView) findViewById(R.id.txtNumberTag);
		txtNo = (TextView) findViewById(R.id.txtNumberN);
		txtDepositTag = (TextView) findViewById(R.id.txtdeptag);
		txtdeposit = (TextView) findViewById(R.id.txtdepo);

		linebackg = (LinearLayout) findViewById(R.id.linebackg);
		scrollViewParent = (ScrollView) findViewById(R.id.scrollView);
		View customView = findViewById(R.id.customView);

		txtDesc.setTypeface(typeface);
		txtAddress.setTypeface(typeface);
		txtAddTag.setTypeface(typeface);
		txtDesTag.setTypeface(typeface);
		txtPostBy.setTypeface(typeface);
		txtPostByTag.setTypeface(typeface);
		txtPrice.setTypeface(typeface);
		txtPTag.setTypeface(typeface);
		txtTitle.setTypeface(typeface);
		txtNotag.setTypeface(typeface);
		txtNo.setTypeface(typeface);
		txtDepositTag.setTypeface(typeface);
		txtdeposit.setTypeface(typeface);

		// Mapfragment to show the Details
		MapFragment mapFragment = (MapFragment) getFragmentManager()
				.findFragmentById(R.id.maps_fragment);
		mapFragment.getMapAsync(this);
		// Transparent view above the map that decides whether the enclosing ScrollView may take a
		// gesture.
		customView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					// Returning false lets the touch fall through to the map below, while the
					// ScrollView is barred from intercepting, so dragging pans the map instead of
					// scrolling the page.
					case MotionEvent.ACTION_DOWN:
						// Disallow ScrollView to intercept touch events.
						scrollViewParent.requestDisallowInterceptTouchEvent(true);
						// Disable touch on transparent view
						return false;

					case MotionEvent.ACTION_UP:
						// Allow ScrollView to intercept touch events.
						scrollViewParent.requestDisallowInterceptTouchEvent(false);
						// Lifting the finger hands gesture handling back to the ScrollView.
						return true;

					// The block is set again on every move, so the ScrollView cannot take over
					// partway through a drag.
					case MotionEvent.ACTION_MOVE:
						scrollViewParent.requestDisallowInterceptTouchEvent(true);
						return false;

					default:
						return true;
				}
			}

		});

		//Get the Details of Advertisement by Its ID
		new GetAddDetail().execute();

		//Show an interstitial ad and reveal the contact number
		btnVisible.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new interstitial is built on each click and shown from onAdLoaded, but the
				// number is revealed at once without waiting for the ad.
				mInterstitial = new InterstitialAd(getApplicationContext());

				mInterstitial.setAdUnitId(getResources().getString(R.string.interestrial_id));
				AdRequest adRequest = new AdRequest.Builder().build();
				mInterstitial.loadAd(adRequest);
				mInterstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						mInterstitial.show();
					}
				});
				btnVisible.setVisibility(View.GONE);
				txtNo.setVisibility(View.VISIBLE);
			}
		});
		// setOnClickListener makes the button clickable, so this must come after it; GetAddDetail
		// enables it again once a contact value arrives.
		btnVisible.setClickable(false);

		btnDeleteAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DeleteAddTask().execute();
			}
		});


	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		setUpMap();
		// Non-null only when the ad details finished first; otherwise GetAddDetail adds the marker
		// itself.
		if (markerOptions != null) {
			googleMap.addMarker(markerOptions);
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerOptions.getPosition(), 10));
		}
	}

	public static void showSnackbar(View view, String msg) {
		Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
	}

	/**
	 * Needs googleMap to be set, so it is called only from onMapReady.
	 */
	public void setUpMap() {
		googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		googleMap.setTrafficEnabled(true);
		googleMap.setIndoorEnabled(true);
		googleMap.setBuildingsEnabled(true);
		googleMap.getUiSettings().setZoomControlsEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow acts like the back button.
		if(item.getItemId() == android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Reads Toolbar's private mTitleTextView by reflection to apply the custom font to the title.
	 * If the field is missing, the exceptions are swallowed and null is returned.
	 */
	private TextView getActionBarTextView() {
		TextView titleTextView = null;

		try {
			Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
			f.setAccessible(true);
			titleTextView = (TextView) f.get(toolbar);
			titleTextView.setTypeface(typeface);
		} catch (NoSuchFieldException ignored) {
		} catch (IllegalAccessException ignored) {
		}

		return titleTextView;
	}

	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * The count is taken once when the adapter is built, so imglist must be replaced first (as
		 * onPostExecute does); later changes to imglist do not change it.
		 */
		int NumberOfPages = imglist.size();
		int[] backgroundcolor = {android.graphics.Color.rgb(16, 16, 16),
				android.graphics.Color.rgb(16, 16, 16),
				android.graphics.Color.rgb(16, 16, 16) };

		@Override
		public int getCount() {
			return NumberOfPages;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView imageView = new ImageView(BrowseMyDetailActivity.this);
			// Picasso loads into the ImageView asynchronously; the callbacks are empty, so a
			// failed load leaves the page blank.
			Picasso.with(BrowseMyDetailActivity.this)
					.load("http://www.app-host.example/apps/Borrowapp/uploads/"+imglist.get(position))
					.into(imageView, new com.squareup.picasso.Callback() {
						@Override
						public void onSuccess() {

						}

						@Override
						public void onError() {

						}
					});
			ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(imageParams);

			LinearLayout layout = new LinearLayout(BrowseMyDetailActivity.this);
			layout.setOrientation(LinearLayout.VERTICAL);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			// The page position indexes backgroundcolor, which holds three entries.
			layout.setBackgroundColor(backgroundcolor[position]);
			layout.setLayoutParams(layoutParams);

			layout.addView(imageView);

			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});


			container.addView(layout);
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object returned by instantiateItem is the LinearLayout, so it is cast back and
			// removed.
			container.removeView((LinearLayout)object);
		}
	}

	public boolean emailValidator(final String email){
		Pattern pattern;
		Matcher matcher;
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Sends the reply fields as query parameters and shows the server's "msg" value in a toast.
	 */
	class SendEmailReply extends AsyncTask<Void, Void, Void> {

		String jsonStr = null;
		JSONObject jsonObj = null;
		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			mProgressHUD = ProgressHUD.show(BrowseMyDetailActivity.this, "Loading...", true,
					false);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			GetJSONObject json = new GetJSONObject();
			// Making a request to url and getting response
			jsonObj =  json.getJSONfromURL(String.format(
					"http://www.app-host.example/apps/Borrowapp/index.php?action=sendReply&adId=%s&message=%s&name=%s&email=%s&phone=%s",adId,msg,name,email,phoneNumber));

			Log.d("Response: ", "> " + jsonStr);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			mProgressHUD.dismiss();
			// A null result is only logged, so no toast appears.
			if (jsonObj != null) {
				try {   

					String msg = jsonObj.getString("msg");                    
					Toast.makeText(BrowseMyDetailActivity.this, msg, Toast.LENGTH_SHORT).show();

				} catch (JSONException e) {
					e.printStackTrace();                   
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");                
			}

		}

	}

	// Get the details of selected Add
	class GetAddDetail extends AsyncTask<Void, Void, Void> {

		String jsonStr = null;
		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			mProgressHUD = ProgressHUD.show(BrowseMyDetailActivity.this, "Loading...", true,
					false);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();           
			// Making a request to url and getting response
			jsonStr = sh.makeServiceCall(String.format(
					"http://www.app-host.example/apps/Borrowapp/index.php?action=adDetail&adId=%s",adId), 1);


			Log.d("Response: ", "> " + jsonStr);

			// Expects an object whose "data" array holds ad objects with string fields and an
			// "images" array; each ad becomes an AddDetail in adDetailList.
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);

					// Getting JSON Array node
					JSONArray contacts = jsonObj.getJSONArray("data");
					// looping through all ads in the response
					for (int i = 0; i < contacts.length(); i++) {
						JSONObject c = contacts.getJSONObject(i);
						// This local adId shadows the activity field for the rest of the loop
						// body.
						String adId = c.getString("adId");
						String categoryId = c.getString("categoryId");
						String advertId = c.getString("advertId");
						String adTitle = c.getString("adTitle");
						String adPrize = c.getString("adPrize");
						String adDesc = c.getString("adDesc");
						String adAdderss = c.getString("adAdderss");
						String adLatLong = c.getString("adLatLong");
						String adInfo = c.getString("adInfo");
						String adCreatedAt = c.getString("adCreatedAt");
						String category = c.getString("category");
						String postby = c.getString("postby");
						String contact = c.getString("contact");
						String deposite = c.getString("deposite");

						JSONArray arr_images = c.getJSONArray("images");
						ArrayList<String> imgArray = new ArrayList<String>();
						for (int j = 0; j < arr_images.length(); j++) {
							JSONObject json_img = arr_images.getJSONObject(j);
							// Image entries without "imageName" are skipped rather than failing
							// the ad.
							if (json_img.has("imageName")) {
								String imageName = json_img.getString("imageName");
								imgArray.add(imageName);
							}

						}

						AddDetail v = new AddDetail();
						// The three id fields arrive as strings and are parsed to ints here.
						v.setAdId(Integer.parseInt(adId));
						v.setCategoryId(Integer.parseInt(categoryId));
						v.setAdvertId(Integer.parseInt(advertId));
						v.setAdTitle(adTitle);
						v.setAdPrize(adPrize);
						v.setAdDesc(adDesc);
						v.setAdAdderss(adAdderss);
						v.setAdLatLong(adLatLong);
						v.setAdInfo(adInfo);
						v.setAdCreatedAt(adCreatedAt);
						v.setCategory(category);
						v.setPostby(postby);
						v.setContact(contact);
						v.setDeposite(deposite);
						v.setImglist(imgArray);

						adDetailList.add(v);

					}
				} catch (JSONException e) {
					// A JSONException ends parsing, and ads added before it stay in adDetailList.
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressHUD.dismiss();

			// Nothing to show when the request failed
			if (adDetailList.isEmpty()) {
				Toast.makeText(BrowseMyDetailActivity.this, "Couldn't load the ad", Toast.LENGTH_SHORT).show();
				return;
			}

			// Only the first ad in the response is displayed.
			String title = adDetailList.get(0).getAdTitle();
			String price = adDetailList.get(0).getAdPrize();
			String desc = adDetailList.get(0).getAdDesc();
			String address = adDetailList.get(0).getAdAdderss();
			String postby = adDetailList.get(0).getPostby();
			String latlan = adDetailList.get(0).getAdLatLong();
			String contact = adDetailList.get(0).getContact();
			String deposit = adDetailList.get(0).getDeposite();

			imglist = adDetailList.get(0).getImglist();
			myPagerAdapter = new MyPagerAdapter();
			viewPager.setAdapter(myPagerAdapter);

			// An empty deposit is shown as "0".
			if(!deposit.equalsIgnoreCase("")){
				txtdeposit.setText(deposit);
			}else{
				txtdeposit.setText("0");
			}

			// A real contact enables the reveal button and fills the number. The literal string
			// "null" enables it with a placeholder message. An empty contact leaves the button
			// unclickable and the number unchanged.
			if (!contact.equalsIgnoreCase("") && !contact.equalsIgnoreCase("null")){
				btnVisible.setClickable(true);
				txtNo.setText(contact);
			}else{
				if (contact.equalsIgnoreCase("null")){
					txtNo.setText("No contact Found");
					btnVisible.setClickable(true);
				}

			}

			// Empty fields keep whatever text the layout defines.
			if(!title.equalsIgnoreCase("")) {
				txtTitle.setText(title);
			}

			if(!price.equalsIgnoreCase("")) {
				txtPrice.setText(price);
			}

			if(!desc.equalsIgnoreCase("")) {
				txtDesc.setText(desc);
			}

			if(!address.equalsIgnoreCase("")) {
				txtAddress.setText(address);
			}

			if(!postby.equalsIgnoreCase("")) {
				txtPostBy.setText(postby);
			}
			// "12.5,77.3" splits into latitude 12.5 and longitude 77.3, and the marker is placed
			// there with the camera at zoom 10. A value without a comma gets no marker.
			if(latlan.contains(",")) {
				String[] latlonList = latlan.split(",");
				String lat = latlonList[0];
				String lon = latlonList[1];

				double latn = Double.parseDouble(lat);
				double lonn = Double.parseDouble(lon);
				LatLng l1 = new LatLng(latn, lonn);

				MarkerOptions options = new MarkerOptions();
				options.position(l1);
				options.title(title);
				options.icon(BitmapDescriptorFactory.defaultMarker(
						BitmapDescriptorFactory.HUE_GREEN));
				// Kept for onMapReady in case the map is not ready yet.
				markerOptions = options;
				if (googleMap != null) {
					googleMap.addMarker(options);
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(l1, 10));
				}
			}
		}

	}

	/**
	 * Asks the server to delete this ad and closes the screen when the reply's status is "1".
	 */
	class DeleteAddTask extends AsyncTask<Void, Void, Void> {

		String jsonStr = null;
		JSONObject jsonObj = null;
		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			mProgressHUD = ProgressHUD.show(BrowseMyDetailActivity.this, "Loading...", true,
					false);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			GetJSONObject json = new GetJSONObject();
			// Making a request to url and getting response
			jsonObj =  json.getJSONfromURL(String.format(
					"http://www.app-host.example/apps/Borrowapp/index.php?action=deleteAdd&adId=%s",adId));

			Log.d("Response: ", "> " + jsonStr);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			mProgressHUD.dismiss();
			if (jsonObj != null) {
				try {   

					String status = jsonObj.getString("status");
					String msg = jsonObj.getString("msg");
					// Any other status shows the server's message and leaves the screen open.
					if (!status.equals("1")) {
						Toast.makeText(BrowseMyDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(BrowseMyDetailActivity.this, "Ad successfully Delete", Toast.LENGTH_SHORT).show();
					// Tells MyAdsActivity to reload its list before this activity closes.
					MyAdsActivity.refreshFlag = true;
					finish();
				} catch (JSONException e) {
					e.printStackTrace();                   
					Toast.makeText(BrowseMyDetailActivity.this, "Couldn't delete the ad", Toast.LENGTH_SHORT).show();
				}
			} else {
				// With no response, nothing is shown to the user and the screen stays open.
				Log.e("ServiceHandler", "Couldn't get any data from the url");                
			}

		}

	}
}
