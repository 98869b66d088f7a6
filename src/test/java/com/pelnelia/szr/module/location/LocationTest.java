/*
 * Checks the place picker, LocationActivity, when started by the dating composer and directly in
 * its pick, pick-and-save and view modes, and checks the main screen's background save of the
 * device's place. gpsFix feeds a GPS fix to Robolectric's location manager before the screen under
 * test starts, so the app's location requests find one. A pick hands back its place as string
 * extras named location, latitude and longitude, which the tests parse or pass on to the caller.
 */
package com.pelnelia.szr.module.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.composedate.SponsoreActivity;
import com.pelnelia.szr.module.datingdetail.DatingThemeSelectListActivity;
import com.pelnelia.szr.module.login.AccountTestBase;
import com.pelnelia.szr.module.main.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The map screen in the modes its callers start it, with the device's fix and the place search. */
public class LocationTest extends AccountTestBase {

    /** Pick, mode 3: a dating's place: the device's fix, a search by name, a row → returned to the composer. */
    @Test
    public void placePickedBySearchIsReturnedToTheDating() {
        // The fix is set before login, so it is already there when the picker asks for it.
        gpsFix(22.5410, 113.9450);
        Activity main = loginWithPhone("13800000001");
        // Opened directly with its own intent rather than by navigating from the main screen.
        DatingThemeSelectListActivity themes = Robolectric.buildActivity(DatingThemeSelectListActivity.class,
                DatingThemeSelectListActivity.createIntent(main, "5")).setup().get();
        tap(themes, R.id.tvPublishByMyself);
        SponsoreActivity sponsor = nextActivity(themes, SponsoreActivity.class);
        tap(sponsor, R.id.tvLocation);
        // Peeked rather than taken, so the request stays queued; its intent is needed later to
        // return the result to the composer.
        ShadowActivity.IntentForResult request = shadowOf(sponsor).peekNextStartedActivityForResult();
        LocationActivity location = nextActivity(sponsor, LocationActivity.class);
        assertTrue(showsText(decor(location), "活动地点"));

        // A search by name fills the list with matches; the row is then picked by its exact name.
        type(location, R.id.etSearch, "地铁");
        tap(location, R.id.tvSearch);
        tapPlace(location, "高新园地铁站");
        tap(location, R.id.titleLayoutRight);
        assertTrue(location.isFinishing());
        Intent result = shadowOf(location).getResultIntent();
        assertEquals("高新园地铁站", result.getStringExtra("location"));
        // Coordinates come back as strings, so they are parsed here and compared within 1e-4
        // degrees.
        assertEquals(22.5407, Double.parseDouble(result.getStringExtra("latitude")), 1e-4);
        assertEquals(113.9535, Double.parseDouble(result.getStringExtra("longitude")), 1e-4);

        // Delivers the picker's result to the composer by hand; the next assertion shows this is
        // what puts the place name on its form.
        shadowOf(sponsor).receiveResult(request.intent, shadowOf(location).getResultCode(), result);
        assertTrue(showsText(decor(sponsor), "高新园地铁站"));
    }

    /** Background: logged out, the main screen saves the device's fix with the nearest place (user/location). */
    @Test
    public void loggedOutMainSavesTheFixWithTheNearestPlace() {
        gpsFix(22.5461, 114.0533);
        // Snapshot of the last user/location post, which may be null or left from another test, so
        // the wait needs a new, different one.
        Map<String, String> before = server.lastPost("user/location");
        launch(MainActivity.class);
        // Waits for a post that is neither the same map nor equal to it; an exact repeat of an
        // earlier post would not end the wait.
        waitUntil("place saved", () -> server.lastPost("user/location") != before
                && !server.lastPost("user/location").equals(before));
        Map<String, String> post = server.lastPost("user/location");
        assertEquals("星河发展中心", post.get("building"));
        assertEquals("22.5461", post.get("latitude"));
        // With no one logged in, the post carries uid 0.
        assertEquals("0", post.get("uid"));
        // startAsNewDevice cleared this value, so it must have been stored during this run.
        assertEquals("星河发展中心", CommonPrefs.getPositionBeforeRegister().getBuilding());
    }

    /** A name no place has is reported, and a place viewed (mode 4) shows the map only, with nothing to save. */
    @Test
    public void unknownPlaceIsReportedAndViewModeOnlyShows() {
        // No fix is set here; only the typed search is tested.
        LocationActivity pick = Robolectric.buildActivity(LocationActivity.class, new Intent()
                .putExtra(LocationActivity.EXTRA_ACTION, LocationActivity.ACTION_SELECT_AND_SAVE)).setup().get();
        type(pick, R.id.etSearch, "火星基地");
        tap(pick, R.id.tvSearch);
        // Waits for any toast, then checks that it is the not-found message.
        waitUntil("search answered", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您搜索的地点不存在", ShadowToast.getTextOfLatestToast());

        // View mode takes its place as double extras plus a title, unlike the string extras a pick
        // returns.
        LocationActivity view = Robolectric.buildActivity(LocationActivity.class, new Intent()
                .putExtra(LocationActivity.EXTRA_LATITUDE, 22.5562).putExtra(LocationActivity.EXTRA_LONGITUDE, 114.0563)
                .putExtra(LocationActivity.EXTRA_TITLE, "莲花山公园")
                .putExtra(LocationActivity.EXTRA_ACTION, LocationActivity.ACTION_VIEW)).setup().get();
        assertTrue(showsText(decor(view), "莲花山公园"));
        // The search box, the list and the save button are all hidden, so nothing can be picked or
        // returned.
        assertEquals(View.GONE, view.findViewById(R.id.layoutSearch).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layoutList).getVisibility());
        assertFalse(view.findViewById(R.id.titleLayoutRight).isShown());
    }

    /** Pick: the device's fix, come after the first search, brings the places around it; the first is returned. */
    @Test
    public void fixBringsThePlacesAroundIt() {
        gpsFix(22.5393, 113.9460);
        LocationActivity pick = Robolectric.buildActivity(LocationActivity.class, new Intent()
                .putExtra(LocationActivity.EXTRA_ACTION, LocationActivity.ACTION_SELECT_PLACE)).setup().get();
        // Nothing is typed: the list is filled from the fix alone, and saving without tapping a
        // row returns its top place.
        waitUntil("the places around the fix", () -> showsText(decor(pick), "大冲商务中心"));
        tap(pick, R.id.titleLayoutRight);
        assertTrue(pick.isFinishing());
        assertEquals("大冲商务中心", shadowOf(pick).getResultIntent().getStringExtra("location"));
    }

    /** The device's GPS fix, as the phone would have it (the app may use it). */
    private static void gpsFix(double latitude, double longitude) {
        // Both location permissions are granted first, so the app's permission checks pass before
        // it asks for a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager manager = RuntimeEnvironment.getApplication()
                .getSystemService(android.location.LocationManager.class);
        // A GPS fix with 10 m accuracy, stamped with the current time.
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        // The provider is enabled before the fix is pushed, so listeners on GPS receive it.
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }
}
