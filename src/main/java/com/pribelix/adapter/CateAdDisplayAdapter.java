/*
 * Renders each CatAdd as a list row with its title, description and price. Each row also gets a
 * favourite icon, shown only when the "loginpreference" store holds a non-empty "advertId".
 * Tapping the icon writes the row's ad id and the device id into adapter fields and starts
 * FavoriteAd. FavoriteAd calls the addFav service off the main thread and reports the outcome in a
 * toast. On success it also sets the static refreshFlag for other code to read. AdId and
 * android_id are shared by every row, so each task sends whatever the most recent tap wrote.
 */
package com.pribelix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pribelix.borrowapp.R;
import com.pribelix.utils.ServiceHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CateAdDisplayAdapter extends BaseAdapter {

    List<CatAdd> catItems;
    Context context;
    LayoutInflater inflater;
    String AdId;
    Typeface typeface, typeface1;
    String android_id;
    String advertId;
    private SharedPreferences pref;
    /**
     * This flag is static, so it is shared by all adapter instances. This file only ever sets it
     * to true and never clears it.
     */
    public static boolean refreshFlag = false;

    public CateAdDisplayAdapter(Context context, List<CatAdd> catItems) {
        this.catItems = catItems;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return catItems.size();
    }

    @Override
    public Object getItem(int arg0) {
        // This returns null for every position and getItemId returns 0, so callers must index
        // catItems themselves, as BrowseAdsActivity does with its own list.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = null;
        // A row view is inflated once and its child views are cached in a Holder tag. A recycled
        // view reuses the Holder, and every field below is rebound for the new position.
        if (view == null) {
            view = inflater.inflate(R.layout.row_addisplay, null);
            holder = new Holder();
            holder.txtAddes = (TextView) view.findViewById(R.id.txtAdDes);
            holder.txtTitle = (TextView) view.findViewById(R.id.txtAdtitle);
            holder.imgFav = (ImageView) view.findViewById(R.id.imgFav);
            holder.txtadprice = (TextView) view.findViewById(R.id.txtAdPrice);

            view.setTag(holder);

        } else {
            holder = (Holder) view.getTag();
        }
        // The preference is read again on each bind, so icon visibility follows the current stored
        // value whenever rows are redrawn.
        pref = context.getSharedPreferences("loginpreference", context.MODE_PRIVATE);
        advertId = pref.getString("advertId", "");
        if (advertId.equalsIgnoreCase("")) {
            holder.imgFav.setVisibility(View.GONE);
        } else {
            holder.imgFav.setVisibility(View.VISIBLE);
        }

        // This is final, so the click listener below captures the ad of this specific row rather
        // than the row at the time of the click.
        final CatAdd catItem = catItems.get(position);
        holder.txtTitle.setText(catItem.getAdTitle());
        holder.txtAddes.setText(catItem.getAdDesc());
        holder.txtadprice.setText(catItem.getAdprise());
        // The font is loaded from assets on every bind; all three text views share the one
        // Typeface.
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/raleway.medium.ttf");
        holder.txtAddes.setTypeface(typeface);
        holder.txtadprice.setTypeface(typeface);
        holder.txtTitle.setTypeface(typeface);
        holder.imgFav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The device id is read at tap time and kept in the shared field that FavoriteAd
                // later sends as vandorId.
                android_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                Log.e("deviceId", android_id);
                AdId = String.valueOf(catItem.getAddid());
                Log.e("adid", AdId);
                new FavoriteAd().execute();

            }
        });
        return view;
    }

    /**
     * added starts false, so any failed case ends in the failure toast. This covers a null
     * response, a JSONException, and a status other than "1".
     */
    class FavoriteAd extends AsyncTask<Void, Void, Void> {
        String jsonStr = null;
        boolean added = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            ServiceHandler sh = new ServiceHandler();
            Log.e("newadd", AdId);
            // The ad id and device id are put into the query string with String.format and are not
            // URL-encoded.
            jsonStr = sh
                    .makeServiceCall(
                            String.format(
                                    "http://www.lending-host.example/apps/Borrowapp/index.php?action=addFav&adId=%s&vandorId=%s",
                                    AdId, android_id), 1);
            Log.e("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String msg = jsonObj.getString("msg");
                    Log.e("msg", msg);
                    // Success needs the string "1" under "status". If "msg" is missing, getString
                    // throws first and added stays false, even when status is "1".
                    added = jsonObj.getString("status").equals("1");
                } catch (JSONException e) {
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
            if (!added) {
                Toast.makeText(context, "Couldn't add to Favourite", Toast.LENGTH_SHORT).show();
                return;
            }
            // The flag is set before the success toast and only when added is true.
            refreshFlag = true;
            Toast.makeText(context, "Successfully Added to Favourite", Toast.LENGTH_SHORT).show();

        }
    }

    class Holder {
        TextView txtTitle, txtAddes, txtadprice;
        ImageView imgFav;
    }
}
