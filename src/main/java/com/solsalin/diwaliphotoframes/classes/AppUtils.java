/*
 * Holds app-wide static state and helpers: lockable frame and shape numbers with string keys
 * paired by index, lists of lock flags, a shared typeface and text color, plus a network check and
 * two ways to show a message. Every member is static and the class is abstract, so code uses the
 * class itself, and the fields and lists are mutable state shared across the process.
 */
package com.solsalin.diwaliphotoframes.classes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public abstract class AppUtils {

    public static int shapeToUnlock;
    public static int frameToUnlock;
    public static Typeface typeface;
    /**
     * Index-paired with frameLockKeys and the same length of 12, e.g. index 2 holds 4 and "four".
     */
    public static Integer[] lockableFrames = {1, 2, 4, 6, 8, 10, 11, 13, 15, 17, 19, 21};
    public static String[] frameLockKeys = {"one", "two", "four", "six", "eight", "ten", "eleven",
                                                    "thirteen", "fiften", "seventeen", "nineteen","twenty-one"};
    public static int textColor = Color.parseColor("#31394C");

    /**
     * Both lists start empty and, being static, keep whatever is added to them for the life of the
     * process.
     */
    public static ArrayList<Boolean> frameLocks = new ArrayList<>();
    public static ArrayList<Boolean> shapeLocks = new ArrayList<>();

    /**
     * Index-paired with shapeLockKeys, 9 entries each, e.g. index 3 holds 12 and "twelve".
     */
    public static Integer[] lockableShapes = {2, 5, 8, 12, 15, 16, 17, 18, 19};
    public static String[] shapeLockKeys = {"two", "five", "eight", "twelve", "fiften", "sixteen", "seventeen",
            "eighteen", "nineteen"};

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network the null check yields false instead of throwing.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void showSnackbarMessage(View view, String msg){
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }

    public static void showToastMessage(Context context, String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


}
