/*
 * Robolectric tests of the app's screens: launcher navigation, the button background's pressed and
 * disabled looks, the message list and its online-only ad container, row taps and long presses,
 * and the About Us text and font. Each test builds its activities afresh. app is the test
 * Application, whose started activities, clipboard and connectivity the tests inspect.
 */
package com.rallerel.click.a14augustphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.armySmsButton).performClick();
        // getNextStartedActivity pops intents in start order, so each click is checked against the
        // intent it caused.
        assertEquals(ArmySms.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.aboutUsButton).performClick();
        assertEquals(AboutUs.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hoverClickImageDarkensWhenPressedAndFadesWhenDisabled() {
        View button = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.armySmsButton);
        // Layer 0 of the button's layered background is the drawable whose filter follows the
        // pressed state.
        Drawable color = ((LayerDrawable) button.getBackground()).getDrawable(0);
        button.setPressed(true);
        assertTrue(color.getColorFilter() instanceof LightingColorFilter);
        button.setPressed(false);
        assertNull(color.getColorFilter());
        button.setEnabled(false);
        // Disabled drops the alpha to about 100 of 255; the delta of 1 allows for rounding.
        assertEquals(100, button.getBackground().getAlpha(), 1);
        button.setEnabled(true);
        assertEquals(255, button.getBackground().getAlpha());
        button.setBackgroundResource(0);
        assertNull(button.getBackground());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void armySmsListsEveryMessageAndShowsTheAdOnlyOnline() {
        ArmySms online = Robolectric.buildActivity(ArmySms.class).setup().get();
        RecyclerView list = online.findViewById(R.id.adminSubCategoriesRecycler);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is itself a TextView, taken in adapter order.
            shown.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals(Util.pslAllMatches, shown);
        assertEquals(View.VISIBLE, online.findViewById(R.id.ADD).getVisibility());

        // A null active network makes a newly built ArmySms hide the ad container; the
        // already-built screen is not checked again.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ArmySms offline = Robolectric.buildActivity(ArmySms.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.ADD).getVisibility());
    }

    @Test
    public void tapSharesARowAndLongPressCopiesIt() {
        RecyclerView list = Robolectric.buildActivity(ArmySms.class).setup().get()
                .findViewById(R.id.adminSubCategoriesRecycler);
        list.getChildAt(1).performClick();
        // The adapter starts the chooser through the application context, so the intent is read
        // from the application's shadow.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Util.pslAllMatches.get(1), send.getStringExtra(Intent.EXTRA_TEXT));

        list.getChildAt(2).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Util.pslAllMatches.get(2), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aboutUsShowsTheDescriptionInTheAssetFont() {
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        TextView header = about.findViewById(R.id.headerAboutUs);
        TextView description = about.findViewById(R.id.textOfDescription);
        assertEquals(app.getString(R.string.about_us), header.getText().toString());
        assertTrue(description.getText().toString().contains("Bright Pixel Studio"));
        // The same Typeface instance on both views means both were set from one loaded font, and
        // it is not the default one.
        assertSame(header.getTypeface(), description.getTypeface());
        assertNotEquals(Typeface.DEFAULT, header.getTypeface());
    }
}
