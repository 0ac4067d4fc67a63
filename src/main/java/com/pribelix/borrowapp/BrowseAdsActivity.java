/*
 * Lists the ads of one category. onCreate reads categoryId from the launching intent and starts
 * GetCategoryList. That task fetches the categoryAd JSON in the background and fills catAddList.
 * Back on the main thread, it either shows a no-ads background or binds a CateAdDisplayAdapter
 * over the same list. Tapping a row opens BrowseAdsDetailActivity with that ad's id. The post
 * button opens AddPostActivity only when the "loginpreference" store holds a non-empty "advertId";
 * otherwise it shows a message dialog. The screen also loads a banner ad and applies the Raleway
 * font to the toolbar title through reflection.
 */
package com.pribelix.borrowapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pribelix.adapter.CatAdd;
import com.pribelix.adapter.CateAdDisplayAdapter;
import com.pribelix.utils.ProgressHUD;
import com.pribelix.utils.ServiceHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseAdsActivity extends AppCompatActivity {
    Toolbar toolbar;
    Typeface typeface;
    Button btnPostAdd;
    LinearLayout linebg;
    ListView lsv;
    CateAdDisplayAdapter adapter;
    List<CatAdd> catAddList;
    ProgressDialog progressBar;
    /**
     * Taken from the intent extras and put unencoded into the request URL.
     */
    String categoryId;
    private AdView mAdView;

    private SharedPreferences pref;
    String advertId;
    Context context;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // init
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browseads);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //---------################----------toolbar code----------################---------
        if (toolbar != null) {
            toolbar.setTitle("Browse Ads");
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        //---------################----------toolbar code----------################---------------
        //set font
        typeface = Typeface.createFromAsset(getAssets(),
                "fonts/raleway.medium.ttf");
        // The return value is ignored; the call is made only to apply the font to the toolbar
        // title.
        getActionBarTextView();
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        linebg = (LinearLayout) findViewById(R.id.linebackg);
        btnPostAdd = (Button) findViewById(R.id.btnPostAdd);
        lsv = (ListView) findViewById(R.id.listView1);
        catAddList = new ArrayList<CatAdd>();
        Intent intent = getIntent();
        // The intent must carry an extras bundle, since getExtras() is dereferenced directly. A
        // missing "categoryId" key gives the empty string, which is then sent as the query value.
        categoryId = intent.getExtras().getString("categoryId", "");
        // The task runs before the listeners below are set, but they only read catAddList on user
        // action.
        new GetCategoryList().execute();
        lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getApplicationContext(),
                        BrowseAdsDetailActivity.class);
                // Rows are indexed straight into catAddList because the adapter's getItem returns
                // null. Row order matches this list because the adapter is built over it. For
                // example, an adId of 42 is sent as the string "42".
                intent.putExtra("adId", String.valueOf(catAddList.get(position).getAddid()));
                startActivity(intent);
            }
        });

        // This must be assigned before the post-button dialog uses context to inflate its layout.
        context = this;
        pref = getSharedPreferences("loginpreference", context.MODE_PRIVATE);
        advertId = pref.getString("advertId", "");

        btnPostAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The value is read again on each click, so an advertId stored after onCreate is
                // picked up without recreating the screen.
                advertId = pref.getString("advertId", "");
                if (advertId.equalsIgnoreCase("")) {

                    //Setting dialog
                    final Dialog dialog = new Dialog(BrowseAdsActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Clears the window's default background, so only the inflated dialog_message
                    // layout is drawn.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null); // Inflated the view from a predefined XML layout
                    dialog.setContentView(view); // Set the content view of the dialog to our inflated view
                    final TextView txtt, txttt;
                    final Button btnOk;
                    txtt = (TextView) view.findViewById(R.id.txtt);
                    txttt = (TextView) view.findViewById(R.id.txttt);
                    btnOk = (Button) view.findViewById(R.id.btnOk);
                    txtt.setTypeface(typeface);
                    txttt.setTypeface(typeface);
                    btnOk.setTypeface(typeface);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else {
                    Intent intent = new Intent(getApplicationContext(),
                            AddPostActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The result of super.onOptionsItemSelected is still returned after going back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads Toolbar's private mTitleTextView field by reflection to set the title font. If the
     * field is absent or inaccessible, the exception is swallowed, null is returned and the title
     * keeps its default font.
     */
    private TextView getActionBarTextView() {
        TextView titleTextView = null;

        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(toolbar);
            titleTextView.setTypeface(typeface);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return titleTextView;
    }

    class GetCategoryList extends AsyncTask<Void, Void, Void> {
        String jsonStr = null;
        ProgressHUD mProgressHUD;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD is shown on the main thread before the request starts and is dismissed in
            // onPostExecute.
            mProgressHUD = ProgressHUD.show(BrowseAdsActivity.this, "Loading...", true, false);


        }
        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            jsonStr = sh
                    .makeServiceCall(
                            String.format(
                                    "http://www.lending-host.example/apps/Borrowapp/index.php?action=categoryAd&categoryId=%s",
                                    categoryId), 1);
            Log.d("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // A top-level "data" array is required. Each element needs adId, adTitle,
                    // adDesc and adPrize, and adId is parsed as an int. If the third element lacks
                    // adPrize, the first two remain in catAddList and the rest are skipped.
                    JSONArray contacts = jsonObj.getJSONArray("data");
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        String adId = c.getString("adId");
                        String adTitle = c.getString("adTitle");
                        String adDes = c.getString("adDesc");
                        String adPrise = c.getString("adPrize");
                        CatAdd v = new CatAdd();
                        v.setAddid(Integer.parseInt(adId));
                        v.setAdTitle(adTitle);
                        v.setAdDesc(adDes);
                        v.setAdprise(adPrise);
                        // Items are appended to the activity's list on the background thread. It
                        // is only handed to an adapter afterwards, in onPostExecute.
                        catAddList.add(v);
                    }
                } catch (final JSONException e) {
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
            // The HUD is dismissed first, so it closes whether or not any ads came back.
            mProgressHUD.dismiss();
            // An empty list covers a null response, a parse error before the first item, and an
            // empty "data" array. All three show the no-ads background.
            if (catAddList.size() == 0) {
                linebg.setBackgroundResource(R.drawable.background_noads);
                lsv.setVisibility(View.INVISIBLE);
            } else {
                // The adapter gets the application context, so its preference reads, fonts and
                // toasts go through that context rather than this activity.
                adapter = new CateAdDisplayAdapter(getApplicationContext(),
                        catAddList);
                adapter.notifyDataSetChanged();
                lsv.setAdapter(adapter);
            }
        }

    }
}
