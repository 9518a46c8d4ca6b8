package com.jalranex.android.boldapp.usecase.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.MainActivity;
import com.jalranex.android.boldapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void firstStartWithNoUserAsksForTheClientCode() throws Exception {
        Activity shown = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        assertTrue(shown instanceof LoginActivity);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.et_identifier).getVisibility());
    }

    @Test
    public void clientCodeThenPasswordOpensTheCalendarHome() throws Exception {
        Activity shown = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");

        assertTrue(String.valueOf(shown), shown instanceof MainActivity);
    }
}
