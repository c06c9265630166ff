// Stand-in for Firebase's FirebaseApp: initializing only records it in the log; nothing is contacted.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        Log.i("FirebaseApp", "Initialized for " + context.getPackageName());
        return new FirebaseApp();
    }
}
