/*
 * Launcher screen with two buttons, each opening another activity through an explicit intent.
 * setContentView must run before opens(), because findViewById finds no button before the layout
 * is set.
 */
package com.rallerel.click.a14augustphotoframe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        opens(R.id.armySmsButton, ArmySms.class);
        opens(R.id.aboutUsButton, AboutUs.class);
    }

    private void opens(int buttonId, final Class<?> screen) {
        // screen is final so the anonymous listener can capture it; each button gets its own
        // listener and its own target class.
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
