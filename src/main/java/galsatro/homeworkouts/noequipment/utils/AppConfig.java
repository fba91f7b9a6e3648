/*
 * Holds the app's string settings as individual fields with built-in defaults, collects them into
 * string arrays stored under keys in groupsByKey, and opens an exercise's link through an Intent.
 * A single instance is created lazily by getInstance. Its constructor builds the arrays from the
 * defaults and then calls loadConfig. loadConfig registers those arrays and, when RemoteConfig
 * returns JSON holding the expected nested object, overwrites fields from it and puts freshly
 * built arrays into the map. An array keeps the values its fields had when it was built, so every
 * group is rebuilt after overrides. A static table of 26 keys to indices 0 to 25 is filled once
 * when the class loads.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import exercise.ExerciseInfo;
import app.settings.RemoteConfig;
import app.strings.StringDecryptor;

/**
 * Only getInstance can create an instance, because the constructor is private. All callers
 * therefore share one set of fields and one groupsByKey map, held in a static field that the shown
 * code never resets.
 */
public class AppConfig {

    /**
     * Instance field initializers run in source order before the constructor body, so every
     * default below is already set when the constructor builds the arrays. Each default is the
     * result of StringDecryptor.decode. loadConfig may later replace it when the remote JSON
     * carries a matching key.
     */
    private String cfgB = StringDecryptor.decode("", "");
    private String cfgC = StringDecryptor.decode("", "");
    private String cfgD = StringDecryptor.decode("", "");
    private String cfgE = StringDecryptor.decode("", "");
    private String cfgF = StringDecryptor.decode("", "");
    private String cfgG = StringDecryptor.decode("", "");
    private String cfgH = StringDecryptor.decode("", "");
    private String cfgI = StringDecryptor.decode("", "");
    private String cfgJ = StringDecryptor.decode("", "");
    private String cfgK = StringDecryptor.decode("", "");
    private String cfgL = StringDecryptor.decode("", "");
    private String cfgM = StringDecryptor.decode("", "");
    private String cfgN = StringDecryptor.decode("", "");
    private String cfgO = StringDecryptor.decode("", "");
    private String cfgP = StringDecryptor.decode("", "");
    private String cfgQ = StringDecryptor.decode("", "");
    private String cfgR = StringDecryptor.decode("", "");
    private String cfgS = StringDecryptor.decode("", "");
    private String cfgT = StringDecryptor.decode("", "");
    private String cfgU = StringDecryptor.decode("", "");
    private String cfgV = StringDecryptor.decode("", "");
    private String cfgW = StringDecryptor.decode("", "");
    private String cfgX = StringDecryptor.decode("", "");
    private String cfgY = StringDecryptor.decode("", "");
    private String cfgZ = StringDecryptor.decode("", "");

    /**
     * This block includes fields that start as copies of another field. Each copy reads a field
     * declared earlier in the file, and Java forbids reading a field by its simple name in an
     * initializer placed before that field's declaration.
     */
    private String cfgA2 = StringDecryptor.decode("", "");
    private String cfgB2 = StringDecryptor.decode("", "");
    private String cfgC2 = StringDecryptor.decode("", "");
    private String cfgD2 = StringDecryptor.decode("", "");
    private String cfgE2 = StringDecryptor.decode("", "");
    private String cfgF2 = StringDecryptor.decode("", "");
    private String cfgG2 = StringDecryptor.decode("", "");
    private String cfgH2 = StringDecryptor.decode("", "");
    private String cfgI2 = StringDecryptor.decode("", "");
    private String cfgJ2 = StringDecryptor.decode("", "");
    private String cfgK2 = StringDecryptor.decode("", "");
    private String cfgL2 = StringDecryptor.decode("", "");
    private String cfgM2 = StringDecryptor.decode("", "");
    // some entries start out with the same default as another one
    private String cfgN2 = cfgK2;
    private String cfgO2 = StringDecryptor.decode("", "");
    /**
     * Reads cfgO2, which is assigned on the line above. Swapping the two declarations would be an
     * illegal forward reference and would not compile.
     */
    private String cfgP2 = cfgO2;
    /**
     * The copy takes cfgM2's value at construction only. A later remote override of cfgM2 leaves
     * cfgQ2 unchanged; cfgQ2 changes only if the JSON also carries cfgQ2's own key.
     */
    private String cfgQ2 = cfgM2;
    private String cfgR2 = StringDecryptor.decode("", "");
    private String cfgS2 = cfgR2;
    private String cfgT2 = StringDecryptor.decode("", "");
    private String cfgU2 = cfgT2;
    private String cfgV2 = StringDecryptor.decode("", "");
    private String cfgW2 = StringDecryptor.decode("", "");
    private String cfgX2 = StringDecryptor.decode("", "");
    private String cfgY2 = StringDecryptor.decode("", "");
    private String cfgZ2 = StringDecryptor.decode("", "");

