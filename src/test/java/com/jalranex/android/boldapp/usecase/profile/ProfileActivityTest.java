package com.jalranex.android.boldapp.usecase.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.navigation.NavigationView;
import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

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
        for (int i = 0; i < 100 && avatar.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(avatar.getDrawable());

        // The next opening paints the stored profile at once, then the refreshed one.
        ObjectNode unit = (ObjectNode) ((ObjectNode) field(field(AppHost.startServer(), "state"), "d"))
                .get("workers").get(0).get("profile").get("header").get(2);
        unit.put("value", "Reanimación");
        try {
            Activity again = Robolectric.buildActivity(ProfileActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)).setup().get();
            assertTrue(AppHost.visibleTexts(again).contains("Uci"));
            AppHost.runQueuedWork();
            assertTrue(AppHost.visibleTexts(again).contains("Reanimación"));
            assertFalse(AppHost.visibleTexts(again).contains("Uci"));
        } finally {
            unit.put("value", "UCI");
        }
    }
}
