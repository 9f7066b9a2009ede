/*
 * Shows a static about screen: it inflates the layout, gives the header and description the same
 * font loaded from the app's assets, and fills the description with fixed text.
 */
package com.rallerel.click.a14augustphotoframe;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class AboutUs extends AppCompatActivity{
TextView headerAboutUs;
    TextView textOfDescription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        headerAboutUs = findViewById(R.id.headerAboutUs);
        textOfDescription = findViewById(R.id.textOfDescription);
        // The font is loaded from assets on every creation; createFromAsset throws if the file is
        // not in the assets folder.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/font_24.ttf");
        headerAboutUs.setTypeface(typeface);
        textOfDescription.setTypeface(typeface);
        // This text replaces any text the layout gives the view; the literal is joined with + and
        // uses blank lines between paragraphs.
        textOfDescription.setText("\"My company Bright Pixel Studio's purpose is to provide best quality Psl Frames to all of you in pakistan using organic, sustainable farming practices to give people safe and healthy food choices\",\n" +
                "\n" +
                "might be rephrased to produce this finished mission statement:\n" +
                "\n" +
                "\"At Earth's Bounty, we grow market vegetables in a way that's good for the earth and good for the table\".\n" +
                "\n" +
                "And another mission statement example:\n" +
                "\n" +
                "\"Our company's purpose is to provide educational services that allow all children to experience learning success and become life-long learners and contributing members of our community\"\n" +
                "\n" +
                "could be better phrased as:\n" +
                "\n" +
                "\"Our company, Hopscotch Learning, exists to provide educational services that allow children to experience success in learning and success in life.\"");
    }
}