    /**
     * cfgA0 through cfgI0 together make up the nine-entry group arrH1. Most of them also appear in
     * the ten two- and three-entry groups, so changing one of these defaults alters several groups
     * at once.
     */
    private String cfgA0 = StringDecryptor.decode("", "");
    private String cfgB0 = StringDecryptor.decode("", "");
    private String cfgC0 = StringDecryptor.decode("", "");
    private String cfgD0 = StringDecryptor.decode("", "");
    private String cfgE0 = StringDecryptor.decode("", "");
    private String cfgF0 = StringDecryptor.decode("", "");
    private String cfgG0 = StringDecryptor.decode("", "");
    private String cfgH0 = StringDecryptor.decode("", "");
    private String cfgI0 = StringDecryptor.decode("", "");
    private String cfgJ0 = StringDecryptor.decode("", "");
    private String cfgK0 = StringDecryptor.decode("", "");
    private String cfgL0 = StringDecryptor.decode("", "");
    private String cfgM0 = StringDecryptor.decode("", "");
    private String cfgN0 = StringDecryptor.decode("", "");
    private String cfgO0 = StringDecryptor.decode("", "");
    private String cfgP0 = StringDecryptor.decode("", "");
    private String cfgQ0 = StringDecryptor.decode("", "");
    private String cfgR0 = StringDecryptor.decode("", "");
    private String cfgS0 = StringDecryptor.decode("", "");
    private String cfgT0 = StringDecryptor.decode("", "");
    private String cfgU0 = StringDecryptor.decode("", "");
    private String cfgV0 = StringDecryptor.decode("", "");
    private String cfgW0 = StringDecryptor.decode("", "");
    private String cfgX0 = StringDecryptor.decode("", "");
    private String cfgY0 = StringDecryptor.decode("", "");
    private String cfgZ0 = StringDecryptor.decode("", "");

    /**
     * Several of these defaults feed more than one group. For example, cfgK1 is in both arrM1 and
     * arrQ1, and cfgZ1 is in arrS1, arrT1 and arrY1.
     */
    private String cfgA1 = StringDecryptor.decode("", "");
    private String cfgB1 = StringDecryptor.decode("", "");
    private String cfgC1 = StringDecryptor.decode("", "");
    private String cfgD1 = StringDecryptor.decode("", "");
    private String cfgE1 = StringDecryptor.decode("", "");
    private String cfgF1 = StringDecryptor.decode("", "");
    private String cfgG1 = StringDecryptor.decode("", "");
    private String cfgH1 = StringDecryptor.decode("", "");
    private String cfgI1 = StringDecryptor.decode("", "");
    private String cfgJ1 = StringDecryptor.decode("", "");
    private String cfgK1 = StringDecryptor.decode("", "");
    private String cfgL1 = StringDecryptor.decode("", "");
    private String cfgM1 = StringDecryptor.decode("", "");
    private String cfgN1 = StringDecryptor.decode("", "");
    private String cfgO1 = StringDecryptor.decode("", "");
    private String cfgP1 = StringDecryptor.decode("", "");
    private String cfgQ1 = StringDecryptor.decode("", "");
    private String cfgR1 = StringDecryptor.decode("", "");
    private String cfgS1 = StringDecryptor.decode("", "");
    private String cfgT1 = StringDecryptor.decode("", "");
    private String cfgU1 = StringDecryptor.decode("", "");
    private String cfgV1 = StringDecryptor.decode("", "");
    private String cfgW1 = StringDecryptor.decode("", "");
    private String cfgX1 = StringDecryptor.decode("", "");
    private String cfgY1 = StringDecryptor.decode("", "");
    private String cfgZ1 = StringDecryptor.decode("", "");

    /**
     * cfgA3 to cfgE3 get their defaults here, but cfgF3 stays null until the constructor's first
     * statement assigns it.
     */
    private String cfgA3 = StringDecryptor.decode("", "");
    private String cfgB3 = StringDecryptor.decode("", "");
    private String cfgC3 = StringDecryptor.decode("", "");
    private String cfgD3 = StringDecryptor.decode("", "");
    private String cfgE3 = StringDecryptor.decode("", "");
    /**
     * Declared without an initializer, so any field initializer that read it would see null. The
     * constructor assigns it before arrT1 uses it.
     */
    private String cfgF3;

