/*
 * Shows the stored user's profile. A cached UserProfile from PrefsManager is drawn at once, and
 * LoadProfileIntentService is launched to fetch a fresh one, which arrives as a LoadProfileEvent
 * while the activity is resumed. paint rebuilds the whole container on each call: first a colored
 * header card, then one card per profile Card. addLine and addCard share previousLabelType so that
 * a run of phone, mail or address lines shows its icon only once. The avatar is loaded with Glide
 * from a URL built from the stored user's session fields.
 */
package com.jalranex.android.boldapp.usecase.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fewlaps.prettystrings.PrettyString;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.BaseActivity;
import com.jalranex.android.boldapp.base.customview.ErrorMessage;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.login.task.LoginWithIdentifierIntentService;
import com.jalranex.android.boldapp.usecase.profile.event.LoadProfileEvent;
import com.jalranex.android.boldapp.usecase.profile.task.LoadProfileIntentService;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.profile.Card;
import com.jalranex.boldapp.api.bean.profile.Header;
import com.jalranex.boldapp.api.bean.profile.UserProfile;
import com.jalranex.boldapp.api.bean.profile.Value;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileActivity extends BaseActivity {

    /**
     * Not final: in multi-URL mode onCreate replaces it with the configured base URL plus
     * PHOTO_ROUTE, and because the field is static the new value also holds for later instances.
     */
    private static String AVATAR_BASE_URL = "https://avatars.example/node/mobile/ws/cachedPhoto/";
    /**
     * Kinds of the last line added, kept in previousLabelType. LABEL_UNDEFINED lets the next
     * phone, mail or address line set its icon.
     */
    private static final int LABEL_UNDEFINED = 0;
    private static final int LABEL_TLF = 1;
    private static final int LABEL_MAIL = 2;
    private static final int LABEL_ADDRESS = 3;

    private View rootView;
    private PrettyString prettyString = new PrettyString();
    private UserProfile userProfile;
    private int previousLabelType = LABEL_UNDEFINED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so BaseActivity's onCreate runs with the
        // layout already in place.
        setContentView(R.layout.activity_profile);
        super.onCreate(savedInstanceState);
        new Tracker().trackContentView(this, "Profile");
        if (Flavors.isMultiURLEnabled()) {
            AVATAR_BASE_URL = ConfigurationProvider.getBaseUrl(this) + LoginWithIdentifierIntentService.PHOTO_ROUTE;
        }

        rootView = findViewById(R.id.rootView);
        this.userProfile = PrefsManager.loadUserProfile(this);
        // Without a cached profile nothing is drawn until the refresh answers, because paint
        // dereferences userProfile.
        if (userProfile != null) {
            paint();
            loadProfileImage();
        }

        // Refresh UserProfile
        LoadProfileIntentService.launchService(this);
    }

    private void loadProfileImage() {
        User user = PrefsManager.loadUser(this);

        // Any failure while building the URL, including a null stored user, is caught and
        // recorded, and the avatar view is left unchanged.
        try {
            CircleImageView imageView = findViewById(R.id.iv_avatar);
            String avatarUrl = AVATAR_BASE_URL + user.getWorkerID() + "?session=" + user.getSession() + "&client=" + user.getclient() + "&casetype=" + user.getcaseType()+ "&deviceID=" + user.getDeviceID();

            Glide.with(this).load(avatarUrl).into(imageView);
        }
        catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity is registered only between onResume and onPause. This subscriber is not
        // sticky, so a LoadProfileEvent posted while the activity is paused never reaches it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadProfileEvent event) {
        // OK replaces the profile and repaints. Other codes keep the current drawing and show a
        // message, and any code not listed falls to UNKNOWN_ERROR.
        if (event.code == EventCode.OK) {
            this.userProfile = event.userProfile;
            paint();
        } else if (event.code == EventCode.NO_INTERNET_CONNECTION) {
            ErrorMessage.show(this, rootView, ErrorMessage.NO_INTERNET);
        } else if (event.code == EventCode.ERROR_WRONG_CREDENTIALS) {
            ErrorMessage.show(this, rootView, ErrorMessage.WRONG_CREDENTIALS);
        } else if (event.code == EventCode.ERROR_DISABLED_CREDENTIALS) {
            ErrorMessage.show(this, rootView, ErrorMessage.DISABLED_CREDENTIALS);
        } else {
            ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR);
        }
    }

    private void paint() {
        previousLabelType = LABEL_UNDEFINED;

        // The container is cleared first because the header views below are looked up with the
        // activity's findViewById, which returns the first match. A stale card left in place would
        // get the new text.
        if (((LinearLayout) findViewById(R.id.continer)).getChildCount() > 0) {
            ((LinearLayout) findViewById(R.id.continer)).removeAllViews();
        }

        // The colored card is added first, so the profile Cards appended later sit below it.
        View inflatedLayout = getLayoutInflater().inflate(R.layout.row_card_colored, null);

        ((LinearLayout) findViewById(R.id.continer)).addView(inflatedLayout);

        // The secondary color is applied only in multi-URL mode; otherwise the layout's own
        // background stays.
        if (Flavors.isMultiURLEnabled()) {
            View colored = findViewById(R.id.profile_card_colored);
            if (colored != null)
                colored.setBackgroundColor(ConfigurationProvider.getSecondaryColor(this));
        }
        loadProfileImage();
        findViewById(R.id.coloredCard).setVisibility(View.VISIBLE);

        TextView mainHeader1 = findViewById(R.id.main_header_1);
        TextView mainHeader2 = findViewById(R.id.main_header_2);
        TextView mainHeader3 = findViewById(R.id.main_header_3);
        TextView mainHeader4 = findViewById(R.id.main_header_4);


        // With 6 headers, indexes 0 to 3 fill the four main header views and indexes 4 and 5
        // become lines in the white card. With 2 headers, main headers 3 and 4 keep their layout
        // text.
        List<Header> headers = userProfile.getHeader();

        if (!headers.isEmpty()) {
            // The first header capitalizes every word; headers two to four capitalize only their
            // first character, ignoring Roman numerals.
            mainHeader1.setText(prettyString.capitalizeAllFirstChars(headers.get(0).getValue()));
        }
        if (headers.size() >= 2) {
            mainHeader2.setText(prettyString.capitalizeFirstCharIgnoringRomanNumerals(headers.get(1).getValue()));
        }
        if (headers.size() >= 3) {
            mainHeader3.setText(prettyString.capitalizeFirstCharIgnoringRomanNumerals(headers.get(2).getValue()));
        }
        if (headers.size() >= 4) {
            mainHeader4.setText(prettyString.capitalizeFirstCharIgnoringRomanNumerals(headers.get(3).getValue()));
        }

        LinearLayout layout = findViewById(R.id.profile_card_white);

        for (int i = 4; i < headers.size(); i++) {
            addLine(layout, headers.get(i).getTitle(), headers.get(i).getValue());
        }

        LinearLayout lines = findViewById(R.id.continer);

        // Each Card becomes its own row_card appended to the container, in list order.
        for (Card card : userProfile.getCards()) {
            addCard(lines, card);
        }

    }

    private void addLine(LinearLayout layout, String libel, String value) {
        View inflatedLayout = getLayoutInflater().inflate(R.layout.line_card, null);
        TextView libelTextView = inflatedLayout.findViewById(R.id.line_libel);
        TextView valueTextView = inflatedLayout.findViewById(R.id.line_value);
        ImageView imgView = inflatedLayout.findViewById(R.id.label_icon);

        // A single-space label leaves an empty label row, and an empty label removes the row from
        // layout. Neither case changes previousLabelType.
        if (libel.equals(" ")) {
            libelTextView.setText("");
        } else if (libel.equals("")) {
            libelTextView.setVisibility(View.GONE);
        } else {
            libelTextView.setText(libel);

            // Matching is by substring on the lowercased label, so a label such as "Teléfono
            // móvil" counts as one phone line.
            if (libel.toLowerCase().contains("teléfono") || libel.toLowerCase().contains("teléf") ||
                    libel.toLowerCase().contains("móvil")) {

                // Among consecutive lines of one type, only the first sets the icon.
                // previousLabelType is reset where paint and each card start.
                if(previousLabelType != LABEL_TLF) {
                    imgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_phone));
                    if (Flavors.isMultiURLEnabled()) {
                        imgView.setColorFilter(ConfigurationProvider.getSecondaryColor(this));
                    } else {
                        imgView.setColorFilter(getResources().getColor(R.color.primary));
                    }
                }

                // Matched lines hide the label and collapse its height, so the icon stands in for
                // the label.
                libelTextView.setVisibility(View.INVISIBLE);
                libelTextView.setHeight(0);
                previousLabelType = LABEL_TLF;

            } else if (libel.toLowerCase().contains("e-mail")) {

                if(previousLabelType != LABEL_MAIL) {
                    imgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_mail));
                    if (Flavors.isMultiURLEnabled()) {
                        imgView.setColorFilter(ConfigurationProvider.getSecondaryColor(this));
                    } else {
                        imgView.setColorFilter(getResources().getColor(R.color.primary));
                    }
                }
                libelTextView.setVisibility(View.INVISIBLE);
                libelTextView.setHeight(0);
                previousLabelType = LABEL_MAIL;

            } else if (libel.toLowerCase().contains("dirección") ||libel.toLowerCase().contains("calle") ||
                    libel.toLowerCase().contains("ciudad") || libel.toLowerCase().contains("código postal") ||
                    libel.toLowerCase().contains("población")) {

                if(previousLabelType != LABEL_ADDRESS) {
                    imgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                    if (Flavors.isMultiURLEnabled()) {
                        imgView.setColorFilter(ConfigurationProvider.getSecondaryColor(this));
                    } else {
                        imgView.setColorFilter(getResources().getColor(R.color.primary));
                    }
                }
                libelTextView.setVisibility(View.INVISIBLE);
                libelTextView.setHeight(0);
                previousLabelType = LABEL_ADDRESS;

            } else {
                // An unmatched label clears the icon and ends the run, so a later phone line gets
                // its icon again.
                imgView.setImageDrawable(null);
                previousLabelType = LABEL_UNDEFINED;
            }
        }

        valueTextView.setText(prettyString.capitalizeFirstCharIgnoringRomanNumerals(value));
        // The target layout becomes visible once at least one line has been added to it.
        layout.setVisibility(View.VISIBLE);
        layout.addView(inflatedLayout);
    }

    private void addCard(LinearLayout layout, Card card) {
        previousLabelType = LABEL_UNDEFINED;
        View inflatedLayout = getLayoutInflater().inflate(R.layout.row_card, null);
        ((TextView) inflatedLayout.findViewById(R.id.card_label)).setText(card.getCardName());

        List<Value> values = card.getValues();

        LinearLayout layoutToInflate = inflatedLayout.findViewById(R.id.profile_card);
        // If row_card has no profile_card view, the card is dropped entirely, name included.
        if(layoutToInflate!=null) {
            for (Value value : values) {
                addLine(layoutToInflate, value.getTitle(), value.getValue());
            }
            layout.addView(inflatedLayout);
        }
    }
}
