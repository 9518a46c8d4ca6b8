/*
 * Opens the profile screen through the home navigation drawer and checks its texts and pictures
 * against the stub server's seeded data. Tests change that data in place through the node returned
 * by AppHost.serverState. A second ProfileActivity, built directly, first paints the profile
 * stored by the earlier visit and then, once queued work runs, the profile refreshed from the
 * server.
 */
package com.jalranex.android.boldapp.usecase.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.navigation.NavigationView;
import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Test
    public void profileShowsCachedDataThenTheRefreshAndTheAvatar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity home = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_personal_information, 0);
        Activity profile = AppHost.follow(home);

        List<String> texts = AppHost.visibleTexts(profile);
        assertTrue(texts.toString(), profile instanceof ProfileActivity && texts.contains("Ana García López"));
        assertTrue(texts.toString(), texts.contains("Enfermera") && texts.contains("Uci") && texts.contains("Contrato") && texts.contains("Indefinido"));
        ImageView avatar = profile.findViewById(R.id.iv_avatar);
        // The avatar arrives on another thread and is posted back, so the loop sleeps in real time
        // and drains the main looper. It gives up after 100 tries of 100 ms, and the assertion
        // below then fails.
        for (int i = 0; i < 100 && avatar.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(avatar.getDrawable());

        // The next opening paints the stored profile at once, then the refreshed one.
        ObjectNode unit = (ObjectNode) ((ObjectNode) AppHost.serverState("d"))
                .get("workers").get(0).get("profile").get("header").get(2);
        unit.put("value", "Reanimación");
        // The finally block puts the seed value back, so later tests that read the shared server
        // state still see the original unit.
        try {
            Activity again = Robolectric.buildActivity(ProfileActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)).setup().get();
            // Before queued work runs, only the stored copy can be on screen, so the old unit is
            // still shown.
            assertTrue(AppHost.visibleTexts(again).contains("Uci"));
            AppHost.runQueuedWork();
            assertTrue(AppHost.visibleTexts(again).contains("Reanimación"));
            assertFalse(AppHost.visibleTexts(again).contains("Uci"));
        } finally {
            unit.put("value", "UCI");
        }
    }

    @Test
    public void aPhoneLineEndingTheStoredProfileLeavesTheNextPaintsPhoneIcon() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ((ObjectNode) ((ObjectNode) AppHost.serverState("d")).get("workers").get(0).get("profile").get("cards").get(1)
                .get("values").get(0)).put("title", "Móvil");
        Activity home = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_personal_information, 0);
        assertTrue(AppHost.follow(home) instanceof ProfileActivity);

        // The second visit paints the stored profile, ending on the phone line, then the refreshed one.
        Activity again = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)).setup().get();
        AppHost.runQueuedWork();
        // Child 0 of the white card is the phone line. Both its number and its icon must be
        // painted after the refresh.
        View phone = ((LinearLayout) again.findViewById(R.id.profile_card_white)).getChildAt(0);
        assertEquals("600 111 222", ((TextView) phone.findViewById(R.id.line_value)).getText().toString());
        assertNotNull(((ImageView) phone.findViewById(R.id.label_icon)).getDrawable());
    }
}