    /**
     * Each array is null until the constructor fills it, and each holds the default values only.
     * loadConfig never reassigns these fields, so after a remote override they no longer match the
     * arrays stored in groupsByKey.
     */
    private String[] arrG1;
    private String[] arrH1;
    private String[] arrI1;
    private String[] arrJ1;
    private String[] arrK1;
    private String[] arrL1;
    private String[] arrM1;
    private String[] arrN1;
    private String[] arrO1;
    private String[] arrP1;
    private String[] arrQ1;
    private String[] arrR1;
    private String[] arrS1;
    private String[] arrT1;
    private String[] arrU1;
    private String[] arrV1;
    private String[] arrW1;
    private String[] arrX1;
    private String[] arrY1;
    private String[] arrZ1;
    private  String[] arrA1 ;
    private String[] arrB1;
    private String[] arrC1;
    private String[] arrD1;

    /**
     * Maps a key to a group of setting strings. It is filled first with the default arrays and, if
     * remote overrides were read, filled again by HashMap.put, which replaces any earlier entry
     * with an equal key. The field is package-private and mutable, so other classes in this
     * package can read or change it directly.
     */
    HashMap<String, String[]> groupsByKey = new HashMap<String, String[]>();

    /**
     * Runs once, through getInstance. The order of steps matters. cfgF3 is set before arrT1 reads
     * it. Every array is built before loadConfig registers them in groupsByKey. loadConfig runs
     * last, so its overrides and rebuilt arrays are the final state.
     */
    private AppConfig(Context context) {
        cfgF3 = StringDecryptor.decode("", "");
        // An array literal stores the fields' current references. Each group therefore holds the
        // defaults as they stand now, and reassigning a field later changes no entry here.
        arrG1 = new String[]{cfgV2, cfgW2, cfgX2, cfgY2, cfgI2, cfgZ2};
        arrH1 = new String[]{cfgA0, cfgB0, cfgC0, cfgD0, cfgE0, cfgF0, cfgG0, cfgH0, cfgI0};
        // Thirteen entries, with cfgM in both of the last two slots. A caller indexing this group
        // sees the same value at indices 11 and 12.
        arrI1 = new String[]{cfgB, cfgC, cfgD, cfgE, cfgF, cfgG, cfgH, cfgI, cfgJ, cfgK, cfgL, cfgM, cfgM};
        arrJ1 = new String[]{cfgB, cfgD, cfgZ, cfgB2};
        arrK1 = new String[]{cfgJ0, cfgH, cfgK0, cfgL0, cfgM0, cfgN, cfgN0, cfgO0, cfgP0, cfgX};
        arrL1 = new String[]{cfgS, cfgQ0, cfgR0, cfgS0, cfgZ, cfgT0, cfgU0, cfgV0, cfgW0, cfgX0};
        // Seven entries, with cfgM in two slots. cfgS0 is shared with arrL1 and arrO1, so one
        // override of cfgS0 reaches all three groups.
        arrM1 = new String[]{cfgX, cfgR, cfgI, cfgM, cfgM, cfgK1, cfgS0};
        arrN1 = new String[]{cfgT0, cfgH, cfgL, cfgQ, cfgB1, cfgC1, cfgD1};
        // cfgE1 and cfgH1 each fill two adjacent slots, so this seven-entry group holds only five
        // distinct fields.
        arrO1 = new String[]{cfgE1, cfgE1, cfgF1, cfgG1, cfgS0, cfgH1, cfgH1};
        // cfgP2 began as a copy of cfgO2, so by default the third and fourth entries are the same
        // string until a remote override changes one of them.
        arrP1 = new String[]{cfgI1, cfgJ2, cfgO2, cfgP2, cfgK, cfgJ1};
        // Seven slots but five distinct fields, because cfgD2 and cfgF2 are each repeated.
        arrQ1 = new String[]{cfgC2, cfgD2, cfgD2, cfgG2, cfgK1, cfgF2, cfgF2};
        arrR1 = new String[]{cfgL1, cfgM1, cfgN1, cfgC, cfgO1};
        // The largest group, with 26 entries drawn from every block of fields; cfgD2 and cfgF2
        // each fill two adjacent slots. Its length matches the 26 indices, 0 through 25, that
        // indexByKey assigns.
        arrS1 = new String[]{cfgU1, cfgB, cfgX, cfgQ1, cfgG, cfgV1, cfgW1, cfgQ, cfgE, cfgB3, cfgX1, cfgX0, cfgY1, cfgD2, cfgD2, cfgK, cfgZ, cfgF2, cfgF2,
                cfgA3, cfgC2, cfgI, cfgZ1, cfgC0, cfgG0, cfgE0};
        // Relies on cfgF3 having been assigned above. cfgC3, cfgD3, cfgE3 and cfgF3 each fill two
        // adjacent slots.
        arrT1 = new String[]{cfgC3, cfgC3, cfgD3, cfgD3, cfgE3, cfgE3, cfgC0, cfgZ1, cfgE0, cfgF3, cfgF3};
        // Each of the ten small groups from here on uses fields of the nine-entry arrH1, with
        // cfgZ1 or cfgZ2 added in three of them.
        arrU1 = new String[]{cfgC0, cfgD0};
        arrV1 = new String[]{cfgG0, cfgD0, cfgF0};
        arrW1 = new String[]{cfgA0, cfgC0, cfgF0};
        arrX1 = new String[]{cfgA0, cfgB0, cfgF0};
        arrY1 = new String[]{cfgZ1, cfgG0};
        arrZ1 = new String[]{cfgA0, cfgE0};
        arrA1 = new String[]{cfgA0, cfgB0};
        arrB1 = new String[]{cfgI0, cfgZ2};
        arrC1 = new String[]{cfgH0, cfgD0};
        arrD1 = new String[]{cfgH0, cfgZ2};
        // Must stay after every array assignment. loadConfig puts these fields into groupsByKey at
        // once, and any array not yet built would be stored as null.
        loadConfig(context);
    }

