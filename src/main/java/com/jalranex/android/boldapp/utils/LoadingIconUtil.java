/*
 * Shows and hides the shared loading spinner (R.id.loading) and its scrim (R.id.scrim) in an
 * activity. Every method skips a null activity or a view the layout lacks, so screens without
 * these views can call them safely.
 */
package com.jalranex.android.boldapp.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalranex.android.boldapp.R;

public class LoadingIconUtil {

  public static void startLoading(Activity activity) {
    if (activity != null) {
      View loading = activity.findViewById(R.id.loading);
      View scrim = activity.findViewById(R.id.scrim);

      if (loading != null) {
        Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.loadingrotation);
        // Starts the rotation only if no animation is attached, so repeated calls don't restart
        // the spin.
        if (loading.getAnimation() == null) {
          loading.startAnimation(rotation);
        }
        loading.setVisibility(View.VISIBLE);
      }

      if (scrim != null) {
        scrim.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Uses GONE, so the spinner and scrim stop taking up layout space.
   */
  public static void stopLoading(Activity activity) {
    if (activity != null) {
      View loading = activity.findViewById(R.id.loading);
      View scrim = activity.findViewById(R.id.scrim);

      if (loading != null) {
        loading.clearAnimation();
        loading.setVisibility(View.GONE);
      }

      if (scrim != null) {
        scrim.setVisibility(View.GONE);
      }
    }
  }

  /**
   * INVISIBLE keeps the spinner's layout space, and the scrim's visibility is left unchanged.
   */
  public static void stopLoadingInvisible(Activity activity) {
    if (activity != null) {
      View loading = activity.findViewById(R.id.loading);

      if (loading != null) {
        loading.clearAnimation();
        loading.setVisibility(View.INVISIBLE);
      }
    }
  }


  /**
   * Overload for a caller-supplied view that only animates it and never changes its visibility.
   */
  public static void startLoading(Activity activity, View loading) {
    if (activity != null && loading != null) {
      Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.loadingrotation);
      if (loading.getAnimation() == null) {
        loading.startAnimation(rotation);
      }
    }
  }

  /**
   * Only clears the animation, and the view stays visible.
   */
  public static void stopLoading(View loading) {
    if (loading != null) {
      loading.clearAnimation();
    }
  }

}
