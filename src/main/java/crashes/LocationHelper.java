/*
 * Persists app settings and saved data in SharedPreferences through static getters and setters
 * that share string keys. Flags, counters and strings live in the default preferences, each hour
 * or minute value in its own named preference file, and anti-theft objects in one shared file.
 * Coordinates are kept as decimal strings and parsed back to double, while objects and lists go
 * through Gson as JSON. The add methods keep most-recent-first lists: they read the stored list,
 * drop entries matching the new one, trim the tail and put the new item in front.
 */
package crashes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.lang.StringUtils;

/**
 * Holds no state: every method looks up the preferences from the given Context on each call
 * instead of caching them.
 */
public class LocationHelper {

    /**
     * Read-modify-write through getClickCounter, which gives 0 when nothing is stored, so the
     * first call saves 1. apply() writes to disk later, but a read in the same process sees the
     * new value at once.
     */
    public static void incrementClickCounter(Context ctx) {
        int counter = getClickCounter(ctx) + 1;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putInt("CLICK_COUNTER", counter);
        spEdit.apply();
    }

    public static int getClickCounter(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getInt("CLICK_COUNTER", 0);
    }

    public static void setShowRateUs(Context ctx, boolean showRateUs) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putBoolean("isShowRateUs", showRateUs);
        spEdit.apply();
    }

    /**
     * @param isShow whether the TrackMe popup is shown
     */
    public static void setShowPopupTrackMe(Context ctx, boolean isShow) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putBoolean("isShowPOPUP_TrackMe", isShow);
        spEdit.apply();
    }

    /**
     * Writes isShowRateUsPopUp, a key separate from the isShowRateUs flag that isShowRateUs reads.
     */
    public static void setShowRateUsPopUp(Context ctx, boolean isShow) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putBoolean("isShowRateUsPopUp", isShow);
        spEdit.apply();
    }

    /**
     * Defaults to true, so the popup counts as enabled until false has been stored.
     */
    public static boolean isShowPopupTrackMe(Context ctx) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getBoolean("isShowPOPUP_TrackMe", true);

    }

    /**
     * Defaults to true when setShowRateUs has never stored a value.
     */
    public static boolean isShowRateUs(Context ctx) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getBoolean("isShowRateUs", true);

    }

    /**
     * Only ever writes false, under a key distinct from both isShowRateUs and isShowRateUsPopUp.
     */
    public static void hideRateUsLayout(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putBoolean("isShowRateUsLayout", false);
        spEdit.apply();
    }

    /**
     * Defaults to true; within this class only clearShareApp writes the key, and it sets it to
     * false.
     */
    public static boolean isShareApp(Context ctx) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getBoolean("shareApp", true);

    }

    public static void clearShareApp(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putBoolean("shareApp", false);
        spEdit.apply();
    }

    /**
     * Returns false both when the flag is unset and when reading throws; the exception is printed,
     * not rethrown.
     */
    public static boolean isTrackMe(Context ctx) {
        boolean isTrackMe = false;
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
            isTrackMe = sp.getBoolean("istrackmes", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTrackMe;
    }

    public static void setTrackMe(Context ctx, boolean istrackme) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putBoolean("istrackmes", istrackme);
        spEdit.apply();
    }

    /**
     * Uses commit(), which writes synchronously on the calling thread, unlike the apply() calls
     * elsewhere.
     */
    public static void setMapType(Context ctx, String maptype) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("MAP_TYPE", maptype);
        edit.commit();
    }

    /**
     * Returns NORMAL when no map type has been saved.
     */
    public static String getMapType(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getString("MAP_TYPE", "NORMAL");
    }

    /**
     * Skips both puts when either coordinate is exactly 0, so the pair stored before stays in
     * place. Values are saved as strings, for example 12.5 becomes "12.5", which
     * Double.parseDouble reads back exactly.
     */
    public static void setPreviousLatLng(Context ctx, LatLng latLng) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sp.edit();
        if (latLng.latitude == 0 || latLng.longitude == 0) {
        } else {

            edit.putString("PLATITUDE", "" + latLng.latitude);
            edit.putString("PLONGITUDE", "" + latLng.longitude);

        }
        edit.apply();
    }

    /**
     * Parses the stored string and returns 0.0 when no pair has been saved; the setter itself
     * never stores a 0 coordinate.
     */
    public static double getPreviousLatitude(Context ctx) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return Double.parseDouble(sp.getString("PLATITUDE", "0.0"));

    }

    public static double getPreviousLongitude(Context ctx) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return Double.parseDouble(sp.getString("PLONGITUDE", "0.0"));
    }

    /**
     * Same zero rule as setPreviousLatLng, applied to the LATITUDE and LONGITUDE keys.
     */
    public static void setLatLng(Context ctx, LatLng latLng) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sp.edit();
        if (latLng.latitude == 0 || latLng.longitude == 0) {
        } else {

            edit.putString("LATITUDE", "" + latLng.latitude);
            edit.putString("LONGITUDE", "" + latLng.longitude);

        }
        edit.apply();
    }

    /**
     * setLatLng writes LATITUDE and LONGITUDE together, so this getter and getLongitude fall back
     * to 0.0 together.
     */
    public static double getLatitude(Context ctx) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return Double.parseDouble(sp.getString("LATITUDE", "0.0"));

    }

    public static double getLongitude(Context ctx) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return Double.parseDouble(sp.getString("LONGITUDE", "0.0"));
    }

    /**
     * Same zero rule for the -dest keys, but saved with commit(), which blocks until written.
     */
    public static void setLatLngDest(Context ctx, LatLng latLng) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sp.edit();

        if (latLng.latitude == 0 || latLng.longitude == 0) {
        } else {

            edit.putString("LATITUDE-dest", "" + latLng.latitude);
            edit.putString("LONGITUDE-dest", "" + latLng.longitude);

        }

        edit.commit();

    }

    public static double getLatitudeDest(Context ctx) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return Double.parseDouble(sp.getString("LATITUDE-dest", "0.0"));

    }

    public static double getLongitudeDest(Context ctx) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return Double.parseDouble(sp.getString("LONGITUDE-dest", "0.0"));
    }

    /**
     * Each schedule value lives in its own preference file named like its key (WORK_HR, WORK_MIN,
     * HOME_HR and so on), not in the default preferences.
     */
    public static void setWorkHr(Context ctx, int hr) {

        SharedPreferences sp = ctx.getSharedPreferences("WORK_HR", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("WORK_HR", hr);
        edit.apply();
    }

    /**
     * Returns 100 when no hour was saved, a value outside the 0 to 23 range of a clock hour.
     */
    public static int getWorkHr(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("WORK_HR", Context.MODE_PRIVATE);
        return sp.getInt("WORK_HR", 100);
    }

    public static void setWorkMin(Context ctx, int min) {

        SharedPreferences sp = ctx.getSharedPreferences("WORK_MIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("WORK_MIN", min);
        edit.apply();
    }

    public static void setHomeHr(Context ctx, int hr) {

        SharedPreferences sp = ctx.getSharedPreferences("HOME_HR", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("HOME_HR", hr);
        edit.apply();
    }

    /**
     * Same default of 100 as getWorkHr, read from the HOME_HR file.
     */
    public static int getHomeHr(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("HOME_HR", Context.MODE_PRIVATE);
        return sp.getInt("HOME_HR", 100);
    }

    public static void setHomeMin(Context ctx, int min) {

        SharedPreferences sp = ctx.getSharedPreferences("HOME_MIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("HOME_MIN", min);
        edit.apply();
    }

    public static void setGymHr(Context ctx, int hr) {

        SharedPreferences sp = ctx.getSharedPreferences("GYM_HR", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("GYM_HR", hr);
        edit.apply();
    }

    /**
     * Same default of 100 as getWorkHr, read from the GYM_HR file.
     */
    public static int getGymHr(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("GYM_HR", Context.MODE_PRIVATE);
        return sp.getInt("GYM_HR", 100);
    }

    public static void setGymMin(Context ctx, int min) {

        SharedPreferences sp = ctx.getSharedPreferences("GYM_MIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("GYM_MIN", min);
        edit.apply();
    }

    /**
     * Serializes the whole SavedPlace to JSON with Gson and commits synchronously. A null location
     * is stored as the text null, which getGymPlace turns back into null.
     */
    public static void setGymPlace(Context ctx, SavedPlace location) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("GYM_PLACE", new Gson().toJson(location));
        edit.commit();
    }

    public static void setHomePlace(Context ctx, SavedPlace location) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("HOME_PLACE", new Gson().toJson(location));
        edit.commit();
    }

    public static void setOfficePlace(Context ctx, SavedPlace location) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("OFFICE_PLACE", new Gson().toJson(location));
        edit.commit();
    }

    /**
     * Returns null when the entry is missing, empty or whitespace only, as StringUtils.isBlank
     * treats all three alike; otherwise Gson rebuilds the SavedPlace from JSON.
     */
    public static SavedPlace getGymPlace(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        String place = sp.getString("GYM_PLACE", "");

        if (StringUtils.isBlank(place))
            return null;

        return new Gson().fromJson(place, SavedPlace.class);
    }

    /**
     * Same blank-to-null rule as getGymPlace, for the OFFICE_PLACE key.
     */
    public static SavedPlace getOfficePlace(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        String place = sp.getString("OFFICE_PLACE", "");

        if (StringUtils.isBlank(place))
            return null;

        return new Gson().fromJson(place, SavedPlace.class);
    }

    /**
     * Same blank-to-null rule as getGymPlace, for the HOME_PLACE key.
     */
    public static SavedPlace getHomePlace(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        String place = sp.getString("HOME_PLACE", "");

        if (StringUtils.isBlank(place))
            return null;

        return new Gson().fromJson(place, SavedPlace.class);
    }

    public static void setSecToSendLocation(Context ctx, int sec) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("secTosendLocation", sec);
        edit.apply();
    }

    /**
     * Falls back to 30 when unset, and also when reading throws, for example a ClassCastException
     * if the key holds a non-int value; the trace is printed.
     */
    public static int getSecToSendLocation(Context ctx) {
        int sec = 30;
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
            sec = sp.getInt("secTosendLocation", 30);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sec;
    }

    public static void setNumberToSendLocation(Context ctx, String number) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("numberTosendLocation", number);
        edit.apply();
    }

    /**
     * Returns an empty string when no number has been saved.
     */
    public static String getNumberToSendLocation(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getString("numberTosendLocation", "");
    }

    /**
     * False until setSignedInLives stores true.
     */
    public static boolean isSignedInLives(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("issignedinLives", false);
    }

    public static void setSignedInLives(Context ctx, boolean isSignedinLives) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("issignedinLives", isSignedinLives);
        edit.apply();
    }

    public static boolean isLiveTrackMe(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("islivetrackme", false);
    }

    public static void setLiveTrackMe(Context ctx, boolean isLiveTrackMe) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("islivetrackme", isLiveTrackMe);
        edit.apply();
    }

    /**
     * Reads the OFFICE_ADDED key, the same key setLocationFound writes; false when unset.
     */
    public static boolean isLocationFound(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("OFFICE_ADDED", false);
    }

    public static void setLocationFound(Context ctx, boolean isLocationFound) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("OFFICE_ADDED", isLocationFound);
        edit.commit();
    }

    /**
     * With nothing stored, Gson is given an empty string and returns null, so callers must check
     * for null, as addFriend does.
     */
    public static ArrayList<FriendEntry> getFriendsLists(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return new Gson().fromJson(sp.getString("FRIENDS_LISTS", ""), new FriendsToken().getType());
    }

    /**
     * Returns without writing when the friend, its profile or its profile id is null.
     */
    public static void addFriend(Context ctx, FriendEntry friend) {
        if (friend == null || friend.getProfile() == null || friend.getProfile().getId() == null)
            return;
        ArrayList<FriendEntry> newArray = new ArrayList<>();
        newArray.add(friend);

        ArrayList<FriendEntry> storedFriends = getFriendsLists(ctx);
        if (storedFriends != null && storedFriends.size() > 0) {

            Iterator<FriendEntry> it = storedFriends.iterator();
            while (it.hasNext()) {
                FriendEntry p = it.next();
                // Matching ignores case; stored entries lacking a profile or id are kept rather
                // than compared.
                if (p != null && p.getProfile() != null && p.getProfile().getId() != null && p.getProfile().getId().equalsIgnoreCase(friend.getProfile().getId())) {
                    it.remove();
                }
            }

            // Only one element is dropped here, the one at index 5. Example: six stored friends
            // with no match lose the sixth, and the saved list holds six with the new friend
            // first.
            if (storedFriends.size() > 5) {
                storedFriends.remove(5);
            }
            newArray.addAll(storedFriends);
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sp.edit();
        // The list TypeToken gives Gson the element type; commit() blocks until the list is
        // written.
        edit.putString("FRIENDS_LISTS", new Gson().toJson(newArray, new FriendsListToken().getType()));
        edit.commit();

    }

    /**
     * Same as getFriendsLists: null when nothing has been stored.
     */
    public static ArrayList<RecentPlace> getRecentPlaces(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return new Gson().fromJson(sp.getString("recent-places", ""), new RecentPlacesToken().getType());
    }

    /**
     * Same scheme as addFriend, matched on placeKey ignoring case. Each stored entry needs a
     * non-null placeKey, since equalsIgnoreCase is called on it.
     */
    public static void addRecentPlace(Context ctx, RecentPlace recentPlace) {
        ArrayList<RecentPlace> newArray = new ArrayList<>();
        newArray.add(recentPlace);

        ArrayList<RecentPlace> lastrecentPlaces = getRecentPlaces(ctx);
        if (lastrecentPlaces != null && lastrecentPlaces.size() > 0) {

            Iterator<RecentPlace> it = lastrecentPlaces.iterator();
            while (it.hasNext()) {
                RecentPlace p = it.next();
                if (p.placeKey.equalsIgnoreCase(recentPlace.placeKey)) {
                    it.remove();
                }
            }

            // Drops only index 39 when more than 39 entries remain. Example: 40 stored places with
            // no match keep 39, and together with the new place 40 are saved.
            if (lastrecentPlaces.size() > 39) {
                lastrecentPlaces.remove(39);
            }
            newArray.addAll(lastrecentPlaces);
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("recent-places", new Gson().toJson(newArray, new RecentPlacesListToken().getType()));
        edit.commit();

    }

    /**
     * Never returns null for a missing or blank entry; it gives a fresh UsersData instead.
     */
    public static UsersData getUsers(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        String users = sp.getString("users", "");
        if (StringUtils.isBlank(users)) {
            return new UsersData();
        }
        return new Gson().fromJson(users, UsersData.class);
    }

    public static void setUsers(Context ctx, UsersData users) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("users", new Gson().toJson(users));
        edit.commit();
    }

    /**
     * A missing entry gives a new PhoneDetails, but a stored blank string still goes to fromJson.
     */
    public static PhoneDetails getLockPhone(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("antiTheftSettingsPreferences", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sp.getString("lockPhone", null);
        if (json != null) {
            return gson.fromJson(json, PhoneDetails.class);
        } else
            return new PhoneDetails();
    }

    /**
     * Stored in the antiTheftSettingsPreferences file, shared with the ringPhone, getPhoneLocation
     * and antiTheftModel entries, not in the default preferences.
     */
    public static void setLockPhone(Context ctx, PhoneDetails phoneDetails) {
        SharedPreferences sp = ctx.getSharedPreferences("antiTheftSettingsPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("lockPhone", new Gson().toJson(phoneDetails));
        edit.apply();
    }

    /**
     * With no ringPhone entry, Gson is handed null and returns null, unlike getLockPhone, which
     * builds a new object.
     */
    public static PhoneSettings getRingPhone(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("antiTheftSettingsPreferences", Context.MODE_PRIVATE);
        return new Gson().fromJson(sp.getString("ringPhone", null), PhoneSettings.class);
    }

    public static void setRingPhone(Context ctx, PhoneSettings phoneDetails) {
        SharedPreferences sp = ctx.getSharedPreferences("antiTheftSettingsPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("ringPhone", new Gson().toJson(phoneDetails));
        edit.apply();
    }

    /**
     * Same as getRingPhone: returns null when getPhoneLocation has never been written.
     */
    public static CommandSettings getPhoneLocation(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("antiTheftSettingsPreferences", Context.MODE_PRIVATE);
        return new Gson().fromJson(sp.getString("getPhoneLocation", null), CommandSettings.class);
    }

    public static void setPhoneLocation(Context ctx, CommandSettings phoneLocation) {
        SharedPreferences sp = ctx.getSharedPreferences("antiTheftSettingsPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("getPhoneLocation", new Gson().toJson(phoneLocation));
        edit.apply();
    }

    /**
     * Returns a new SavedSettings when antiTheftModel was never written; otherwise Gson rebuilds
     * it from the stored JSON.
     */
    public static SavedSettings getAntiTheftModel(Context ctx) {
        SavedSettings savedSettings;
        SharedPreferences sp = ctx.getSharedPreferences("antiTheftSettingsPreferences", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sp.getString("antiTheftModel", null);
        if (json != null) {
            savedSettings = gson.fromJson(json, SavedSettings.class);
            return savedSettings;
        } else
            return new SavedSettings();
    }

    public static void setAntiTheftModel(Context ctx, SavedSettings savedSettings) {
        SharedPreferences sp = ctx.getSharedPreferences("antiTheftSettingsPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("antiTheftModel", new Gson().toJson(savedSettings));
        edit.apply();
    }

    /**
     * Subclassing TypeToken keeps the ArrayList<RecentPlace> element type, which a class literal
     * loses to erasure, so Gson builds RecentPlace objects rather than maps.
     */
    static class RecentPlacesToken extends TypeToken<ArrayList<RecentPlace>> {

    }

    /**
     * Captures ArrayList<FriendEntry> for reading the friends list in getFriendsLists.
     */
    static class FriendsToken extends TypeToken<ArrayList<FriendEntry>> {

    }

    /**
     * Same type as RecentPlacesToken; addRecentPlace writes with this token, while getRecentPlaces
     * reads with the other.
     */
    static class RecentPlacesListToken extends TypeToken<ArrayList<RecentPlace>> {

    }

    /**
     * Same type as FriendsToken; addFriend uses it when writing the list.
     */
    static class FriendsListToken extends TypeToken<ArrayList<FriendEntry>> {

    }
}