    /**
     * Null until the first getInstance call. Nothing shown clears it, so the configuration is
     * loaded only once.
     */
    private static AppConfig _instance = null;
    /**
     * Synchronized on the class, so concurrent first calls cannot build two instances. A thread
     * that gets the instance here sees the fields and map as the constructor left them. Only the
     * Context from the first call is used to load the remote values; later calls ignore their
     * argument.
     */
    public static synchronized AppConfig getInstance(Context context) {
        // The check and the construction both run under the class lock, so the constructor, and
        // with it the remote load, runs at most once.
        if (null == _instance) {
            _instance = new AppConfig(context);
        }
        return _instance;
    }

    /**
     * Looks up the exercise's stored link and tries to open it with an Intent limited to one
     * package. If that start throws, it retries the same action without a package. Exceptions from
     * either start are caught and printed, so the caller gets no signal of whether anything
     * opened.
     */
    public void openLink(Context context, int exerciseId) {
        // A null Context returns at once, before the lookup, because both the cache lookup and
        // startActivity need it.
        if (context == null) {
            return;
        }

        // The int id is boxed to an Integer key for the lookup in the shared ExerciseCache
        // instance's exerciseMap.
        ExerciseInfo info = ExerciseCache.getInstance(context).exerciseMap.get(exerciseId);
        // A missing exercise does not end the method. It continues with an empty link, so the
        // Intent is started with an empty Uri.
        String link = info != null ? info.link : "";

        // The action here and the package on the line below are both values returned by
        // StringDecryptor.decode, so which activity handles this Intent depends on them.
        Intent intent = new Intent(StringDecryptor.decode("", ""));
        try {
            // Limiting the Intent to one package makes startActivity throw
            // ActivityNotFoundException when nothing in that package handles it, which sends
            // control to the fallback.
            intent.setPackage(StringDecryptor.decode("", ""));
            intent.setData(Uri.parse(link));
            // FLAG_ACTIVITY_NEW_TASK lets the start work when the Context is not an Activity, such
            // as an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Started inside the try, so any exception, not only a missing handler, leads to the
            // fallback.
            context.startActivity(intent);
        } catch (Exception e) {
            // Fallback: same data and flag but no package, so the system may choose any app that
            // handles the action and Uri.
            try {
                Intent browserIntent = new Intent(StringDecryptor.decode("", ""));
                browserIntent.setData(Uri.parse(link));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
                // The first failure is printed only after the fallback start succeeds. If the
                // fallback also throws, only the second exception is printed, below.
                e.printStackTrace();
            } catch (Exception e2) {
                // Swallowed after printing. When neither start works, nothing opens and the caller
                // is not told.
                e2.printStackTrace();
            }

        }
    }

