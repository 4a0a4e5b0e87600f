// Stand-in for the support library's ContextCompat, which the served support-v4 r7 lacks: starts
// an activity through the platform Context.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ContextCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
