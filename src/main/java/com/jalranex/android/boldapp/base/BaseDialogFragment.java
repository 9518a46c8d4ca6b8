package com.jalranex.android.boldapp.base;

import androidx.fragment.app.DialogFragment;

/**
 * Base for the app's dialog fragments; subclasses build their own view in onCreateView.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