    // remote values, when present, replace the defaults and all groups are rebuilt from them
    private void loadConfig( Context context) {

        // Registers the constructor-built default groups first, so groupsByKey is filled even when
        // the remote string is empty, lacks the nested object, or fails to parse. The order of
        // these puts matters only for keys that compare equal, where the later put wins.
        groupsByKey.put(StringDecryptor.decode("", ""), arrG1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrH1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrI1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrJ1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrK1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrL1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrM1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrN1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrO1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrP1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrQ1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrR1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrS1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrU1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrV1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrW1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrX1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrY1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrZ1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrA1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrB1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrC1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrD1);
        groupsByKey.put(StringDecryptor.decode("", ""), arrT1);

        // Reads the remote configuration as one JSON string, using the Context passed to the first
        // getInstance call.
        String configJson = RemoteConfig.getStringConfig(context);

        try {

            // An empty string means there are no remote values: parsing is skipped and the
            // defaults registered above stay. For example, with configJson equal to "" every group
            // keeps its constructor contents.
            if (!configJson.equals("")) {

                // A malformed string makes this constructor throw JSONException, which jumps to
                // the catch at the end. No field has changed yet, so the defaults stay intact.
                JSONObject jsonOfJson = new JSONObject(configJson);

                // The overrides are read from one nested object inside the top-level JSON, not
                // from its top level.
                if (jsonOfJson.has(StringDecryptor.decode("", ""))) {

                    // optJSONObject returns null when the value under the key is not a JSON
                    // object, such as a string or an array. The null check below then skips every
                    // override and the rebuild.
                    JSONObject json = jsonOfJson.optJSONObject(StringDecryptor.decode("", ""));


                    if (json != null) {
                        // Most overrides follow this pattern: a field changes only when its key is
                        // present, and optString gets the field's current value as the fallback.
                        // Keys are matched one at a time, so JSON with a single key changes a
                        // single field.
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgB = json.optString(StringDecryptor.decode("", ""), cfgB);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgC = json.optString(StringDecryptor.decode("", ""), cfgC);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgD = json.optString(StringDecryptor.decode("", ""), cfgD);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgE = json.optString(StringDecryptor.decode("", ""), cfgE);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgF = json.optString(StringDecryptor.decode("", ""), cfgF);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgG = json.optString(StringDecryptor.decode("", ""), cfgG);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgH = json.optString(StringDecryptor.decode("", ""), cfgH);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgI = json.optString(StringDecryptor.decode("", ""), cfgI);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgJ = json.optString(StringDecryptor.decode("", ""), cfgJ);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgK = json.optString(StringDecryptor.decode("", ""), cfgK);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgL = json.optString(StringDecryptor.decode("", ""), cfgL);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgM = json.optString(StringDecryptor.decode("", ""), cfgM);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgN = json.optString(StringDecryptor.decode("", ""), cfgN);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgO = json.optString(StringDecryptor.decode("", ""), cfgO);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgP = json.optString(StringDecryptor.decode("", ""), cfgP);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgQ = json.optString(StringDecryptor.decode("", ""), cfgQ);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgR = json.optString(StringDecryptor.decode("", ""), cfgR);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgS = json.optString(StringDecryptor.decode("", ""), cfgS);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgT = json.optString(StringDecryptor.decode("", ""), cfgT);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgU = json.optString(StringDecryptor.decode("", ""), cfgU);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgV = json.optString(StringDecryptor.decode("", ""), cfgV);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgW = json.optString(StringDecryptor.decode("", ""), cfgW);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgX = json.optString(StringDecryptor.decode("", ""), cfgX);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgY = json.optString(StringDecryptor.decode("", ""), cfgY);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgZ = json.optString(StringDecryptor.decode("", ""), cfgZ);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgA2 = json.optString(StringDecryptor.decode("", ""), cfgA2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgB2 = json.optString(StringDecryptor.decode("", ""), cfgB2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgC2 = json.optString(StringDecryptor.decode("", ""), cfgC2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgD2 = json.optString(StringDecryptor.decode("", ""), cfgD2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgE2 = json.optString(StringDecryptor.decode("", ""), cfgE2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgF2 = json.optString(StringDecryptor.decode("", ""), cfgF2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgG2 = json.optString(StringDecryptor.decode("", ""), cfgG2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgH2 = json.optString(StringDecryptor.decode("", ""), cfgH2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgI2 = json.optString(StringDecryptor.decode("", ""), cfgI2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgJ2 = json.optString(StringDecryptor.decode("", ""), cfgJ2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgK2 = json.optString(StringDecryptor.decode("", ""), cfgK2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgL2 = json.optString(StringDecryptor.decode("", ""), cfgL2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgM2 = json.optString(StringDecryptor.decode("", ""), cfgM2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            // Independent of cfgK2's override above. If only cfgK2's key is
                            // present, cfgN2 keeps the default it copied at construction.
                            this.cfgN2 = json.optString(StringDecryptor.decode("", ""), cfgN2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgO2 = json.optString(StringDecryptor.decode("", ""), cfgO2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgP2 = json.optString(StringDecryptor.decode("", ""), cfgP2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgQ2 = json.optString(StringDecryptor.decode("", ""), cfgQ2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgR2 = json.optString(StringDecryptor.decode("", ""), cfgR2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgS2 = json.optString(StringDecryptor.decode("", ""), cfgS2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgT2 = json.optString(StringDecryptor.decode("", ""), cfgT2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgU2 = json.optString(StringDecryptor.decode("", ""), cfgU2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgV2 = json.optString(StringDecryptor.decode("", ""), cfgV2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgW2 = json.optString(StringDecryptor.decode("", ""), cfgW2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgX2 = json.optString(StringDecryptor.decode("", ""), cfgX2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgY2 = json.optString(StringDecryptor.decode("", ""), cfgY2);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgZ2 = json.optString(StringDecryptor.decode("", ""), cfgZ2);
                        }
                        // Overrides in the 0 block feed the nine-entry group and all ten small
                        // groups rebuilt further down.
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgA0 = json.optString(StringDecryptor.decode("", ""), cfgA0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgB0 = json.optString(StringDecryptor.decode("", ""), cfgB0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgC0 = json.optString(StringDecryptor.decode("", ""), cfgC0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgD0 = json.optString(StringDecryptor.decode("", ""), cfgD0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgE0 = json.optString(StringDecryptor.decode("", ""), cfgE0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgF0 = json.optString(StringDecryptor.decode("", ""), cfgF0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgG0 = json.optString(StringDecryptor.decode("", ""), cfgG0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgH0 = json.optString(StringDecryptor.decode("", ""), cfgH0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgI0 = json.optString(StringDecryptor.decode("", ""), cfgI0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgJ0 = json.optString(StringDecryptor.decode("", ""), cfgJ0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgK0 = json.optString(StringDecryptor.decode("", ""), cfgK0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgL0 = json.optString(StringDecryptor.decode("", ""), cfgL0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgM0 = json.optString(StringDecryptor.decode("", ""), cfgM0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgN0 = json.optString(StringDecryptor.decode("", ""), cfgN0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgO0 = json.optString(StringDecryptor.decode("", ""), cfgO0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgP0 = json.optString(StringDecryptor.decode("", ""), cfgP0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgQ0 = json.optString(StringDecryptor.decode("", ""), cfgQ0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgR0 = json.optString(StringDecryptor.decode("", ""), cfgR0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgS0 = json.optString(StringDecryptor.decode("", ""), cfgS0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgT0 = json.optString(StringDecryptor.decode("", ""), cfgT0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgU0 = json.optString(StringDecryptor.decode("", ""), cfgU0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgV0 = json.optString(StringDecryptor.decode("", ""), cfgV0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgW0 = json.optString(StringDecryptor.decode("", ""), cfgW0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgX0 = json.optString(StringDecryptor.decode("", ""), cfgX0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgY0 = json.optString(StringDecryptor.decode("", ""), cfgY0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgZ0 = json.optString(StringDecryptor.decode("", ""), cfgZ0);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgA1 = json.optString(StringDecryptor.decode("", ""), cfgA1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgB1 = json.optString(StringDecryptor.decode("", ""), cfgB1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgC1 = json.optString(StringDecryptor.decode("", ""), cfgC1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgD1 = json.optString(StringDecryptor.decode("", ""), cfgD1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgE1 = json.optString(StringDecryptor.decode("", ""), cfgE1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgF1 = json.optString(StringDecryptor.decode("", ""), cfgF1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgG1 = json.optString(StringDecryptor.decode("", ""), cfgG1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgH1 = json.optString(StringDecryptor.decode("", ""), cfgH1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgH1 = json.optString(StringDecryptor.decode("", ""), cfgH1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgI1 = json.optString(StringDecryptor.decode("", ""), cfgI1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgJ1 = json.optString(StringDecryptor.decode("", ""), cfgJ1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgK1 = json.optString(StringDecryptor.decode("", ""), cfgK1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgL1 = json.optString(StringDecryptor.decode("", ""), cfgL1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgM1 = json.optString(StringDecryptor.decode("", ""), cfgM1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgN1 = json.optString(StringDecryptor.decode("", ""), cfgN1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgO1 = json.optString(StringDecryptor.decode("", ""), cfgO1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgP1 = json.optString(StringDecryptor.decode("", ""), cfgP1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgQ1 = json.optString(StringDecryptor.decode("", ""), cfgQ1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgU1 = json.optString(StringDecryptor.decode("", ""), cfgQ1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgV1 = json.optString(StringDecryptor.decode("", ""), cfgQ1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgW1 = json.optString(StringDecryptor.decode("", ""), cfgQ1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgX1 = json.optString(StringDecryptor.decode("", ""), cfgQ1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgY1 = json.optString(StringDecryptor.decode("", ""), cfgQ1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgZ1 = json.optString(StringDecryptor.decode("", ""), cfgQ1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgA3 = json.optString(StringDecryptor.decode("", ""), cfgQ1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgB3 = json.optString(StringDecryptor.decode("", ""), cfgQ1);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgC3 = json.optString(StringDecryptor.decode("", ""), cfgC3);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgD3 = json.optString(StringDecryptor.decode("", ""), cfgD3);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            this.cfgE3 = json.optString(StringDecryptor.decode("", ""), cfgE3);
                        }
                        if (json.has(StringDecryptor.decode("", ""))) {
                            // Read like the others, though its default was set in the constructor
                            // rather than at its declaration.
                            this.cfgF3 = json.optString(StringDecryptor.decode("", ""), cfgF3);
                        }


                        // From here every group is rebuilt from the fields as they now stand,
                        // because the constructor's arrays still hold the strings from before the
                        // overrides. Example: if the JSON changes only cfgC0, the nine-entry group
                        // put next, the pair with cfgD0 and the 26-entry group all carry the new
                        // value. Groups without cfgC0 end with the same contents as before.
                        String[] arrV = new String[]{cfgV2, cfgW2, cfgX2, cfgY2, cfgI2, cfgZ2};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrV);
                        String[] arrA0 = new String[]{cfgA0, cfgB0, cfgC0, cfgD0, cfgE0, cfgF0, cfgG0, cfgH0, cfgI0};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrA0);
                        // Same fields in the same order as arrI1, so an index names the same slot
                        // in the default array and in the rebuilt one.
                        String[] arrI = new String[]{cfgB, cfgC, cfgD, cfgE, cfgF, cfgG, cfgH, cfgI, cfgJ, cfgK, cfgL, cfgM, cfgM};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrI);
                        // Four entries. cfgB and cfgD also fill the first and third slots of the
                        // thirteen-entry group, so one override changes both groups.
                        String[] arrB2 = new String[]{cfgB, cfgD, cfgZ, cfgB2};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrB2);
                        String[] arrJ0 = new String[]{cfgJ0, cfgH, cfgK0, cfgL0, cfgM0, cfgN, cfgN0, cfgO0, cfgP0, cfgX};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrJ0);
                        String[] arrS = new String[]{cfgS, cfgQ0, cfgR0, cfgS0, cfgZ, cfgT0, cfgU0, cfgV0, cfgW0, cfgX0};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrS);
                        String[] arrK = new String[]{cfgX, cfgR, cfgI, cfgM, cfgM, cfgK1, cfgS0};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrK);
                        String[] arrN = new String[]{cfgT0, cfgH, cfgL, cfgQ, cfgB1, cfgC1, cfgD1};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrN);
                        String[] arrO = new String[]{cfgE1, cfgE1, cfgF1, cfgG1, cfgS0, cfgH1, cfgH1};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrO);
                        String[] arrP = new String[]{cfgI1, cfgJ2, cfgO2, cfgP2, cfgK, cfgJ1};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrP);
                        String[] arrQ = new String[]{cfgC2, cfgD2, cfgD2, cfgG2, cfgK1, cfgF2, cfgF2};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrQ);

                        // Each rebuilt array repeats the layout of its constructor counterpart. A
                        // layout change must be made in both places, or a group's contents will
                        // depend on whether remote JSON was present.
                        String[] arrR = new String[]{cfgL1, cfgM1, cfgN1, cfgC, cfgO1};

                        groupsByKey.put(StringDecryptor.decode("", ""), arrR);

                        // The small groups are rebuilt too, so an override of cfgD0, for example,
                        // reaches all three small groups that contain it as well as the nine-entry
                        // one.
                        String[] arrA = new String[]{cfgC0, cfgD0};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrA);
                        String[] arrE = new String[]{cfgG0, cfgD0, cfgF0};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrE);
                        String[] arrC = new String[]{cfgA0, cfgC0, cfgF0};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrC);
                        String[] arrD = new String[]{cfgA0, cfgB0, cfgF0};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrD);
                        String[] arrU = new String[]{cfgZ1, cfgG0};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrU);
                        String[] arrG = new String[]{cfgA0, cfgE0};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrG);
                        String[] arrW = new String[]{cfgA0, cfgB0};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrW);
                        String[] arrY = new String[]{cfgI0, cfgZ2};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrY);
                        String[] arrX = new String[]{cfgH0, cfgD0};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrX);
                        String[] arrZ = new String[]{cfgH0, cfgZ2};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrZ);


                        // Draws fields from every block, so an override in any block can change
                        // this group.
                        String[] arrT = new String[]{cfgU1, cfgB, cfgX, cfgQ1, cfgG, cfgV1, cfgW1, cfgQ, cfgE, cfgB3, cfgX1, cfgX0, cfgY1, cfgD2, cfgD2, cfgK, cfgZ, cfgF2, cfgF2,
                                cfgA3, cfgC2, cfgI, cfgZ1, cfgC0, cfgG0, cfgE0};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrT);

                        // Built last and matches arrT1 slot for slot, including cfgF3, which may
                        // have been overridden just above.
                        String[] arrF = new String[]{cfgC3, cfgC3, cfgD3, cfgD3, cfgE3, cfgE3, cfgC0, cfgZ1, cfgE0, cfgF3, cfgF3};
                        groupsByKey.put(StringDecryptor.decode("", ""), arrF);
                    }
                }
            }
        } catch (JSONException e) {
            // Among the shown calls, only the JSONObject constructor declares JSONException, and
            // it runs before any field changes. A parse failure therefore leaves the map with the
            // default groups.
            e.printStackTrace();
        }
    }

    /**
     * Static, and filled once when the class loads, independently of any instance or remote
     * configuration.
     */
    private static Map<String, Integer> indexByKey;

    static {
        // Assigns the consecutive indices 0 through 25, 26 entries in all. Because each goes
        // through HashMap.put, a key equal to one put earlier replaces that entry's index.
        indexByKey = new HashMap<>();
        indexByKey.put(StringDecryptor.decode("", ""), 0);
        indexByKey.put(StringDecryptor.decode("", ""), 1);
        indexByKey.put(StringDecryptor.decode("", ""), 2);
        indexByKey.put(StringDecryptor.decode("", ""), 3);
        indexByKey.put(StringDecryptor.decode("", ""), 4);
        indexByKey.put(StringDecryptor.decode("", ""), 5);
        indexByKey.put(StringDecryptor.decode("", ""), 6);
        indexByKey.put(StringDecryptor.decode("", ""), 7);
        indexByKey.put(StringDecryptor.decode("", ""), 8);
        indexByKey.put(StringDecryptor.decode("", ""), 9);
        indexByKey.put(StringDecryptor.decode("", ""), 10);
        indexByKey.put(StringDecryptor.decode("", ""), 11);
        indexByKey.put(StringDecryptor.decode("", ""), 12);
        indexByKey.put(StringDecryptor.decode("", ""), 13);
        indexByKey.put(StringDecryptor.decode("", ""), 14);
        indexByKey.put(StringDecryptor.decode("", ""), 15);
        indexByKey.put(StringDecryptor.decode("", ""), 16);
        indexByKey.put(StringDecryptor.decode("", ""), 17);
        indexByKey.put(StringDecryptor.decode("", ""), 18);
        indexByKey.put(StringDecryptor.decode("", ""), 19);
        indexByKey.put(StringDecryptor.decode("", ""), 20);
        indexByKey.put(StringDecryptor.decode("", ""), 21);
        indexByKey.put(StringDecryptor.decode("", ""), 22);
        indexByKey.put(StringDecryptor.decode("", ""), 23);
        indexByKey.put(StringDecryptor.decode("", ""), 24);
        indexByKey.put(StringDecryptor.decode("", ""), 25);
    }
}
