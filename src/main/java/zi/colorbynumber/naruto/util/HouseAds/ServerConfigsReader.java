/*
 * Fetches a JSON config with Volley and stores in default SharedPreferences whether ads are on for
 * this app version. It then builds a rotation list of promoted apps that are not already
 * installed. Only the latest reader is kept in a static field, and constructing a new one cancels
 * the old reader's handler loop. A handler loop hands the current app to the listener every
 * update_time ms unless paused. The static entry points all act on that latest reader, and
 * onResume also drops apps that were installed in the meantime.
 */
package zi.colorbynumber.naruto.util.HouseAds;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigsReader {
    private static ServerConfigsReader instance=null;
    private Context context;
    private String json="configs.json";
    private RequestQueue requestQueue;
    private List<HouseAdsApps> houseAdsApps=new ArrayList<>();
    private String base_url="http://houseads.example/ninja/";
    /**
     * Position in houseAdsApps of the app being shown; getCurrentApp wraps it with a modulo in
     * case the list has shrunk.
     */
    private int index=0;
    /**
     * Delay between refresh ticks, in milliseconds.
     */
    private long update_time=5000;
    /**
     * Further turns the current app gets before the rotation moves on; it is reset from the next
     * app's times.
     */
    private int timesLeft=1;
    AdsUpdateListener listener=null;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private boolean isPause=false;
    private Handler handler=new Handler();
    public interface AdsUpdateListener{
        void onUpdated(HouseAdsApps menu);
    }

    /**
     * The config arrives asynchronously through Volley, so the app list is still empty when this
     * constructor returns; the answer fills it and gives the first app its times. The refresh loop
     * starts here, and the loop of the reader before ends.
     */
    public ServerConfigsReader(Context context){
        if (instance!=null)instance.handler.removeCallbacksAndMessages(null);
        instance=this;
        this.context=context;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET,
                base_url+json, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Stays -1 if package info can't be read, so it matches an "updating" value only
                // if the server sends -1.
                int version_code=-1;
                try {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    version_code = pInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // ads stay on unless the server marks this version as updating
                boolean configIsOK=true;
                try {
                    // Ads turn off only when this package's "updating" value equals the installed
                    // versionCode. For example, updating=12 with versionCode 12 stores
                    // "ads"=false. If the package key or "updating" is missing, the exception
                    // skips the commit and configIsOK stays true.
                    configIsOK=(response.getJSONObject(context.getPackageName()).getInt("updating")==version_code)?false:true;
                    System.out.println("abcde:"+configIsOK+"-"+response.getJSONObject(context.getPackageName()).getInt("updating")+"-"+version_code);
                    editor.putBoolean("ads",configIsOK);
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returning here leaves the list empty, so getCurrentApp returns null and no app
                // is delivered.
                if (!configIsOK)return;
                try {
                    // A bad entry throws and ends the loop, but the apps added before it are kept.
                    // Icon paths are relative to base_url.
                    JSONArray app_list=response.getJSONArray("apps");
                    for (int i = 0; i < app_list.length(); i++){
                        JSONObject obj=app_list.getJSONObject(i);
                        HouseAdsApps adsApps;
                        adsApps=new HouseAdsApps(obj.getString("package"),base_url+obj.getString("icon"),obj.getInt("times"));
                        if (!isPackageInstalled(adsApps.getPackage_name(),context.getPackageManager())) {
                            houseAdsApps.add(adsApps);
                            adsApps.printf();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the first app's turn count is loaded here; updateIndex loads each later
                // one.
                if (houseAdsApps.size()>0){
                    timesLeft=houseAdsApps.get(0).getTimes();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // updateAds starts the loop right away, so ticks before the response arrives find an empty
        // list and deliver nothing.
        getRequestQueue().add(jsonObjectRequest);
        updateAds();
    }

    /**
     * Returns the stored flag. It returns true when there is no reader or nothing has been stored
     * yet.
     */
    public static boolean getConfigsIsOnAds(){
        boolean ok=true;
        if (instance!=null)
            if (instance.pref!=null){
                System.out.println("abcdssdsdsde:"+instance.pref.getBoolean("ads", true));
                ok=instance.pref.getBoolean("ads",true);
            }
        return ok;
    }

    /**
     * Creates one queue per reader on first use and reuses it afterwards.
     */
    public RequestQueue getRequestQueue() {
        if (context == null)
            return null;
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * True only if the package exists and is enabled, so a disabled app counts as not installed.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            return packageManager.getApplicationInfo(packagename, 0).enabled;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Advances cyclically and reloads the turn count. For example, with 3 apps, index 2 goes to 0.
     * The list must be non-empty or the modulo divides by zero.
     */
    private static void updateIndex(){
        instance.index++;
        instance.index=instance.index%instance.houseAdsApps.size();
        instance.timesLeft=instance.houseAdsApps.get(instance.index).getTimes();
    }

    /**
     * Each call uses up one turn. The returned app comes from idx, which is computed before any
     * advance, so an app whose turns run out is returned once more. With times=2, app A comes back
     * three times in a row and the fourth call returns the next app.
     */
    private static HouseAdsApps getCurrentApp(){
        if (instance==null || instance.houseAdsApps.size()==0) return null;
        int idx=instance.index%instance.houseAdsApps.size();
        if (instance.timesLeft==0){
            updateIndex();
        }else{
            --instance.timesLeft;
        }
        return instance.houseAdsApps.get(idx);
    }

    /**
     * Re-posts itself every update_time ms until a new reader is constructed. While paused, the
     * rotation still advances but nothing is delivered.
     */
    private void updateAds(){
        // A turn is used up only while a listener is set; when paused, the rotation still
        // advances.
        if (listener!=null){
            HouseAdsApps app=getCurrentApp();
            if (app!=null && !isPause){
                listener.onUpdated(app);
            }
        }
        // update_time is read each time the task is posted, so a new refresh time takes effect
        // from the next post.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateAds();
            }
        }, update_time);
    }

    /**
     * Delivers the current app at once, even while paused. getCurrentApp runs even for a null
     * listener, so a turn is used up either way.
     */
    public static void setOnAdsUpdateListener(AdsUpdateListener l){
        if (instance!=null){
            instance.listener=l;
            HouseAdsApps app=getCurrentApp();
            if (l!=null && app!=null){
                l.onUpdated(app);
            }
        }
    }

    public static void onResume(){
        if (instance!=null){
            instance.isPause=false;
            if (instance.context==null)return;
            PackageManager pm=instance.context.getPackageManager();
            // Installed apps are gathered first and removed after the loop, because removing from
            // the list while iterating over it would throw ConcurrentModificationException.
            List<HouseAdsApps> r=new ArrayList<>();
            for (HouseAdsApps app:instance.houseAdsApps){
                if (isPackageInstalled(app.getPackage_name(),pm)){
                    r.add(app);
                    try {
                        // Any failure while logging the install event is ignored, so it cannot
                        // stop the pruning.
                        Answers.getInstance().logCustom(new CustomEvent("App installed!!!"));
                    }catch (Exception e){

                    }
                }
            }
            // index is not adjusted after removal; the modulo in getCurrentApp keeps it in range.
            instance.houseAdsApps.removeAll(r);

            if (instance.listener!=null){
                HouseAdsApps app=getCurrentApp();
                if (app!=null){
                    instance.listener.onUpdated(app);
                }
            }
        }
    }

    public static void onPause(){
        if (instance!=null)instance.isPause=true;
    }

    /**
     * The sign is dropped, so -3 gives 3000 ms. The new value applies from the next scheduled
     * tick.
     */
    public static void setAdsRefreshTime(int sec){
        instance.update_time=Math.abs(sec)*1000;
    }
}
