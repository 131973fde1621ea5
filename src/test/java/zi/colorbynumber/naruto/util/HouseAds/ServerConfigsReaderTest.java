/*
 * Exercises ServerConfigsReader over real HTTP against a local HouseAdsServer that serves files
 * from stubs/houseads, routed there through the JVM proxy properties set once per class. Each test
 * may register packages as installed with the Robolectric package-manager shadow. It then builds a
 * reader and polls the default SharedPreferences until the "ads" key appears. Only after that does
 * it register a listener that records each offered package name. Every nextRounds step advances
 * the main looper by five seconds, which runs the reader's periodic deliveries. After each test
 * the reader's request queue is stopped, so no request outlives its test.
 */
package zi.colorbynumber.naruto.util.HouseAds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import houseads.HouseAdsServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs against the house-ads stand-in, serving stubs/houseads as the reader's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigsReaderTest {
    /**
     * Package names that the assertions expect the served config to list, in the order it offers
     * them.
     */
    private static final String ONE="com.example.ninja.one",TWO="com.example.ninja.two",
            THREE="com.example.ninja.three";
    private static HouseAdsServer server;
    private final Context context=RuntimeEnvironment.getApplication();
    private final List<String> offered=new ArrayList<>();
    private ServerConfigsReader reader;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the OS pick a free port; the folder path is resolved against the working
        // directory of the test run.
        server=new HouseAdsServer(new File("stubs/houseads"),0);
        // The JDK HTTP stack sends every plain-http request to this proxy, so whatever host the
        // reader names, the local server answers with the file at the request's path.
        System.setProperty("http.proxyHost","127.0.0.1");
        System.setProperty("http.proxyPort",String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer(){
        // Cleared before stopping so later test classes in the same JVM do not send requests to a
        // closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @After
    public void stopQueue(){
        // Assumes readConfig ran, since it is the only place reader is set; every test here calls
        // it first.
        reader.getRequestQueue().stop();
    }

    private void install(String packageName){
        PackageInfo info=new PackageInfo();
        info.packageName=packageName;
        info.applicationInfo=new ApplicationInfo();
        info.applicationInfo.packageName=packageName;
        // Makes the package visible as installed, so the reader excludes it from the apps it
        // offers.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Constructs the reader as an app does, waits for the answer, then sets the listener. */
    private void readConfig() throws InterruptedException {
        reader=new ServerConfigsReader(context);
        SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(context);
        // Up to 500 polls of 20 ms, about ten seconds; idling the main looper runs posted
        // callbacks so the answer can reach the preferences.
        for (int i=0;i<500 && !pref.contains("ads");i++){
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the stand-in",pref.contains("ads"));
        ServerConfigsReader.setOnAdsUpdateListener(app -> offered.add(app.getPackage_name()));
    }

    private void nextRounds(int rounds){
        // idleFor moves the looper clock five seconds and runs every task that falls due in that
        // span.
        for (int i=0;i<rounds;i++) shadowOf(Looper.getMainLooper()).idleFor(5,TimeUnit.SECONDS);
    }

    @Test
    public void configTurnsAdsOnAndOffersTheListedAppsThatAreNotInstalled() throws Exception {
        // TWO is installed, so only ONE and THREE should ever be offered.
        install(TWO);
        readConfig();
        assertTrue(ServerConfigsReader.getConfigsIsOnAds());
        nextRounds(6);
        assertEquals(new HashSet<>(Arrays.asList(ONE,THREE)),new HashSet<>(offered));
    }

    @Test
    public void updatingEqualToTheRunningVersionTurnsAdsOffAndOffersNone() throws Exception {
        // Gives the running app version code 2, which the test name ties to the update value in
        // the served config.
        shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).versionCode=2;
        readConfig();
        assertFalse(ServerConfigsReader.getConfigsIsOnAds());
        nextRounds(3);
        assertTrue(offered.isEmpty());
    }

    @Test
    public void eachAppIsOfferedTimesPlusOneCallsInTurn() throws Exception {
        readConfig();
        nextRounds(7);
        // Eight offers from seven rounds means one comes before the first round; ONE three times,
        // TWO once and THREE twice, then the cycle wraps back to ONE.
        assertEquals(Arrays.asList(ONE,ONE,ONE,TWO,THREE,THREE,ONE,ONE),offered);
    }

    @Test
    public void aNewReaderEndsTheRefreshLoopOfTheOneBefore() throws Exception {
        readConfig();
        // Clearing the preferences matters: without it the new readConfig would see the old "ads"
        // key and stop waiting at once.
        reader.getRequestQueue().stop();
        offered.clear();
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        readConfig();
        nextRounds(7);
        // The same eight-offer sequence as a single reader shows the earlier reader's loop adds no
        // offers of its own.
        assertEquals(Arrays.asList(ONE,ONE,ONE,TWO,THREE,THREE,ONE,ONE),offered);
    }

    @Test
    public void pauseStopsDeliveriesAndResumeDropsAnAppInstalledMeanwhile() throws Exception {
        readConfig();
        ServerConfigsReader.onPause();
        nextRounds(2);
        // Two paused rounds add nothing beyond the one offer made before the pause.
        assertEquals(1,offered.size());
        install(THREE);
        ServerConfigsReader.onResume();
        // Resuming delivers one offer at once, without waiting for a round.
        assertEquals(2,offered.size());
        nextRounds(6);
        assertFalse(offered.contains(THREE));
    }
}
